/*
 * Turns data selection templates between the core DataSelection model and the client DTOs, using
 * collaborators that are injected through setters. Reads load a DataSelection or its
 * DomainObjectMeta and build descriptor and template DTOs with DataSelectionDTOUtil and
 * DataSelectionTemplateDTOUtil. The create methods look for a template of the same name among the
 * user's own templates. If there is none they create a new one; if there is one, they update it
 * once validateTemplateOverwrite has passed. Deleting a template and refusing an overwrite both
 * depend on the data selections that use the template, found through dataSelectionService. The
 * bulk copy and delete methods gather each item's failure into a WarrantyPartialUpdateException
 * instead of stopping at the first error.
 */
package com.ralnoro.mfg.solutions.swa.api.dataselectiontemplate.services.impl;

import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO;
import com.ralnoro.mfg.commons.client.web.ThreadLocalUtil;
import com.ralnoro.mfg.solutions.swa.api.common.util.CommonClientUtil;
import com.ralnoro.mfg.solutions.swa.api.content.services.ContentServiceClient;
import com.ralnoro.mfg.solutions.swa.api.dataselection.client.DataSelectionServiceClient;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionAttributeValueLimitConditionDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionComponentDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionDescriptorDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.EventDataSelectionTreeDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.EventSelectionDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.util.DataSelectionDTOUtil;
import com.ralnoro.mfg.solutions.swa.api.dataselectiontemplate.dto.DataSelectionTemplateDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselectiontemplate.dto.DataSelectionTemplateDescriptorDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselectiontemplate.dto.DataSelectionTemplateListViewDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselectiontemplate.dto.DataSelectionTemplateViewUsedByDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselectiontemplate.dto.EventSelectionTemplateDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselectiontemplate.dto.ProductSelectionTemplateDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselectiontemplate.services.DataSelectionTemplateServiceClient;
import com.ralnoro.mfg.solutions.swa.api.dataselectiontemplate.util.DataSelectionTemplateDTOUtil;
import com.ralnoro.mfg.solutions.swa.core.common.domain.ContentContainer;
import com.ralnoro.mfg.solutions.swa.core.common.misc.WarrantySpringBeanLocator;
import com.ralnoro.mfg.solutions.swa.core.common.services.DomainObjectMetaServiceCore;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAIdentityService;
import com.ralnoro.mfg.solutions.swa.core.content.ContentDescriptor;
import com.ralnoro.mfg.solutions.swa.core.content.services.ContentContainerService;
import com.ralnoro.mfg.solutions.swa.core.content.services.impl.ContentUtil;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelection;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionColumn;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionFilter;
import com.ralnoro.mfg.solutions.swa.core.dataselection.services.DataSelectionAttributeService;
import com.ralnoro.mfg.solutions.swa.core.dataselection.services.DataSelectionService;
import com.ralnoro.mfg.solutions.swa.core.dataselection.services.DataSelectionTreeService;
import com.ralnoro.mfg.solutions.swa.core.dataselection.tree.DataSelectionAttributeTreeNode;
import com.ralnoro.mfg.solutions.swa.core.dataselection.tree.DataSelectionTree;
import com.ralnoro.mfg.solutions.swa.core.dataselection.tree.DataSelectionTreeBuilder;
import com.ralnoro.mfg.solutions.swa.core.dataselectiontemplate.services.DataSelectionTemplateService;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyPartialUpdateException;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyPartialUpdateExceptionData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * DataSelectionTemplateServiceClient implementation class.
 * 
 */
public class DataSelectionTemplateServiceClientImpl implements DataSelectionTemplateServiceClient {

	/**
	 * Supplies the map of selection trees keyed by component name, such as "PRODUCT" and each
	 * event component name. It is also passed to the DTO utilities when attribute tree nodes are
	 * built.
	 */
	private DataSelectionTreeBuilder dataSelectionTreeBuilder;

	private ContentServiceClient contentServiceClient;

	/**
	 * Core store for templates: it loads, creates, updates, copies and deletes templates, and
	 * tracks the default template for each type.
	 */
	private DataSelectionTemplateService dataSelectionTemplateService;

	private DataSelectionAttributeService dataSelectionAttributeService;

	private DataSelectionTreeService dataSelectionTreeService;

	/**
	 * Container service scoped to the current user. It lists only the user's own templates, which
	 * the lookup by name and the accessible listing are based on.
	 */
	private ContentContainerService usersContentContainerService;

	/**
	 * Supplies the event component names and the data selections that use a template or are built
	 * on another data selection.
	 */
	private DataSelectionService dataSelectionService;

	/**
	 * Builds a DataSelectionDescriptorDTO from a DataSelection and its DomainObjectMeta, for the
	 * used-by view and the stored-selection checks.
	 */
	private DataSelectionServiceClient dataSelectionServiceClient;

	/**
	 * Resolves the identities of the users who created dependent data selections in the used-by
	 * view.
	 */
	private SWAIdentityService swaIdentityService;

	/**
	 * Looks up DomainObjectMeta by object type, either "DATASELECTION_TEMPLATE" or
	 * "DATA_SELECTION", and id, singly or as a batch.
	 */
	private DomainObjectMetaServiceCore domainObjectMetaServiceCore;

	private MfgCommonsLogger logger = LoggerUtil.getLogger(DataSelectionTemplateServiceClientImpl.class);

	/**
	 *    service to set shared content container service
	 */
	private ContentContainerService sharedContentContainerService;

	/**
	 * The collaborators are set through these setters and are never checked for null. Each one
	 * must be wired before any method that uses it is called.
	 */
	public void setDataSelectionTreeBuilder(DataSelectionTreeBuilder dataSelectionTreeBuilder) {
		this.dataSelectionTreeBuilder = dataSelectionTreeBuilder;
	}

	/**
	 * @return the contentServiceClient
	 */
	public ContentServiceClient getContentServiceClient() {
		return contentServiceClient;
	}

	/**
	 * @param contentServiceClient
	 *            the contentServiceClient to set
	 */
	public void setContentServiceClient(ContentServiceClient contentServiceClient) {
		this.contentServiceClient = contentServiceClient;
	}

	public void setDataSelectionTemplateService(DataSelectionTemplateService dataSelectionTemplateService) {
		this.dataSelectionTemplateService = dataSelectionTemplateService;
	}

	public void setDataSelectionAttributeService(DataSelectionAttributeService dataSelectionAttributeService) {
		this.dataSelectionAttributeService = dataSelectionAttributeService;
	}

	public void setDataSelectionTreeService(DataSelectionTreeService dataSelectionTreeService) {
		this.dataSelectionTreeService = dataSelectionTreeService;
	}

	public void setUsersContentContainerService(ContentContainerService usersContentContainerService) {
		this.usersContentContainerService = usersContentContainerService;
	}

	public void setDataSelectionService(DataSelectionService dataSelectionService) {
		this.dataSelectionService = dataSelectionService;
	}

	public void setSharedContentContainerService(ContentContainerService sharedContentContainerService) {
		this.sharedContentContainerService = sharedContentContainerService;
	}

	/**
	 * @return the swaIdentityService
	 */
	public SWAIdentityService getSwaIdentityService() {
		return swaIdentityService;
	}

	/**
	 * @param swaIdentityService
	 *            the swaIdentityService to set
	 */
	public void setSwaIdentityService(SWAIdentityService swaIdentityService) {
		this.swaIdentityService = swaIdentityService;
	}

	public void setDataSelectionServiceClient(DataSelectionServiceClient dataSelectionServiceClient) {
		this.dataSelectionServiceClient = dataSelectionServiceClient;
	}

	public void setDomainObjectMetaServiceCore(DomainObjectMetaServiceCore domainObjectMetaServiceCore) {
		this.domainObjectMetaServiceCore = domainObjectMetaServiceCore;
	}

	/**
	 * Returns the tree stored under the "PRODUCT" key of the builder's map. The result is null if
	 * the builder has no such entry.
	 */
	@Override
	public DataSelectionTree getProductTemplateTree() {
		Map<String, DataSelectionTree> dataSelectionTreeMap = dataSelectionTreeBuilder.getDataSelectionTree();

		DataSelectionTree productSelectionTree = dataSelectionTreeMap.get("PRODUCT");
		return productSelectionTree;
	}

