/*
 * Bridges client DTOs and the persisted DataSelection domain entities for creating, reading,
 * updating, copying and deleting data selections. Read paths load a DataSelection through
 * DataSelectionService and build a DataSelectionDescriptorDTO from it plus its DomainObjectMeta,
 * then attach member components, template descriptors and child-filter criteria. Write paths
 * convert DTOs with DataSelectionDTOUtil, persist through DataSelectionService, and run the filter
 * subset when the DTO asks for it. Dependency checks gather dependent data selections, analyses
 * and reporting project definitions, split by whether the logged-in user created them, and
 * deletion is refused while any exist. Every collaborator arrives through a setter and must be set
 * before use, though key-dimension lookups and sharing details go through
 * WarrantySpringBeanLocator instead.
 */
package com.ralnoro.mfg.solutions.swa.api.dataselection.services.impl;

import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableAttribute;
import com.ralnoro.mfg.commons.client.analysis.Analysis;
import com.ralnoro.mfg.commons.client.common.tree.GenericTreeNode;
import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta;
import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMetaId;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO;
import com.ralnoro.mfg.commons.client.web.ThreadLocalUtil;
import com.ralnoro.mfg.commons.common.IDGenerator;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.model.dto.rp.ReportingProjectDefinitionDTO;
import com.ralnoro.mfg.solutions.apa.services.ReportingProjectDefinitionService;
import com.ralnoro.mfg.solutions.swa.api.analysis.childanalysis.dto.AdditionalFilterCriteriaDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.client.AnalysisServiceClient;
import com.ralnoro.mfg.solutions.swa.api.analysis.util.AnalysisClientUtil;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDescriptor;
import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.DomainObjectDTO;
import com.ralnoro.mfg.solutions.swa.api.common.util.CommonClientUtil;
import com.ralnoro.mfg.solutions.swa.api.content.ContentSharingDTO;
import com.ralnoro.mfg.solutions.swa.api.content.services.ContentServiceClient;
import com.ralnoro.mfg.solutions.swa.api.dataselection.client.DataSelectionServiceClient;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.CombinedDataSelectionDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionAttributeLookupValuesMetaDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionAttributeLookupValuesPageDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionAttributeLookupValuesTableMetaDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionAttributeValueDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionAttributeValueLimitConditionDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionComponentDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionCurrentValueDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionDescriptorDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionDetailsDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionNewScreenDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionTreeViewDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionViewDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionViewUsedByDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.EventComponentDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.EventDataSelectionTreeDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.EventSelectionDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.GenealogyConfigurationInformationDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.ProductComponentDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.ProductDataSelectionTreeDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.RelatedDataSelectionAttributeValuesVO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.SimpleDataSelectionDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.TransposeConfigurationInformationDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.util.DataSelectionDTOUtil;
import com.ralnoro.mfg.solutions.swa.api.dataselectiontemplate.dto.DataSelectionTemplateDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselectiontemplate.dto.DataSelectionTemplateDescriptorDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselectiontemplate.services.DataSelectionTemplateServiceClient;
import com.ralnoro.mfg.solutions.swa.core.analysis.childanalysis.domain.ChildFilter;
import com.ralnoro.mfg.solutions.swa.core.analysis.childanalysis.services.ChildFilterService;
import com.ralnoro.mfg.solutions.swa.core.analysis.services.AnalysisServiceCore;
import com.ralnoro.mfg.solutions.swa.core.common.domain.ContentContainer;
import com.ralnoro.mfg.solutions.swa.core.common.domain.WarrantyProject;
import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;
import com.ralnoro.mfg.solutions.swa.core.common.misc.SWAConst;
import com.ralnoro.mfg.solutions.swa.core.common.misc.WarrantySpringBeanLocator;
import com.ralnoro.mfg.solutions.swa.core.common.services.DomainObjectMetaServiceCore;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAIdentityService;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.PageTableRequestDTO;
import com.ralnoro.mfg.solutions.swa.core.content.ContentDescriptor;
import com.ralnoro.mfg.solutions.swa.core.content.services.ContentContainerService;
import com.ralnoro.mfg.solutions.swa.core.content.services.ContentServiceCore;
import com.ralnoro.mfg.solutions.swa.core.content.services.impl.ContentUtil;
import com.ralnoro.mfg.solutions.swa.core.dataselection.common.DataSelectionType;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelection;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionAttribute;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionAttributeLookupTable;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionColumn;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionFilter;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionMember;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.PreDefinedDate;
import com.ralnoro.mfg.solutions.swa.core.dataselection.services.DataSelectionAttributeService;
import com.ralnoro.mfg.solutions.swa.core.dataselection.services.DataSelectionService;
import com.ralnoro.mfg.solutions.swa.core.dataselection.services.DataSelectionTreeService;
import com.ralnoro.mfg.solutions.swa.core.dataselection.services.PreDefinedDateService;
import com.ralnoro.mfg.solutions.swa.core.dataselection.tree.DataSelectionAttributeTreeNode;
import com.ralnoro.mfg.solutions.swa.core.dataselection.tree.DataSelectionTree;
import com.ralnoro.mfg.solutions.swa.core.dataselection.tree.DataSelectionTreeBuilder;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyPartialUpdateException;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyPartialUpdateExceptionData;
import com.ralnoro.mfg.solutions.swa.core.system.migration.child.MigrationChildFilterCriteriaBuilder;
import com.ralnoro.mfg.solutions.swa.core.system.migration.child.MigrationNewChildDTO;
import com.ralnoro.mfg.solutions.swa.core.system.migration.dataselection.combined.MigrationCombinedDataSelectionDTO;
import com.ralnoro.mfg.solutions.swa.core.system.migration.dataselection.simple.MigrationNewSimpleDataSelectionDTO;
import com.ralnoro.mfg.solutions.swa.core.system.misc.CacheTableMeta;
import com.ralnoro.mfg.solutions.swa.core.system.services.SWATableMetaService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * Holds no per-request state: apart from the logger, every field is an injected collaborator that
 * no method reassigns. Methods call one another freely, so a read such as getCombinedDataSelection
 * can fan out into many service and metadata calls.
 */
public class DataSelectionServiceClientImpl implements DataSelectionServiceClient {

	private DataSelectionTreeBuilder dataSelectionTreeBuilder;
	private DataSelectionService dataSelectionService;
	private DataSelectionAttributeService dataSelectionAttributeService;
	private ContentServiceClient contentServiceClient;
	private PreDefinedDateService preDefinedDateService;
	private DataSelectionTreeService dataSelectionTreeService;
	private AnalysisServiceCore analysisServiceCore;
	private AnalysisServiceClient analysisServiceClient;
	private DomainObjectMetaServiceCore domainObjectMetaServiceCore;
	/**
	 * Lists data selections shared with the current user; getAllDataSelectionInformation reads it
	 * only when shared selections are requested.
	 */
	private ContentContainerService sharedContentContainerService;
	/**
	 * Lists data selections owned by the current user; its listing decides which rows from the
	 * data selection tables are returned as owned.
	 */
	private ContentContainerService usersContentContainerService;
	private SWAIdentityService swaIdentityService;
	private DataSelectionTemplateServiceClient dataSelectionTemplateServiceClient;
	private ContentServiceCore contentServiceCore;
	private ChildFilterService childFilterService;
	private SWATableMetaService swaTableMetaService;
	private ReportingProjectDefinitionService reportingProjectDefinitionService;
	private MfgCommonsLogger logger = LoggerUtil
			.getLogger(DataSelectionServiceClientImpl.class);
	/**
	 * Map key under which validateValues gathers input values that match none of the lookup
	 * values.
	 */
	private static final String INVALID_LOOKUP_VALUES = "INVALID_LOOKUP_VALUES";
	/**
	 * Map key under which validateValues gathers input values that match a lookup value exactly.
	 */
	private static final String VALID_LOOKUP_VALUES = "VALID_LOOKUP_VALUES";

	/**
	 * All setters below only store the collaborator; none validates its argument, so a missing
	 * injection surfaces later as a failure in whichever method first uses that field.
	 */
	public void setDataSelectionTreeService(
			DataSelectionTreeService dataSelectionTreeService) {
		this.dataSelectionTreeService = dataSelectionTreeService;
	}

	public void setPreDefinedDateService(
			PreDefinedDateService preDefinedDateService) {
		this.preDefinedDateService = preDefinedDateService;
	}

	public void setDataSelectionAttributeService(
			DataSelectionAttributeService dataSelectionAttributeService) {
		this.dataSelectionAttributeService = dataSelectionAttributeService;
	}

	public void setDataSelectionService(
			DataSelectionService dataSelectionService) {
		this.dataSelectionService = dataSelectionService;
	}

	public void setDataSelectionTreeBuilder(
			DataSelectionTreeBuilder dataSelectionTreeBuilder) {
		this.dataSelectionTreeBuilder = dataSelectionTreeBuilder;
	}

	public void setDomainObjectMetaServiceCore(
			DomainObjectMetaServiceCore domainObjectMetaServiceCore) {
		this.domainObjectMetaServiceCore = domainObjectMetaServiceCore;
	}

	public AnalysisServiceCore getAnalysisServiceCore() {
		return analysisServiceCore;
	}

	public void setAnalysisServiceCore(AnalysisServiceCore analysisServiceCore) {
		this.analysisServiceCore = analysisServiceCore;
	}

	public void setAnalysisServiceClient(
			AnalysisServiceClient analysisServiceClient) {
		this.analysisServiceClient = analysisServiceClient;
	}

	public void setUsersContentContainerService(
			ContentContainerService usersContentContainerService) {
		this.usersContentContainerService = usersContentContainerService;
	}

	public void setSharedContentContainerService(
			ContentContainerService sharedContentContainerService) {
		this.sharedContentContainerService = sharedContentContainerService;
	}

	public void setContentServiceCore(ContentServiceCore contentServiceCore) {
		this.contentServiceCore = contentServiceCore;
	}

	/**
	 * A non-blank component takes precedence over the type when choosing the prefix, so passing
	 * both yields a component-based id. A component of only spaces counts as blank, so the
	 * type-based prefix is used instead. Both branches prepend the same fixed letter before
	 * handing the prefix to IDGenerator.
	 */
	@Override
	public String getDataSelectionUniqueId(DataSelectionType type,
			String component) {
		String uniqueId = null;
		if (!StringUtils.isBlank(component)) {
			uniqueId = IDGenerator.generateUniqueID("D"
					+ SWAConst.getPrefixForDataSelectionComponent(component));
		} else {
			uniqueId = IDGenerator.generateUniqueID("D"
					+ SWAConst.getPrefixForDataSelectionType(type));
		}
		return uniqueId;
	}

	@Override
	public DataSelectionDetailsDTO getDataSelectionProperties(
			String dataSelectionId) {
		return new DataSelectionDetailsDTO();
	}

	/**
	 * Builds the tree view for one event component. The product tree is always looked up, keyed by
	 * the key dimension table mapped to that event component, while the event tree is set only
	 * when the name is among the event components reported by DataSelectionService.
	 */
	@Override
	public DataSelectionTreeViewDTO getDataSelectionTreeView(
			String eventComponentName) throws WarrantyException {
		DataSelectionTreeViewDTO dataSelectionTreeViewDTO = new DataSelectionTreeViewDTO();
		// The builder's map is keyed by table or component name; both the key dimension table and
		// the event component name are used as keys into it.
		Map<String, DataSelectionTree> dataSelectionTreeMap = dataSelectionTreeBuilder
				.getDataSelectionTree();
		// The key dimension table is resolved through WarrantySpringBeanLocator rather than the
		// injected swaTableMetaService field.
		String keyDimensionTable = WarrantySpringBeanLocator
				.getSWATableMetaServiceBean().getKeyDimensionTable(
						eventComponentName);

		// Always there would be product component selection tree
		DataSelectionTree productSelectionTree = dataSelectionTreeMap
				.get(keyDimensionTable);
		ProductDataSelectionTreeDTO productDataSelectionTreeDTO = new ProductDataSelectionTreeDTO();
		productDataSelectionTreeDTO
				.setProductSelectionTree(productSelectionTree);
		ProductComponentDTO productComponentDTO = DataSelectionDTOUtil
				.getProductComponentDTO(keyDimensionTable);
		productDataSelectionTreeDTO.setProductComponent(productComponentDTO);
		dataSelectionTreeViewDTO
				.setProductDataSelectionTree(productDataSelectionTreeDTO);

		List<String> eventComponents = dataSelectionService
				.getEventComponents();
		// Stops at the first match; if no listed event component equals the argument, the event
		// tree DTO is never set on the view.
		for (String ec : eventComponents) {
			if (ec.equals(eventComponentName)) {
				DataSelectionTree eventSelectionTree = dataSelectionTreeMap
						.get(ec);
				EventDataSelectionTreeDTO eventDataSelectionTreeDTO = new EventDataSelectionTreeDTO();
				eventDataSelectionTreeDTO.setEventComponent(DataSelectionDTOUtil
						.getEventComponentDTO(ec));
				eventDataSelectionTreeDTO
						.setEventSelectionTree(eventSelectionTree);
				dataSelectionTreeViewDTO
						.setEventDataSelectionTree(eventDataSelectionTreeDTO);
				break;
			}
		}

		return dataSelectionTreeViewDTO;
	}

