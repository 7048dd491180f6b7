package com.ralnoro.mfg.solutions.swa.api.dataselection.client;

import com.ralnoro.mfg.commons.client.common.tree.GenericTreeNode;
import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDescriptor;
import com.ralnoro.mfg.solutions.swa.api.common.dto.DomainObjectDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.CombinedDataSelectionDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionAttributeLookupValuesMetaDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionAttributeLookupValuesPageDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionAttributeLookupValuesTableMetaDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionDescriptorDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionDetailsDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionNewScreenDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionTreeViewDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionViewDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionViewUsedByDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.GenealogyConfigurationInformationDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.RelatedDataSelectionAttributeValuesVO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.SimpleDataSelectionDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.TransposeConfigurationInformationDTO;
import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.PageTableRequestDTO;
import com.ralnoro.mfg.solutions.swa.core.content.ContentDescriptor;
import com.ralnoro.mfg.solutions.swa.core.dataselection.common.DataSelectionType;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelection;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.PreDefinedDate;
import com.ralnoro.mfg.solutions.swa.core.dataselection.tree.DataSelectionAttributeTreeNode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyPartialUpdateException;
import com.ralnoro.mfg.solutions.swa.core.system.migration.dataselection.combined.MigrationCombinedDataSelectionDTO;
import com.ralnoro.mfg.solutions.swa.core.system.migration.dataselection.simple.MigrationNewSimpleDataSelectionDTO;

import java.util.List;
import java.util.Map;

/**
 * Client-side contract for data selection operations. Most methods declare the checked
 * WarrantyException, so callers must catch or propagate it. Several reads have two overloads: one
 * takes a unified unique id string, the other a DataSelectionDescriptorDTO.
 */
public interface DataSelectionServiceClient {

   /**
    * Declares no checked exception, unlike most methods here, so any failure reaches the caller
    * only as an unchecked exception.
    */
   public String getDataSelectionUniqueId(DataSelectionType type, String component);

   /**
    * Also declares no checked exception, although the tree view read declares
    * WarrantyException.
    */
   public DataSelectionDetailsDTO getDataSelectionProperties(String unifiedUniqueDataSelectionId);

   /**
    * Method to get the tree view of a data selection via {@see DataSelectionServiceClient}
    * @param eventComponentName
    */
   public DataSelectionTreeViewDTO getDataSelectionTreeView(String eventComponentName) throws WarrantyException;

   /**
    * Method to get Lookup Values of Search Attribute via {@see DataSelectionServiceClient}
    */
   public DataSelectionAttributeTreeNode populateDataSelectionAttributeLookupValues(DataSelectionAttributeTreeNode dsAttributeTreeNode,
         List<DataSelectionAttributeTreeNode> peerAttributeTreeNodeList) throws WarrantyException;

   /**
    * Method to get the valid selected lookup values via {@see DataSelectionServiceClient}
    */
   public List<DataSelectionAttributeTreeNode> getDataSelectionAttributeValidSelectedLookupValues(DataSelectionAttributeTreeNode dataSelectionAttributeTreeNode,
         List<DataSelectionAttributeTreeNode> dataSelectionAttributeTreeNodeList) throws WarrantyException;

   /**
    * Method to get All Simple OR Combined Data Selection via {@see DataSelectionServiceClient}
    *
    */
   public List<DataSelectionDescriptorDTO> getAllDataSelection() throws WarrantyException;

   /**
    * Method to get DataSelectionDescriptorDTO via {@see DataSelectionServiceClient}
    *
    */
   public DataSelectionDescriptorDTO getDataSelection(String unifiedUniqueDataSelectionId) throws WarrantyException;

   /**
    * Get SimpleDataSelectionDTO based on the DataSelectionDescriptor DTO passed.
    * @throws WarrantyException
    *
    */
   public SimpleDataSelectionDTO getSimpleDataSelection(DataSelectionDescriptorDTO dataSelectionDescriptorDTO) throws WarrantyException;