	/**
	 * Builds one entry per event component name, in the order dataSelectionService returns them.
	 * The tree may be null if the builder's map has no tree for that name.
	 */
	@Override
	public List<EventDataSelectionTreeDTO> getEventTemplateTree() {
		Map<String, DataSelectionTree> dataSelectionTreeMap = dataSelectionTreeBuilder.getDataSelectionTree();
		List<EventDataSelectionTreeDTO> eventDataSelectionTreeList = new ArrayList<EventDataSelectionTreeDTO>();

		List<String> eventComponents = dataSelectionService.getEventComponents();
		for (String eventCompoentName : eventComponents) {
			DataSelectionTree eventSelectionTree = dataSelectionTreeMap.get(eventCompoentName);
			EventDataSelectionTreeDTO eventDataSelectionTreeDTO = new EventDataSelectionTreeDTO();
			EventSelectionDTO eventSelectionDTO = new EventSelectionDTO();
			// The event component DTO is requested twice, once for the wrapper and once for the
			// nested EventSelectionDTO, so each holds the value returned by its own call.
			eventDataSelectionTreeDTO.setEventComponent(DataSelectionDTOUtil.getEventComponentDTO(eventCompoentName));
			eventSelectionDTO.setEventComponent(DataSelectionDTOUtil.getEventComponentDTO(eventCompoentName));
			eventDataSelectionTreeDTO.setEventSelectionDTO(eventSelectionDTO);
			eventDataSelectionTreeDTO.setEventSelectionTree(eventSelectionTree);
			eventDataSelectionTreeList.add(eventDataSelectionTreeDTO);
		}
		return eventDataSelectionTreeList;
	}

	/**
	 * Delegates with blnOverwrite false. A template of the same name and type that already exists
	 * is therefore rejected rather than replaced.
	 */
	@Override
	public ProductSelectionTemplateDTO createProductSelectionTemplate(

			ProductSelectionTemplateDTO productSelectionTemplateDTO)
			throws WarrantyException {
		return createProductSelectionTemplate(productSelectionTemplateDTO, false);
	}

	/**
	 * Resolves a template by name among the current user's own templates only, since it passes
	 * false. A shared template with the same name is not found here, so it never turns a create
	 * into an update.
	 */
	private DataSelectionTemplateDescriptorDTO getDataSelectionTemplateDescriptorByName(
			String dataSelectionTemplateName) throws WarrantyException {
		List<DataSelectionTemplateDescriptorDTO> allDataSelectionTemplates = this
				.getAccessibleDataSelectionTemplates(false);
		DataSelectionTemplateDescriptorDTO dataSelectionTemplateDescriptor = null;
		if (allDataSelectionTemplates != null && !allDataSelectionTemplates.isEmpty()) {
			for (DataSelectionTemplateDescriptorDTO dataSelectionTemplateDescriptorDTO : allDataSelectionTemplates) {
				// Names are compared case-insensitively, and the first match wins. For example, a
				// request named "Q1" finds an existing "q1". The result stays null when the list
				// is null, is empty, or has no match.
				if (dataSelectionTemplateDescriptorDTO.getName().equalsIgnoreCase(dataSelectionTemplateName)) {
					dataSelectionTemplateDescriptor = dataSelectionTemplateDescriptorDTO;
					break;
				}
			}
		}
		return dataSelectionTemplateDescriptor;
	}

	/**
	 * Looks up the template's domain object meta under the type "DATASELECTION_TEMPLATE" and
	 * converts it. The result is null when no meta or no content descriptor can be built.
	 */
	@Override
	public DataSelectionTemplateDescriptorDTO getDataSelectionTemplateDescriptor(String dataSelectionTemplateId)
			throws WarrantyException {
		DomainObjectMeta domainObject = domainObjectMetaServiceCore
				.getDomainObject("DATASELECTION_TEMPLATE", dataSelectionTemplateId);
		return getDataSelectionTemplateDescriptorFromDomainObject(domainObject);
	}

	/**
	 * Wraps the single meta and its content descriptor in one-element lists so that the list-based
	 * utility can be reused. It returns the first DTO produced, or null if the meta is null, no
	 * descriptor can be created, or the utility returns nothing.
	 */
	private DataSelectionTemplateDescriptorDTO getDataSelectionTemplateDescriptorFromDomainObject(
			DomainObjectMeta domainObject) throws WarrantyException {
		if (domainObject != null) {
			ContentDescriptor contentDescriptor = ContentUtil
					.createContentDescriptorFromDomainObjectMeta(domainObject);
			if (contentDescriptor != null) {
				List<DomainObjectMeta> domainObjectMetas = new ArrayList<DomainObjectMeta>();
				domainObjectMetas.add(domainObject);
				List<ContentDescriptor> contentDescriptors = new ArrayList<ContentDescriptor>();
				contentDescriptors.add(contentDescriptor);
				List<DataSelectionTemplateDescriptorDTO> dataSelectionTemplateDescriptorList = DataSelectionTemplateDTOUtil
						.getDataSelectionTemplateDescriptorList(domainObjectMetas, contentDescriptors,
								dataSelectionTemplateService);
				if (dataSelectionTemplateDescriptorList != null && !dataSelectionTemplateDescriptorList.isEmpty()) {
					return dataSelectionTemplateDescriptorList.get(0);
				}
			}
		}
		return null;
	}

	/**
	 * Delegates with blnOverwrite false, as the product variant does, so a clash with an existing
	 * template of the same name and type is reported instead of overwritten.
	 */
	@Override
	public EventSelectionTemplateDTO createEventSelectionTemplate(

			EventSelectionTemplateDTO eventSelectionTemplateDTO) throws WarrantyException {
		return createEventSelectionTemplate(eventSelectionTemplateDTO, false);
	}

	/**
	 * The full listing includes templates shared with the user, which are marked sharedWithMe.
	 */
	@Override
	public List<DataSelectionTemplateDescriptorDTO> getAllDataSelectionTemplates() throws WarrantyException {
		return getAccessibleDataSelectionTemplates(true);
	}

	/**
	 * Get only the dataselection templates user has access to.
	 * 
	 * @param includeSharedOnes
	 *            if you want the shared templates as well.
	 * @return list of {@link DataSelectionTemplateDescriptorDTO}
	 * @throws WarrantyException
	 */
	public List<DataSelectionTemplateDescriptorDTO> getAccessibleDataSelectionTemplates(boolean includeSharedOnes)
			throws WarrantyException {
		// The user's own templates come first; the list returned by the utility is the one that
		// shared templates are later appended to.
		ContentContainer dataSelectionTemplateContainer = usersContentContainerService
				.getDataSelectionTemplatesContainer();
		Collection<ContentDescriptor> dataSelectionTemplateList = usersContentContainerService
				.getContentListing(dataSelectionTemplateContainer);
		List<DataSelectionTemplateDescriptorDTO> dataSelectionTemplateDescriptorList = DataSelectionTemplateDTOUtil
				.getDataSelectionTemplateDescriptorList(dataSelectionTemplateList, dataSelectionTemplateService);
		// When includeSharedOnes is true, shared templates follow the user's own ones in the same
		// list. No name deduplication takes place, so the same name can appear once as owned and
		// once as shared.
		if (includeSharedOnes) {
			ContentContainer sharedTemplatesContainer = sharedContentContainerService
					.getDataSelectionTemplatesContainer();
			Collection<ContentDescriptor> sharedDSTemplates = sharedContentContainerService
					.getContentListing(sharedTemplatesContainer);
			List<DataSelectionTemplateDescriptorDTO> sharedDataSelectionTemplateDescriptorList = DataSelectionTemplateDTOUtil
					.getDataSelectionTemplateDescriptorList(sharedDSTemplates, dataSelectionTemplateService);

			/*
			 * iterate through the sharedDataSelectionTemplateDescriptorList
			 * objects and set the sharedWithMe boolean flag to true.
			 */
			for (DataSelectionTemplateDescriptorDTO dataSelectionTemplateDescriptorDTO : sharedDataSelectionTemplateDescriptorList) {
				dataSelectionTemplateDescriptorDTO.setSharedWithMe(true);
			}

			dataSelectionTemplateDescriptorList.addAll(sharedDataSelectionTemplateDescriptorList);
		}

		return dataSelectionTemplateDescriptorList;
	}