	@Override
	public DataSelectionAttributeTreeNode populateDataSelectionAttributeLookupValues(
			DataSelectionAttributeTreeNode selectedAttributeTreeNode,
			List<DataSelectionAttributeTreeNode> peerAttributeTreeNodeList)
			throws WarrantyException {
		// The tree builder computes the lookup table for the selected node, narrowed by the peer
		// nodes. When it returns null the node is handed back untouched, with whatever possible
		// values it already carried.
		DataSelectionAttributeLookupTable dataSelectionAttributeLookupValues = dataSelectionTreeBuilder
				.getDataSelectionAttributeLookupValues(selectedAttributeTreeNode,
						peerAttributeTreeNodeList);
		if (dataSelectionAttributeLookupValues != null) {
			List<ColumnDTO> possibleValues = CommonClientUtil
					.getColumnCollection(dataSelectionAttributeLookupValues
							.getTableResult());
			DataSelectionAttributeValueDTO possibleValuesDTO = new DataSelectionAttributeValueDTO();

			// Take out value column from the possible values
			// This is to mark the actual Value column
			DataSelectionAttribute dataSelectionAttribute = dataSelectionAttributeService
					.getDataSelectionAttribute(selectedAttributeTreeNode
							.getTreeNodeDescriptor().getId());
			// Name of the lookup column that holds the value actually stored; every other column
			// is treated as a display column.
			String inputFieldValueColumnName = dataSelectionAttributeService
					.getLookupTableValueColumnName(dataSelectionAttribute);
			if (possibleValues != null && !possibleValues.isEmpty()) {
				// Each non-value column overwrites the display value, so with several display
				// columns the last one iterated wins; the value column becomes the actual value.
				for (ColumnDTO columnDTO : possibleValues) {
					if (columnDTO.getColumnMeta().getName()
							.equals(inputFieldValueColumnName)) {
						possibleValuesDTO.setActualValue(columnDTO);
					} else {
						possibleValuesDTO.setDisplayValue(columnDTO);
					}
				}
				// In case if display value is still null, set the actual value
				// as display value
				if (possibleValuesDTO.getDisplayValue() == null) {
					possibleValuesDTO.setDisplayValue(possibleValuesDTO
							.getActualValue());
				}
			}
			// The DTO is attached even when the result had no columns, in which case both actual
			// and display values stay null.
			selectedAttributeTreeNode.setPossibleValues(possibleValuesDTO);
		}
		return selectedAttributeTreeNode;
	}

	@Override
	public DataSelectionAttributeLookupValuesMetaDTO getDataSelectionAttributeLookupValuesCount(
			DataSelectionAttributeTreeNode selectedAttributeTreeNode,
			List<DataSelectionAttributeTreeNode> peerAttributeTreeNodeList)
			throws WarrantyException {
		// The meta DTO is returned blank, with no count or column meta, unless the lookup produced
		// an actual-value column with a value list. Example: a value column holding 12 values
		// gives a count of 12 and that column's meta.
		DataSelectionAttributeLookupValuesMetaDTO dataSelectionAttributeLookupValuesMetaDTO = new DataSelectionAttributeLookupValuesMetaDTO();
		// Side effect: populating the lookup values also stores them on the caller's node as its
		// possible values.
		selectedAttributeTreeNode = populateDataSelectionAttributeLookupValues(
				selectedAttributeTreeNode, peerAttributeTreeNodeList);
		if (selectedAttributeTreeNode != null
				&& selectedAttributeTreeNode.getPossibleValues() != null
				&& selectedAttributeTreeNode.getPossibleValues()
						.getActualValue() != null
				&& selectedAttributeTreeNode.getPossibleValues()
						.getActualValue().getColumnValues() != null) {
			dataSelectionAttributeLookupValuesMetaDTO
					.setPossibleValuesCount(selectedAttributeTreeNode
							.getPossibleValues().getActualValue()
							.getColumnValues().size());
			dataSelectionAttributeLookupValuesMetaDTO
					.setColumnMeta(selectedAttributeTreeNode
							.getPossibleValues().getActualValue()
							.getColumnMeta());
			return dataSelectionAttributeLookupValuesMetaDTO;
		} else {
			return dataSelectionAttributeLookupValuesMetaDTO;
		}

	}

	@Override
	public List<DataSelectionAttributeTreeNode> getDataSelectionAttributeValidSelectedLookupValues(
			DataSelectionAttributeTreeNode selectedAttributeTreeNode,
			List<DataSelectionAttributeTreeNode> peerAttributeTreeNodeList)
			throws WarrantyException {

		// Delegates the whole check to the tree builder; this class adds no filtering of its own.
		return dataSelectionTreeBuilder
				.getDataSelectionAttributeValidSelectedLookupValues(
						selectedAttributeTreeNode, peerAttributeTreeNodeList);
	}

	@Override
	public List<DataSelectionDescriptorDTO> getAllDataSelection()
	throws WarrantyException {
		// Full listing: template details loaded, promoted and EI-rebuilt selections kept, shared
		// selections included.
		return getAllDataSelectionInformation(true, true, true);
	}
	/**
	 * Joins the content listings with the rows from the data selection tables: a row is returned
	 * only when its id matches a descriptor in the owned or shared listing, and rows in neither
	 * listing are dropped. The join is a nested loop, so cost grows with rows times listed
	 * descriptors, and each match costs a domain object meta lookup. A selection whose id appears
	 * in both listings is added once per listing.
	 */
	private List<DataSelectionDescriptorDTO> getAllDataSelectionInformation(Boolean loadTemplateInfo,
			boolean blnIncludePromotedAndEITypeOfDS
			, boolean blnIncludeSharedDS)
			throws WarrantyException {

		// 1. Get all data selection owned by user from OMR
		ContentContainer dataSelectionsContainer = usersContentContainerService
				.getDataSelectionsContainer();
		Collection<ContentDescriptor> ownedDataSelectionList = usersContentContainerService
				.getContentListing(dataSelectionsContainer);

		//2. Get shared data selection from OMR
		Collection<ContentDescriptor> sharedDataSelectionList = null;
		// When false the shared list stays null and the shared loop below is skipped; all four
		// callers in this class pass true.
		if (blnIncludeSharedDS) {
			ContentContainer shareDataSelectionsContainer = sharedContentContainerService
			.getDataSelectionsContainer();
			sharedDataSelectionList = sharedContentContainerService
			.getContentListing(shareDataSelectionsContainer);
		}
		// 3. Get data selection information from data selection data tables
		List<DataSelection> allDataSelection = dataSelectionService
				.getAllDataSelection();

		List<DataSelectionDescriptorDTO> dataSelectionDescriptorDTOList = new ArrayList<DataSelectionDescriptorDTO>();
		// 4. Combine both data OMR and data selection data tables
		if (allDataSelection != null) {
			// A null result from the data selection tables yields an empty list rather than null.
			for (DataSelection dataSelection : allDataSelection) {

				if(ownedDataSelectionList != null ){
					for (ContentDescriptor contentDescriptor : ownedDataSelectionList) {

						String id = contentDescriptor.getId();
						if (dataSelection.getDataSelectionId().equals(id)) {

							DataSelectionDescriptorDTO dataSelectionDescriptor = getDataSelectionDescriptor(
									contentDescriptor, dataSelection, false, loadTemplateInfo);
							// When promoted or EI-built selections are excluded, only descriptors
							// with an empty creation type are kept; any non-empty creation type
							// drops the entry.
							if (!blnIncludePromotedAndEITypeOfDS) {
								// Do not add if DS was creating through
								// promote or EI rebuild
								if (StringUtils.isEmpty(dataSelectionDescriptor
										.getDataSelectionCreationType())) {
									dataSelectionDescriptorDTOList
											.add(dataSelectionDescriptor);
								}
							} else {
								dataSelectionDescriptorDTOList
										.add(dataSelectionDescriptor);
							}
						}
					}
				}
				if(sharedDataSelectionList != null ){
					for (ContentDescriptor contentDescriptor : sharedDataSelectionList) {

						String id = contentDescriptor.getId();
						if (dataSelection.getDataSelectionId().equals(id)) {

							// Entries from the shared listing are built with the shared flag set,
							// which lands on the descriptor's shared-with-me field.
							DataSelectionDescriptorDTO dataSelectionDescriptor = getDataSelectionDescriptor(
									contentDescriptor, dataSelection, true, loadTemplateInfo);
							if (!blnIncludePromotedAndEITypeOfDS) {
								// Do not add if DS was creating through
								// promote or EI rebuild
								if (StringUtils.isEmpty(dataSelectionDescriptor
										.getDataSelectionCreationType())) {
									dataSelectionDescriptorDTOList
											.add(dataSelectionDescriptor);
								}
							} else {
								dataSelectionDescriptorDTOList
										.add(dataSelectionDescriptor);
							}
						}
					}
				}
			}
		}

		// Display the data selections by the order of last modified date
		Collections.sort(dataSelectionDescriptorDTOList,
				new ModifiedDateComparator());
		// The list was sorted by ModifiedDateComparator just before returning: newest modification
		// first, entries without a date last.
		return dataSelectionDescriptorDTOList;

	}

	@Override
	public List<DataSelectionDescriptorDTO> getDataSelectionsWithBasicInformationForCombinedDataSelection()
			throws WarrantyException {
		// Listing for choosing members of a combined selection: no template details and no
		// promoted or EI-built selections, shared ones included.
		return getAllDataSelectionInformation(false, false, true);
	}

	@Override
	public List<DataSelectionDescriptorDTO> getDataSelectionsWithBasicInformationForCombinedDataSelection(String keyDimension)
			throws WarrantyException {
		// With a key dimension given, only descriptors whose primary data type equals it are
		// returned; a null key dimension returns the unfiltered list.
		List<DataSelectionDescriptorDTO> allDataSelectionInformation = getAllDataSelectionInformation(false, false, true);
		if(keyDimension != null){
			List<DataSelectionDescriptorDTO> keyDimensionDataSelectionSelectionInformation =
				new ArrayList<DataSelectionDescriptorDTO>();
			if(allDataSelectionInformation != null){
				for(DataSelectionDescriptorDTO dataSelectionDescriptorDTO: allDataSelectionInformation){
					if(keyDimension.equals(dataSelectionDescriptorDTO.getPrimaryDataType())){
						keyDimensionDataSelectionSelectionInformation.add(dataSelectionDescriptorDTO);
					}
				}
				return keyDimensionDataSelectionSelectionInformation;
			}
		}
		return allDataSelectionInformation;
	}

	/**
	 * Returns all data selection. It does not include
	 * information related data selection template information
	 */
	@Override
	public List<DataSelectionDescriptorDTO> getAllDataSelectionsWithBasicInformation()
			throws WarrantyException {

		// Differs from getAllDataSelection only in skipping template details, which saves the
		// template lookups per selection.
		return getAllDataSelectionInformation(false, true, true);
	}

	/**
	 * Fetches the DATA_SELECTION domain object meta for one selection and builds its descriptor;
	 * the entity is treated as not fully loaded, so template details, when requested, are read
	 * again by id.
	 */
	private DataSelectionDescriptorDTO getDataSelectionDescriptor(
			ContentDescriptor contentDescriptor, DataSelection dataSelection,
			boolean blnShared, boolean loadTemplateInfo)
			throws WarrantyException {
		DomainObjectMeta domainObject = domainObjectMetaServiceCore
				.getDomainObject("DATA_SELECTION",
						dataSelection.getDataSelectionId());

		return getDataSelectionDescriptorDTOFromDataSelection(dataSelection,
				contentDescriptor, domainObject, blnShared, loadTemplateInfo, false);
	}

	/**
	 * Creates the selection first so the service assigns its id, then optionally runs the filter
	 * subset on the saved entity, then copies the assigned id back into the caller's descriptor.
	 */
	@Override
	public SimpleDataSelectionDTO createSimpleDataSelection(
			SimpleDataSelectionDTO simpleDataSelectionDTO)
			throws WarrantyException {

		// Convert DTO to domain entity

		DataSelection dataSelection = DataSelectionDTOUtil
				.getDataSelectionFromDTO(simpleDataSelectionDTO, true, false);

		// Create Data Selection
		dataSelectionService.createDataSelection(dataSelection);

		// The subset runs only when the descriptor asks to persist it and the DTO asks for it now;
		// with persistence set but create-now false the selection is saved without running it.
		if (simpleDataSelectionDTO.getDataSelectionDescriptor().isBlnPersistSubSet()
				&& simpleDataSelectionDTO.isCreateFilterSubsetNow()) {
			dataSelectionService.executeFilterSubset(dataSelection);
		}

		// Update the data selection id
		simpleDataSelectionDTO.getDataSelectionDescriptor().setDataSelectionId(
				dataSelection.getDataSelectionId());
		// The caller's DTO is returned, now carrying the newly assigned data selection id.
		return simpleDataSelectionDTO;
	}

	public void setContentServiceClient(ContentServiceClient contentServiceClient) {
		this.contentServiceClient = contentServiceClient;
	}

	public ContentServiceClient getContentServiceClient() {
		return contentServiceClient;
	}

	public void setDataSelectionTemplateServiceClient(
			DataSelectionTemplateServiceClient dataSelectionTemplateServiceClient) {
		this.dataSelectionTemplateServiceClient = dataSelectionTemplateServiceClient;
	}

	@Override
	public SimpleDataSelectionDTO getSimpleDataSelection(DataSelectionDescriptorDTO dataSelectionDescriptorDTO) throws WarrantyException {
		// Only the descriptor's id is used; the rest of the descriptor is ignored and everything
		// is reloaded.
		return getSimpleDataSelection(dataSelectionDescriptorDTO.getDataSelectionId());
	}

	/**
	 * Loads the entity once, converts its members into product, event and extended-attribute
	 * selections, then attaches the descriptor with template details and the child-filter
	 * criteria.
	 */
	@Override
	public SimpleDataSelectionDTO getSimpleDataSelection(String dataSelectionId)
			throws WarrantyException {

		// Get Data Selection

		DataSelection dataSelection = dataSelectionService.getDataSelection(dataSelectionId);

		// Convert DataSelection to DTO
		SimpleDataSelectionDTO simpleDataSelectionDTO = getSimpleDataSelectionFromDataSelection(dataSelection);

		// Get Data Selection Descriptor
		DataSelectionDescriptorDTO dataSelectionDescriptorDTO = getDataSelectionDescriptorDTOFromDataSelection(dataSelection, true, true);

		// Sets the product and event template descriptors from this entity's members.
		setDataSelectionTemplateDetails(dataSelection, dataSelectionDescriptorDTO);

		simpleDataSelectionDTO
				.setDataSelectionDescriptor(dataSelectionDescriptorDTO);

		// Set data selection descriptor
		simpleDataSelectionDTO
				.setDataSelectionDescriptor(dataSelectionDescriptorDTO);

		// Set additional filter criteria list
		List<AdditionalFilterCriteriaDTO> filterCriteriaList = AnalysisClientUtil
				.getFilterCriteriaDTOListFromChildFilterList(dataSelection
						.getChildFilters());

		// Child filters stored on the entity are exposed to the client as additional filter
		// criteria.
		simpleDataSelectionDTO
				.setAdditionalFilterCriteraList(filterCriteriaList);


		// Logs the whole DTO at debug level, which depends on its toString.
		logger.debug("simpleDataSelectionDTO " + simpleDataSelectionDTO);

		return simpleDataSelectionDTO;
	}

