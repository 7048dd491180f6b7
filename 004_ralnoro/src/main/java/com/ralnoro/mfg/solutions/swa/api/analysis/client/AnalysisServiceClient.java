package com.ralnoro.mfg.solutions.swa.api.analysis.client;

import com.ralnoro.mfg.commons.client.analysis.Analysis;
import com.ralnoro.mfg.commons.client.common.tree.GenericTreeNode;
import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta;
import com.ralnoro.mfg.solutions.swa.api.analysis.childanalysis.dto.AdditionalFilterCriteriaDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.childanalysis.dto.SubsetNodeDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.dto.AnalysisTypeDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDescriptor;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisOptionDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.OverrideAxisDataDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.CombinedDataSelectionDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionDescriptorDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.SimpleDataSelectionDTO;
import com.ralnoro.mfg.solutions.swa.core.analysis.childanalysis.domain.ChildFilter;
import com.ralnoro.mfg.solutions.swa.core.common.domain.WarrantyProject;
import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;
import com.ralnoro.mfg.solutions.swa.core.content.ContentDescriptor;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyPartialUpdateException;
import com.ralnoro.mfg.solutions.swa.core.system.migration.analysis.MigrationNewAnalysisDTO;

import java.util.List;
import java.util.Map;

/**
 * Client contract for analysis definitions: create, read, update, delete, copy, run, promote to a
 * data selection and override axes. Most methods declare WarrantyException. The bulk delete and
 * copy over tree nodes declare WarrantyPartialUpdateException instead.
 */
public interface AnalysisServiceClient {

	/**
	 * Declares no checked exception, so implementations cannot throw WarrantyException from here.
	 */
	String getAnalysisUniqueId(AnalysisTypeDTO analysisType);
	
    /**
     * Scoped by project id as well as by the selected types, unlike
     * fetchAnalysisDefaultOptionsFor.
     */
    Map<String, List<AnalysisOptionDTO>> fetchAnalysisOptionsForDefinitionCreate(List<AnalysisTypeDTO> selectedAnalysisTypes, String projectUniqueId) throws WarrantyException;

    /**
     * Default options keyed per type, with no project argument. updateAnalysisDefaultOptions
     * writes these back.
     */
    Map<String, List<AnalysisOptionDTO>> fetchAnalysisDefaultOptionsFor(List<AnalysisTypeDTO> analysisTypes) throws WarrantyException;

    /**
     * Updates the defaults of one analysis type per call.
     */
    void updateAnalysisDefaultOptions(AnalysisTypeDTO analysisType, List<AnalysisOptionDTO> updatedOptions) throws WarrantyException;

    /**
     * Project-bound save. Prefer this overload or the one with a parent path over the deprecated
     * single-argument form.
     */
    AnalysisDTO saveAnalysis(AnalysisDTO analysis, WarrantyProject project) throws WarrantyException;
    
    /**
     * Same as above, with an explicit parent path for where the analysis is placed.
     */
    AnalysisDTO saveAnalysis(AnalysisDTO analysis, WarrantyProject project, String parentPath) throws WarrantyException;
    
    /**
     * Deprecated and has no project argument. New callers should pass a WarrantyProject.
     */
    @Deprecated
    AnalysisDTO saveAnalysis(AnalysisDTO analysis) throws WarrantyException;

    /**
     * Looks up by descriptor. Another overload looks up by store path string.
     */
    AnalysisDTO getAnalysisDefinition(AnalysisDescriptor analysisDescriptor) throws WarrantyException;
    
    /**
     * The method returns analysis definition in AnalysisDTO format.
     *
     * @param storePath the store path of the analysis
     * @return AnalysisDTO
     * @throws WarrantyException the warranty exception
     */
    AnalysisDTO getAnalysisDefinition(String storePath) throws WarrantyException;

    /**
     * Saves and submits in one call. As with saveAnalysis, the overload without a project is
     * deprecated.
     */
    AnalysisDTO saveAndSubmitAnalysis(AnalysisDTO analysis, WarrantyProject project) throws WarrantyException;
    
    @Deprecated
    AnalysisDTO saveAndSubmitAnalysis(AnalysisDTO analysis) throws WarrantyException;