	/**
	 * Splits every accessible template, shared ones included, into product and event lists for one
	 * event component, using each template's type.
	 */
	@Override
	public DataSelectionTemplateListViewDTO getDataSelectionTemplateListView(

			String eventComponentName) throws WarrantyException {
		List<DataSelectionTemplateDescriptorDTO> allDataSelectionTemplates = getAllDataSelectionTemplates();
		List<DataSelectionTemplateDescriptorDTO> productTemplateDescriptorList = new ArrayList<DataSelectionTemplateDescriptorDTO>();
		List<DataSelectionTemplateDescriptorDTO> eventTemplateDescriptorList = new ArrayList<DataSelectionTemplateDescriptorDTO>();

		// Get the key dimension table of the event component

		String keyDimensionTable = WarrantySpringBeanLocator.getSWATableMetaServiceBean()
				.getKeyDimensionTable(eventComponentName);
		if (allDataSelectionTemplates != null && !allDataSelectionTemplates.isEmpty()) {
			for (DataSelectionTemplateDescriptorDTO dataSelectionTemplateDescriptorDTO : allDataSelectionTemplates) {
				String type = dataSelectionTemplateDescriptorDTO.getType();
				// A type that is a key dimension table counts as a product template, but only if
				// it matches this component's key dimension table, ignoring case. Any other type
				// counts as an event template only if it equals the component name exactly. For
				// example, with component E whose key dimension table is K, type "k" goes to
				// products, type E goes to events, and every other type is left out.
				if (WarrantySpringBeanLocator.getSWATableMetaServiceBean().isKeyDimensionTable(type)) {
					if (type.equalsIgnoreCase(keyDimensionTable)) {
						productTemplateDescriptorList.add(dataSelectionTemplateDescriptorDTO);
					}
				} else {
					if (eventComponentName.equals(type)) {
						eventTemplateDescriptorList.add(dataSelectionTemplateDescriptorDTO);
					}
				}
			}
		}
		DataSelectionTemplateListViewDTO dataSelectionTemplateListViewDTO = new DataSelectionTemplateListViewDTO();
		dataSelectionTemplateListViewDTO.setProductTemplateDescriptorList(productTemplateDescriptorList);
		dataSelectionTemplateListViewDTO.setEventTemplateDescriptorList(eventTemplateDescriptorList);
		return dataSelectionTemplateListViewDTO;
	}

	/**
	 * Loads the stored DataSelection by the descriptor's id and converts it. The caller's
	 * descriptor is attached to the result unchanged.
	 */
	@Override
	public ProductSelectionTemplateDTO getProductSelectionTemplate(

			DataSelectionTemplateDescriptorDTO dataSelectionTemplateDescriptorDTO)
			throws WarrantyException {
		DataSelection dataSelection = dataSelectionTemplateService
				.getDataSelectionTemplate(dataSelectionTemplateDescriptorDTO.getId());

		ProductSelectionTemplateDTO productSelectionTemplateDTO = getProductSelectionTemplateDTOFromDataSelection(
				dataSelection, dataSelectionTemplateDescriptorDTO);
		logger.debug("ProductSelectionTemplateDTO " + productSelectionTemplateDTO);
		return productSelectionTemplateDTO;

	}

	/**
	 * Collects the default template for each type, keyed by the meta's object subtype code. If two
	 * entries share a subtype code, the one iterated later replaces the earlier one.
	 */
	@Override
	public Map<String, DataSelectionTemplateDTO> getDefaultTemplateMap() throws WarrantyException {
		Map<String, DataSelectionTemplateDTO> defaultTemplateMap = new HashMap<String, DataSelectionTemplateDTO>();
		Map<DomainObjectMeta, DataSelection> defaultTemplates = dataSelectionTemplateService.getDefaultTemplates();
		if (defaultTemplates != null) {
			for (Map.Entry<DomainObjectMeta, DataSelection> entry : defaultTemplates.entrySet()) {
				DomainObjectMeta domainObjectMeta = entry.getKey();
				DataSelection dataSelection = entry.getValue();
				if (domainObjectMeta != null) {
					DataSelectionTemplateDescriptorDTO dataSelectionTemplateDescriptor = getDataSelectionTemplateDescriptorFromDomainObject(
							domainObjectMeta);
					String objectSubtypeCode = domainObjectMeta.getObjectSubtypeCode();
					// The subtype code decides the DTO kind. A key dimension table becomes a
					// ProductSelectionTemplateDTO, and anything else becomes an
					// EventSelectionTemplateDTO.
					if (WarrantySpringBeanLocator.getSWATableMetaServiceBean().isKeyDimensionTable(objectSubtypeCode)) {
						ProductSelectionTemplateDTO productSelectionTemplate = getProductSelectionTemplateDTOFromDataSelection(
								dataSelection, dataSelectionTemplateDescriptor);
						defaultTemplateMap.put(objectSubtypeCode, productSelectionTemplate);
					} else {
						EventSelectionTemplateDTO eventSelectionTemplate = getEventSelectionTemplateDTOFromDataSelection(
								dataSelection, dataSelectionTemplateDescriptor);
						defaultTemplateMap.put(objectSubtypeCode, eventSelectionTemplate);
					}
				}
			}
		}
		return defaultTemplateMap;
	}

	/**
	 * Builds the product part from the selection's filters and the extended-attribute part from
	 * its columns, resolved against the descriptor's type.
	 */
	private ProductSelectionTemplateDTO getProductSelectionTemplateDTOFromDataSelection(DataSelection dataSelection,
			DataSelectionTemplateDescriptorDTO dataSelectionTemplateDescriptorDTO) {
		DataSelectionComponentDTO productComponentDTO = getDataSelectionComponentDTO(dataSelection);
		Set<DataSelectionColumn> dataSelectionColumns = dataSelection.getDataSelectionColumns();

		DataSelectionComponentDTO extendedAttributesSelection = DataSelectionDTOUtil.getExtendedAttributeSelection(
				dataSelectionColumns, dataSelectionTemplateDescriptorDTO.getType(), dataSelectionAttributeService,
				dataSelectionTreeService, dataSelectionTreeBuilder);

		// Extended-attribute filter values are copied into the product component only when both
		// node lists are non-empty. Otherwise each list is returned exactly as it was built.
		if (!extendedAttributesSelection.getDataSelectionAttributeTreeNodeList().isEmpty()
				&& (!productComponentDTO.getDataSelectionAttributeTreeNodeList().isEmpty())) {
			DataSelectionDTOUtil.populateAllExtendedAttributeFilterValues(productComponentDTO,
					extendedAttributesSelection);
		}
		ProductSelectionTemplateDTO productSelectionTemplateDTO = new ProductSelectionTemplateDTO();
		productSelectionTemplateDTO.setDataSelectionTemplateDescriptor(dataSelectionTemplateDescriptorDTO);
		productSelectionTemplateDTO
				.setProductSelectionAttributeTreeNodeList(productComponentDTO.getDataSelectionAttributeTreeNodeList());
		productSelectionTemplateDTO
				.setExtendendAttributeTreeNodeList(extendedAttributesSelection.getDataSelectionAttributeTreeNodeList());
		return productSelectionTemplateDTO;
	}