	/**
	 * Loads the combined selection and its descriptor, then resolves each member through
	 * buildCombinedDataSelectionList, which may call back into this method for nested combined
	 * members.
	 */
	@Override
	public CombinedDataSelectionDTO getCombinedDataSelection(
			String dataSelectionId) throws WarrantyException {
		// Get Data Selection

		DataSelection dataSelection = dataSelectionService.getDataSelection(dataSelectionId);

		// Get Data Selection Descriptor
		DataSelectionDescriptorDTO dataSelectionDescriptorDTO = getDataSelectionDescriptorDTOFromDataSelection(dataSelection, true, true);
		CombinedDataSelectionDTO combinedDataSelectionDTO = new CombinedDataSelectionDTO();
		combinedDataSelectionDTO.setDataSelectionDescriptor(dataSelectionDescriptorDTO);

		//Set additional filter criteria list
		List<AdditionalFilterCriteriaDTO> additionalFilterCriteraList = AnalysisClientUtil.getFilterCriteriaDTOListFromChildFilterList(dataSelection
				.getChildFilters());
		combinedDataSelectionDTO
				.setAdditionalFilterCriteraList(additionalFilterCriteraList);

		buildCombinedDataSelectionList(combinedDataSelectionDTO, dataSelection);
		return combinedDataSelectionDTO;
	}

	/*
	 * Build List<DataSelectionDTO> from Set<DataSelectionMember>
	 */
	private void buildCombinedDataSelectionList(CombinedDataSelectionDTO combinedDataSelectionDTO, DataSelection dataSelection) throws WarrantyException{
		// Members typed SIMPLE load through getSimpleDataSelection and members typed COMBINED
		// through getCombinedDataSelection, so recursion depth follows the nesting of combined
		// selections; other type codes are skipped.
		Set<DataSelectionMember> dataSelectionMembers = dataSelection.getDataSelectionMembers();

		if(dataSelectionMembers != null && !dataSelectionMembers.isEmpty()){
			List<DataSelectionDTO> dataSelections =
				combinedDataSelectionDTO.getDataSelections();
			// An existing list on the DTO is appended to rather than replaced.
			if(dataSelections == null){
				dataSelections = new ArrayList<DataSelectionDTO>();
			}
			for(DataSelectionMember dataSelectionMember:dataSelectionMembers){
				String dataSelectionTypeCode = dataSelectionMember.getDataSelectionTypeCode();
				String dataSelectionId = dataSelectionMember.getMemberDataselectionId();

				if(dataSelectionTypeCode.equals("SIMPLE")){
					 SimpleDataSelectionDTO simpleDataSelectionDTO = getSimpleDataSelection(dataSelectionId);
					dataSelections.add(simpleDataSelectionDTO);
				} else if(dataSelectionTypeCode.equals("COMBINED")){
					CombinedDataSelectionDTO cdsDTO = getCombinedDataSelection(dataSelectionId);
					dataSelections.add(cdsDTO);
				}

			}
			combinedDataSelectionDTO.setDataSelections(dataSelections);
		}
	}

	/**
	 * Converts one stored simple selection into the client DTO. Each member becomes a component
	 * keyed by its component name; the last member whose component is not a key dimension table is
	 * taken as the event component. The product component is the entry keyed by that event
	 * component's key dimension table.
	 */
	@Override
	public SimpleDataSelectionDTO getSimpleDataSelectionFromDataSelection(DataSelection dataSelection)
			throws WarrantyException {
		// Convert to data selection DTO
		Map<String, DataSelectionComponentDTO> dataSelectionComponentDTOs = new HashMap<String, DataSelectionComponentDTO>();

		String eventComponentName ="";
		for (DataSelectionMember dataSelectionMember : dataSelection
				.getDataSelectionMembers()) {

			// Each data selection member represents a data selection component
			DataSelectionComponentDTO dataSelectionComponentDTO = getDataSelectionComponentDTO(
					dataSelectionMember, dataSelection);
			String componentName = dataSelectionMember.getComponentName();

			// Two members with the same component name collapse into one entry, the later member
			// winning.
			dataSelectionComponentDTOs.put(componentName,
					dataSelectionComponentDTO);

			if(!WarrantySpringBeanLocator.getSWATableMetaServiceBean().isKeyDimensionTable(componentName)) {
				eventComponentName = componentName;
			}
		}

		// Get extended attribute filters
		Set<DataSelectionColumn> dataSelectionColumns = dataSelection
				.getDataSelectionColumns();

		// Extended attribute filters come from the selection's columns and are scoped to the key
		// dimension table of the event component found above.
		DataSelectionComponentDTO extendedAttributesSelection = DataSelectionDTOUtil
				.getExtendedAttributeSelection(dataSelectionColumns,
						WarrantySpringBeanLocator.getSWATableMetaServiceBean()
								.getKeyDimensionTable(eventComponentName),
						dataSelectionAttributeService,
						dataSelectionTreeService, dataSelectionTreeBuilder);
		// The product component is looked up by the key dimension table name, so a member must
		// exist for that table for the product selection to be found.
		DataSelectionComponentDTO productDataSelectionComponentDTO = dataSelectionComponentDTOs
				.get(WarrantySpringBeanLocator.getSWATableMetaServiceBean()
						.getKeyDimensionTable(eventComponentName));

		// Set product data selection id
		extendedAttributesSelection
				.setDataSelectionId(productDataSelectionComponentDTO
						.getDataSelectionId());

		// Populate current values of extended attributes based on value columns
		if (!extendedAttributesSelection.getDataSelectionAttributeTreeNodeList()
				.isEmpty()
				&& !productDataSelectionComponentDTO
						.getDataSelectionAttributeTreeNodeList().isEmpty()) {
			// Current values of extended attributes are filled from the product component only
			// when both sides have attribute nodes.
			DataSelectionDTOUtil.populateAllExtendedAttributeFilterValues
				(productDataSelectionComponentDTO, extendedAttributesSelection);
		}

		// 3. Prepare simple data selection DTO
		SimpleDataSelectionDTO simpleDataSelectionDTO = new SimpleDataSelectionDTO();

		// Product Selection
		simpleDataSelectionDTO
				.setProductSelection(productDataSelectionComponentDTO);

		// The event component DTO is built from the name alone, while the stored selection for it
		// comes from the component map.
		EventSelectionDTO eventSelectionDTO = new EventSelectionDTO();
		eventSelectionDTO.setEventComponent(DataSelectionDTOUtil
				.getEventComponentDTO(eventComponentName));
		eventSelectionDTO.setEventComponentSelection(dataSelectionComponentDTOs
				.get(eventComponentName));

		// Event Selection
		simpleDataSelectionDTO.setEventSelection(eventSelectionDTO);

		simpleDataSelectionDTO
				.setExtendedAttributesSelection(extendedAttributesSelection);
		return simpleDataSelectionDTO;
	}

	/**
	 * Variant used when only a descriptor is at hand: it reloads the entity by id before setting
	 * template details.
	 */
	private void setDataSelectionTemplateDetails(DataSelectionDescriptorDTO dataSelectionDescriptor) throws WarrantyException{
		DataSelection dataSelection = dataSelectionService.getDataSelection(dataSelectionDescriptor.getDataSelectionId());
		setDataSelectionTemplateDetails(dataSelection, dataSelectionDescriptor);
	}

	/**
	 * For each member that has a template, a key dimension component sets the product template
	 * descriptor and any other component sets the event template descriptor. With several members
	 * of one kind, the last entry the HashMap yields wins.
	 */
	private void setDataSelectionTemplateDetails(DataSelection dataSelection,
			DataSelectionDescriptorDTO dataSelectionDescriptor) throws WarrantyException{
		Set<DataSelectionMember> dataSelectionMembers = dataSelection
				.getDataSelectionMembers();

		Map<DataSelectionMember, DataSelectionTemplateDescriptorDTO> dataSelectionTemplateMap =
				getDataSelectionTemplateMap(dataSelectionMembers);
		// Leaves both template descriptors unset when no member has a template.
		if (dataSelectionTemplateMap == null
				|| dataSelectionTemplateMap.isEmpty()) {
			return;
		}

		for (Map.Entry<DataSelectionMember, DataSelectionTemplateDescriptorDTO> entry : dataSelectionTemplateMap.entrySet()) {
			DataSelectionMember dataSelectionMember = entry.getKey();
			DataSelectionTemplateDescriptorDTO dataSelectionTemplateDescriptorDTO = entry.getValue();

			String componentName = dataSelectionMember
					.getComponentName();
			if (WarrantySpringBeanLocator.getSWATableMetaServiceBean()
					.isKeyDimensionTable(componentName)) {

				// Set Product Template Descriptor
				dataSelectionDescriptor
						.setProductTemplateDescriptor(dataSelectionTemplateDescriptorDTO);

			} else {
				// Set Event Template Descriptor
				dataSelectionDescriptor
						.setEventTemplateDescriptor(dataSelectionTemplateDescriptorDTO);

			}

		}


	}

	/**
	 * Queries domain object meta of type DATASELECTION_TEMPLATE whose key ids equal the member
	 * data selection ids, then maps each hit back to its member and its template descriptor.
	 */
	private Map<DataSelectionMember, DataSelectionTemplateDescriptorDTO> getDataSelectionTemplateMap(
			Set<DataSelectionMember> dataSelectionMembers)
			throws WarrantyException {
		List<String> domainObjectIdList = new ArrayList<String>();
		Map<String, DataSelectionMember> dataSelectionMemberMap = new HashMap<String, DataSelectionMember>();

		for (DataSelectionMember dataSelectionMember : dataSelectionMembers) {

			String memberDataselectionId = dataSelectionMember
					.getMemberDataselectionId();
			domainObjectIdList.add(memberDataselectionId);
			// Keyed by member data selection id; a repeated id keeps only the last member.
			dataSelectionMemberMap.put(memberDataselectionId, dataSelectionMember);
		}

		Map<DataSelectionMember, DataSelectionTemplateDescriptorDTO> dataSelectionTemplateMap =
			new HashMap<DataSelectionMember, DataSelectionTemplateDescriptorDTO>();
		List<DomainObjectMeta> domainObjectList = domainObjectMetaServiceCore
				.getDomainObjectList(
						"DATASELECTION_TEMPLATE",
						domainObjectIdList);
		if (domainObjectList == null || domainObjectList.isEmpty()) {
			return dataSelectionTemplateMap;
		}

		for (DomainObjectMeta domainObjectMeta : domainObjectList) {
			DomainObjectMetaId domainObjectMetaId = domainObjectMeta.getId();
			String objectTypeCode = domainObjectMetaId.getObjectTypeCode();
			// Repeats the type check on each returned meta, so a row of any other type is ignored.
			if (objectTypeCode
					.equals("DATASELECTION_TEMPLATE")) {
				String dataSelectionTemplateId = domainObjectMetaId
						.getObjectKeyId();
				DataSelectionMember dataSelectionMember = dataSelectionMemberMap
						.get(dataSelectionTemplateId);
				DataSelectionTemplateDescriptorDTO dataSelectionTemplateDescriptor = dataSelectionTemplateServiceClient
						.getDataSelectionTemplateDescriptor(dataSelectionTemplateId);
				// A template id whose descriptor comes back null is left out of the map.
				if (dataSelectionTemplateDescriptor != null) {
					dataSelectionTemplateMap.put(dataSelectionMember,
							dataSelectionTemplateDescriptor);
				}

			}

		}
		return dataSelectionTemplateMap;

	}

	/**
	 * Builds one member's component: its data selection id, attribute tree nodes built from that
	 * member's filters, and the limit conditions laid onto those nodes.
	 */
	private DataSelectionComponentDTO getDataSelectionComponentDTO(
			DataSelectionMember dataSelectionMember, DataSelection dataSelection) {
		DataSelectionComponentDTO dataSelectionComponentDTO = new DataSelectionComponentDTO();
		dataSelectionComponentDTO.setDataSelectionId(dataSelectionMember
				.getMemberDataselectionId());

		// Prepare DataSelectionAttributeTreeNode
		// Each filter represents an attribute and its selected values
		List<DataSelectionFilter> dataSelectionFilters = getDataSelectionMemberDataFilters(
				dataSelectionMember.getMemberDataselectionId(), dataSelection);

		// Each attribute for which limit is selected
		// value is the value column and limit is the condition value
		Map<String, List<DataSelectionAttributeValueLimitConditionDTO>> dataSelectionAttributeValueLimitConditionDTOMap =
			DataSelectionDTOUtil.getDataSelectionAttributeValueLimitConditionDTOs(
				dataSelectionMember.getMemberDataselectionId(),
				dataSelection);

		// Special processing for "All" data selection when there are no limits
		if (dataSelectionFilters != null && dataSelectionFilters.size() == 1) {
			DataSelectionFilter dataSelectionFilter = dataSelectionFilters
					.get(0);
			if (StringUtils.isBlank(dataSelectionFilter.getValue())
					&& (dataSelectionFilter.getDataSelectionFilterValues() == null || dataSelectionFilter
							.getDataSelectionFilterValues().size() == 0)) {
				// A single filter with a blank value and no filter values stands for an
				// unrestricted selection; removing it leaves the tree-node builder an empty list,
				// so the component has no attribute nodes.
				dataSelectionFilters.remove(0);
			}
		}

		List<DataSelectionAttributeTreeNode> dataSelectionAttributeTreeNodes = DataSelectionDTOUtil
				.getDataSelectionAttributeTreeNodes(dataSelectionFilters,
						dataSelectionMember.getComponentName(),
						dataSelectionAttributeService,
						dataSelectionTreeService, dataSelectionTreeBuilder);


		// Limits are applied after the nodes exist, matched through the map built from the whole
		// selection for this member id.
		DataSelectionDTOUtil.setDataSelectionFilterLimits(
				dataSelectionAttributeTreeNodes,
				dataSelectionAttributeValueLimitConditionDTOMap);

		dataSelectionComponentDTO
				.setDataSelectionAttributeTreeNodeList(dataSelectionAttributeTreeNodes);
		return dataSelectionComponentDTO;
	}