   /**
    * Get SimpleDataSelectionDTO based on the unique Id passed.
    * @throws WarrantyException
    *
    */
   public SimpleDataSelectionDTO getSimpleDataSelection(String dataSelectionId) throws WarrantyException;

   /**
    * Get CombinedDataSelectionDTO based on the DataSelectionDescriptor DTO passed.
    * @throws WarrantyException
    *
    */

   public CombinedDataSelectionDTO getCombinedDataSelection(DataSelectionDescriptorDTO dataSelectionDescriptorDTO) throws WarrantyException;

   /**
    * Get CombinedDataSelectionDTO based on the unique Id passed.
    * @throws WarrantyException
    *
    */

   public CombinedDataSelectionDTO getCombinedDataSelection(String dataSelectionId) throws WarrantyException;

   /**
    * Method to get All Pre Defined Date via {@see DataSelectionServiceClient}
    *
    */
   public List<PreDefinedDate> getPreDefinedDateList();

   /**
    * Method to DataSelectionViewDTO via {@see DataSelectionServiceClient}
    * @param unifiedUniqueDataSelectionId
    *
    */
   public DataSelectionViewDTO getSimpleDataSelectionView(String unifiedUniqueDataSelectionId) throws WarrantyException;

   /**
    * Method to DataSelectionViewDTO via {@see DataSelectionServiceClient}
    * @param dataSelectionDescriptorDTO
    *
    */
   public DataSelectionViewDTO getSimpleDataSelectionView(DataSelectionDescriptorDTO dataSelectionDescriptorDTO) throws WarrantyException;

   /**
    * Separate from updateSimpleDataSelectionAndOverwrite, which takes the same DTO type; callers
    * choose the entry point.
    */
   public SimpleDataSelectionDTO updateSimpleDataSelection(SimpleDataSelectionDTO simpleDataSelectionDTO) throws WarrantyException;

   /**
    * Returns a list {@link AnalysisDescriptor} in which the given Data Selection is used.
    * @param unifiedUniqueDataSelectionId
    * @return List<AnalysisDescriptor>
    */
   public List<AnalysisDescriptor> getAnalysisListUsedByDataSelection(String unifiedUniqueDataSelectionId) throws WarrantyException;

   /**
    * Takes a descriptor, while the analysis list read above takes an id string.
    */
   public List<DomainObjectDTO> getDomainObjectsUsedByDataSelection(DataSelectionDescriptorDTO dataSelectionDescriptorDTO) throws WarrantyException;

   /**
    * Deletes the Data Selection selected
    */
   public void deleteDataSelection(DataSelectionDescriptorDTO dataSelection) throws WarrantyException;

   /**
    * Update DataSelection name and description.
    */
   public DataSelectionDescriptorDTO updateDataSelectionDescriptor(DataSelectionDescriptorDTO dataSelectionDescriptorDTO) throws WarrantyException;

   /**
    * Returns nothing, so a failure can only be reported through WarrantyException.
    */
   public void executeFilterSubset(DataSelectionDescriptorDTO dataSelectionDescriptorDTO) throws WarrantyException;

   /**
    * Method to fetch simple DataSelectionDTO from DataSelection
    */

   public SimpleDataSelectionDTO getSimpleDataSelectionFromDataSelection(DataSelection simpleDataSelection) throws WarrantyException;

   /**
    * Takes a plain data selection id string rather than a unified unique id.
    */
   public DataSelectionViewUsedByDTO getDataSelectionViewUsedByList(String dataSelectionId) throws WarrantyException;

   /**
    * The batch copy declares only WarrantyPartialUpdateException, while the single copy methods
    * declare WarrantyException.
    */
   public void copyDataSelections(List<DataSelectionDescriptorDTO> dataSelectionDescriptorDTOs) throws WarrantyPartialUpdateException;