	/**
	 * Converts a selection's filters into attribute tree nodes for its component and then applies
	 * the value-limit conditions to those nodes. A null filter set reaches the utility as a null
	 * list.
	 */
	private DataSelectionComponentDTO getDataSelectionComponentDTO(DataSelection dataSelection) {
		DataSelectionComponentDTO dataSelectionComponentDTO = new DataSelectionComponentDTO();

		dataSelectionComponentDTO.setDataSelectionId(dataSelection.getDataSelectionId());
		Set<DataSelectionFilter> dataSelectionFilters = dataSelection.getDataSelectionFilters();
		List<DataSelectionFilter> dataSelectionFilterList = null;
		if (dataSelectionFilters != null) {
			dataSelectionFilterList = new ArrayList<>(dataSelectionFilters);
			// A single filter with neither a value nor filter values is dropped
			if (dataSelectionFilterList != null && dataSelectionFilterList.size() == 1) {
				DataSelectionFilter dataSelectionFilter = dataSelectionFilterList.iterator().next();
				// Only the case of exactly one filter is checked. With two or more filters, an
				// empty filter stays in the list and still produces a node.
				if (StringUtils.isBlank(dataSelectionFilter.getValue())
						&& (dataSelectionFilter.getDataSelectionFilterValues() == null
								|| dataSelectionFilter.getDataSelectionFilterValues().size() == 0)) {
					dataSelectionFilterList.remove(0);
				}
			}
		}
		// The nodes are resolved against the selection's own component name, not the descriptor
		// type.
		List<DataSelectionAttributeTreeNode> dataSelectionAttributeTreeNodes = DataSelectionDTOUtil
				.getDataSelectionAttributeTreeNodes(dataSelectionFilterList, dataSelection.getComponentName(),
						dataSelectionAttributeService, dataSelectionTreeService, dataSelectionTreeBuilder);

		dataSelectionComponentDTO.setDataSelectionAttributeTreeNodeList(dataSelectionAttributeTreeNodes);
		// Limit conditions are computed for this selection id and then written onto the same node
		// objects that the component DTO already holds, so the DTO reflects them.
		Map<String, List<DataSelectionAttributeValueLimitConditionDTO>> dataSelectionAttributeValueLimitConditionDTOMap = DataSelectionDTOUtil
				.getDataSelectionAttributeValueLimitConditionDTOs(dataSelection.getDataSelectionId(), dataSelection);
		DataSelectionDTOUtil.setDataSelectionFilterLimits(dataSelectionAttributeTreeNodes,
				dataSelectionAttributeValueLimitConditionDTOMap);
		return dataSelectionComponentDTO;
	}

	/**
	 * Loads the stored DataSelection by id and converts it into the event form, keeping the
	 * caller's descriptor.
	 */
	@Override
	public EventSelectionTemplateDTO getEventSelectionTemplate(

			DataSelectionTemplateDescriptorDTO dataSelectionTemplateDescriptorDTO)
			throws WarrantyException {
		DataSelection dataSelection = dataSelectionTemplateService
				.getDataSelectionTemplate(dataSelectionTemplateDescriptorDTO.getId());

		return getEventSelectionTemplateDTOFromDataSelection(dataSelection, dataSelectionTemplateDescriptorDTO);

	}

	/**
	 * Unlike the product conversion, no extended-attribute selection is built here. Only the
	 * filter nodes and the event component derived from the descriptor type are set.
	 */
	private EventSelectionTemplateDTO getEventSelectionTemplateDTOFromDataSelection(DataSelection dataSelection,
			DataSelectionTemplateDescriptorDTO dataSelectionTemplateDescriptorDTO) {
		DataSelectionComponentDTO eventComponentDTO = getDataSelectionComponentDTO(dataSelection);
		EventSelectionTemplateDTO eventSelectionTemplateDTO = new EventSelectionTemplateDTO();
		eventSelectionTemplateDTO.setDataSelectionTemplateDescriptor(dataSelectionTemplateDescriptorDTO);
		eventSelectionTemplateDTO.setEventComponent(
				DataSelectionDTOUtil.getEventComponentDTO(dataSelectionTemplateDescriptorDTO.getType()));

		eventSelectionTemplateDTO
				.setEventSelectionAttributeTreeNodeList(eventComponentDTO.getDataSelectionAttributeTreeNodeList());
		return eventSelectionTemplateDTO;
	}

	/**
	 * The name is looked up first. If no template of that name exists, a new one is created;
	 * otherwise the existing one is updated in place, keeping its id.
	 */
	@Override
	public ProductSelectionTemplateDTO createProductSelectionTemplate(

			ProductSelectionTemplateDTO productSelectionTemplateDTO, boolean blnOverwrite) throws WarrantyException {
		DataSelectionTemplateDescriptorDTO dataSelectionTemplateDescriptor = productSelectionTemplateDTO
				.getDataSelectionTemplateDescriptor();
		DataSelectionTemplateDescriptorDTO existingDataSelectionTemplateDescriptor = getDataSelectionTemplateDescriptorByName(
				dataSelectionTemplateDescriptor.getName());

		if (existingDataSelectionTemplateDescriptor == null) {
			// The true flag marks the conversion for a new template. The id is read back from the
			// DataSelection after the create call and written into the caller's descriptor, so the
			// returned DTO carries it.
			DataSelection dataSelection = DataSelectionTemplateDTOUtil
					.getDataSelectionFromProductSelectionTemplateDTO(productSelectionTemplateDTO, true);
			dataSelectionTemplateService.createDataSelectionTemplate(dataSelection);
			productSelectionTemplateDTO.getDataSelectionTemplateDescriptor()
					.setId(dataSelection.getDataSelectionId());
		} else {
			// Validation runs before any field of the existing descriptor is changed, so a
			// rejected request leaves it untouched.
			validateTemplateOverwrite(dataSelectionTemplateDescriptor, existingDataSelectionTemplateDescriptor,
					blnOverwrite);
			// The incoming name, description, type and label are copied onto the existing
			// descriptor so that its id and other stored fields survive. For example, saving "Q1"
			// over an existing "q1" with blnOverwrite true updates that record and renames it to
			// "Q1".
			existingDataSelectionTemplateDescriptor.setName(dataSelectionTemplateDescriptor.getName());
			existingDataSelectionTemplateDescriptor.setDescription(dataSelectionTemplateDescriptor.getDescription());
			String componentName = dataSelectionTemplateDescriptor.getType();
			existingDataSelectionTemplateDescriptor.setType(componentName);
			String componentLabel = DataSelectionDTOUtil.getComponentLabel(componentName);
			existingDataSelectionTemplateDescriptor.setTypeLabel(componentLabel);
			// The DTO now carries the existing descriptor instead of the caller's, so the update
			// conversion uses the stored id.
			productSelectionTemplateDTO.setDataSelectionTemplateDescriptor(existingDataSelectionTemplateDescriptor);
			DataSelection dataSelection = DataSelectionTemplateDTOUtil
					.getDataSelectionFromProductSelectionTemplateDTO(productSelectionTemplateDTO, false);
			dataSelectionTemplateService.updateDataSelectionTemplate(dataSelection);
		}
		return productSelectionTemplateDTO;
	}

	/**
	 * Follows the same create-or-update path as the product variant, using the event conversion
	 * utilities.
	 */
	@Override
	public EventSelectionTemplateDTO createEventSelectionTemplate(

			EventSelectionTemplateDTO eventSelectionTemplateDTO, boolean blnOverwrite) throws WarrantyException {
		DataSelectionTemplateDescriptorDTO dataSelectionTemplateDescriptor = eventSelectionTemplateDTO
				.getDataSelectionTemplateDescriptor();
		DataSelectionTemplateDescriptorDTO existingDataSelectionTemplateDescriptor = getDataSelectionTemplateDescriptorByName(
				dataSelectionTemplateDescriptor.getName());

		// A new template is created and its generated id is copied back into the caller's
		// descriptor.
		if (existingDataSelectionTemplateDescriptor == null) {
			DataSelection dataSelection = DataSelectionTemplateDTOUtil
					.getDataSelectionFromEventSelectionTemplateDTO(eventSelectionTemplateDTO, true);
			dataSelectionTemplateService.createDataSelectionTemplate(dataSelection);
			eventSelectionTemplateDTO.getDataSelectionTemplateDescriptor().setId(dataSelection.getDataSelectionId());
		} else {
			// A same-name template must pass validation before its descriptor takes the incoming
			// fields and is saved through an update.
			validateTemplateOverwrite(dataSelectionTemplateDescriptor, existingDataSelectionTemplateDescriptor,
					blnOverwrite);
			existingDataSelectionTemplateDescriptor.setName(dataSelectionTemplateDescriptor.getName());
			existingDataSelectionTemplateDescriptor.setDescription(dataSelectionTemplateDescriptor.getDescription());
			String componentName = dataSelectionTemplateDescriptor.getType();
			existingDataSelectionTemplateDescriptor.setType(componentName);
			String componentLabel = DataSelectionDTOUtil.getComponentLabel(componentName);
			existingDataSelectionTemplateDescriptor.setTypeLabel(componentLabel);
			eventSelectionTemplateDTO.setDataSelectionTemplateDescriptor(existingDataSelectionTemplateDescriptor);
			DataSelection dataSelection = DataSelectionTemplateDTOUtil
					.getDataSelectionFromEventSelectionTemplateDTO(eventSelectionTemplateDTO, false);
			dataSelectionTemplateService.updateDataSelectionTemplate(dataSelection);
		}
		return eventSelectionTemplateDTO;
	}