	/**
	 * Filters are matched to the member by the data selection id inside each filter's id, ignoring
	 * case. A selection with no filter set gives an empty list, never null.
	 */
	private List<DataSelectionFilter> getDataSelectionMemberDataFilters(
			String memberDataselectionId, DataSelection dataSelection) {
		List<DataSelectionFilter> dataSelectionFilters = new ArrayList<DataSelectionFilter>();
		if (dataSelection.getDataSelectionFilters() != null) {
			for (DataSelectionFilter dataSelectionFilter : dataSelection
					.getDataSelectionFilters()) {
				if (dataSelectionFilter.getDataSelectionFilterId()
						.getDataSelectionId()
						.equalsIgnoreCase(memberDataselectionId)) {
					dataSelectionFilters.add(dataSelectionFilter);
				}
			}
		}
		return dataSelectionFilters;

	}

	@Override
	public List<PreDefinedDate> getPreDefinedDateList() {
		List<PreDefinedDate> preDefinedDateList = preDefinedDateService
				.getPreDefinedDateList();
		if (preDefinedDateList != null) {
			for (PreDefinedDate preDefinedDate : preDefinedDateList) {
				preDefinedDate.setDatePeriodLabel(preDefinedDate
						.getDatePeriodLabel());
			}
		}
		// Returns the service's list itself, so a null from the service reaches the caller as
		// null.
		return preDefinedDateList;
	}

	/**
	 * Same flow as the simple create, except the new id is copied into the descriptor before the
	 * optional subset run.
	 */
	@Override
	public CombinedDataSelectionDTO createCombinedDataSelection(
			CombinedDataSelectionDTO combinedDataSelectionDTO)
			throws WarrantyException {

		// Convert DTO to domain entity
		DataSelection dataSelection = DataSelectionDTOUtil
				.getDataSelectionFromCombinedDataSelectionDTO(
						combinedDataSelectionDTO, true);

		// Create Data Selection
		dataSelectionService.createDataSelection(dataSelection);

		// 2. Update data selection id in data selection descriptor
		combinedDataSelectionDTO.getDataSelectionDescriptor().setDataSelectionId(
				dataSelection.getDataSelectionId());

		// As for simple selections, the subset runs only when persistence is set on the descriptor
		// and the DTO asks for it now.
		if (combinedDataSelectionDTO.getDataSelectionDescriptor().isBlnPersistSubSet()
				&& combinedDataSelectionDTO.isCreateFilterSubsetNow()) {
			dataSelectionService.executeFilterSubset(dataSelection);
		}
		return combinedDataSelectionDTO;
	}

	/**
	 * Migration variant: the selection is created on behalf of the user named in the migration
	 * DTO's creator identity, keeping the id already in the descriptor, and may get child filter
	 * criteria.
	 */
	@Override
	public CombinedDataSelectionDTO createMigratedCombinedDataSelection(
			MigrationCombinedDataSelectionDTO migrationCombinedDataSelectionDTO)
			throws WarrantyException {
		CombinedDataSelectionDTO combinedDataSelectionDTO = migrationCombinedDataSelectionDTO.getCombinedDataSelectionDTO();
		String forUserName = migrationCombinedDataSelectionDTO.getCreatedByUserIdentityDTO().getName();

		// Convert DTO to domain entity
		DataSelection dataSelection = DataSelectionDTOUtil
				.getDataSelectionFromCombinedDataSelectionDTO(
						combinedDataSelectionDTO, true);

		DataSelectionDescriptorDTO dataSelectionDescriptor = combinedDataSelectionDTO
				.getDataSelectionDescriptor();

		MigrationNewChildDTO migrationNewChildDTO = migrationCombinedDataSelectionDTO
				.getMigrationNewChildDTO();

		createMigratedDataSelection(forUserName, dataSelection,
				dataSelectionDescriptor, migrationNewChildDTO);
		return combinedDataSelectionDTO;
	}

	/**
	 * Forces the descriptor's id onto the entity and its members before creating it for the named
	 * user, then writes back the id of the entity the service returns. If child filters are
	 * supplied and their creation fails, the just-created selection is deleted and a create error
	 * is thrown, so no selection remains without its filters.
	 */
	private void createMigratedDataSelection(String forUserName,
			DataSelection dataSelection,
			DataSelectionDescriptorDTO dataSelectionDescriptor,
			MigrationNewChildDTO migrationNewChildDTO)
			throws WarrantyException {
		resetDataSelectionId(dataSelection,
				dataSelectionDescriptor.getDataSelectionId());
		dataSelection = dataSelectionService.createMigratedDataSelection(
				dataSelection, forUserName);

		// 2. Update data selection id in data selection descriptor
		dataSelectionDescriptor.setDataSelectionId(dataSelection
				.getDataSelectionId());

		// Without a child DTO the migrated selection is created with no child filters.
		if (migrationNewChildDTO != null) {
			// Create Child Filter Criteria
			MigrationChildFilterCriteriaBuilder childFilterCriteriaBuilder = new MigrationChildFilterCriteriaBuilder(
					dataSelectionDescriptor.getDataSelectionId(),
					migrationNewChildDTO);
			// The builder must run before its criteria are read; the criteria carry the id the
			// selection was created with.
			childFilterCriteriaBuilder.build();

			List<ChildFilter> childFilterCriteria = childFilterCriteriaBuilder
					.getChildFilterCriteria();
			try {
				childFilterService.createChildFilterCritera(childFilterCriteria);
			} catch (Exception e) {
				logger.error("Error creating the child filters while creating a migrated data selection, dataSelection="
						+ dataSelection, e);
				// Delete data selection
				dataSelectionService.deleteDataSelection(dataSelection
						.getDataSelectionId());

				throw new WarrantyException(
						WarrantyCommonExceptionCode.SWA_DATASELECTION_CREATE_ERROR,
						"Error creating the child filters while creating a migrated data selection, dataSelection="
								+ dataSelection, e);
			}
		}
	}

	@Override
	public CombinedDataSelectionDTO getCombinedDataSelection(
			DataSelectionDescriptorDTO dataSelectionDescriptorDTO) throws WarrantyException {
		// Only the descriptor's id is used; the combined selection is reloaded in full.
		return getCombinedDataSelection(dataSelectionDescriptorDTO.getDataSelectionId());
	}

	/**
	 * Returns data selection descriptor for a given id
	 */
	@Override
	public DataSelectionDescriptorDTO getDataSelection(String dataSelectionId) throws WarrantyException {
		// Get Data Selection
		DataSelection dataSelection = dataSelectionService.getDataSelection(dataSelectionId);
		// Returns null when no selection exists for the id, with template details loaded
		// otherwise.
		if (dataSelection != null) {
			return getDataSelectionDescriptorDTOFromDataSelection(dataSelection, true, true);
		}
		return null;
	}

	/**
	 * Loads the simple selection, then builds the tree view for its event component, so the two
	 * parts of the view refer to the same event component.
	 */
	@Override
	public DataSelectionViewDTO getSimpleDataSelectionView(String dataSelectionId) throws WarrantyException {
		// Get Simple Data Selection
		SimpleDataSelectionDTO simpleDataSelection = getSimpleDataSelection(dataSelectionId);

		// From simple data selection, get event component name
		EventSelectionDTO eventSelection = simpleDataSelection
				.getEventSelection();

		// From event component name get data selection tree view component
		DataSelectionTreeViewDTO dataSelectionTreeView = getDataSelectionTreeView(eventSelection
				.getEventComponent().getComponentName());

		// Prepare data selection view object
		DataSelectionViewDTO dataSelectionViewDTO = new DataSelectionViewDTO();
		// The view carries both the selectable trees and the saved choices, so the client can show
		// the saved selection within the full trees.
		dataSelectionViewDTO.setDataSelectionTreeView(dataSelectionTreeView);
		dataSelectionViewDTO.setSimpleDataSelection(simpleDataSelection);
		return dataSelectionViewDTO;
	}

	@Override
	public DataSelectionViewDTO getSimpleDataSelectionView(
			DataSelectionDescriptorDTO dataSelectionDescriptorDTO)
			throws WarrantyException {
		return getSimpleDataSelectionView(dataSelectionDescriptorDTO.getDataSelectionId());
	}

	@Override
	public SimpleDataSelectionDTO updateSimpleDataSelection(
			SimpleDataSelectionDTO simpleDataSelectionDTO)
			throws WarrantyException {
		// Regular update: overwrite set to false for the service call.
		return updateSimpleDataSelectionContents(simpleDataSelectionDTO,false);
	}

	/**
	 * Converts the DTO, copies the descriptor's status onto the entity, and updates through the
	 * service with the given overwrite flag; the subset then runs under the same two conditions as
	 * on create.
	 */
	private SimpleDataSelectionDTO updateSimpleDataSelectionContents(
			SimpleDataSelectionDTO simpleDataSelectionDTO,
			boolean blnOverwrite) throws WarrantyException {
		// Convert DTO to domain entity
		DataSelection dataSelection = DataSelectionDTOUtil
				.getDataSelectionFromDTO(simpleDataSelectionDTO, false, false);
		String status = simpleDataSelectionDTO.getDataSelectionDescriptor()
				.getStatus();
		dataSelection.setStatus(status);
		// Update Data Selection
		dataSelectionService.updateDataSelection(dataSelection, blnOverwrite);

		// The subset runs against the entity just sent for update, after the update call returns.
		if (simpleDataSelectionDTO.getDataSelectionDescriptor().isBlnPersistSubSet()
				&& simpleDataSelectionDTO.isCreateFilterSubsetNow()) {
			dataSelectionService.executeFilterSubset(dataSelection);
		}
		return simpleDataSelectionDTO;
	}

	@Override
	public SimpleDataSelectionDTO updateSimpleDataSelectionAndOverwrite(
			SimpleDataSelectionDTO simpleDataSelectionDTO)
			throws WarrantyException {
		// Same as updateSimpleDataSelection, but with the overwrite flag set to true for the
		// service call.
		return updateSimpleDataSelectionContents(simpleDataSelectionDTO, true);
	}

	@Override
	public SimpleDataSelectionDTO createMigratedSimpleDataSelection(
			MigrationNewSimpleDataSelectionDTO migrationNewSimpleDataSelectionDTO)
			throws WarrantyException {
		// Converted with the same flags as a regular simple create, then handed to the shared
		// migration path.
		SimpleDataSelectionDTO simpleDataSelectionDTO = migrationNewSimpleDataSelectionDTO
				.getSimpleDataSelectionDTO();
		String forUserName = migrationNewSimpleDataSelectionDTO
				.getCreatedByUserIdentityDTO().getName();

		// Convert DTO to domain entity
		DataSelection dataSelection = DataSelectionDTOUtil
				.getDataSelectionFromDTO(simpleDataSelectionDTO, true, false);

		DataSelectionDescriptorDTO dataSelectionDescriptor = simpleDataSelectionDTO
				.getDataSelectionDescriptor();

		MigrationNewChildDTO migrationNewChildDTO = migrationNewSimpleDataSelectionDTO
				.getMigrationNewChildDTO();
		createMigratedDataSelection(forUserName, dataSelection,
				dataSelectionDescriptor, migrationNewChildDTO);
		return simpleDataSelectionDTO;
	}


	/**
	 * Regular update of a combined selection: overwrite set to false.
	 */
	public CombinedDataSelectionDTO updateCombinedDataSelection(
			CombinedDataSelectionDTO combinedDataSelectionDTO)
			throws WarrantyException {
		return updateCombinedDataSelectionContents(combinedDataSelectionDTO
				, false);
	}

	@Override
	public CombinedDataSelectionDTO updateCombinedDataSelectionAndOverwrite(
			CombinedDataSelectionDTO combinedDataSelectionDTO)
			throws WarrantyException {
		return updateCombinedDataSelectionContents(combinedDataSelectionDTO,
				true);
	}

	/**
	 * Mirrors updateSimpleDataSelectionContents for combined selections: status from the
	 * descriptor, update with the overwrite flag, then the optional subset run.
	 */
	private CombinedDataSelectionDTO updateCombinedDataSelectionContents(
			CombinedDataSelectionDTO combinedDataSelectionDTO,
			boolean blnOverwrite) throws WarrantyException {
		// Convert DTO to domain entity
		DataSelection dataSelection = DataSelectionDTOUtil.
				getDataSelectionFromCombinedDataSelectionDTO(
					combinedDataSelectionDTO, false);

		String status = combinedDataSelectionDTO.getDataSelectionDescriptor().getStatus();
		dataSelection.setStatus(status);
		// Update Data Selection
		dataSelectionService.updateDataSelection(dataSelection, blnOverwrite);

		if (combinedDataSelectionDTO.getDataSelectionDescriptor().isBlnPersistSubSet()
				&& combinedDataSelectionDTO.isCreateFilterSubsetNow()) {
			dataSelectionService.executeFilterSubset(dataSelection);
		}
		return combinedDataSelectionDTO;
	}

	/**
	 * Members carry their parent's id as well, so both are rewritten; otherwise members would
	 * still point at the id the conversion gave them.
	 */
	private void resetDataSelectionId(DataSelection dataSelection, String dataSelectionId) {
		dataSelection.setDataSelectionId(dataSelectionId);
		Set<DataSelectionMember> dataSelectionMembers = dataSelection.getDataSelectionMembers();
		if (dataSelectionMembers != null) {
			for (DataSelectionMember dataSelectionMember : dataSelectionMembers) {
				dataSelectionMember.setDataSelectionId(dataSelectionId);
			}
		}
	}