   /**
    * Overload that takes DomainObjectMeta; a second overload takes two flags controlling whether and how
    * template information is added.
    */
   public DataSelectionDescriptorDTO getDataSelectionDescriptorDTOFromDataSelection(DataSelection dataSelection, DomainObjectMeta metaDefn)
         throws WarrantyException;

   /**
    * Takes no arguments; the returned DTO does not depend on any particular data selection.
    */
   public DataSelectionNewScreenDTO getDataSelectionNewScreenDTO() throws WarrantyException;

   /**
    * Keyed by a data selection id; the result is a list of descriptors, which may hold several
    * entries.
    */
   public List<DataSelectionDescriptorDTO> getReplacableDataSelections(String dataSelectionId) throws WarrantyException;

   /**
    * Creates the simple data selection based upon the value in the DTO. In case of update
    * if a simple data selection with same name and different id is to be created then
    * pass the name and the id properties in simple data selection DTO as otherwise it
    * will try to update the existing simple data selection
    *
    * @param simpleDataSelectionDTO
    * @return
    */
   public SimpleDataSelectionDTO createSimpleDataSelection(SimpleDataSelectionDTO simpleDataSelectionDTO) throws WarrantyException;

   /**
    * Creates the combined data selection based upon the value in the DTO. In case of update
    * if a combined data selection with same name and different id is to be created then
    * pass the name and the id properties in combined data selection DTO as otherwise it
    * will try to update the existing combined data selection
    *
    * @param dataSelectionDTO
    * @return
    */
   public CombinedDataSelectionDTO createCombinedDataSelection(CombinedDataSelectionDTO dataSelectionDTO) throws WarrantyException;

   /**
    * Migration entry point that takes a migration DTO; it is separate from
    * createSimpleDataSelection.
    */
   public SimpleDataSelectionDTO createMigratedSimpleDataSelection(MigrationNewSimpleDataSelectionDTO migrationNewDataSelection)
         throws WarrantyException;

   /**
    * Migration counterpart for combined selections; it takes a migration DTO rather than
    * CombinedDataSelectionDTO.
    */
   public CombinedDataSelectionDTO createMigratedCombinedDataSelection(MigrationCombinedDataSelectionDTO migrationNewCombinedDataSelection)
         throws WarrantyException;

   /**
    * Returns void, so the outcome of the check can only be signalled by throwing
    * WarrantyException.
    */
   public void checkDataSelectionExistence(String name) throws WarrantyException;

   /**
    * The batch delete declares WarrantyPartialUpdateException, while the single delete declares
    * WarrantyException.
    */
   public void deleteDataSelections(List<DataSelectionDescriptorDTO> dataSelectionDescriptorList) throws WarrantyPartialUpdateException;

   public DataSelectionDescriptorDTO copyDataSelection(DataSelectionDescriptorDTO dataSelectionDescriptorDTO) throws WarrantyException;

   /**
    * Takes only an id string, while copyDataSelection takes a full descriptor.
    */
   public DataSelectionDescriptorDTO copyDS(String unifiedUniqueDataSelectionId) throws WarrantyException;

   /**
    * Declares both exception types, so callers handling a tree copy must account for each.
    */
   public DataSelectionDescriptorDTO copyDataSelectionTree(GenericTreeNode<ContentDescriptor> searchTreeNode)
         throws WarrantyException, WarrantyPartialUpdateException;

   /**
    * Works on a content tree node rather than on a data selection id.
    */
   public void executeAnalyses(GenericTreeNode<ContentDescriptor> searchTreeNode) throws WarrantyException;

   /**
    * Takes the attribute node being checked along with every selected node, so validation can
    * depend on the other selections.
    */
   public Map<String, List<String>> validateValues(DataSelectionAttributeTreeNode selectedAttributeNode,
         List<DataSelectionAttributeTreeNode> allSelectedNodes) throws WarrantyException;