	/**
	 * A type mismatch is always rejected, whatever blnOverwrite is. A matching type is rejected
	 * only when blnOverwrite is false, and that exception carries extra data about what depends on
	 * the existing template.
	 */
	private void validateTemplateOverwrite(DataSelectionTemplateDescriptorDTO dataSelectionTemplateDescriptor,
			DataSelectionTemplateDescriptorDTO existingDataSelectionTemplateDescriptor, boolean blnOverwrite)
			throws WarrantyException {
		String type = existingDataSelectionTemplateDescriptor.getType();
		if (!type.equalsIgnoreCase(dataSelectionTemplateDescriptor.getType())) {
			throw new WarrantyException(
					WarrantyCommonExceptionCode.DATASELECTION_TEMPLATE_CROSS_COMPONENT_OVERWRITE_ERROR,
					"Template with same name across template type (i.e. component type)  can not be overwritten. "
							+ dataSelectionTemplateDescriptor);
		}
		// With blnOverwrite true and matching types, the method returns normally and the caller
		// goes on to update.
		if (!blnOverwrite) {
			if (type.equalsIgnoreCase(dataSelectionTemplateDescriptor.getType())) {
				WarrantyException warrantyException = new WarrantyException(
						WarrantyCommonExceptionCode.DATASELECTION_TEMPLATE_SAME_COMPONENT_OVERWRITE_ERROR,
						"Template with same name overwritten for the same template type  (i.e. component type). "
								+ dataSelectionTemplateDescriptor);
				// The additional data always holds the incoming descriptor under the
				// same-component code. The two dependent-object entries are added only when their
				// lists are non-empty.
				Map<Object, Object> additionalData = new HashMap<Object, Object>();
				additionalData.put(WarrantyCommonExceptionCode.DATASELECTION_TEMPLATE_SAME_COMPONENT_OVERWRITE_ERROR,
						dataSelectionTemplateDescriptor);
				// Stored selections that use the existing template are looked up by the existing
				// template's id, not by the incoming descriptor's id.
				List<DataSelectionDescriptorDTO> storedDSListUsedByTemplate = this.getStoredDSListUsedByTemplate(
						existingDataSelectionTemplateDescriptor.getId());
				if (storedDSListUsedByTemplate != null && !storedDSListUsedByTemplate.isEmpty()) {
					additionalData.put(
							WarrantyCommonExceptionCode.SWA_DATASELECTION_TEMPLATE_DEPEDENT_STORED_FILTER_DS_EXISTS,
							storedDSListUsedByTemplate);
				}

				List<String> listOfCombinedStoredDSCreatedOnSimpleDynamicDSUsedByTemplate = getListOfCombinedStoredDSCreatedOnSimpleDynamicDSUsedByTemplate(
						existingDataSelectionTemplateDescriptor.getId());
				if (listOfCombinedStoredDSCreatedOnSimpleDynamicDSUsedByTemplate != null
						&& !listOfCombinedStoredDSCreatedOnSimpleDynamicDSUsedByTemplate.isEmpty()) {
					// The names go into a set because one combined selection can be built on
					// several dynamic selections that use this template, and so can be collected
					// more than once.
					Set<String> setOfCombinedStoredDSCreatedOnSimpleDynamicDSUsedByTemplate = new HashSet<String>(
							listOfCombinedStoredDSCreatedOnSimpleDynamicDSUsedByTemplate);
					additionalData.put(
							WarrantyCommonExceptionCode.SWA_DATASELECTION_TEMPLATE_DEPEDENT_COMBINED_STORED_FILTER_DS_CREATED_ON_DYNAMIC_SIMPLE_DS_EXISTS_ERROR,
							setOfCombinedStoredDSCreatedOnSimpleDynamicDSUsedByTemplate);
				}

				warrantyException.setAdditionalData(additionalData);
				throw warrantyException;
			}
		}
	}

	/**
	 * Overwriting is creation with blnOverwrite true, so a template of the same name and type is
	 * updated instead of rejected.
	 */
	@Override
	public ProductSelectionTemplateDTO overwriteProductSelectionTemplate(ProductSelectionTemplateDTO productSelectionTemplateDTO) throws WarrantyException {
		return createProductSelectionTemplate(productSelectionTemplateDTO, true);
	}

	/**
	 * Calls the event create path with blnOverwrite true, so a template of the same name and type
	 * is updated instead of rejected.
	 */
	@Override
	public EventSelectionTemplateDTO overwriteEventSelectionTemplate(EventSelectionTemplateDTO eventSelectionTemplateDTO) throws WarrantyException {
		return createEventSelectionTemplate(eventSelectionTemplateDTO, true);
	}

	/**
	 * Delegates to the three-argument method with false.
	 */
	@Override
	public DataSelectionTemplateDescriptorDTO updateDataSelectionTemplateDescriptor(
			DataSelectionTemplateDescriptorDTO dataSelectionTemplateDescriptor) throws WarrantyException {
		return this.updateDataSelectionTemplateDescriptor(dataSelectionTemplateDescriptor, false);
	}

	/**
	 * Delegates to the three-argument method with true.
	 */
	@Override
	public DataSelectionTemplateDescriptorDTO overwriteDataSelectionTemplateDescriptor(
			DataSelectionTemplateDescriptorDTO dataSelectionTemplateDescriptor) throws WarrantyException {
		return this.updateDataSelectionTemplateDescriptor(dataSelectionTemplateDescriptor, true);
	}

	/**
	 * Requires that a template with the descriptor's id exists and throws
	 * DATASELECTION_TEMPLATE_DOES_NOT_EXISTS_ERROR otherwise. After the update, the descriptor is
	 * read again by the returned id, so the caller gets the stored state rather than its own
	 * input.
	 */
	@Override
	public DataSelectionTemplateDescriptorDTO updateDataSelectionTemplateDescriptor(
			DataSelectionTemplateDescriptorDTO dataSelectionTemplateDescriptor, boolean blnOverwrite)
			throws WarrantyException {
		DataSelectionTemplateDescriptorDTO existingDataSelectionTemplateDescriptor = this
				.getDataSelectionTemplateDescriptor(dataSelectionTemplateDescriptor.getId());
		if (existingDataSelectionTemplateDescriptor == null) {
			throw new WarrantyException(WarrantyCommonExceptionCode.DATASELECTION_TEMPLATE_DOES_NOT_EXISTS_ERROR,
					"Data Selection template " + dataSelectionTemplateDescriptor + " does not exist");
		}
		DataSelection dataSelection = DataSelectionTemplateDTOUtil
				.getDataSelectionTemplateDescriptorDetailsFromDTO(dataSelectionTemplateDescriptor);
		DataSelection updatedDataSelection = dataSelectionTemplateService
				.updateDataSelectionTemplateDescriptor(dataSelection);
		return this.getDataSelectionTemplateDescriptor(updatedDataSelection.getDataSelectionId());
	}