	/**
	 * Lists analyses that depend on the selection directly or indirectly, turns them into
	 * descriptors, and adds project name and description where contentServiceCore knows a project
	 * for the analysis id.
	 */
	@Override
	public List<AnalysisDescriptor> getAnalysisListUsedByDataSelection(
			String dataSelectionId) throws WarrantyException {
		List<Analysis> analysisList = analysisServiceCore
				.getAnalysisByDataSelectionIncludingIndirectDepedent(dataSelectionId);
		logger.debug("List of Analysis Used by Data Selection id " + dataSelectionId + ":" + analysisList);

		List<AnalysisDescriptor> analysisListUsedByDataSelection = analysisServiceClient.getAnalysisDescriptorList(analysisList, dataSelectionId);

		// Take project name and description for analysis; analyses without
		// a project association are left unchanged.
		List<String> analysisIdList = new ArrayList<String>();
		if (analysisListUsedByDataSelection != null && !analysisListUsedByDataSelection.isEmpty()) {
			for (AnalysisDescriptor analysisDescriptor : analysisListUsedByDataSelection) {
				analysisIdList.add(analysisDescriptor.getId());
			}
		}
		// One bulk call keyed by analysis id, made even when the id list is empty.
		Map<String, WarrantyProject> projectsbyAnalysisIds =
			contentServiceCore.getProjectsbyAnalysisIds(analysisIdList);
		if (projectsbyAnalysisIds != null) {
			for (AnalysisDescriptor analysisDescriptor : analysisListUsedByDataSelection) {
				WarrantyProject warrantyProject = projectsbyAnalysisIds.get(analysisDescriptor
						.getId());
				if (warrantyProject != null) {
					analysisDescriptor.setProjectName(warrantyProject.getName());
					analysisDescriptor.setProjectDescription(warrantyProject.getDesc());
				}
			}
		}

		return analysisListUsedByDataSelection;
	}

	/**
	 * Deletion is refused while the user owns any dependent analysis, data selection or reporting
	 * project definition. It is also refused while another user owns a dependent analysis, data
	 * selection or custom analysis. The thrown exception carries the full used-by DTO under its code key so the
	 * caller can show the dependents.
	 */
	@Override
	public void deleteDataSelection(DataSelectionDescriptorDTO dataSelectionDescriptorDTO) throws WarrantyException {

		//Check dependencies
		DataSelectionViewUsedByDTO dataSelectionViewUsedByList = getDataSelectionViewUsedByList(dataSelectionDescriptorDTO.getDataSelectionId());

		// The used-by DTO already splits dependents into ones the current user owns, listed here,
		// and other users' ones, reported only as flags.
		List<AnalysisDescriptor> analysisDescriptorList = dataSelectionViewUsedByList.getAnalysisDescriptorList();
		List<DataSelectionDescriptorDTO> dataSelectionDescriptorList = dataSelectionViewUsedByList.getDataSelectionDescriptorList();
		boolean blnIsDependentAnalysisCreatedByOtherUserExists = dataSelectionViewUsedByList.isBlnIsDependentAnalysisCreatedByOtherUserExists();
		boolean blnIsDependentDSCreatedByOtherUserExists = dataSelectionViewUsedByList.isBlnIsDependentDSCreatedByOtherUserExists();
		boolean blnIsDependentCustomAnalysisCreatedByOtherUserExists = dataSelectionViewUsedByList.isBlnIsDependentCustomAnalysisCreatedByOtherUserExists();
		List<ReportingProjectDefinitionDTO> reportingProjectDefinitionDTOs = dataSelectionViewUsedByList.getReportingProjectDefinitionList();
		// Any non-empty owned list or any raised flag blocks deletion. Example: the user owns no
		// dependents but another user's analysis uses the selection, so only the analysis flag is
		// true and deletion is still refused.
		if ((analysisDescriptorList != null && !analysisDescriptorList.isEmpty())
				|| (dataSelectionDescriptorList != null && !dataSelectionDescriptorList.isEmpty())
				|| (reportingProjectDefinitionDTOs != null && !reportingProjectDefinitionDTOs.isEmpty())
				|| blnIsDependentAnalysisCreatedByOtherUserExists
				|| blnIsDependentDSCreatedByOtherUserExists
				|| blnIsDependentCustomAnalysisCreatedByOtherUserExists ) {
			String error = "Error while deleting DataSelection " + dataSelectionDescriptorDTO + " Dependent objects exists."
					+ " Dependent objects:" + dataSelectionViewUsedByList;
			logger.error(error);
			WarrantyException warrantyException = new WarrantyException(WarrantyCommonExceptionCode.SWA_DATASELECTION_DEPEDENT_OBJECTS_EXISTS_ERROR,
					error);
			// The map key is the same text as the exception code name, which the caller reads to
			// find the used-by DTO.
			Map<Object, Object> errorMap = new HashMap<Object, Object>();
			errorMap.put("SWA_DATASELECTION_DEPEDENT_OBJECTS_EXISTS_ERROR", dataSelectionViewUsedByList);
			warrantyException.setAdditionalData(errorMap);
			throw warrantyException;
		}

		// Reached only when no dependents of any kind were found.
		dataSelectionService.deleteDataSelection(dataSelectionDescriptorDTO.getDataSelectionId());
		logger.debug("DataSelection " + dataSelectionDescriptorDTO + " deleted");

	}

	/**
	 * Returns dependent data selections first and dependent analyses after, flattened into
	 * DomainObjectDTOs without regard to who created them.
	 */
	@Override
	public List<DomainObjectDTO> getDomainObjectsUsedByDataSelection(
			DataSelectionDescriptorDTO dataSelectionDescriptorDTO) throws WarrantyException {
		//a. Get all data selection used by the data selection
		String dataSelectionId = dataSelectionDescriptorDTO.getDataSelectionId();
		List<DataSelection> usedByDataSelectionList = dataSelectionService.getUsedByDataSelectionList(dataSelectionId);

		//b. Get all analysis used by data selection id
		List<AnalysisDescriptor> analysisListUsedByDataSelection = getAnalysisListUsedByDataSelection(dataSelectionDescriptorDTO.getDataSelectionId());

		List<DomainObjectDTO> domainObjectList = new ArrayList<DomainObjectDTO>();
		if (usedByDataSelectionList != null && !usedByDataSelectionList.isEmpty()) {
			for (DataSelection dataSelection : usedByDataSelectionList) {
				DomainObjectDTO domainObjectDTO = convertDataSelectionToDomainObject(dataSelection);
				domainObjectList.add(domainObjectDTO);
			}
		}

		if(analysisListUsedByDataSelection != null && !analysisListUsedByDataSelection.isEmpty()) {
			for(AnalysisDescriptor analysisDescriptor:analysisListUsedByDataSelection){
				DomainObjectDTO domainObjectDTO = convertAnalysisToDomainObject(analysisDescriptor);
				domainObjectList.add(domainObjectDTO);
			}
		}

		return domainObjectList;
	}

	@Override
	public DataSelectionViewUsedByDTO getDataSelectionViewUsedByList(
			String dataSelectionId) throws WarrantyException {
		// The current user's id from the thread context is compared with each dependent's creator
		// to decide ownership.
		String loggedInUserId = ThreadLocalUtil.getUserId();
		List<DomainObjectMeta> dependentObjectList = new ArrayList<DomainObjectMeta>();
		//a. Get used by data selection
		List<DataSelection> usedByDataSelectionList = dataSelectionService.getUsedByDataSelectionList(dataSelectionId);
		boolean blnIsDependentDSCreatedByOtherUserExists = false;
		List<DataSelectionDescriptorDTO> ownedDataSelectionDescriptorDTOList = new ArrayList<DataSelectionDescriptorDTO>();
		Set<IdentityDTO> otherUsersListForDS = new HashSet<IdentityDTO>();

		// Data selections that use this one are split by creator: those of other users add the
		// creator's identity to a set, those of the current user become descriptors.
		if (usedByDataSelectionList != null && !usedByDataSelectionList.isEmpty()) {
			//Get all OMR domain object meta data for dependent data selections
			List<String> dataSelectionIdList = new ArrayList<String>();
			for (DataSelection dataSelection : usedByDataSelectionList) {
				dataSelectionIdList.add(dataSelection.getDataSelectionId());
			}

			// One bulk meta lookup for all dependent data selection ids instead of one call per
			// selection.
			List<DomainObjectMeta> domainObjectDSList = domainObjectMetaServiceCore.getDomainObjectList("DATA_SELECTION", dataSelectionIdList);

			if (domainObjectDSList != null && !domainObjectDSList.isEmpty()) {
				for (DomainObjectMeta domainObjectMeta : domainObjectDSList) {
					String createdByUserId = domainObjectMeta.getCreatedByUserId();
					// A dependent created by another user is recorded only as that user's
					// identity; its descriptor is not built.
					if (!loggedInUserId.equals(createdByUserId)) {
						//DS is not created by logged in user, it will be created by other user
						otherUsersListForDS.add(getSwaIdentityService().getSWAIdentity(createdByUserId, true, false, false));
					} else {
						// Links the meta row back to its entity by id so the descriptor can be
						// built from both.
						for (DataSelection dataSelection : usedByDataSelectionList) {
							if (dataSelection.getDataSelectionId().equals(domainObjectMeta.getId().getObjectKeyId())) {
								DataSelectionDescriptorDTO dataSelectionDescriptor = getDataSelectionDescriptorDTOFromDataSelection(dataSelection, domainObjectMeta);
								ownedDataSelectionDescriptorDTOList.add(dataSelectionDescriptor);
								// The meta row's status is replaced by the client status from the
								// descriptor before it is added to the combined dependent list.
								domainObjectMeta.setObjectStatusCode(dataSelectionDescriptor.getStatus());
								dependentObjectList.add(domainObjectMeta);
							}
						}
					}
				}
			}

			// The flag turns true as soon as any other user owns a dependent data selection.
			if (!otherUsersListForDS.isEmpty()) {
				blnIsDependentDSCreatedByOtherUserExists = true;
			}
		}
		//b. Get used by analysis
		List<AnalysisDescriptor> analysisListUsedByDataSelection = getAnalysisListUsedByDataSelection(dataSelectionId);
		boolean blnIsDependentAnalysisCreatedByOtherUserExists = false;
		List<AnalysisDescriptor> ownedAnalysisListUsedByDataSelection = new ArrayList<AnalysisDescriptor>();
		Set<IdentityDTO> otherUsersListForAnalysis = new HashSet<IdentityDTO>();

		if (analysisListUsedByDataSelection != null && !analysisListUsedByDataSelection.isEmpty()) {
			List<String> analysisIdList = new ArrayList<String>();
			if (analysisListUsedByDataSelection != null && !analysisListUsedByDataSelection.isEmpty()) {
				for (AnalysisDescriptor analysisDescriptor : analysisListUsedByDataSelection) {
					analysisIdList.add(analysisDescriptor.getId());
				}
			}

			// Same ownership split for analyses, with one bulk meta lookup over all dependent
			// analysis ids.
			List<DomainObjectMeta> domainObjectList = domainObjectMetaServiceCore.getDomainObjectList("ANALYSIS", analysisIdList);

			if (domainObjectList != null && !domainObjectList.isEmpty()) {
				for (DomainObjectMeta domainObjectMeta : domainObjectList) {
					String createdByUserId = domainObjectMeta.getCreatedByUserId();
					if (!loggedInUserId.equals(createdByUserId)) {
						//Analysis is not created by logged in user. it will be created by other user
						otherUsersListForAnalysis.add(getSwaIdentityService().getSWAIdentity(createdByUserId, true, false, false));
					} else {
						for (AnalysisDescriptor analysisDescriptor : analysisListUsedByDataSelection) {
							if (analysisDescriptor.getId().equals(domainObjectMeta.getId().getObjectKeyId())) {
								ownedAnalysisListUsedByDataSelection.add(analysisDescriptor);
								// As for data selections, the meta row takes the descriptor's
								// status before joining the dependent list.
								domainObjectMeta.setObjectStatusCode(analysisDescriptor.getStatus());
								dependentObjectList.add(domainObjectMeta);
							}
						}
					}
				}
			}

			if (!otherUsersListForAnalysis.isEmpty()) {
				blnIsDependentAnalysisCreatedByOtherUserExists = true;
			}
		}

		//c. Get used by reporting project definitions like custom analyses

		boolean blnIsDependentCustomAnalysisCreatedByOtherUserExists = false;
		Set<IdentityDTO> otherUsersListForCustomAnalysis = new HashSet<IdentityDTO>();

		List<ReportingProjectDefinitionDTO> ownReportingProjectDefinitionDTOs = new ArrayList<ReportingProjectDefinitionDTO>();
		List<ReportingProjectDefinitionDTO> allReportingProjectDefinitionDTOs = null;

		// Reporting project definitions have no domain object meta here; ownership compares the
		// current user id with each definition's person name field.
		try {
			allReportingProjectDefinitionDTOs = reportingProjectDefinitionService.getReportingProjectDefinitionListUsedByDataSelection(dataSelectionId);

			if (allReportingProjectDefinitionDTOs != null && !allReportingProjectDefinitionDTOs.isEmpty()) {
				for (ReportingProjectDefinitionDTO reportingProjectDefinitionDTO : allReportingProjectDefinitionDTOs) {
					String createdByUserId = reportingProjectDefinitionDTO.getPersonOmrName();
					if (!loggedInUserId.equals(createdByUserId)) {

						otherUsersListForCustomAnalysis.add(getSwaIdentityService().getSWAIdentity(createdByUserId, true, false, false));
					} else {
						ownReportingProjectDefinitionDTOs.add(reportingProjectDefinitionDTO);
						//add them in dependent objects list
						DomainObjectMeta domainObjectMeta = new DomainObjectMeta();
						domainObjectMeta.setName(reportingProjectDefinitionDTO.getProjectDefinitionName());
						domainObjectMeta.setObjectStatusCode(reportingProjectDefinitionDTO.getProjectDefinitionStatusCode());
						domainObjectMeta.setObjectSubtypeCode("CUSTOM");
						dependentObjectList.add(domainObjectMeta);
					}
				}
			}

			if (otherUsersListForCustomAnalysis != null && !otherUsersListForCustomAnalysis.isEmpty()) {
				blnIsDependentCustomAnalysisCreatedByOtherUserExists = true;
			}

		} catch (PAMException e) {
			logger.debug("Error encountered while fetching list of custom analysis dependent on data selection: " + e);
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_DATASELECTION_FETCH_CUSTOM_ANALYSIS_USEDBY_DATASELECTION_ERROR, e.getMessage());
		}