   public List<DataSelectionDescriptorDTO> getAllDataSelectionsWithBasicInformation() throws WarrantyException;

   /**
    * Answers with a boolean; WarrantyException is still declared, so a failed lookup is reported
    * separately from a false result.
    */
   public boolean isDataSelectionAccessibleToCurrentUser(String analysisId) throws WarrantyException;

   /**
    * Returns DataSelectionDescriptorDTO with Combined Data Selection DS children, if those are expected.
    * There are 2 flags: whether to load the template information, and whether the data selection
    * object is already fully loaded.
    *
    * @param dataSelection
    * @param loadTemplateInfo
    *           add template information to descriptor.
    * @param blnDataSelectionObjectFullyLoaded
    *           data selection members are loaded, so it need not be read again.
    * @return
    * @throws WarrantyException
    */
   public DataSelectionDescriptorDTO getDataSelectionDescriptorDTOFromDataSelection(DataSelection dataSelection, boolean loadTemplateInfo,
         boolean blnDataSelectionObjectFullyLoaded) throws WarrantyException;

   /**
    * The no-argument form; an overload below restricts the list by a key dimension.
    */
   public List<DataSelectionDescriptorDTO> getDataSelectionsWithBasicInformationForCombinedDataSelection() throws WarrantyException;

   /**
    * Overwrite variants exist for simple and combined selections alike, each returning its own DTO
    * type.
    */
   public SimpleDataSelectionDTO updateSimpleDataSelectionAndOverwrite(SimpleDataSelectionDTO simpleDataSelectionDTO) throws WarrantyException;

   public CombinedDataSelectionDTO updateCombinedDataSelectionAndOverwrite(CombinedDataSelectionDTO combinedDataSelectionDTO)
         throws WarrantyException;

   public List<DataSelectionDescriptorDTO> getDataSelectionsWithBasicInformationForCombinedDataSelection(String keyDimension)
         throws WarrantyException;

   public TransposeConfigurationInformationDTO getTransposeConfigurationInformationDTO(String componentName)
         throws WarrantyException;

   public List<TransposeConfigurationInformationDTO> getTransposeConfigurationInformationDTOForAllDomainsUnderPrimaryDomain(
         String primaryDomainComponentName) throws WarrantyException;

   public GenealogyConfigurationInformationDTO getGenealogyConfigurationInformation(String componentName)
         throws WarrantyException;

   public DataSelectionAttributeLookupValuesMetaDTO getDataSelectionAttributeLookupValuesCount(
         DataSelectionAttributeTreeNode dsAttributeTreeNode, List<DataSelectionAttributeTreeNode> peerAttributeTreeNodeList)
         throws WarrantyException;

   public DataSelectionAttributeLookupValuesPageDTO getDataSelectionAttributeLookupValuesPage(PageTableRequestDTO pageTableRequestDTO)
         throws WarrantyException;

   /**
    * Method to get Lookup Values Table Meta of Search Attribute via {@see DataSelectionServiceClient}
    */
   public DataSelectionAttributeLookupValuesTableMetaDTO getDataSelectionAttributeLookupValuesTableMetadata(
         DataSelectionAttributeTreeNode dsAttributeTreeNode, List<DataSelectionAttributeTreeNode> peerAttributeTreeNodeList)
         throws WarrantyException;

   /**
    * Overload that takes a RelatedDataSelectionAttributeValuesVO instead of a tree node plus a
    * peer list.
    */
   public DataSelectionAttributeLookupValuesTableMetaDTO getDataSelectionAttributeLookupValuesTableMetadata(
         RelatedDataSelectionAttributeValuesVO attribVo) throws WarrantyException;

   public ColumnMeta getColumnMetaForGroupTableColumn(DataSelectionAttributeTreeNode dsAttributeTreeNode,
         List<DataSelectionAttributeTreeNode> peerAttributeTreeNodeList) throws WarrantyException;

}