	/**
	 * Finds every data selection built on the template and reports three things: their
	 * descriptors, their metas with client-facing status codes, and the identities of creators
	 * other than the current user. A null argument throws IllegalArgumentException.
	 */
	@Override
	public DataSelectionTemplateViewUsedByDTO getUsedByDataSelectionTemplate(
			DataSelectionTemplateDescriptorDTO dataSelectionTemplateDescriptorDTO) throws WarrantyException {
		if (dataSelectionTemplateDescriptorDTO == null) {
			throw new IllegalArgumentException("DataSelectionTemplateDescriptorDTO is null");
		}
		DataSelectionTemplateViewUsedByDTO dataSelectionTemplateViewUsedByDTO = new DataSelectionTemplateViewUsedByDTO();

		String loggedInUserId = ThreadLocalUtil.getUserId();

		List<DomainObjectMeta> dependentObjectList = new ArrayList<DomainObjectMeta>();
		List<DataSelection> usedByDataSelectionList = dataSelectionService
				.getUsedByDataSelectionList(dataSelectionTemplateDescriptorDTO.getId());
		DataSelectionDescriptorDTO dataSelectionDescriptor;
		List<DataSelectionDescriptorDTO> dataSelectionDescriptorDTOList = new ArrayList<DataSelectionDescriptorDTO>();
		Set<IdentityDTO> dependentObjectsCreatedByOtherUsersList = new HashSet<IdentityDTO>();
		if (usedByDataSelectionList != null && !usedByDataSelectionList.isEmpty()) {
			List<String> dataSelectionIdList = new ArrayList<String>();
			for (DataSelection dataSelection : usedByDataSelectionList) {
				dataSelectionIdList.add(dataSelection.getDataSelectionId());
			}
			// get domain object meta for all data selections
			List<DomainObjectMeta> domainObjectDSList = domainObjectMetaServiceCore
					.getDomainObjectList("DATA_SELECTION", dataSelectionIdList);

			if (domainObjectDSList != null && !domainObjectDSList.isEmpty()) {
				for (DomainObjectMeta domainObjectDS : domainObjectDSList) {
					for (DataSelection dataSelection : usedByDataSelectionList) {
						if (dataSelection.getDataSelectionId().equals(domainObjectDS.getId().getObjectKeyId())) {
							// The descriptor is built before the status code below is changed, so
							// it sees the stored status. The meta placed in dependentObjectList
							// carries the converted status.
							dataSelectionDescriptor = dataSelectionServiceClient
									.getDataSelectionDescriptorDTOFromDataSelection(dataSelection, domainObjectDS);
							dataSelectionDescriptorDTOList.add(dataSelectionDescriptor);

							String domainObjectClientStatus = CommonClientUtil
									.getDomainObjectClientStatus(domainObjectDS.getObjectStatusCode());
							domainObjectDS.setObjectStatusCode(domainObjectClientStatus);
							dependentObjectList.add(domainObjectDS);
							/**
							 * Collect the identities of other users who created the dependent data selections
							 * 
							 */
							String createdByUserId = domainObjectDS.getCreatedByUserId();
							// The current user id comes from ThreadLocalUtil. An identity is
							// fetched for each matched selection by another user, and the HashSet
							// merges repeats according to IdentityDTO equality.
							if (!loggedInUserId.equals(createdByUserId)) {
								dependentObjectsCreatedByOtherUsersList.add(getSwaIdentityService()
										.getSWAIdentity(createdByUserId, true, false, false));
							}
						}

					}
				}
			}
			// These lists are set only when at least one selection uses the template. Otherwise
			// the DTO is returned with whatever defaults its constructor gives.
			dataSelectionTemplateViewUsedByDTO.setDataSelectionDescriptorList(dataSelectionDescriptorDTOList);
			dataSelectionTemplateViewUsedByDTO.setDependentObjectList(dependentObjectList);
			dataSelectionTemplateViewUsedByDTO
					.setDependentObjectsCreatedByOtherUsersList(new ArrayList<IdentityDTO>(dependentObjectsCreatedByOtherUsersList));
		}

		return dataSelectionTemplateViewUsedByDTO;
	}

	/**
	 * Copies each template independently. A WarrantyException for one item is recorded with that
	 * descriptor and the loop goes on, so templates copied earlier stay copied. Other exception
	 * types are not caught and end the loop. A null or empty list does nothing.
	 */
	@Override
	public void copyDataSelectionTemplate(List<DataSelectionTemplateDescriptorDTO> dataSelectionTemplateDescriptorList)
			throws WarrantyPartialUpdateException {
		if (dataSelectionTemplateDescriptorList != null && !dataSelectionTemplateDescriptorList.isEmpty()) {
			List<WarrantyPartialUpdateExceptionData<DataSelectionTemplateDescriptorDTO, Object>> partialFailureDataList = new ArrayList<WarrantyPartialUpdateExceptionData<DataSelectionTemplateDescriptorDTO, Object>>();
			boolean blnCopySuccessful = true;
			for (DataSelectionTemplateDescriptorDTO dataSelectionTemplateDescriptorDTO : dataSelectionTemplateDescriptorList) {
				try {
					dataSelectionTemplateService.copyDataSelectionTemplate(dataSelectionTemplateDescriptorDTO.getId());
				} catch (WarrantyException e) {
					WarrantyPartialUpdateExceptionData<DataSelectionTemplateDescriptorDTO, Object> failureExceptionData = new WarrantyPartialUpdateExceptionData<DataSelectionTemplateDescriptorDTO, Object>(
							dataSelectionTemplateDescriptorDTO, false);
					failureExceptionData.setException(e);
					partialFailureDataList.add(failureExceptionData);
					blnCopySuccessful = false;
				}
			}
			// The partial-failure exception lists only the failed descriptors, each with its
			// cause.
			if (!blnCopySuccessful) {
				WarrantyPartialUpdateException exp = new WarrantyPartialUpdateException(
						WarrantyCommonExceptionCode.SWA_DATASELECTION_TEMPLATE_COPY_PARTIAL_FAILURE,
						"Could not copy all data selection templates");
				exp.setExceptionDataObjectList(partialFailureDataList);
				throw exp;
			}
		}

	}

	/**
	 * Returns null for a null descriptor. Otherwise it copies the template and reads the copy's
	 * descriptor back by the new id.
	 */
	@Override
	public DataSelectionTemplateDescriptorDTO copyDataSelectionTemplate(
			DataSelectionTemplateDescriptorDTO dataSelectionTemplateDescriptor) throws WarrantyException {
		DataSelectionTemplateDescriptorDTO copiedDataSelectionTemplateDescriptorDTO = null;
		if (dataSelectionTemplateDescriptor != null) {
			DataSelection copiedDataSelection = dataSelectionTemplateService
					.copyDataSelectionTemplate(dataSelectionTemplateDescriptor.getId());
			copiedDataSelectionTemplateDescriptorDTO = getDataSelectionTemplateDescriptor(
					copiedDataSelection.getDataSelectionId());
		}
		return copiedDataSelectionTemplateDescriptorDTO;
	}

	/**
	 * Without blnDeLinkTemplate, any data selection that uses the template blocks the delete. With
	 * it, the ids of those selections are passed to the service along with the template id.
	 */
	@Override
	public void deleteDataSelectionTemplate(

			DataSelectionTemplateDescriptorDTO dataSelectionTemplateDescriptorDTO, boolean blnDeLinkTemplate)
			throws WarrantyException {
		if (dataSelectionTemplateDescriptorDTO == null) {
			throw new IllegalArgumentException("DataSelectionTemplateDescriptorDTO is null");
		}
		DataSelectionTemplateViewUsedByDTO usedByDataSelectionTemplate = this
				.getUsedByDataSelectionTemplate(dataSelectionTemplateDescriptorDTO);
		List<DataSelectionDescriptorDTO> usedByDataSelectionTemplateList = usedByDataSelectionTemplate
				.getDataSelectionDescriptorList();
		// For example, a template used by selections A and B throws here when blnDeLinkTemplate is
		// false, and nothing is deleted. When it is true, the list of dependent ids [A, B] goes to
		// the service.
		if (!blnDeLinkTemplate && usedByDataSelectionTemplateList != null
				&& !usedByDataSelectionTemplateList.isEmpty()) {
			String error = "Error while deleting DataSelection Template " + dataSelectionTemplateDescriptorDTO
					+ " Dependent dataselections exists. Dependent data selections:"
					+ usedByDataSelectionTemplateList;
			logger.error(error);
			WarrantyException warrantyException = new WarrantyException(
					WarrantyCommonExceptionCode.SWA_DATASELECTION_TEMPLATE_DEPEDENT_OBJECTS_EXISTS_ERROR, error);
			Map<Object, Object> errorMap = new HashMap<Object, Object>();
			// The map key is the plain string name of the code, whereas validateTemplateOverwrite
			// uses the code constants themselves as keys.
			errorMap.put("SWA_DATASELECTION_TEMPLATE_DEPEDENT_OBJECTS_EXISTS_ERROR",
					usedByDataSelectionTemplateList);
			warrantyException.setAdditionalData(errorMap);
			throw warrantyException;
		}
		// The list stays empty when nothing depends on the template, and the service still
		// receives it.
		List<String> usedByDSIdList = new ArrayList<String>();
		if (usedByDataSelectionTemplateList != null && !usedByDataSelectionTemplateList.isEmpty()) {
			for (DataSelectionDescriptorDTO dataSelectionDescriptorDTO : usedByDataSelectionTemplateList) {
				usedByDSIdList.add(dataSelectionDescriptorDTO.getDataSelectionId());
			}

		}
			
		
		dataSelectionTemplateService.deleteDataSelectionTemplate(dataSelectionTemplateDescriptorDTO.getId(),
					usedByDSIdList);
		logger.debug("Data Selection Template " + dataSelectionTemplateDescriptorDTO + " delete.");
	}