		DataSelectionViewUsedByDTO dataSelectionViewUsedByDTO = new DataSelectionViewUsedByDTO();
		dataSelectionViewUsedByDTO.setBlnIsDependentDSCreatedByOtherUserExists(blnIsDependentDSCreatedByOtherUserExists);
		dataSelectionViewUsedByDTO.setDataSelectionDescriptorList(ownedDataSelectionDescriptorDTOList);
		dataSelectionViewUsedByDTO
				.setBlnIsDependentAnalysisCreatedByOtherUserExists(blnIsDependentAnalysisCreatedByOtherUserExists);
		dataSelectionViewUsedByDTO.setAnalysisDescriptorList(ownedAnalysisListUsedByDataSelection);
		// The identity sets become lists here, so their order follows HashSet iteration, not
		// discovery order.
		dataSelectionViewUsedByDTO.setDependentAnalysisCreatedByOtherUsersList(new ArrayList<IdentityDTO>(otherUsersListForAnalysis));
		dataSelectionViewUsedByDTO.setDependentDataSelectionsCreatedByOtherUsersList(new ArrayList<IdentityDTO>(otherUsersListForDS));
		dataSelectionViewUsedByDTO.setDependentObjectList(dependentObjectList);

		// Union of other-user identities across analyses, data selections and custom analyses,
		// deduplicated by IdentityDTO equality. Custom-analysis creators appear only in this
		// combined list, as there is no separate list for them.
		Set<IdentityDTO> dependentObjectsCreatedByOtherUsersList = new HashSet<IdentityDTO>();
		dependentObjectsCreatedByOtherUsersList.addAll(otherUsersListForAnalysis);
		dependentObjectsCreatedByOtherUsersList.addAll(otherUsersListForDS);
		dependentObjectsCreatedByOtherUsersList.addAll(otherUsersListForCustomAnalysis);

		dataSelectionViewUsedByDTO.setDependentObjectsCreatedByOtherUsersList(new ArrayList<IdentityDTO>(dependentObjectsCreatedByOtherUsersList));
		dataSelectionViewUsedByDTO.setReportingProjectDefinitionList(ownReportingProjectDefinitionDTOs);
		dataSelectionViewUsedByDTO.setBlnIsDependentCustomAnalysisCreatedByOtherUserExists(blnIsDependentCustomAnalysisCreatedByOtherUserExists);