    /**
     * Updates the given analysis definition and returns the updated definition
     */
    AnalysisDTO updateAnalysis(AnalysisDTO analysis) throws WarrantyException;
	/**
	 * Updates the given analysis definition and returns the updated definition
	 */
	AnalysisDTO updateAnalysis(AnalysisDTO analysis, boolean isDefinitionUpdated) throws WarrantyException;

    /**
     * Updates and runs the given analysis and returns the updated definition
     */
    AnalysisDTO updateAndSubmitAnalysis(AnalysisDTO analysis) throws WarrantyException;

    /**
     * Three delete overloads: by descriptor, by path string and in bulk by tree nodes.
     */
    void deleteAnalysis(AnalysisDescriptor analysisDescriptor) throws WarrantyException;
    void deleteAnalysis(String analysisPath) throws WarrantyException;
    /**
     * The bulk form declares WarrantyPartialUpdateException rather than WarrantyException.
     * Handlers written for the single-item forms won't catch it unless it is a subtype.
     */
    void deleteAnalysis(List<GenericTreeNode<ContentDescriptor>> selectedNodes) throws WarrantyPartialUpdateException;

    /**
     * @param selectedNodes the selected source nodes
     * @return List<Analysis> the collection of analysis created or updated against corresponding node
     */
    List<Analysis> copyAnalysis(List<GenericTreeNode<ContentDescriptor>> selectedNodes) throws WarrantyPartialUpdateException;

    /**
     * The final modifier on projectUniqueId has no effect in an interface, so implementations may
     * reassign it.
     */
    List<AnalysisDescriptor> getAnalysisDescriptorList(List<Analysis> analysiss, final String projectUniqueId) throws WarrantyException;

	/**
	 * Returns an AnalysisDTO. Use the returned object, since the signature doesn't say whether the
	 * argument is changed in place.
	 */
	AnalysisDTO createAdditionalFilterCriteria(AnalysisDTO analysis) throws WarrantyException;

    /**
     * This method should return Id of the specific api under management
     */
    String getAnalysisType();

	/**
	 * Used to Run/Execute the Analysis
	 * @param analysisId
	 */
	void executeAnalysis(String analysisId) throws WarrantyException;


	/**
	 * Used to Run/Execute multiple Analysis
	 * @param analysisIdList
	 * @throws WarrantyException
	 */
	void executeAnalyses(List<String> analysisIdList) throws WarrantyException;


	/**
	 * @param selectedAnalysisId
	 * @param name
	 * @param path 
	 * @return
	 */
	Analysis copyAnalysis(String selectedAnalysisId, String name, String path) throws WarrantyException;    
	
	/**
	 * @param selectedAnalysisId
	 * @param name
	 * @param path
	 * @param idProject
	 * @return
	 */
	Analysis copyAnalysis(String selectedAnalysisId, String name, String path, String idProject) throws WarrantyException;   
    
    

	/**
	 * Promotes an analysis to a Data Selection.
	 * 
	 * @param descriptor
	 * @param node
	 * @param name
	 * @return
	 * @throws WarrantyException
	 */
	DataSelectionDescriptorDTO promoteAsDataSelection(DataSelectionDescriptorDTO descriptor, GenericTreeNode<ContentDescriptor> node, String name) throws WarrantyException;

	/**
	 * isIncludeSubsets and isIncludeOverrideCreds sit side by side. Swapping them still compiles,
	 * so check the order at call sites.
	 */
	DataSelectionDescriptorDTO promoteAsDataSelection(String analysisId, String dataSelectionName, String dataSelectionDescription, String dataSelectionPath, boolean isIncludeSubsets, boolean isIncludeOverrideCreds) throws WarrantyException;

	
	/**
	 * Returns the restricted columns per component, given the analysis 
	 * and the list of component names (ReportType)
	 * 
	 * @param selectedAnalysis
	 * @param reportTypesNames
	 * @throws WarrantyException
	 */
	Map<String, List<String>> getRestrictedColumnByComponent(AnalysisDTO selectedAnalysis, List<String> reportTypesNames) throws WarrantyException;

	/**
	 * Returns the restricted columns per component, given the analysis, 
	 * the list of component names (ReportType) and the column metadata
	 * 
	 * @param selectedAnalysis
	 * @param reportTypesNames
	 * @param allColumns
	 * @throws WarrantyException
	 */
	Map<String, List<String>> getRestrictedColumnByComponent(AnalysisDTO selectedAnalysis, List<String> reportTypesNames, List<ColumnMeta> allColumns) throws WarrantyException;