	/**
	 * The template must exist and be owned by the logged-in user. An empty owner never matches, so
	 * a template without an owner cannot be made the default here.
	 */
	@Override
	public DataSelectionTemplateDescriptorDTO setDefaultDataSelectionTemplate(
			DataSelectionTemplateDescriptorDTO dataSelectionTemplateDescriptor, boolean blnOverwrite)
			throws WarrantyException {
		DataSelectionTemplateDescriptorDTO existingDataSelectionTemplateDescriptor = this
				.getDataSelectionTemplateDescriptor(dataSelectionTemplateDescriptor.getId());
		if (existingDataSelectionTemplateDescriptor == null) {
			throw new WarrantyException(WarrantyCommonExceptionCode.DATASELECTION_TEMPLATE_DOES_NOT_EXISTS_ERROR,
					"Data Selection template " + dataSelectionTemplateDescriptor + " does not exist");
		}
		String owner = existingDataSelectionTemplateDescriptor.getOwner();
		String loggedInUserId = ThreadLocalUtil.getUserId();
		boolean blnValidOwner = false;
		if (!StringUtils.isEmpty(owner) && owner.equals(loggedInUserId)) {
			blnValidOwner = true;
		}
		if (!blnValidOwner) {
			String message = "Error while setting default data seletion template. Logged in user id " + loggedInUserId
					+ " is not the owner of this template";
			logger.error(message);
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_DATASELECTION_TEMPLATE_INVALID_OWNER_ERROR,
					message);
		}