		return dataSelectionViewUsedByDTO;
	}

	/**
	 * Returns null for a null descriptor; the type is fixed to ANALYSIS and the analysis type
	 * becomes the subtype.
	 */
	private DomainObjectDTO convertAnalysisToDomainObject(AnalysisDescriptor analysisDescriptor) {
		DomainObjectDTO domainObjectDTO = null;
		if (analysisDescriptor != null) {
			domainObjectDTO = new DomainObjectDTO();
			domainObjectDTO.setDescription(analysisDescriptor.getDescription());
			domainObjectDTO.setName(analysisDescriptor.getName());
			domainObjectDTO.setSubType(analysisDescriptor.getType());
			domainObjectDTO.setType("ANALYSIS");
		}
		return domainObjectDTO;
	}

	/**
	 * Returns null for a null entity; the type is fixed to DATA_SELECTION and the selection type
	 * code becomes the subtype.
	 */
	private DomainObjectDTO convertDataSelectionToDomainObject(DataSelection dataSelection) {
		DomainObjectDTO domainObjectDTO = null;
		if (dataSelection != null) {
			domainObjectDTO = new DomainObjectDTO();
			domainObjectDTO.setDescription(dataSelection.getDataSelectionDescription());
			domainObjectDTO.setName(dataSelection.getDataSelectionName());
			domainObjectDTO.setSubType(dataSelection.getDataSelectionTypeCode());
			domainObjectDTO.setType("DATA_SELECTION");
		}
		return domainObjectDTO;
	}

	/**
	 * Updates only descriptor-level details: the DTO is converted to an entity carrying descriptor
	 * fields, its status set from the DTO, and the same DTO returned.
	 */
	@Override
	public DataSelectionDescriptorDTO updateDataSelectionDescriptor(
			DataSelectionDescriptorDTO dataSelectionDescriptor)
			throws WarrantyException {

		// Convert DTO to domain entity
		DataSelection dataSelection = DataSelectionDTOUtil
				.getDataSelectionDescriptorDetailsFromDTO(dataSelectionDescriptor);
		String status = dataSelectionDescriptor.getStatus();
		dataSelection.setStatus(status);

		dataSelectionService.updateDataSelectionDescriptor(dataSelection);
		return dataSelectionDescriptor;

	}

	/**
	 * Runs the subset from descriptor details alone, without loading or saving the selection's
	 * definition.
	 */
	@Override
	public void executeFilterSubset(DataSelectionDescriptorDTO dataSelectionDescriptor)
			throws WarrantyException {
		DataSelection dataSelection = DataSelectionDTOUtil
				.getDataSelectionDescriptorDetailsFromDTO(dataSelectionDescriptor);
		dataSelectionService.executeFilterSubset(dataSelection);

	}

	public void setSwaIdentityService(SWAIdentityService swaIdentityService) {
		this.swaIdentityService = swaIdentityService;
	}

	public SWAIdentityService getSwaIdentityService() {
		return swaIdentityService;
	}

	/**
	 * Copies each listed selection independently: a WarrantyException on one is recorded and the
	 * loop moves on, so earlier and later copies persist. After the loop, a partial-update
	 * exception listing only the failures is thrown if any copy failed. Other exception types are
	 * not caught and end the loop at once.
	 */
	@Override
	public void copyDataSelections(List<DataSelectionDescriptorDTO> dataSelectionDescriptorList)
			throws WarrantyPartialUpdateException {

		if (dataSelectionDescriptorList != null && !dataSelectionDescriptorList.isEmpty()) {
			List<WarrantyPartialUpdateExceptionData<DataSelectionDescriptorDTO, Object>> partialFailureDataList = new ArrayList<WarrantyPartialUpdateExceptionData<DataSelectionDescriptorDTO, Object>>();
			boolean blnCopySuccessful = true;
			for (DataSelectionDescriptorDTO dataSelectionDescriptorDTO : dataSelectionDescriptorList) {
				try {
					dataSelectionService.copyDataSelection(dataSelectionDescriptorDTO.getDataSelectionId());
				} catch (WarrantyException e) {
					WarrantyPartialUpdateExceptionData<DataSelectionDescriptorDTO, Object> failureExceptionData = new WarrantyPartialUpdateExceptionData<DataSelectionDescriptorDTO, Object>(
							dataSelectionDescriptorDTO, false);
					failureExceptionData.setException(e);
					partialFailureDataList.add(failureExceptionData);
					blnCopySuccessful = false;
				}
			}

			if (!blnCopySuccessful) {
				WarrantyPartialUpdateException exp = new WarrantyPartialUpdateException(
						WarrantyCommonExceptionCode.SWA_DATASELECTION_COPY_PARTIAL_FAILURE, "Could not copy all data selections");
				exp.setExceptionDataObjectList(partialFailureDataList);
				throw exp;
			}

		}
	}

	/**
	 * Returns null for a null descriptor; otherwise the returned descriptor is re-read from the
	 * copy's new id, so it reflects what was stored.
	 */
	@Override
	public DataSelectionDescriptorDTO copyDataSelection(DataSelectionDescriptorDTO dataSelectionDescriptor)
			throws WarrantyException {
		DataSelectionDescriptorDTO copiedDataSelectionDescriptorDTO = null;
		if (dataSelectionDescriptor != null) {
			DataSelection copiedDataSelection = dataSelectionService.copyDataSelection(dataSelectionDescriptor.getDataSelectionId());

			copiedDataSelectionDescriptorDTO = getDataSelection(copiedDataSelection.getDataSelectionId());
		}
		return copiedDataSelectionDescriptorDTO;
	}

	/**
	 * Same copy by raw id, rejecting a null or empty id before any service call.
	 */
	@Override
	public DataSelectionDescriptorDTO copyDS(String dataSelectionId)
			throws WarrantyException {
		if( StringUtils.isEmpty(dataSelectionId)){
			throw new IllegalArgumentException("Data Selection id can not be null or blank");
		}
		DataSelection copiedDataSelection = dataSelectionService.copyDataSelection(dataSelectionId);

		return getDataSelection(copiedDataSelection.getDataSelectionId());
	}


	/**
	 * Public entry used when only the entity is at hand: fetches its DATA_SELECTION meta, derives
	 * a content descriptor from it, and asks the service whether the selection is shared with the
	 * current user.
	 */
	@Override
	public DataSelectionDescriptorDTO getDataSelectionDescriptorDTOFromDataSelection(
			final DataSelection dataSelection,
			boolean loadTemplateInfo, boolean blnDataSelectionObjectFullyLoaded)
			throws WarrantyException {
		DomainObjectMeta domainObject = domainObjectMetaServiceCore
				.getDomainObject("DATA_SELECTION",
						dataSelection.getDataSelectionId());
		ContentDescriptor contentDescriptor = ContentUtil.createContentDescriptorFromDomainObjectMeta(domainObject);
		boolean blnIsSharedWithMe = dataSelectionService.isDataSelectionSharedWithMe(dataSelection.getDataSelectionId());
		return getDataSelectionDescriptorDTOFromDataSelection(dataSelection,
				contentDescriptor, domainObject, blnIsSharedWithMe, loadTemplateInfo, blnDataSelectionObjectFullyLoaded);
	}

	/**
	 * Entry for callers that already hold the meta row, as in the used-by listing; template
	 * details are loaded and the entity is treated as not fully loaded.
	 */
	@Override
	public DataSelectionDescriptorDTO getDataSelectionDescriptorDTOFromDataSelection(
			final DataSelection dataSelection,
			DomainObjectMeta domainObject)
			throws WarrantyException {
		return getDataSelectionDescriptorDTOFromDataSelection(dataSelection, domainObject, false);

	}

	private DataSelectionDescriptorDTO getDataSelectionDescriptorDTOFromDataSelection(
			final DataSelection dataSelection,
			DomainObjectMeta domainObject, boolean blnDataSelectionObjectFullyLoaded)
			throws WarrantyException {

		ContentDescriptor contentDescriptor = ContentUtil.createContentDescriptorFromDomainObjectMeta(domainObject);
		boolean blnIsSharedWithMe = dataSelectionService.isDataSelectionSharedWithMe(dataSelection.getDataSelectionId());
		return getDataSelectionDescriptorDTOFromDataSelection(dataSelection,
				contentDescriptor, domainObject, blnIsSharedWithMe, true, blnDataSelectionObjectFullyLoaded);
	}


	/**
	 * Builds the descriptor from two sources: identity, name, description, dates, subtype and
	 * status come from the domain object meta, while persistence flags, component, creation type,
	 * transpose and genealogy data come from the entity. Primary and secondary data types each
	 * cost a service call, and sharing details one more.
	 */
	private DataSelectionDescriptorDTO getDataSelectionDescriptorDTOFromDataSelection(
			final DataSelection dataSelection,
			final ContentDescriptor contentDescriptor,
			final DomainObjectMeta domainObject, boolean blnIsSharedWithMe,
			boolean loadTemplateInfo, boolean blnDataSelectionObjectFullyLoaded)
			throws WarrantyException {

		DataSelectionDescriptorDTO dataSelectionDescriptorDTO = new DataSelectionDescriptorDTO();
		dataSelectionDescriptorDTO.setBatchSettingCode(dataSelection
				.getBatchSettingCode());
		// The persist-subset flag is true only when the stored string equals "1"; the comparison
		// is called on the stored value itself.
		dataSelectionDescriptorDTO.setBlnPersistSubSet(dataSelection
				.getPersistSubsetFlag().equals("1"));
		// Creator identity is resolved through the injected identity service for every descriptor
		// built.
		dataSelectionDescriptorDTO.setCreatedBy(swaIdentityService.getSWAIdentity(domainObject.getCreatedByUserId(), true, false, false));
		dataSelectionDescriptorDTO.setCreatedDate(domainObject
				.getDefinitionCreatedDateTime());
		dataSelectionDescriptorDTO.setDataAsOfDate(domainObject
				.getDataAsOfDateTime());
		dataSelectionDescriptorDTO.setResultsUpdatedDateTime(domainObject
				.getResultsUpdatedDateTime());
		dataSelectionDescriptorDTO.setDataSelectionDescription(domainObject
				.getDescription());
		dataSelectionDescriptorDTO.setDataSelectionId(dataSelection
				.getDataSelectionId());
		dataSelectionDescriptorDTO.setDataSelectionName(domainObject
				.getName());
		dataSelectionDescriptorDTO.setDataSelectionType(domainObject
				.getObjectSubtypeCode());
		dataSelectionDescriptorDTO.setDataType(dataSelection.getComponentName());
		dataSelectionDescriptorDTO.setPrimaryDataType(dataSelectionService.getPrimaryDataType(dataSelection.getDataSelectionId()));
		dataSelectionDescriptorDTO.setSecondaryDataType(dataSelectionService.getSecondaryDatatype(dataSelection.getDataSelectionId()));
		String dataPersisted = dataSelection.getDataPersisted();
		boolean blnDataPeristed = false;
		// Data counts as stored only for the exact string "1"; null, empty or any other value
		// gives false.
		if(!StringUtils.isEmpty(dataPersisted) && dataPersisted.equals("1")){
			blnDataPeristed = true;
		}
		dataSelectionDescriptorDTO.setHasDataStored(blnDataPeristed);
		dataSelectionDescriptorDTO.setMetadataId(domainObject.getObjectOmrId());
		dataSelectionDescriptorDTO.setModifiedDate(domainObject
				.getDefinitionUpdatedDateTime());
		// The stored status code is mapped to the client-side status value.
		dataSelectionDescriptorDTO.setStatus(CommonClientUtil.getDomainObjectClientStatus(domainObject.getObjectStatusCode()));
		dataSelectionDescriptorDTO.setBlnIsSharedWithMe(blnIsSharedWithMe);

		dataSelectionDescriptorDTO.setPersistedSubsetValidUptoAsSASDate(dataSelection
				.getPersistedSubsetValidUptoAsSASDate());
		dataSelectionDescriptorDTO.setDataPersisted(dataSelection.getDataPersisted());
		dataSelectionDescriptorDTO.setDataSelectionCreationType(dataSelection.getDataSelectionCreationType());

		dataSelectionDescriptorDTO.setOwner(domainObject.getCreatedByUserId());
		dataSelectionDescriptorDTO.setOwnerDisplayName(contentDescriptor.getOwnerDisplayName());

		DataSelectionDTOUtil.setTransposeInformation(dataSelection, dataSelectionDescriptorDTO);
		DataSelectionDTOUtil.setGenealogyInformation(dataSelection, dataSelectionDescriptorDTO);

		String dataSelectionType = dataSelectionDescriptorDTO.getDataSelectionType();
		// Template details are loaded only for SIMPLE selections and only when requested. A fully
		// loaded entity is used as given; otherwise the selection is reloaded by id so its members
		// are available.
		if (loadTemplateInfo && dataSelectionType.equals("SIMPLE")) {
			if (blnDataSelectionObjectFullyLoaded) {
                setDataSelectionTemplateDetails(dataSelection, dataSelectionDescriptorDTO);
            } else {
                setDataSelectionTemplateDetails(dataSelectionDescriptorDTO);
            }
		}

		String objectKeyId = domainObject.getId().getObjectKeyId();
		String objectTypeCode = domainObject.getId().getObjectTypeCode();
		// Sharing details are fetched through the bean locator; any failure is logged and the
		// shared-with-others flag is simply not set, so the descriptor is still returned.
		try {
			ContentSharingDTO contentSharingDTO = WarrantySpringBeanLocator.getContentServiceClientService().getContentSharingDetails(objectKeyId, objectTypeCode);
			boolean isSharedWithOthers = ContentUtil.isSharedWithGroups(contentSharingDTO) || ContentUtil.isSharedWithUsers(contentSharingDTO);

			dataSelectionDescriptorDTO.setBlnIsSharedWithOthers(isSharedWithOthers);
		} catch (Exception e) {
			logger.error("Error getting sharing information for user with id=" + domainObject.getCreatedByUserId()
					+ " for domain object type:" + objectTypeCode + " domain object id:"+objectKeyId+" share with others flag is set to false", e);
		}


		return dataSelectionDescriptorDTO;
	}

	/**
	 * Gathers what a new-selection screen needs: event components, key dimension components and
	 * the default templates, each converted to its client DTO.
	 */
	@Override
	public DataSelectionNewScreenDTO getDataSelectionNewScreenDTO() throws WarrantyException {

		DataSelectionNewScreenDTO dataSelectionNewScreenDTO = new DataSelectionNewScreenDTO();
		List<EventComponentDTO> eventComponentList = new ArrayList<EventComponentDTO>();
		List<ProductComponentDTO> keyDimensionComponentList = new ArrayList<ProductComponentDTO>();

		List<String> eventComponents = dataSelectionService.getEventComponents();
		List<String> keyDimentionsComponents = dataSelectionService.getKeyDimensionComponentTypes();

		if (eventComponents != null) {
			for (String eventCompoentName : eventComponents) {
				eventComponentList.add(DataSelectionDTOUtil
						.getEventComponentDTO(eventCompoentName));
			}
		}

		dataSelectionNewScreenDTO.setEventComponents(eventComponentList);
		if (keyDimentionsComponents != null) {
			for (String keyDimensionCompoentName : keyDimentionsComponents) {
				keyDimensionComponentList.add(DataSelectionDTOUtil
						.getProductComponentDTO(keyDimensionCompoentName));
			}
		}

		dataSelectionNewScreenDTO
				.setKeyDimensionComponents(keyDimensionComponentList);

		// Get default data selection template map
		Map<String, DataSelectionTemplateDTO> defaultTemplateMap = dataSelectionTemplateServiceClient.getDefaultTemplateMap();
		// Default templates are set only when the service returns a map; otherwise the field stays
		// unset rather than empty.
		if (defaultTemplateMap != null) {
			List<DataSelectionTemplateDescriptorDTO> defaultTemplates = new ArrayList<DataSelectionTemplateDescriptorDTO>();
			for (Map.Entry<String, DataSelectionTemplateDTO> entry : defaultTemplateMap.entrySet()) {
				defaultTemplates.add(entry.getValue().getDataSelectionTemplateDescriptor());
			}
			dataSelectionNewScreenDTO.setDefaultTemplates(defaultTemplates);
		}

		return dataSelectionNewScreenDTO;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.mfg.solutions.swa.api.dataselection.client.DataSelectionServiceClient#getReplacableDataSelections(java.lang.String)
	 */
	@Override
	public List<DataSelectionDescriptorDTO> getReplacableDataSelections(String dataSelectionId) throws WarrantyException {

		// Offers selections of the same component type as replacements, excluding the selection
		// itself. Each candidate's descriptor loads template details by reloading it by id.
		List<DataSelection> dataSelectionsOfSameComponentType = dataSelectionService.getDataSelectionsOfSameComponentType(dataSelectionId);
		List<DataSelectionDescriptorDTO> dsDescriptorsOfSameComponentType = new ArrayList<DataSelectionDescriptorDTO>();

		if (dataSelectionsOfSameComponentType != null) {
			for (DataSelection dataSelection : dataSelectionsOfSameComponentType) {
				if (!dataSelection.getDataSelectionId().equals(dataSelectionId)) {
					DataSelectionDescriptorDTO dataSelectionDescriptorDTOFromDataSelection = getDataSelectionDescriptorDTOFromDataSelection(
							dataSelection, true, false);
					dsDescriptorsOfSameComponentType.add(dataSelectionDescriptorDTOFromDataSelection);
				}
			}
		}
		return dsDescriptorsOfSameComponentType;
	}

	@Override
	public void checkDataSelectionExistence(String dataSelectionName)throws WarrantyException{
		// Delegates entirely to the service; the outcome for an existing name is decided there.
		dataSelectionService.checkDataSelectionExistence(dataSelectionName);

	}


	public void setChildFilterService(ChildFilterService childFilterService) {
		this.childFilterService = childFilterService;
	}

	public ChildFilterService getChildFilterService() {
		return childFilterService;
	}


	// Sorts by modified date, latest first
    class ModifiedDateComparator implements Comparator<DataSelectionDescriptorDTO> {

    	/**
    	 * Orders descending by modified date, and puts an entry without a date after any dated
    	 * entry. Example: 5.0 against 3.0 returns -1 so 5.0 sorts first; null against 3.0 returns
    	 * 1 so the null entry sorts later; two nulls compare equal.
    	 */
    	@Override
		public int compare(DataSelectionDescriptorDTO ds1, DataSelectionDescriptorDTO ds2) {
    		Double modifiedDate1 = ds1.getModifiedDate();
    		Double modifiedDate2 = ds2.getModifiedDate();
             if((modifiedDate1 != null) && (modifiedDate2 != null) ){
            	 if(modifiedDate1 > modifiedDate2){
            		 return -1;
            	 }
            	 else if(modifiedDate1 < modifiedDate2){
            		 return 1;
            	 }
            	 return 0;
             }
             if (modifiedDate1 == null && modifiedDate2 == null) {
            	 return 0;
             }
             return (modifiedDate1 == null) ? 1 : -1;
    	}

    }


	/**
	 * Deletes each non-null descriptor through deleteDataSelection, so the dependency check
	 * applies to each one. Any exception is recorded and the loop continues; successful deletions
	 * stay done, and a partial-update exception with the failures is thrown at the end.
	 */
	@Override
	public void deleteDataSelections(List<DataSelectionDescriptorDTO> dataSelectionDescriptorList)
	throws WarrantyPartialUpdateException {
		if (dataSelectionDescriptorList != null && !dataSelectionDescriptorList.isEmpty()) {

			List<WarrantyPartialUpdateExceptionData<DataSelectionDescriptorDTO, Boolean>> partialFailureDataList = new ArrayList<WarrantyPartialUpdateExceptionData<DataSelectionDescriptorDTO, Boolean>>();

			for (DataSelectionDescriptorDTO dataSelectionDescriptorDTO : dataSelectionDescriptorList) {
				if (dataSelectionDescriptorDTO != null) {
					try {
						deleteDataSelection(dataSelectionDescriptorDTO);
					} catch (Exception e) {
						WarrantyPartialUpdateExceptionData<DataSelectionDescriptorDTO, Boolean> failureExceptionData = new WarrantyPartialUpdateExceptionData<DataSelectionDescriptorDTO, Boolean>(
								dataSelectionDescriptorDTO, false);
						failureExceptionData.setException(e);
						partialFailureDataList.add(failureExceptionData);
					}
				}
			}

			if (!partialFailureDataList.isEmpty()) {
				WarrantyPartialUpdateException exp = new WarrantyPartialUpdateException(
						WarrantyCommonExceptionCode.SWA_DATASELECTION_DELETE_PARTIAL_FAILURE, "Could not delete all data selections");
				exp.setExceptionDataObjectList(partialFailureDataList);
				throw exp;
			}
		} else {
			// A null or empty list is a no-op that only logs.
			logger.debug("Data Selection descriptor list is null or empty");
		}

	}

	/**
	 * Copies the selection named by the node's data id, then copies each direct ANALYSIS child and
	 * its descendants under the new selection. The node's own id is checked for null, but the
	 * data's id is the one copied.
	 */
	@Override
	public DataSelectionDescriptorDTO copyDataSelectionTree(GenericTreeNode<ContentDescriptor> dataSelectionNode) throws WarrantyException, WarrantyPartialUpdateException {
		if (dataSelectionNode == null || dataSelectionNode.getId() == null) {
			throw new IllegalArgumentException("Data Selection node or its id can not be null");
		}
		//Step1: Copy Data Selection
		String dataSelectionId = dataSelectionNode.getData().getId();
		DataSelectionDescriptorDTO newDataSelection = null;
		try {
			newDataSelection = copyDS(dataSelectionId);
		}catch (WarrantyException warrantyException) {
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_COPY_DATASELECTION_TREE_ERROR,
					"Could not copy data selection " + dataSelectionId);
		}

		// Step2: Copy all the child analyses recursively
		if (newDataSelection != null) {
			List<GenericTreeNode<ContentDescriptor>> successfulCopiedList = new ArrayList<GenericTreeNode<ContentDescriptor>>();
			List<GenericTreeNode<ContentDescriptor>> unSuccessfulCopiedList = new ArrayList<GenericTreeNode<ContentDescriptor>>();
			Collection<GenericTreeNode<ContentDescriptor>> children = dataSelectionNode.getChildren();
			if (children != null) {
				for (GenericTreeNode<ContentDescriptor> analysisNode : children) {
					ContentDescriptor contentTreeNodeDescriptor = analysisNode.getData();
					if (contentTreeNodeDescriptor.getType().equals("ANALYSIS")) {
						// Top-level analyses get a null new parent, so copyAnalysisContent passes
						// no parent analysis for them.
						copyAnalysis(analysisNode, null, newDataSelection.getDataSelectionId(), successfulCopiedList, unSuccessfulCopiedList);
					}
				}
			}

			// The new selection and every successful analysis copy remain when this partial-update
			// exception is thrown; nothing is rolled back.
			if (!unSuccessfulCopiedList.isEmpty()) {
				List<WarrantyPartialUpdateExceptionData<GenericTreeNode<ContentDescriptor>, Object>> partialFailureDataList = new ArrayList<WarrantyPartialUpdateExceptionData<GenericTreeNode<ContentDescriptor>, Object>>();
				List<WarrantyPartialUpdateExceptionData<GenericTreeNode<ContentDescriptor>, Object>> partialSuccessDataList = new ArrayList<WarrantyPartialUpdateExceptionData<GenericTreeNode<ContentDescriptor>, Object>>();

				for(GenericTreeNode<ContentDescriptor> genericTreeNode: unSuccessfulCopiedList){
					WarrantyPartialUpdateExceptionData<GenericTreeNode<ContentDescriptor>, Object> failureExceptionData = new WarrantyPartialUpdateExceptionData<GenericTreeNode<ContentDescriptor>, Object>(
							genericTreeNode, false);
					partialFailureDataList.add(failureExceptionData);
				}
				for(GenericTreeNode<ContentDescriptor> genericTreeNode: successfulCopiedList){
					WarrantyPartialUpdateExceptionData<GenericTreeNode<ContentDescriptor>, Object> successExceptionData = new WarrantyPartialUpdateExceptionData<GenericTreeNode<ContentDescriptor>, Object>(
							genericTreeNode, false);
					partialSuccessDataList.add(successExceptionData);
				}

				WarrantyPartialUpdateException exp = new WarrantyPartialUpdateException(
						WarrantyCommonExceptionCode.SWA_COPY_DATASELECTION_TREE_PARTIAL_ERROR, "Could not copy analysis");
				exp.setExceptionDataObjectList(partialSuccessDataList);
				exp.setExceptionDataObjectList(partialFailureDataList);
				throw exp;
			}

		}
		return newDataSelection;
	}


	/**
	 * Runs every analysis found under the node, as flattened by AnalysisClientUtil, in that order.
	 * An analysis rejected with the EI-analyzed code is skipped; any other WarrantyException stops
	 * the loop, leaving the analyses already run as they are.
	 */
	@Override
	public void executeAnalyses(GenericTreeNode<ContentDescriptor> dataSelectionNode) throws WarrantyException {
		if (dataSelectionNode == null || dataSelectionNode.getId() == null) {
			throw new IllegalArgumentException("Data Selection node or its id can not be null");
		}

		List<GenericTreeNode<ContentDescriptor>> analysisList = AnalysisClientUtil.getAnalysisList(dataSelectionNode);
		if (analysisList != null) {
			for (GenericTreeNode<ContentDescriptor> contentTreeNode : analysisList) {
				ContentDescriptor contentDescriptor = contentTreeNode.getData();
				try {
					analysisServiceClient.executeAnalysis(contentDescriptor.getId());
				} catch (WarrantyException e) {
					if (e.getExceptionCode().getCode().equals(WarrantyCommonExceptionCode.SWA_EI_ANALYZED_ANALYSIS_CAN_NOT_RUN_ERROR.getCode())) {
						//This is manualEI analysis, can't be run, simply skipping
					}else{
						throw e;
					}
				}
			}
		}
	}

	/**
	 * Copies one analysis node, then recurses into its children with the new copy's id as their
	 * parent. If this node's copy fails, the children are still copied under the incoming parent
	 * id, which means under the grandparent copy; at top level that id is null, so children of a
	 * failed top-level analysis are skipped. A node whose data is not of type ANALYSIS is neither
	 * copied nor recorded, and its children go under the incoming parent.
	 */
	private void copyAnalysis(GenericTreeNode<ContentDescriptor> analysisNode
			, String newParentAnalysisId
			, String newDataSelectionId
			, List<GenericTreeNode<ContentDescriptor>> successfulCopiedList
			, List<GenericTreeNode<ContentDescriptor>> unSuccessfulCopiedList) {
		if (analysisNode != null) {
			Analysis copiedAnalysis = null;
			try{
				ContentDescriptor data = analysisNode.getData();

				if(data != null && data.getType().equals("ANALYSIS")){
					copiedAnalysis = copyAnalysisContent(analysisNode, newParentAnalysisId, newDataSelectionId);
					successfulCopiedList.add(analysisNode);
				}
			}catch (Exception e) {
				// Every exception is caught here, so one failed node never ends the walk; it only
				// adds the node to the failure list.
				unSuccessfulCopiedList.add(analysisNode);
			}
			if (copiedAnalysis != null) {
				newParentAnalysisId = copiedAnalysis.getId();
			}
			if (!StringUtils.isEmpty(newParentAnalysisId)) {
				Collection<GenericTreeNode<ContentDescriptor>> children = analysisNode.getChildren();
				if(children != null){
					for (GenericTreeNode<ContentDescriptor> childGenericTreeNode : children) {
						copyAnalysis(childGenericTreeNode, newParentAnalysisId, newDataSelectionId, successfulCopiedList, unSuccessfulCopiedList);
					}
				}
			}

		}
	}
	/**
	 * The copy stays in the source analysis's folder, named with a name contentServiceCore finds
	 * unique there, and is attached to the new data selection and parent analysis.
	 */
	private Analysis copyAnalysisContent(GenericTreeNode<ContentDescriptor> analysisNode, String newParentAnalysisId, String newDataSelectionId) throws WarrantyException {
		ContentDescriptor contentDescriptor = analysisNode.getData();
		String newName = contentServiceCore.getUniqueNameForMetadataNode(contentDescriptor.getName(), contentDescriptor.getPath());
		String newFolderPath = contentDescriptor.getPath();
		return analysisServiceCore.copyAnalysis(contentDescriptor.getId(), newName, newFolderPath, null, newDataSelectionId, newParentAnalysisId, null, true);
	}


	/**
	 * Checks each entered value against the lookup values allowed by peers above the selected
	 * node. Example: with the selected node at peer level 3 and peers at levels 1, 2 and 4, only
	 * levels 1 and 2 narrow the lookup. Each input lands under the valid or invalid key; a key is
	 * absent when none of the values fall in that class, and the map is empty when no lookup
	 * values come back.
	 */
	@Override
	public Map<String, List<String>> validateValues(
			DataSelectionAttributeTreeNode selectedAttributeTreeNode,
			List<DataSelectionAttributeTreeNode> peerAttributeTreeNodeList)
			throws WarrantyException {
		// Throws IllegalArgumentException before any lookup when the node has no current actual
		// values.
		validateInputField(selectedAttributeTreeNode);
		List<String> inputValues = selectedAttributeTreeNode.getCurrentValues().getDataSelectionAttributeValue().getActualValue().getColumnValues();

		Map<String, List<String> > lookupValuesMap =
				new HashMap<String, List<String>>();

		List<DataSelectionAttributeTreeNode> updatedPeerAttributeTreeNodeList
			= new ArrayList<DataSelectionAttributeTreeNode>();

		if(peerAttributeTreeNodeList != null && !peerAttributeTreeNodeList.isEmpty()){
			for(DataSelectionAttributeTreeNode peerDataSelectionAttributeTreeNode: peerAttributeTreeNodeList){
				// Null peers are skipped, and a peer at the same or a higher level is ignored.
				if(peerDataSelectionAttributeTreeNode !=null && peerDataSelectionAttributeTreeNode.getTreeNodeDescriptor().getPeerLevelNum().intValue()
						< selectedAttributeTreeNode.getTreeNodeDescriptor().getPeerLevelNum().intValue()){
					updatedPeerAttributeTreeNodeList.add(peerDataSelectionAttributeTreeNode);
				}
			}
		}
		// This also stores the lookup values on the caller's selected node as its possible values.
		DataSelectionAttributeTreeNode selectedAttributeTreeNodeWithValidLookupValues =
				populateDataSelectionAttributeLookupValues(selectedAttributeTreeNode
						, updatedPeerAttributeTreeNodeList);
		if(selectedAttributeTreeNodeWithValidLookupValues !=null ){
			DataSelectionAttributeValueDTO possibleValues = selectedAttributeTreeNodeWithValidLookupValues
					.getPossibleValues();
			if(possibleValues != null){
				ColumnDTO actualValue = possibleValues.getActualValue();
				if(actualValue != null){
					List<String> lookupValues = actualValue.getColumnValues();
					if(lookupValues != null){
						// Matching is exact and case-sensitive; each input is scanned against the
						// lookup list until the first match.
						for(String inputValue:inputValues){
							boolean blnValidLookupValue = false;
							for(String lookupValue: lookupValues){
								if(inputValue.equals(lookupValue)){
									//Entered value is valid
									List<String> list = lookupValuesMap.get(VALID_LOOKUP_VALUES);
									if(list == null){
										list = new ArrayList<String>();
									}
									list.add(inputValue);
									lookupValuesMap.put(VALID_LOOKUP_VALUES, list);
									blnValidLookupValue = true;
									break;
								}
							}
							if(!blnValidLookupValue){
								List<String> list = lookupValuesMap.get(INVALID_LOOKUP_VALUES);
								if(list == null){
									list = new ArrayList<String>();
								}
								list.add(inputValue);
								lookupValuesMap.put(INVALID_LOOKUP_VALUES, list);
							}
						}
					}
				}
			}
		}

		return lookupValuesMap;

	}

	/**
	 * Walks the chain from node to current values, attribute value, actual column and its values;
	 * a null anywhere or an empty value list makes the node invalid, which is logged and thrown as
	 * IllegalArgumentException.
	 */
	private void validateInputField(
			DataSelectionAttributeTreeNode selectedAttributeTreeNode) {
		boolean blnInValidSelectedAttributeTreeNode = false;
		if (selectedAttributeTreeNode == null) {
			blnInValidSelectedAttributeTreeNode = true;
		} else {
			DataSelectionCurrentValueDTO currentValues = selectedAttributeTreeNode
					.getCurrentValues();
			if (currentValues == null) {
				blnInValidSelectedAttributeTreeNode = true;
			} else {
				DataSelectionAttributeValueDTO dataSelectionAttributeValue = currentValues
						.getDataSelectionAttributeValue();
				if (dataSelectionAttributeValue == null) {
					blnInValidSelectedAttributeTreeNode = true;
				} else {
					ColumnDTO actualValue = dataSelectionAttributeValue
							.getActualValue();
					if (actualValue == null) {
						blnInValidSelectedAttributeTreeNode = true;
					} else {
						List<String> columnValues = actualValue
								.getColumnValues();
						if (columnValues == null || columnValues.isEmpty()) {
							blnInValidSelectedAttributeTreeNode = true;
						}
					}
				}
			}
		}

		if (blnInValidSelectedAttributeTreeNode) {
			String message = "Invalid SelectedAttributeTreeNode " + selectedAttributeTreeNode;
			logger.error(message);
			throw new IllegalArgumentException(message);
		}

	}

	/**
	 * Takes an analysis id, not a data selection id: the analysis is loaded and its data
	 * selection's accessibility checked. A missing analysis is logged and answers false; an empty
	 * id is rejected.
	 */
	@Override
	public boolean isDataSelectionAccessibleToCurrentUser(String analysisId)
			throws WarrantyException {
		if (StringUtils.isEmpty(analysisId)) {
			throw new IllegalArgumentException("analysisId is null");
		}
		Analysis analysis = analysisServiceCore.fetchAnalysisDefinition(analysisId);
		boolean contentAccessibleToCurrentUser = false;
		if(analysis != null){
			contentAccessibleToCurrentUser = contentServiceClient.isContentAccessibleToCurrentUser(analysis.getDataSelectionId(),"DATA_SELECTION");
		}else{
			logger.error("Analysis is not found for analysis id " + analysisId);
		}
		return contentAccessibleToCurrentUser;

	}

	public void setSwaTableMetaService(SWATableMetaService swaTableMetaService) {
		this.swaTableMetaService = swaTableMetaService;
	}

	protected SWATableMetaService getSwaTableMetaService() {
		return swaTableMetaService;
	}

	/**
	 * Returns null for a blank component name; otherwise both flags are read from the component's
	 * table metadata attributes.
	 */
	@Override
	public TransposeConfigurationInformationDTO getTransposeConfigurationInformationDTO(String componentName) throws WarrantyException {

			TransposeConfigurationInformationDTO transposeInformationDTO = new TransposeConfigurationInformationDTO();
			if (!StringUtils.isBlank(componentName)) {
				// Each flag is true when any table of the component has the attribute with value Y
				// in any case.
				boolean transpose = hasTableAttributeValue(componentName, "TRANSPOSE",
						"Y");
				boolean interpolate = hasTableAttributeValue(componentName, "INTERPOLATE",
						"Y");

				transposeInformationDTO.setBlnTransposeEnabled(transpose);
				transposeInformationDTO.setBlnIntrapolateEnabled(interpolate);
				transposeInformationDTO.setComponentName(componentName);
				return transposeInformationDTO;
			}

			return null;
	}

	/**
	 * Collects transpose settings for every non-key dimension attached to the primary domain; a
	 * blank name or no dimensions gives an empty list.
	 */
	@Override
	public List<TransposeConfigurationInformationDTO> getTransposeConfigurationInformationDTOForAllDomainsUnderPrimaryDomain(
			String primaryDomainComponentName) throws WarrantyException {
		List<TransposeConfigurationInformationDTO> transposeNewScreenInformationDTOs = new ArrayList<TransposeConfigurationInformationDTO>();

		if (!StringUtils.isBlank(primaryDomainComponentName)) {
			List<String> nonKeyDimensionsForKeyDimension = swaTableMetaService.getNonKeyDimensionsForKeyDimension(primaryDomainComponentName);
			if(nonKeyDimensionsForKeyDimension !=null){
				for(String nonKeyDimension:nonKeyDimensionsForKeyDimension){
					TransposeConfigurationInformationDTO transposeConfigurationInformationDTO = getTransposeConfigurationInformationDTO(nonKeyDimension);
					if(transposeConfigurationInformationDTO !=null){
						transposeNewScreenInformationDTOs.add(transposeConfigurationInformationDTO);
					}
				}
			}
		}

		return transposeNewScreenInformationDTOs;
	}

	/**
	 * Scans every attribute of that name on every cached table meta of the component and matches
	 * the value ignoring case, so y and Y both match Y. Once set, the result stays true for the
	 * rest of the scan.
	 */
	private boolean hasTableAttributeValue(String componentName, String attributeName, String attributeValue) {
		boolean result = false;
		Set<CacheTableMeta> tableMetaForComponentType = swaTableMetaService
				.getCacheTableMetaForComponentType(componentName);
		if (tableMetaForComponentType != null) {
			for (CacheTableMeta cacheTableMeta : tableMetaForComponentType) {
				List<TableAttribute> attributes = cacheTableMeta.getAttributes(attributeName);
				for (TableAttribute attribute : attributes) {
					if(attributeValue!=null && attributeValue.equalsIgnoreCase(attribute.getValue())){
						result = true;
					}
			    }
			}
		}
		return result;
	}


	public ReportingProjectDefinitionService getReportingProjectDefinitionService() {
		return reportingProjectDefinitionService;
	}

	public void setReportingProjectDefinitionService(
			ReportingProjectDefinitionService reportingProjectDefinitionService) {
		this.reportingProjectDefinitionService = reportingProjectDefinitionService;
	}

	/**
	 * Returns null for a blank component name; otherwise genealogy is enabled when any of the
	 * component's tables has the GENEALOGY attribute with value Y.
	 */
	@Override
	public GenealogyConfigurationInformationDTO getGenealogyConfigurationInformation(
			String componentName) throws WarrantyException {
			if (!StringUtils.isBlank(componentName)) {
				GenealogyConfigurationInformationDTO genealogyConfigurationInformationDTO = new GenealogyConfigurationInformationDTO();
				boolean transpose = hasTableAttributeValue(componentName,
						"GENEALOGY",
						"Y");
				genealogyConfigurationInformationDTO.setBlnGenealogyEnabled(transpose);
				genealogyConfigurationInformationDTO.setComponentName(componentName);
				return genealogyConfigurationInformationDTO;
			}

			return null;

	}

	@Override
	public DataSelectionAttributeLookupValuesPageDTO getDataSelectionAttributeLookupValuesPage(
			PageTableRequestDTO pageTableRequestDTO) throws WarrantyException {

		// Paging of lookup values is handled entirely by the tree builder.
		return dataSelectionTreeBuilder.getDataSelectionAttributeLookupValuesPage(pageTableRequestDTO);
	}

	@Override
	public DataSelectionAttributeLookupValuesTableMetaDTO getDataSelectionAttributeLookupValuesTableMetadata(
			DataSelectionAttributeTreeNode selectedAttributeTreeNode,
			List<DataSelectionAttributeTreeNode> peerAttributeTreeNodeList)
			throws WarrantyException {
		if (selectedAttributeTreeNode != null) {
			// Clears the caller's current values before asking for table metadata, so the builder
			// sees the node without its current choices; the change is visible to the caller
			// afterwards.
			selectedAttributeTreeNode.setCurrentValues(null);
        }

		return dataSelectionTreeBuilder.getDataSelectionAttributeLookupValuesTableMetadata(selectedAttributeTreeNode, peerAttributeTreeNodeList);
	}

	@Override
	public DataSelectionAttributeLookupValuesTableMetaDTO getDataSelectionAttributeLookupValuesTableMetadata(
			RelatedDataSelectionAttributeValuesVO attribVo)
			throws WarrantyException {
		// Unpacks the value object and applies the same clearing of current values.
		return getDataSelectionAttributeLookupValuesTableMetadata(attribVo.getSelectedAttributeTreeNode(), attribVo.getPeerAttributeTreeNodeList());
	}

	@Override
	public ColumnMeta getColumnMetaForGroupTableColumn(
			DataSelectionAttributeTreeNode selectedAttributeTreeNode,
			List<DataSelectionAttributeTreeNode> peerAttributeTreeNodeList)
			throws WarrantyException {
		// Delegates entirely to the attribute service.
		return dataSelectionAttributeService.getColumnMetaForGroupTableColumn(selectedAttributeTreeNode, peerAttributeTreeNodeList);
	}




}