	/**
	 * This is used to get the filter criteria for any single selected node
	 * @param node
	 * @return
	 */
	SubsetNodeDTO getSubsetNodeProperties(GenericTreeNode<ContentDescriptor> node) throws WarrantyException;


	/**
	 * This is used to get the filter criteria of current analysis
	 * @param selectedchildAnalysis
	 * @return
	 */
	List<AdditionalFilterCriteriaDTO> getFilterCriteriaList(Analysis selectedchildAnalysis);


	/**
	 * @param selectedSourcechildAnalysis
	 * @param additionalFilterCriteraList
	 */
	void getFilterCriteriaList(Analysis selectedSourcechildAnalysis, List<ChildFilter> additionalFilterCriteraList);


	/**
	 * @param projectId
	 * @param containerName
	 * @return
	 */
	Map<String, Object> getAllAnalysisNamesWithSubGroupNodeNamesOfPassedAnalysis(String projectId, String containerName)
			throws WarrantyException;


	/**
	 * @param basedatarequestid
	 * @param idProject
	 * @return
	 * @throws WarrantyException 
	 */
	SimpleDataSelectionDTO getFillterCriteriaForSimpleDataSelection(String basedatarequestid, String idProject) throws WarrantyException;

    
    /**
     * @param idStoredDataSelection
     * @param projectId
     * @return
     * @throws WarrantyException 
     */
    CombinedDataSelectionDTO getFillterCriteriaForCombinedDataSelection(String idStoredDataSelection, String projectId) throws WarrantyException;


    
	/**
	 * @param idStoredAnalysis
	 * @return DomainObjectMeta
	 * @throws WarrantyException 
	 */
	DomainObjectMeta getAnalysisDomainObject(String idStoredAnalysis)throws WarrantyException;
	
	
	/**
	 * @param domainAnalysis
	 * @param domainObjectMeta
	 * @return
	 * @throws WarrantyException
	 */
	AnalysisDTO getAnalysisDTOFromAnalysis(Analysis domainAnalysis,DomainObjectMeta domainObjectMeta)throws WarrantyException;


	/**
	 * @param migratedAnalysis
	 * @return
	 * @throws WarrantyException 
	 */
	AnalysisDTO createMigratedAnalysis(MigrationNewAnalysisDTO migratedAnalysis) throws WarrantyException;

	// ************************** Automated Analysis/Export ************************

	/**
	 * Executes the type of analysis from an automation perspective.
	 * @param projectId The project uniqueId
	 * @param analysisName The name of the analysis
	 * @param analysisType The type of analysis
	 * @param dataSelectionName The name of the data selection
	 * @param containerName The name of the parent folder in which the analysis will be created
	 * @param successIfAlreadyExists flag for the case where the analysis already exists
	 * @return AnalysisDTO The definition of the created analysis from the given analysis name
	 * @throws WarrantyException
	 */
	AnalysisDTO analyzeInProject(String projectId, String analysisName, String analysisType, String dataSelectionName, String containerName, boolean successIfAlreadyExists)throws WarrantyException;
	
	
	
   /**
     * 
     * @param selectedNodes the selected source nodes
     * @param targetPath the destination path
     * @return List<Analysis>
     * @throws WarrantyPartialUpdateException
     */
   List<Analysis> copyAnalysis(List<GenericTreeNode<ContentDescriptor>> selectedNodes, String targetPath) throws WarrantyPartialUpdateException;

    /**
     * Overrides axes data of the analysis.
     * @param storedAnalysisId
     * @param overrideAxisDataDTO
     * @throws WarrantyException
     */
    void saveOverrideAxis(String storedAnalysisId, OverrideAxisDataDTO overrideAxisDataDTO) throws WarrantyException;

    /**
     * Gets the override axes data for the analysis
     *
     * @param storedAnalysisId
     * @param allColumns
     * @return overrideAxisDataDTO
     * @throws WarrantyException
     */
    OverrideAxisDataDTO getOverrideAxis(String storedAnalysisId, List<ColumnMeta> allColumns) throws WarrantyException;

    /**
     * Reset the axes data of the analysis
     *
     * @param storedAnalysisId
     * @param allColumns
     * @throws WarrantyException
     */
    void resetOverrideAxis(String storedAnalysisId, List<ColumnMeta> allColumns) throws WarrantyException;

}