		// The flag is set on the caller's descriptor before validation, so the check treats this
		// as a request to become the default. The returned value is that same descriptor, not one
		// read back from the store.
		dataSelectionTemplateDescriptor.setBlnIsDefault(true);
		this.validateDefaultTemplateUpdate(dataSelectionTemplateDescriptor, existingDataSelectionTemplateDescriptor,
				blnOverwrite);
		DataSelection dataSelection = DataSelectionTemplateDTOUtil
				.getDataSelectionTemplateDescriptorDetailsFromDTO(dataSelectionTemplateDescriptor);
		dataSelectionTemplateService.setDefaultTemplate(dataSelection);
		return dataSelectionTemplateDescriptor;
	}

	/**
	 * Checks only requests that turn the default flag on for a template that is not already the
	 * default. With blnOverwrite false, it rejects the request if a different template is already
	 * the default for the same type.
	 */
	private void validateDefaultTemplateUpdate(DataSelectionTemplateDescriptorDTO dataSelectionTemplateDescriptor,
			DataSelectionTemplateDescriptorDTO existingDataSelectionTemplateDescriptor, boolean blnOverwrite)
			throws WarrantyException {
		boolean blnIsDefault = dataSelectionTemplateDescriptor.isBlnIsDefault();
		boolean blnIsDefaultExisting = existingDataSelectionTemplateDescriptor.isBlnIsDefault();
		if (blnIsDefault && !blnIsDefaultExisting) {
			if (!blnOverwrite) {
				// For example, if T1 is the default for type K and T2 of type K is submitted with
				// blnOverwrite false, the exception names T1. With blnOverwrite true, or when the
				// stored default is T2 itself, no error is raised.
				Map.Entry<DomainObjectMeta, DataSelection> defaultTemplateMapEntry = dataSelectionTemplateService
						.getDefaultTemplate(dataSelectionTemplateDescriptor.getType());
				if (defaultTemplateMapEntry != null) {
					DataSelection ds = defaultTemplateMapEntry.getValue();
					if (!ds.getDataSelectionId().equals(dataSelectionTemplateDescriptor.getId())) {
						DataSelectionTemplateDescriptorDTO defaultDataSelectionTemplate = getDataSelectionTemplateDescriptorFromDomainObject(
								defaultTemplateMapEntry.getKey());
						throw new WarrantyException(
								WarrantyCommonExceptionCode.DATASELECTION_DEFAULT_TEMPLATE_EXISTS_ERROR,
								"Default Data Selection Template exists. " + defaultDataSelectionTemplate);
					}
				}
			}
		}

	}

	/**
	 * The flag is cleared on the caller's descriptor before the existence check, so the caller's
	 * object has changed even when the method goes on to throw.
	 */
	@Override
	public void resetDefaultDataSelectionTemplate(DataSelectionTemplateDescriptorDTO dataSelectionTemplateDescriptor)
			throws WarrantyException {
		dataSelectionTemplateDescriptor.setBlnIsDefault(false);
		DataSelectionTemplateDescriptorDTO existingDataSelectionTemplateDescriptor = this
				.getDataSelectionTemplateDescriptor(dataSelectionTemplateDescriptor.getId());
		if (existingDataSelectionTemplateDescriptor == null) {
			throw new WarrantyException(WarrantyCommonExceptionCode.DATASELECTION_TEMPLATE_DOES_NOT_EXISTS_ERROR,
					"Data Selection template " + dataSelectionTemplateDescriptor + " does not exist");
		}
		DataSelection dataSelection = DataSelectionTemplateDTOUtil
				.getDataSelectionTemplateDescriptorDetailsFromDTO(dataSelectionTemplateDescriptor);
		dataSelectionTemplateService.resetDefaultTemplate(dataSelection);
	}

	/**
	 * Returns zero to two templates: the product one first if its descriptor is non-null, then the
	 * event one.
	 */
	@Override
	public List<DataSelectionTemplateDTO> getDefaultTemplates(

			DataSelectionTemplateDescriptorDTO productDataSelectionTemplateDescriptorDTO,
			DataSelectionTemplateDescriptorDTO eventDataSelectionTemplateDescriptorDTO) throws WarrantyException {
		List<DataSelectionTemplateDTO> dataSelectionTemplateDTOs = new ArrayList<DataSelectionTemplateDTO>();
		if (productDataSelectionTemplateDescriptorDTO != null) {
			ProductSelectionTemplateDTO productSelectionTemplate = getProductSelectionTemplate(
					productDataSelectionTemplateDescriptorDTO);
			dataSelectionTemplateDTOs.add(productSelectionTemplate);
		}
		if (eventDataSelectionTemplateDescriptorDTO != null) {
			EventSelectionTemplateDTO eventSelectionTemplate = getEventSelectionTemplate(
					eventDataSelectionTemplateDescriptorDTO);
			dataSelectionTemplateDTOs.add(eventSelectionTemplate);
		}
		return dataSelectionTemplateDTOs;
	}

	/**
	 * Without blnDeLinkTemplate, the dependents of every listed template are gathered first, and
	 * any dependent at all aborts the whole batch before anything is deleted. Null entries are
	 * skipped in both passes.
	 */
	@Override
	public void deleteDataSelectionTemplatesWithDelink(

			List<DataSelectionTemplateDescriptorDTO> dataSelectionTemplateDescriptorList, boolean blnDeLinkTemplate)
			throws WarrantyPartialUpdateException, WarrantyException {
		if (dataSelectionTemplateDescriptorList != null && !dataSelectionTemplateDescriptorList.isEmpty()) {
			if (!blnDeLinkTemplate) {
				List<DataSelectionDescriptorDTO> usedByDataSelectionTemplateListForAll = new ArrayList<DataSelectionDescriptorDTO>();
				for (DataSelectionTemplateDescriptorDTO dataSelectionTemplateDescriptorDTO : dataSelectionTemplateDescriptorList) {
					if (dataSelectionTemplateDescriptorDTO != null) {
						DataSelectionTemplateViewUsedByDTO usedByDataSelectionTemplate = this
								.getUsedByDataSelectionTemplate(dataSelectionTemplateDescriptorDTO);
						List<DataSelectionDescriptorDTO> usedByDataSelectionTemplateList = usedByDataSelectionTemplate
								.getDataSelectionDescriptorList();
						if (usedByDataSelectionTemplateList != null && !usedByDataSelectionTemplateList.isEmpty()) {
							usedByDataSelectionTemplateListForAll.addAll(usedByDataSelectionTemplateList);
						}
					}
				}
				if (usedByDataSelectionTemplateListForAll != null && !usedByDataSelectionTemplateListForAll.isEmpty()) {
					String error = "Error while deleting DataSelection Templates "
							+ dataSelectionTemplateDescriptorList
							+ " Dependent dataselections exists. Dependent data selections:"
							+ usedByDataSelectionTemplateListForAll;
					logger.error(error);
					WarrantyException warrantyException = new WarrantyException(
							WarrantyCommonExceptionCode.SWA_DATASELECTION_TEMPLATE_DEPEDENT_OBJECTS_EXISTS_ERROR,
							error);
					Map<Object, Object> errorMap = new HashMap<Object, Object>();
					errorMap.put("SWA_DATASELECTION_TEMPLATE_DEPEDENT_OBJECTS_EXISTS_ERROR",
							usedByDataSelectionTemplateListForAll);
					warrantyException.setAdditionalData(errorMap);
					throw warrantyException;
				}

			}
			// Attempt deleting remaining ones

			List<WarrantyPartialUpdateExceptionData<DataSelectionTemplateDescriptorDTO, Boolean>> partialFailureDataList = new ArrayList<WarrantyPartialUpdateExceptionData<DataSelectionTemplateDescriptorDTO, Boolean>>();
			for (DataSelectionTemplateDescriptorDTO dataSelectionTemplateDescriptorDTO : dataSelectionTemplateDescriptorList) {
				if (dataSelectionTemplateDescriptorDTO != null) {
					try {
						this.deleteDataSelectionTemplate(dataSelectionTemplateDescriptorDTO, blnDeLinkTemplate);
					} catch (Exception e) {
						WarrantyPartialUpdateExceptionData<DataSelectionTemplateDescriptorDTO, Boolean> failureExceptionData = new WarrantyPartialUpdateExceptionData<DataSelectionTemplateDescriptorDTO, Boolean>(
								dataSelectionTemplateDescriptorDTO, false);
						failureExceptionData.setException(e);
						partialFailureDataList.add(failureExceptionData);
					}
				}
			}
			if (!partialFailureDataList.isEmpty()) {
				WarrantyPartialUpdateException exp = new WarrantyPartialUpdateException(
						WarrantyCommonExceptionCode.SWA_DATASELECTION_TEMPLATE_DELETE_PARTIAL_FAILURE,
						"Could not delete all data selection templates");
				exp.setExceptionDataObjectList(partialFailureDataList);
				throw exp;
			}
		} else {
			logger.debug("Data Selection template descriptor list is null or empty");
		}

	}

	/**
	 * Unlike the delink variant there is no check of the whole batch first. A template with
	 * dependents fails on its own while the others are still deleted, and the failures are
	 * reported together at the end.
	 */
	@Override
	public void deleteDataSelectionTemplates(
			List<DataSelectionTemplateDescriptorDTO> dataSelectionTemplateDescriptorList)
			throws WarrantyPartialUpdateException {
		if (dataSelectionTemplateDescriptorList != null && !dataSelectionTemplateDescriptorList.isEmpty()) {
			List<WarrantyPartialUpdateExceptionData<DataSelectionTemplateDescriptorDTO, Boolean>> partialFailureDataList = new ArrayList<WarrantyPartialUpdateExceptionData<DataSelectionTemplateDescriptorDTO, Boolean>>();
			for (DataSelectionTemplateDescriptorDTO dataSelectionTemplateDescriptorDTO : dataSelectionTemplateDescriptorList) {
				if (dataSelectionTemplateDescriptorDTO != null) {
					try {
						this.deleteDataSelectionTemplate(dataSelectionTemplateDescriptorDTO, false);
					} catch (Exception e) {
						WarrantyPartialUpdateExceptionData<DataSelectionTemplateDescriptorDTO, Boolean> failureExceptionData = new WarrantyPartialUpdateExceptionData<DataSelectionTemplateDescriptorDTO, Boolean>(
								dataSelectionTemplateDescriptorDTO, false);
						failureExceptionData.setException(e);
						partialFailureDataList.add(failureExceptionData);
					}
				}
			}
			if (!partialFailureDataList.isEmpty()) {
				WarrantyPartialUpdateException exp = new WarrantyPartialUpdateException(
						WarrantyCommonExceptionCode.SWA_DATASELECTION_TEMPLATE_DELETE_PARTIAL_FAILURE,
						"Could not delete all data selection templates");
				exp.setExceptionDataObjectList(partialFailureDataList);
				throw exp;
			}
		} else {
			logger.debug("Data Selection template descriptor list is null or empty");
		}

	}

	/**
	 * Get a list of stored filter data selections which are using this template
	 * 
	 * @param dataSelectionTemplateId
	 * @return list of instances of class {@link DataSelectionDescriptorDTO}
	 * @throws WarrantyException
	 */
	private List<DataSelectionDescriptorDTO> getStoredDSListUsedByTemplate(String dataSelectionTemplateId)
			throws WarrantyException {

		// Get All Data Selections which uses this template
		List<DataSelection> usedByDataSelectionList = dataSelectionService
				.getUsedByDataSelectionList(dataSelectionTemplateId);
		// The list stays empty when nothing uses the template, so the caller's non-empty check
		// skips the entry.
		List<DataSelectionDescriptorDTO> storedDSList = new ArrayList<DataSelectionDescriptorDTO>();
		if (usedByDataSelectionList != null && !usedByDataSelectionList.isEmpty()) {
			// Loop through and find out if any of these are stored

			for (DataSelection ds : usedByDataSelectionList) {
				// Check if the data is stored
				if (ds.isPersistSubsetOn()) {
					// Only selections that persist their subset are checked, and a meta is fetched
					// for each one separately.
					DomainObjectMeta dsDomainObject = domainObjectMetaServiceCore
							.getDomainObject("DATA_SELECTION", ds.getDataSelectionId());
					String objectStatusCode = dsDomainObject.getObjectStatusCode();
					// Ensure the DS is in completed, running, submitted state
					// only
					if (objectStatusCode.equals("COMPLETED")
							|| objectStatusCode.equals("RUNNING")
							|| objectStatusCode.equals("SUBMITTED")) {
						// For example, a persisted selection whose status is "COMPLETED" is
						// included, while one with a status outside the three listed codes is left
						// out.
						DataSelectionDescriptorDTO dataSelectionDescriptor = dataSelectionServiceClient
								.getDataSelectionDescriptorDTOFromDataSelection(ds, dsDomainObject);
						storedDSList.add(dataSelectionDescriptor);
					}
				}

			}
		}
		return storedDSList;
	}

	/**
	 * Get a list of combined stored filter data selections which uses simple
	 * dynamic data selections which uses the template
	 * 
	 * @param dataSelectionTemplateId
	 * @return list of combined stored filter data selections created on simple
	 *         dynamic data selections
	 * @throws WarrantyException
	 */
	private List<String> getListOfCombinedStoredDSCreatedOnSimpleDynamicDSUsedByTemplate(
			final String dataSelectionTemplateId) throws WarrantyException {

		// Get All Data Selections which uses this template
		List<DataSelection> usedByDataSelectionList = dataSelectionService
				.getUsedByDataSelectionList(dataSelectionTemplateId);

		// Combined selections are collected by name, not by descriptor, and may repeat. The caller
		// turns the list into a set.
		List<String> listOfCombinedStoredDSCreatedOnSimpleDynamicDSUsedByTemplate = new ArrayList<String>();
		if (usedByDataSelectionList != null && !usedByDataSelectionList.isEmpty()) {

			for (DataSelection ds : usedByDataSelectionList) {
				String dataSelectionId = ds.getDataSelectionId();
				// Check if the data is stored
				if (!ds.isPersistSubsetOn()) {
					// Get the list of combined ds created on this data
					// selections
					List<DataSelection> usedByListOfCombinedDataSelectionWithStoredData = dataSelectionService
							.getUsedByListOfCombinedDataSelectionWithStoredData(dataSelectionId);

					// A null result from the service is treated the same as no combined
					// selections.
					if (usedByListOfCombinedDataSelectionWithStoredData != null) {
						for (DataSelection usedByCombinedDataSelectionWithStoredData : usedByListOfCombinedDataSelectionWithStoredData) {
							listOfCombinedStoredDSCreatedOnSimpleDynamicDSUsedByTemplate
									.add(usedByCombinedDataSelectionWithStoredData.getDataSelectionName());

						}
					}
				}

			}
		}
		return listOfCombinedStoredDSCreatedOnSimpleDynamicDSUsedByTemplate;
	}

}
