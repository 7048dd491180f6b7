/*
 * Converts data selections between their client DTO form (a descriptor plus product, event and
 * extended-attribute component selections made of attribute tree nodes) and the persisted
 * DataSelection domain form, in both directions. getDataSelectionFromDTO validates the input and
 * builds the descriptor fields. It then fills one shared set each of members, filters, filter
 * limits and columns, product selection first and event selection second, and finally attaches
 * transpose and genealogy records. The reverse helpers rebuild tree nodes, limit conditions,
 * transpose and genealogy DTOs from stored filters, columns and records. getComponentLabel reads
 * the static table-meta service, so setSwaTableMetaService must run before it.
 */
package com.ralnoro.mfg.solutions.swa.api.dataselection.util;

import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableMeta;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.api.common.util.CommonClientUtil;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.CombinedDataSelectionDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.ComponentDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionAttributeValueDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionAttributeValueLimitConditionDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionAttributeValueLimitsDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionCommentAttrCurrentValueDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionComponentDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionCurrentValueDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionDateAttrCurrentValueDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionDateTimeAttrCurrentValueDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionDecimalAttrCurrentValueDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionDescriptorDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionIntegerAttrCurrentValueDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionTimeAttrCurrentValueDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionTranposeDynamicAttribute;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.EventComponentDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.EventSelectionDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.GenealogyInformationDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.ProductComponentDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.SimpleDataSelectionDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.TransposeInformationDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselectiontemplate.dto.DataSelectionTemplateDescriptorDTO;
import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;
import com.ralnoro.mfg.solutions.swa.core.common.misc.CommonUtil;
import com.ralnoro.mfg.solutions.swa.core.common.misc.SWAConst;
import com.ralnoro.mfg.solutions.swa.core.common.misc.WarrantySpringBeanLocator;
import com.ralnoro.mfg.solutions.swa.core.common.util.StringUtil;
import com.ralnoro.mfg.solutions.swa.core.dataselection.common.DataSelectionType;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelection;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionAttribute;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionColumn;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionFilter;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionFilterId;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionFilterLimits;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionFilterValue;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionFilterValueId;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionGenealogy;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionMember;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionTranspose;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionTreeNode;
import com.ralnoro.mfg.solutions.swa.core.dataselection.services.DataSelectionAttributeService;
import com.ralnoro.mfg.solutions.swa.core.dataselection.services.DataSelectionTreeService;
import com.ralnoro.mfg.solutions.swa.core.dataselection.tree.DataSelectionAttributeTreeNode;
import com.ralnoro.mfg.solutions.swa.core.dataselection.tree.DataSelectionAttributeTreeNodeDescriptor;
import com.ralnoro.mfg.solutions.swa.core.dataselection.tree.DataSelectionTreeBuilder;
import com.ralnoro.mfg.solutions.swa.core.dataselection.tree.InputFieldType;
import com.ralnoro.mfg.solutions.swa.core.dataselection.util.DataSelectionUtil;
import com.ralnoro.mfg.solutions.swa.core.dataselection.util.SWADataSelectionConst;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.system.services.SWATableMetaService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class DataSelectionDTOUtil {

	/**
	 * Table-meta service used only by getComponentLabel, and through it by getComponentDTO and the
	 * product and event component DTO builders. It stays null until setSwaTableMetaService is
	 * called. Other table-meta lookups in this class go through WarrantySpringBeanLocator instead
	 * of this field.
	 */
	private static SWATableMetaService swaTableMetaService;

	private static MfgCommonsLogger logger = LoggerUtil
			.getLogger(DataSelectionDTOUtil.class);

	/**
	 * Read once when the class loads, so a logger level change made later does not switch the
	 * chunk logging in getDataSelectionFilters on or off.
	 */
	private static final boolean DEBUG = logger.isDebugEnabled();

	/**
	 * Static injection point: the value is shared by every caller of this class, and
	 * getComponentLabel dereferences it whenever the component name is non-empty.
	 */
	public static void setSwaTableMetaService(
			SWATableMetaService swaTableMetaService) {
		DataSelectionDTOUtil.swaTableMetaService = swaTableMetaService;
	}

	/**
	 * Builds a DataSelection from a simple DTO. It throws WarrantyException from
	 * validateInputDataSelection before anything is built if the input is incomplete or any filter
	 * value is invalid. With forCreate, the id taken from the descriptor is replaced by a fresh
	 * unique id, and component member ids are generated too. With blnForDataSelectionTemplate, no
	 * member rows are built, so component ids stay as the DTOs carry them. The component DTOs
	 * passed in are mutated, because their dataSelectionId may be overwritten.
	 */
	public static DataSelection getDataSelectionFromDTO(
			SimpleDataSelectionDTO dataSelectionDTO, boolean forCreate,
			boolean blnForDataSelectionTemplate) throws WarrantyException {

		// Must run first: the steps below dereference the descriptor, event selection, event
		// component and its name without null checks, relying on the checks made here.
		validateInputDataSelection(dataSelectionDTO, forCreate);

		DataSelectionDescriptorDTO dataSelectionDescriptor = dataSelectionDTO
				.getDataSelectionDescriptor();

		DataSelection dataSelection = getDataSelectionDescriptorDetailsFromDTO(dataSelectionDescriptor);

		DataSelectionTemplateDescriptorDTO productTemplateDescriptor = dataSelectionDescriptor
				.getProductTemplateDescriptor();
		DataSelectionTemplateDescriptorDTO eventTemplateDescriptor = dataSelectionDescriptor
				.getEventTemplateDescriptor();

		// The type object carries only the type code. DataSelectionUtil uses it to generate the
		// parent id here and each component id in populateDataSelectionMembers.
		String dsType = dataSelection.getDataSelectionTypeCode();
		DataSelectionType dataSelectionType = new DataSelectionType();
		dataSelectionType.setTypeCode(dsType);

		String dataSelectionId = dataSelection.getDataSelectionId();
		// On update the descriptor's id is kept; validation has already ensured it is non-empty
		// when forCreate is false.
		if (forCreate) {
			// create new unique id
			dataSelectionId = DataSelectionUtil.getDataSelectionUniqueId(
					dataSelectionType, null);
			dataSelection.setDataSelectionId(dataSelectionId);
		}

		EventSelectionDTO eventSelection = dataSelectionDTO
				.getEventSelection();

		DataSelectionComponentDTO eventComponentSelection = eventSelection
				.getEventComponentSelection();

		EventComponentDTO eventComponentDTO = eventSelection.getEventComponent();

		DataSelectionComponentDTO productSelection = dataSelectionDTO
				.getProductSelection();

		DataSelectionComponentDTO extendedAttributesSelection = dataSelectionDTO
				.getExtendedAttributesSelection();

		// These four LinkedHashSets are shared by the product and event population calls, so
		// insertion order is product entries first, then event entries. The event side never adds
		// columns.
		Set<DataSelectionMember> dataSelectionMembers = new LinkedHashSet<>();
		Set<DataSelectionFilter> dataSelectionFilters = new LinkedHashSet<>();

		Set<DataSelectionFilterLimits> dataSelectionFilterLimits = new LinkedHashSet<>();

		Set<DataSelectionColumn> dataSelectionColumns = new LinkedHashSet<>();

		// The product component is not read from the DTO: it is the key dimension table that the
		// table-meta service reports for the event component's name.
		String productComponentName = WarrantySpringBeanLocator
				.getSWATableMetaServiceBean().getKeyDimensionTable(
						eventComponentDTO.getComponentName());

		// Product must be populated before event: populateDataSelectionFiltersForExtendedAttribute
		// may remove a single blank filter, and at this point the shared filter set can hold only
		// product filters.
		populateProductSelection(productComponentName, dataSelectionId,
				forCreate, dataSelectionType, productSelection,
				extendedAttributesSelection, dataSelectionMembers, dataSelectionFilters,
				dataSelectionFilterLimits, dataSelectionColumns,
				productTemplateDescriptor, blnForDataSelectionTemplate);

		populateEventSelection(eventComponentDTO.getComponentName(),
				dataSelectionId, forCreate, dataSelectionType,
				eventComponentSelection, dataSelectionMembers,
				dataSelectionFilters, dataSelectionFilterLimits,
				eventTemplateDescriptor, blnForDataSelectionTemplate);

		dataSelection.setDataSelectionFilters(dataSelectionFilters);
		dataSelection.setDataSelectionMembers(dataSelectionMembers);
		dataSelection.setDataSelectionColumns(dataSelectionColumns);

		dataSelection.setDataSelectionFilterLimits(dataSelectionFilterLimits);

		// Transpose and genealogy records are keyed by the parent id, so they are built only after
		// that id is final, including the fresh id assigned on create.
		setTransposeInformationForDataSelection(dataSelectionDescriptor,
				dataSelection);



		setGenealogyInformationForDataSelection(dataSelectionDescriptor,
				dataSelection);

		return dataSelection;
	}

	/**
	 * Adds a genealogy record with apply flag "Y" only when the descriptor's apply-genealogy
	 * Boolean is non-null and true. Otherwise the data selection's genealogy is left untouched; no
	 * negative record is created.
	 */
	private static void setGenealogyInformationForDataSelection(
			DataSelectionDescriptorDTO dataSelectionDescriptor,
			DataSelection dataSelection) {

		if (dataSelectionDescriptor != null) {
			GenealogyInformationDTO genealogyInformationDTO = dataSelectionDescriptor
					.getGenealogyInformationDTO();
			if (genealogyInformationDTO != null
					&& genealogyInformationDTO.getBlnApplyGenealogy() != null
					&& genealogyInformationDTO.getBlnApplyGenealogy()) {
				DataSelectionGenealogy dataSelectionGenealogy = new DataSelectionGenealogy(
						dataSelection.getDataSelectionId(), "Y");
				if (dataSelection != null) {
					dataSelection
							.setDataSelectionGenealogy(dataSelectionGenealogy);
				}
			}
		}
	}

	/**
	 * Adds the product component's member row and, when no product template descriptor is given,
	 * its filters and limits plus the extended attributes' filters, limits and columns. With a
	 * template descriptor, only the member row is added (and not even that for a template save),
	 * so no filters, limits or columns come from the product side.
	 */
	public static void populateProductSelection(String productComponentName,
			String dataSelectionId, boolean forCreate,
			DataSelectionType dataSelectionType,
			DataSelectionComponentDTO productSelectionComponentDTO,
			DataSelectionComponentDTO extendedAttributesSelection,
			Set<DataSelectionMember> dataSelectionMembers,
			Set<DataSelectionFilter> dataSelectionFilters,
			Set<DataSelectionFilterLimits> dataSelectionFilterLimits,
			Set<DataSelectionColumn> dataSelectionColumns,
			DataSelectionTemplateDescriptorDTO productTemplateDescriptorDTO,
			boolean blnForDataSelectionTemplate) {

		// Members come first because populateDataSelectionMembers may assign the component DTO's
		// id, and every filter, limit and column row below is keyed by that id.
		if (!blnForDataSelectionTemplate) {
			populateDataSelectionMembers(productComponentName,
					dataSelectionId, forCreate, dataSelectionType,
					productSelectionComponentDTO, dataSelectionMembers,
					productTemplateDescriptorDTO);
		}

		if (productTemplateDescriptorDTO == null) {
			populateDataSelectionFilters(productSelectionComponentDTO,
					dataSelectionFilters);
			populateDataSelectionFilterLimits(productSelectionComponentDTO,
					dataSelectionFilterLimits);

			// Extended attributes are processed only when their node list is non-empty. An empty
			// or missing list adds nothing, not even a blank placeholder filter.
			if (extendedAttributesSelection != null) {
				List<DataSelectionAttributeTreeNode> dataSelectionAttributeTreeNodeList = extendedAttributesSelection
						.getDataSelectionAttributeTreeNodeList();

				if (dataSelectionAttributeTreeNodeList != null && !dataSelectionAttributeTreeNodeList.isEmpty()) {

					// Extended-attribute rows are stored under the product component's id for a
					// normal selection. When saving a template, where no member rows exist, they
					// are stored under the overall data selection id.
					if (!blnForDataSelectionTemplate) {
						extendedAttributesSelection
								.setDataSelectionId(productSelectionComponentDTO
										.getDataSelectionId());
					} else {
						extendedAttributesSelection
								.setDataSelectionId(dataSelectionId);
					}

					populateDataSelectionFiltersForExtendedAttribute(
							extendedAttributesSelection, dataSelectionFilters);
					populateDataSelectionFilterLimits(
							extendedAttributesSelection,
							dataSelectionFilterLimits);
					populateDataSelectionColumns(extendedAttributesSelection,
							dataSelectionColumns);
				}
			}

		}
	}

	/**
	 * Turns each node's limit conditions into DataSelectionFilterLimits rows keyed by the
	 * component DTO's id and the node descriptor's name (not the column meta name). Nodes without
	 * a limits DTO or condition list are skipped, and null conditions yield nothing.
	 * setDataSelectionFilterLimits later matches stored rows back to nodes by the same descriptor
	 * name.
	 */
	public static void populateDataSelectionFilterLimits(
			DataSelectionComponentDTO dataSelectionComponentDTO,
			Set<DataSelectionFilterLimits> dataSelectionFilterLimits) {
		if (dataSelectionComponentDTO != null
				&& dataSelectionComponentDTO
						.getDataSelectionAttributeTreeNodeList() != null) {
			for (DataSelectionAttributeTreeNode dataSelectionAttributeTreeNode : dataSelectionComponentDTO
					.getDataSelectionAttributeTreeNodeList()) {
				if (dataSelectionAttributeTreeNode
						.getDataSelectionAttributeValueLimitsDTO() != null
						&& dataSelectionAttributeTreeNode
								.getDataSelectionAttributeValueLimitsDTO()
								.getDataSelectionAttributeValueLimitConditions() != null) {
					List<DataSelectionAttributeValueLimitConditionDTO> dataSelectionAttributeValueLimitConditions = dataSelectionAttributeTreeNode
							.getDataSelectionAttributeValueLimitsDTO()
							.getDataSelectionAttributeValueLimitConditions();
					String dataSelectionFilterColumnName = dataSelectionAttributeTreeNode
							.getTreeNodeDescriptor().getName();
					String dataSelectionId = dataSelectionComponentDTO
							.getDataSelectionId();
					for (DataSelectionAttributeValueLimitConditionDTO dataSelectionAttributeValueLimitConditionDTO : dataSelectionAttributeValueLimitConditions) {
						DataSelectionFilterLimits dataSelectionFilterLimit = getDataSelectionFilterLimits(
								dataSelectionId, dataSelectionFilterColumnName,
								dataSelectionAttributeValueLimitConditionDTO);
						if (dataSelectionFilterLimit != null) {
							dataSelectionFilterLimits
									.add(dataSelectionFilterLimit);
						}
					}
				}
			}
		}
	}

	/**
	 * Maps one limit condition to a row: the condition's attribute value, operator and limit
	 * column values are copied, and its exclude boolean becomes "1" or "0".
	 * getDataSelectionAttributeValueLimitConditionDTO performs the reverse mapping. Returns null
	 * for a null condition.
	 */
	private static DataSelectionFilterLimits getDataSelectionFilterLimits(
			String dataSelectionId, String dataSelectionFilterColumnName,
			DataSelectionAttributeValueLimitConditionDTO dataSelectionAttributeValueLimitConditionDTO) {
		if (dataSelectionAttributeValueLimitConditionDTO != null) {
			String dataSelectionFilterColumnValue = dataSelectionAttributeValueLimitConditionDTO
					.getDataSelectionAttributeValue();
			String limitsOperatorCode = dataSelectionAttributeValueLimitConditionDTO
					.getOperator();
			String limitsValue = dataSelectionAttributeValueLimitConditionDTO
					.getDataSelectionAttributeValueLimitColumnValues();
			String limitsExcludeFlag = (dataSelectionAttributeValueLimitConditionDTO
					.isBlnIsExclude() ? "1" : "0");

			DataSelectionFilterLimits dataSelectionFilterLimit = new DataSelectionFilterLimits(
					dataSelectionId, dataSelectionFilterColumnName,
					dataSelectionFilterColumnValue, limitsOperatorCode,
					limitsValue, limitsExcludeFlag);
			return dataSelectionFilterLimit;
		}

		return null;
	}

	/**
	 * Works like the product side, but for the event component: it adds a member row unless saving
	 * a template, and adds filters and limits only when no event template descriptor is given.
	 * Extended attributes and columns are never handled here.
	 */
	public static void populateEventSelection(String component,
			String dataSelectionId, boolean forCreate,
			DataSelectionType dataSelectionType,
			DataSelectionComponentDTO eventComponentSelection,
			Set<DataSelectionMember> dataSelectionMembers,
			Set<DataSelectionFilter> dataSelectionFilters,
			Set<DataSelectionFilterLimits> dataSelectionFilterLimits,
			DataSelectionTemplateDescriptorDTO eventTemplateDescriptorDTO,
			boolean blnForDataSelectionTemplate) {

		if (!blnForDataSelectionTemplate) {
			populateDataSelectionMembers(component, dataSelectionId,
					forCreate, dataSelectionType, eventComponentSelection,
					dataSelectionMembers, eventTemplateDescriptorDTO);
		}

		if (eventTemplateDescriptorDTO == null) {
			populateDataSelectionFilters(eventComponentSelection,
					dataSelectionFilters);
			populateDataSelectionFilterLimits(eventComponentSelection,
					dataSelectionFilterLimits);
		}
	}

	/**
	 * Builds one COMPONENT member row linking the parent id to a component id. On update, the
	 * component DTO's own id is reused when present. Otherwise the id is the template descriptor's
	 * id if non-empty, else a fresh unique id from DataSelectionUtil for this component. The
	 * chosen id is written back into the component DTO so the filter and limit steps key their
	 * rows by it.
	 */
	private static void populateDataSelectionMembers(String component,
			String dataSelectionId, boolean forCreate,
			DataSelectionType dataSelectionType,
			DataSelectionComponentDTO dataSelectionComponentDTO,
			Set<DataSelectionMember> dataSelectionMembers,
			DataSelectionTemplateDescriptorDTO templateDescriptorDTO) {

		DataSelectionMember dataSelectionMember = new DataSelectionMember();
		dataSelectionMember.setDataSelectionId(dataSelectionId);
		dataSelectionMember.setComponentName(component);
		dataSelectionMember.setDataSelectionTypeCode("COMPONENT");

		// On update, a component DTO without an id still goes to the else branch and receives a
		// template or generated id, as on create.
		if (!forCreate
				&& !StringUtil.isEmpty(dataSelectionComponentDTO
						.getDataSelectionId())) {
			dataSelectionMember
					.setMemberDataselectionId(dataSelectionComponentDTO
							.getDataSelectionId());
		} else {
			// create new unique id

			String dataSelectionComponentUniqueId = null;
			if (templateDescriptorDTO != null
					&& !StringUtils
							.isEmpty(templateDescriptorDTO.getId())) {
				dataSelectionComponentUniqueId = templateDescriptorDTO
						.getId();
			} else {
				dataSelectionComponentUniqueId = DataSelectionUtil
						.getDataSelectionUniqueId(dataSelectionType,
								component);
			}
			if (dataSelectionComponentDTO == null) {
				dataSelectionComponentDTO = new DataSelectionComponentDTO();
			}
			dataSelectionComponentDTO
					.setDataSelectionId(dataSelectionComponentUniqueId);
			dataSelectionMember
					.setMemberDataselectionId(dataSelectionComponentUniqueId);
		}

		dataSelectionMembers.add(dataSelectionMember);
	}

	/**
	 * Adds the component's filters, which include one blank placeholder when the component has no
	 * attribute nodes at all.
	 */
	private static void populateDataSelectionFilters(
			DataSelectionComponentDTO dataSelectionComponentDTO,
			Set<DataSelectionFilter> dataSelectionFilters) {
		Set<DataSelectionFilter> dataSelectionFiltersForComponent = getDataSelectionFilters(dataSelectionComponentDTO);
		if (dataSelectionFiltersForComponent.size() > 0) {
			dataSelectionFilters.addAll(dataSelectionFiltersForComponent);
		}

	}

	/**
	 * Adds extended-attribute filters to the shared set. When at least one such filter exists and
	 * the shared set holds exactly one filter with a blank column name, that placeholder is
	 * dropped first. Example: the product had no nodes, so the set holds [blank]; extended
	 * attributes yield [A, B]; the result is [A, B]. With two or more filters already present,
	 * nothing is removed.
	 */
	private static void populateDataSelectionFiltersForExtendedAttribute(
			DataSelectionComponentDTO dataSelectionComponentDTO,
			Set<DataSelectionFilter> dataSelectionFilters) {

		// handle blank filter in dataSelectionFilters
		Set<DataSelectionFilter> dataSelectionFiltersForComponent = getDataSelectionFilters(dataSelectionComponentDTO);
		if (dataSelectionFiltersForComponent.size() > 0) {
			int size = dataSelectionFilters.size();
			if (size == 1) {
				DataSelectionFilter dataSelectionFilter = dataSelectionFilters
						.iterator().next();
				boolean dataSelectionFilterBlank = isDataSelectionFilterBlank(dataSelectionFilter);
				if (dataSelectionFilterBlank) {
					dataSelectionFilters.remove(dataSelectionFilter);// remove
																		// blank
																		// filter
				}
			}
		}

		if (dataSelectionFiltersForComponent.size() > 0) {
			dataSelectionFilters.addAll(dataSelectionFiltersForComponent);
		}
	}

	/**
	 * Adds column rows for the extended-attribute nodes; only EXTENDED_ATTR_LIST nodes produce
	 * columns.
	 */
	private static void populateDataSelectionColumns(
			DataSelectionComponentDTO dataSelectionComponentDTO,
			Set<DataSelectionColumn> dataSelectionColumns) {
		Set<DataSelectionColumn> dataSelectionColumnsForComponent = getDataSelectionColumns(dataSelectionComponentDTO);
		if (dataSelectionColumnsForComponent.size() > 0) {
			dataSelectionColumns.addAll(dataSelectionColumnsForComponent);
		}
	}

	/**
	 * Returns one column row per EXTENDED_ATTR_LIST node, keyed by the component DTO's id. Other
	 * input field types get null from getDataSelectionColumn and are dropped. A null or empty node
	 * list gives an empty set.
	 */
	private static Set<DataSelectionColumn> getDataSelectionColumns(
			DataSelectionComponentDTO dataSelectionComponentDTO) {
		Set<DataSelectionColumn> dataSelectionColumnSet = new LinkedHashSet<>();
		String dataSelectionId = dataSelectionComponentDTO
				.getDataSelectionId();

		List<DataSelectionAttributeTreeNode> dataSelectionAttributeTreeNodeList = dataSelectionComponentDTO
				.getDataSelectionAttributeTreeNodeList();

		if (dataSelectionAttributeTreeNodeList != null
				&& !dataSelectionAttributeTreeNodeList.isEmpty()) {

			for (DataSelectionAttributeTreeNode dataSelectionAttributeTreeNode : dataSelectionAttributeTreeNodeList) {
				DataSelectionColumn dataSelectionColumn = getDataSelectionColumn(
						dataSelectionId, dataSelectionAttributeTreeNode);

				if (dataSelectionColumn != null) {
					dataSelectionColumnSet.add(dataSelectionColumn);
				}
			}
		}
		return dataSelectionColumnSet;
	}

	/**
	 * Converts a component's attribute nodes into filter rows keyed by the component DTO's id and
	 * each node's column meta name. A null or empty node list yields exactly one blank placeholder
	 * filter. A non-empty list whose nodes are all skipped yields an empty set without the
	 * placeholder. A node becomes a filter only when it has current values, a column meta with a
	 * name, and a non-null attribute value DTO.
	 */
	private static Set<DataSelectionFilter> getDataSelectionFilters(
			DataSelectionComponentDTO dataSelectionComponentDTO) {
		Set<DataSelectionFilter> dataSelectionFilterSet = new LinkedHashSet<>();
		String dataSelectionId = dataSelectionComponentDTO
				.getDataSelectionId();

		List<DataSelectionAttributeTreeNode> dataSelectionAttributeTreeNodeList = dataSelectionComponentDTO
				.getDataSelectionAttributeTreeNodeList();

		if (dataSelectionAttributeTreeNodeList == null
				|| dataSelectionAttributeTreeNodeList.isEmpty()) {
			// add a blank filter
			dataSelectionFilterSet
					.add(getDataSelectionFilterForBlankFilter(dataSelectionId));
		} else {

			for (DataSelectionAttributeTreeNode dataSelectionAttributeTreeNode : dataSelectionAttributeTreeNodeList) {
				DataSelectionAttributeTreeNodeDescriptor treeNodeDescriptor = dataSelectionAttributeTreeNode
						.getTreeNodeDescriptor();
				DataSelectionCurrentValueDTO currentValueDTO = dataSelectionAttributeTreeNode
						.getCurrentValues();

				if (currentValueDTO == null) {
					// currentValue not added
					continue;
				}

				if (treeNodeDescriptor == null
						|| treeNodeDescriptor.getColumnMeta() == null
						|| StringUtils.isEmpty(treeNodeDescriptor
								.getColumnMeta().getName())) {
					// dataSelectionAttributeTreeNode is not proper
					continue;
				}

				// The operator is dereferenced below, so current values must carry one. Only the
				// include and exclude operator values set the exclude flag to "0" or "1"; any
				// other operator leaves it empty.
				String operator = currentValueDTO.getOperator();

				DataSelectionFilter dataSelectionFilter = new DataSelectionFilter();

				DataSelectionFilterId dataSelectionFilterId = new DataSelectionFilterId();
				dataSelectionFilterId.setDataSelectionId(dataSelectionId);
				dataSelectionFilterId.setFilterColumnName(treeNodeDescriptor
						.getColumnMeta().getName());

				dataSelectionFilter
						.setDataSelectionFilterId(dataSelectionFilterId);
				String excludeFlag = "";
				if (operator
						.equals(SWADataSelectionConst.DataSelectionFilterOperatorConstants.INCLUDE
								.getValue())) {
					excludeFlag = "0";
				} else if (operator
						.equals(SWADataSelectionConst.DataSelectionFilterOperatorConstants.EXCLUDE
								.getValue())) {
					excludeFlag = "1";
				}
				dataSelectionFilter.setExcludeFlag(excludeFlag);

				// The comparison operator is stored separately from the include/exclude flag;
				// getOperatorCode takes it from the typed current-value subclass.
				String operatorCode = getOperatorCode(dataSelectionAttributeTreeNode);
				dataSelectionFilter.setOperatorCode(operatorCode);

				DataSelectionAttributeValueDTO dataSelectionAttributeValueDTO = currentValueDTO
						.getDataSelectionAttributeValue();
				if (dataSelectionAttributeValueDTO != null) {

					ColumnDTO actualValue = dataSelectionAttributeValueDTO
							.getActualValue();
					if (actualValue != null) {
						// Values are joined into one comma-separated string. Both the chunk split
						// below and the rejoin in getDataSelectionAttributeTreeNode work on this
						// string form.
						String values = CommonClientUtil
								.convertListToCommaSeparatedString(actualValue
										.getColumnValues());

						if (values != null) {

							int valueLength = values.length();

							// longer value lists are split into chained filter value rows
							int sizeLimitForSASFilterTable = SWAConst.DATA_SELECTION_FILTER_VALUE_SIZE_LIMIT_IN_SAS_FILTER_TABLE;

							int sizePerRow = SWAConst.DATA_SELECTION_FILTER_VALUE_SIZE_PER_ROW;

							// Lists no longer than the table limit are stored inline on the filter
							// with long-list flag "0". Longer lists leave the filter value empty,
							// set the flag to "1" and store the text in numbered
							// DataSelectionFilterValue rows starting at chain number 1.
							if (valueLength > sizeLimitForSASFilterTable) {
								dataSelectionFilter.setValue("");
								dataSelectionFilter.setIsLongValueList("1");

								int chainNumNo = 1;

								Set<DataSelectionFilterValue> dataSelectionFilterValueSet = new LinkedHashSet<>();
								int i = 0;
								// i stays 0; the loop ends because valueLength is recomputed from
								// the shrinking remainder on each pass. Each pass removes at least
								// one character as long as the per-row size is positive.
								while (i < valueLength) {
									int len = values.length();
									String value = null;

									// A chunk is the first sizePerRow characters cut back to the
									// last comma, and that comma is consumed. Example with a
									// per-row size of 6: "ab,cd,efg" gives chunk "ab,cd"
									// (remainder "efg"), then "efg" as chunk 2. If the first
									// sizePerRow characters contain no comma, the chunk is exactly
									// that many characters and nothing is consumed.
									if (len > sizePerRow) {

										value = values.substring(0, sizePerRow);
										int lastIndexOfSeparator = value
												.lastIndexOf(",");

										if (lastIndexOfSeparator != -1) {
											value = value.substring(0,
													lastIndexOfSeparator);
											values = values.substring(value
													.length() + 1);
										} else {
											values = values.substring(value
													.length());
										}
									} else {
										// The remainder fits in one row, so it becomes the last
										// chunk and values becomes empty, which ends the loop.
										value = values.substring(0, len);
										values = values.substring(value
												.length());
									}

									valueLength = values.length();

									if (DEBUG) {
										logger.debug(value);
									}

									// handle this group
									DataSelectionFilterValue dataSelectionFilterValue = new DataSelectionFilterValue();
									// Each chunk row repeats the filter's id parts, exclude flag
									// and operator code; the chain number keeps the chunks in
									// order.
									DataSelectionFilterValueId dataSelectionFilterValueId = new DataSelectionFilterValueId();
									dataSelectionFilterValueId
											.setChainNumNo(chainNumNo);
									dataSelectionFilterValueId
											.setDataSelectionId(dataSelectionId);
									dataSelectionFilterValueId
											.setFilterColumnName(treeNodeDescriptor
													.getColumnMeta().getName());
									dataSelectionFilterValue
											.setDataSelectionFilterValueId(dataSelectionFilterValueId);
									dataSelectionFilterValue
											.setExcludeFlag(excludeFlag);
									dataSelectionFilterValue
											.setOperatorCode(operatorCode);
									dataSelectionFilterValue.setValue(value);

									dataSelectionFilterValueSet
											.add(dataSelectionFilterValue);
									chainNumNo++;
								}
								dataSelectionFilter
										.setDataSelectionFilterValues(dataSelectionFilterValueSet);
							} else {
								dataSelectionFilter.setIsLongValueList("0");
								dataSelectionFilter.setValue(values);
							}
						}
					}
					// Added even when actualValue or its joined string is null; such a filter has
					// neither an inline value nor chunk rows.
					dataSelectionFilterSet.add(dataSelectionFilter);
				}
			}
		}
		return dataSelectionFilterSet;
	}

	/**
	 * Placeholder filter with an empty column name and no flags, operator or value set.
	 * isDataSelectionFilterBlank recognises it by that blank column name.
	 */
	private static DataSelectionFilter getDataSelectionFilterForBlankFilter(
			String dataSelectionId) {
		DataSelectionFilter dataSelectionFilter = new DataSelectionFilter();

		DataSelectionFilterId dataSelectionFilterId = new DataSelectionFilterId();
		dataSelectionFilterId.setDataSelectionId(dataSelectionId);
		dataSelectionFilterId.setFilterColumnName("");

		dataSelectionFilter.setDataSelectionFilterId(dataSelectionFilterId);

		return dataSelectionFilter;
	}

	/**
	 * True only for a non-null filter whose id has a null, empty or whitespace column name. The
	 * filter id is dereferenced, so a filter without an id must not be passed.
	 */
	private static boolean isDataSelectionFilterBlank(
			DataSelectionFilter dataSelectionFilter) {
		boolean blnBlank = false;

		if (dataSelectionFilter != null) {
			DataSelectionFilterId dataSelectionFilterId = dataSelectionFilter
					.getDataSelectionFilterId();
			String filterColumnName = dataSelectionFilterId
					.getFilterColumnName();

			if (StringUtils.isBlank(filterColumnName)) {
				blnBlank = true;
			}
		}
		return blnBlank;
	}

	/**
	 * Picks the comparison operator from the typed current-value subclass that matches the node's
	 * input field type. The current value must be an instance of that subclass, or the cast fails.
	 * Types other than comment, date, date-time, time, decimal and integer use "IN".
	 * getDataSelectionAttributeTreeNode puts a stored code back into the same subclass fields.
	 */
	private static String getOperatorCode(
			DataSelectionAttributeTreeNode dataSelectionAttributeTreeNode) {
		DataSelectionAttributeTreeNodeDescriptor treeNodeDescriptor = dataSelectionAttributeTreeNode
				.getTreeNodeDescriptor();

		DataSelectionCurrentValueDTO currentValueDTO = dataSelectionAttributeTreeNode
				.getCurrentValues();
		String operatorCode = "";
		InputFieldType inputFieldType = treeNodeDescriptor.getInputFieldType();

		if (inputFieldType.equals(InputFieldType.COMMENT)) {
			DataSelectionCommentAttrCurrentValueDTO dataSelectionCommentAttrCurrentValueDTO = (DataSelectionCommentAttrCurrentValueDTO) currentValueDTO;
			operatorCode = dataSelectionCommentAttrCurrentValueDTO
					.getCommentOperator();
		} else if (inputFieldType.equals(InputFieldType.DATE)) {
			DataSelectionDateAttrCurrentValueDTO dataSelectionDateAttrCurrentValueDTO = (DataSelectionDateAttrCurrentValueDTO) currentValueDTO;
			operatorCode = dataSelectionDateAttrCurrentValueDTO.getDateOperator();
		} else if (inputFieldType.equals(InputFieldType.DATE_TIME)) {
			DataSelectionDateTimeAttrCurrentValueDTO dataSelectionDateTimeAttrCurrentValueDTO = (DataSelectionDateTimeAttrCurrentValueDTO) currentValueDTO;
			operatorCode = dataSelectionDateTimeAttrCurrentValueDTO
					.getDateTimeOperator();
		} else if (inputFieldType.equals(InputFieldType.TIME)) {
			DataSelectionTimeAttrCurrentValueDTO dataSelectionTimeAttrCurrentValueDTO = (DataSelectionTimeAttrCurrentValueDTO) currentValueDTO;
			operatorCode = dataSelectionTimeAttrCurrentValueDTO.getTimeOperator();
		} else if (inputFieldType.equals(InputFieldType.DECIMAL)) {
			DataSelectionDecimalAttrCurrentValueDTO dataSelectionDecimalAttrCurrentValueDTO = (DataSelectionDecimalAttrCurrentValueDTO) currentValueDTO;
			operatorCode = dataSelectionDecimalAttrCurrentValueDTO
					.getDecimalOperator();

		} else if (inputFieldType.equals(InputFieldType.INTEGER)) {
			DataSelectionIntegerAttrCurrentValueDTO dataSelectionIntegerAttrCurrentValueDTO = (DataSelectionIntegerAttrCurrentValueDTO) currentValueDTO;
			operatorCode = dataSelectionIntegerAttrCurrentValueDTO
					.getIntegerOperator();
		} else {
			operatorCode = "IN";
		}
		return operatorCode;
	}

	/**
	 * Only extended-attribute list nodes become columns, named by the node's column meta. The null
	 * returned for other types tells getDataSelectionColumns to skip the node.
	 */
	private static DataSelectionColumn getDataSelectionColumn(
			String dataSelectionId,
			DataSelectionAttributeTreeNode dataSelectionAttributeTreeNode) {

		DataSelectionAttributeTreeNodeDescriptor treeNodeDescriptor = dataSelectionAttributeTreeNode
				.getTreeNodeDescriptor();

		DataSelectionColumn dataSelectionColumn = null;

		if (treeNodeDescriptor.getInputFieldType().equals(
				InputFieldType.EXTENDED_ATTR_LIST)) {
			dataSelectionColumn = new DataSelectionColumn();
			dataSelectionColumn.setDataSelectionId(dataSelectionId);
			dataSelectionColumn.setVariableName(treeNodeDescriptor
					.getColumnMeta().getName());
		}

		return dataSelectionColumn;
	}

	/**
	 * Copies the descriptor fields into a new DataSelection without validation or id generation.
	 * The persist-subset boolean becomes "1" or "0", and a missing batch setting code defaults to
	 * "0".
	 */
	public static DataSelection getDataSelectionDescriptorDetailsFromDTO(
			DataSelectionDescriptorDTO dataSelectionDescriptorDTO) {
		DataSelection dataSelection = new DataSelection();
		dataSelection.setDataSelectionDescription(dataSelectionDescriptorDTO
				.getDataSelectionDescription());
		dataSelection.setDataSelectionId(dataSelectionDescriptorDTO
				.getDataSelectionId());
		dataSelection.setDataSelectionName(dataSelectionDescriptorDTO
				.getDataSelectionName());
		dataSelection.setDataSelectionTypeCode(dataSelectionDescriptorDTO
				.getDataSelectionType());


		boolean blnPersistSubSet = dataSelectionDescriptorDTO
				.isBlnPersistSubSet();
		dataSelection.setPersistSubsetFlag(blnPersistSubSet ? "1" : "0");

		Double persistedSubsetValidUptoAsSASDate = dataSelectionDescriptorDTO
				.getPersistedSubsetValidUptoAsSASDate();

		// A valid-up-to value that is null, 0.0 or NaN is stored as null; any other number is kept
		// as given.
		if (persistedSubsetValidUptoAsSASDate == null
				|| persistedSubsetValidUptoAsSASDate.compareTo(0d) == 0
				|| persistedSubsetValidUptoAsSASDate.isNaN()) {
			persistedSubsetValidUptoAsSASDate = null;
		}
		dataSelection
				.setPersistedSubsetValidUptoAsSASDate(persistedSubsetValidUptoAsSASDate);

		dataSelection.setDataPersisted(dataSelectionDescriptorDTO
				.getDataPersisted());
		dataSelection
				.setDataSelectionCreationType(dataSelectionDescriptorDTO
						.getDataSelectionCreationType());

		if (dataSelectionDescriptorDTO.getBatchSettingCode() != null) {
			dataSelection
					.setBatchSettingCode(dataSelectionDescriptorDTO.getBatchSettingCode());
		}
		else {
			dataSelection.setBatchSettingCode("0");
		}

		return dataSelection;
	}


	/*
	 * ***************************************************************************
	 * SET each attributes(transpose) as a separate table record
	 * ****************************
	 * ***************************************************************************
	 */
	private static void setTransposeInformationForDataSelection(
			DataSelectionDescriptorDTO dataSelectionDescriptorDTO,
			DataSelection dataSelection) {

		// Does nothing without a transpose DTO. Otherwise it replaces the data selection's
		// transpose set with name/value records keyed by the current id: the three flags as "Y" or
		// "N" (a null Boolean gives "N"), the periodicity number as text, the interpolation method
		// and periodicity interval codes, and one record per dynamic attribute named by its
		// aggregation method name. setTransposeInformation reads the same names back.
		if (dataSelection != null && dataSelectionDescriptorDTO != null
				&& dataSelectionDescriptorDTO.getTransposeInformationDTO() != null) {
			// A HashSet, so the records keep no insertion order; readers look records up by name.
			Set<DataSelectionTranspose> dataSelectionTransposeSet = new HashSet<DataSelectionTranspose>();

			// Create 'data_sel_transpose_flg' ds transpose record
			DataSelectionTranspose dataSelectionTranspose = new DataSelectionTranspose(
					dataSelection.getDataSelectionId(),
					"data_sel_transpose_flg",
					(dataSelectionDescriptorDTO.getTransposeInformationDTO()
							.getBlnTranspose() != null &&
						dataSelectionDescriptorDTO.getTransposeInformationDTO()
							.getBlnTranspose()) ? "Y" : "N");
			dataSelectionTransposeSet.add(dataSelectionTranspose);

			// Create 'periodicity_no' ds transpose record
			dataSelectionTranspose = new DataSelectionTranspose(
					dataSelection.getDataSelectionId(), "periodicity_no",
					dataSelectionDescriptorDTO.getTransposeInformationDTO()
							.getPeriodicityNumber()+ "");
			dataSelectionTransposeSet.add(dataSelectionTranspose);

			// Create 'data_sel_interpolate_flg' ds transpose record
			dataSelectionTranspose = new DataSelectionTranspose(
					dataSelection.getDataSelectionId(),
					"data_sel_interpolate_flg",
					(dataSelectionDescriptorDTO.getTransposeInformationDTO()
							.getBlnInterpolate() != null &&
						dataSelectionDescriptorDTO.getTransposeInformationDTO()
								.getBlnInterpolate()) ? "Y" : "N");
			dataSelectionTransposeSet.add(dataSelectionTranspose);

			// Create 'data_sel_aggregate_flg' ds transpose record
			dataSelectionTranspose = new DataSelectionTranspose(
					dataSelection.getDataSelectionId(),
					"data_sel_aggregate_flg",
					(dataSelectionDescriptorDTO.getTransposeInformationDTO()
							.getBlnAggregate() != null &&
						dataSelectionDescriptorDTO.getTransposeInformationDTO()
							.getBlnAggregate()) ? "Y" : "N");
			dataSelectionTransposeSet.add(dataSelectionTranspose);

			// Create 'interpolation_method_cd' ds transpose record
			dataSelectionTranspose = new DataSelectionTranspose(
					dataSelection.getDataSelectionId(),
					"interpolation_method_cd", dataSelectionDescriptorDTO
							.getTransposeInformationDTO()
							.getInterpolationMethodCode());
			dataSelectionTransposeSet.add(dataSelectionTranspose);

			List<DataSelectionTranposeDynamicAttribute> dataSelectionTranposeDynamicAttributes = dataSelectionDescriptorDTO
					.getTransposeInformationDTO()
					.getDataSelectionTranposeDynamicAttributes();
			// A null list adds no dynamic records; the dynamic names and values are taken as
			// given, without checks.
			if (dataSelectionTranposeDynamicAttributes != null) {
				for (DataSelectionTranposeDynamicAttribute dataSelectionTranposeDynamicAttribute : dataSelectionTranposeDynamicAttributes) {
					dataSelectionTranspose = new DataSelectionTranspose(
							dataSelection.getDataSelectionId(),
							dataSelectionTranposeDynamicAttribute.getAggregationMethodName(),
							dataSelectionTranposeDynamicAttribute.getAggregationMethodValue());
					dataSelectionTransposeSet.add(dataSelectionTranspose);
				}
			}


			// Create 'periodicity_interval_cd' ds transpose record
			dataSelectionTranspose = new DataSelectionTranspose(
					dataSelection.getDataSelectionId(),
					"periodicity_interval_cd", dataSelectionDescriptorDTO
							.getTransposeInformationDTO()
							.getPeriodicityIntervalCode());
			dataSelectionTransposeSet.add(dataSelectionTranspose);

			dataSelection.setDataSelectionTranspose(dataSelectionTransposeSet);
		}
	}

	/**
	 * Builds a combined data selection whose members are other data selections rather than
	 * components, with one member per entry. Each member gets an empty component name, the
	 * member's type code and the member's descriptor id. No validation, filters, limits, columns
	 * or genealogy are built; only descriptor fields, members and transpose records.
	 */
	public static DataSelection getDataSelectionFromCombinedDataSelectionDTO(
			CombinedDataSelectionDTO combinedDataSelectionDTO, boolean forCreate) {
		DataSelection dataSelection = getDataSelectionDescriptorDetailsFromDTO(combinedDataSelectionDTO
				.getDataSelectionDescriptor());

		String dsType = dataSelection.getDataSelectionTypeCode();
		DataSelectionType dataSelectionType = new DataSelectionType();
		dataSelectionType.setTypeCode(dsType);

		String dataSelectionId = dataSelection.getDataSelectionId();
		if (forCreate) {
			// create new unique id
			dataSelectionId = DataSelectionUtil.getDataSelectionUniqueId(
					dataSelectionType, null);
			dataSelection.setDataSelectionId(dataSelectionId);
		}

		List<DataSelectionDTO> dataSelections = combinedDataSelectionDTO
				.getDataSelections();

		// With a null or empty member list, the member set is never assigned, so it stays as a new
		// DataSelection holds it.
		if (dataSelections != null && !dataSelections.isEmpty()) {

			Set<DataSelectionMember> dataSelectionMembers = new LinkedHashSet<DataSelectionMember>();

			for (DataSelectionDTO dataSelectionDTO : dataSelections) {
				DataSelectionDescriptorDTO dataSelectionDescriptor = dataSelectionDTO
						.getDataSelectionDescriptor();
				DataSelectionMember dataSelectionMember = new DataSelectionMember();
				dataSelectionMember.setComponentName("");
				dataSelectionMember.setDataSelectionTypeCode(dataSelectionDescriptor.getDataSelectionType());
				// Uses the parent id as read after the forCreate branch, so on create the members
				// point to the freshly generated id.
				dataSelectionMember.setDataSelectionId(dataSelection.getDataSelectionId());
				dataSelectionMember.setMemberDataselectionId(dataSelectionDescriptor.getDataSelectionId());
				dataSelectionMembers.add(dataSelectionMember);
			}

			dataSelection.setDataSelectionMembers(dataSelectionMembers);
		}

		setTransposeInformationForDataSelection(
				combinedDataSelectionDTO.getDataSelectionDescriptor(),
				dataSelection);

		return dataSelection;
	}

	/**
	 * Wraps the component DTO (name plus label) for an event component.
	 */
	public static EventComponentDTO getEventComponentDTO(
			String eventComponentName) {
		EventComponentDTO eventComponentDTO = new EventComponentDTO(
				getComponentDTO(eventComponentName));
		return eventComponentDTO;

	}

	/**
	 * Builds the product component DTO together with one event component DTO per non-key dimension
	 * that the table-meta service reports for this key dimension; a null list gives no event
	 * components. Each label lookup goes through getComponentLabel, so the static service must be
	 * set.
	 */
	public static ProductComponentDTO getProductComponentDTO(
			String productComponentName) {
		List<String> nonKeyDimensionsForKeyDimensions = WarrantySpringBeanLocator
				.getSWATableMetaServiceBean()
				.getNonKeyDimensionsForKeyDimension(productComponentName);
		List<EventComponentDTO> eventComponentDTOs = new ArrayList<EventComponentDTO>();

		if (nonKeyDimensionsForKeyDimensions != null) {
			for (String nonKeyDimension : nonKeyDimensionsForKeyDimensions) {
				EventComponentDTO eventComponentDTO = getEventComponentDTO(nonKeyDimension);
				if (eventComponentDTO != null) {
					eventComponentDTOs.add(eventComponentDTO);
				}
			}
		}

		ProductComponentDTO productComponentDTO = new ProductComponentDTO(
				getComponentDTO(productComponentName), eventComponentDTOs);
		return productComponentDTO;

	}

	/**
	 * The label is the matching table meta's label, falling back to the component name when the
	 * lookup returns empty, so an unknown component is labelled with its own name.
	 */
	public static ComponentDTO getComponentDTO(String componentName) {
		ComponentDTO componentDTO = new ComponentDTO();
		componentDTO.setComponentName(componentName);

		String componentLabel = DataSelectionDTOUtil
				.getComponentLabel(componentName);
		if (StringUtils.isEmpty(componentLabel)) {
			componentLabel = componentName;
		}
		componentDTO.setComponentLabel(componentLabel);
		componentDTO.setComponentLabel(componentDTO.getComponentLabel());
		return componentDTO;
	}

	/**
	 * Rebuilds attribute tree nodes from stored filters in list order. Filters whose attribute the
	 * attribute service cannot find are dropped, and a null list gives an empty list.
	 */
	public static List<DataSelectionAttributeTreeNode> getDataSelectionAttributeTreeNodes(
			List<DataSelectionFilter> dataSelectionFilters, String componentName,
			DataSelectionAttributeService dataSelectionAttributeService,
			DataSelectionTreeService dataSelectionTreeService,
			DataSelectionTreeBuilder dataSelectionTreeBuilder) {

		List<DataSelectionAttributeTreeNode> dataSelectionAttributeTreeNodes = new ArrayList<>();

		if (dataSelectionFilters != null) {
			for (DataSelectionFilter dataSelectionFilter : dataSelectionFilters) {
				DataSelectionAttributeTreeNode dataSelectionAttributeTreeNode = DataSelectionDTOUtil
						.getDataSelectionAttributeTreeNode(dataSelectionFilter,
								componentName, dataSelectionAttributeService,
								dataSelectionTreeService,
								dataSelectionTreeBuilder);

				if (dataSelectionAttributeTreeNode != null) {
					dataSelectionAttributeTreeNodes
							.add(dataSelectionAttributeTreeNode);
				}
			}
		}

		return dataSelectionAttributeTreeNodes;
	}

	/**
	 * Reverses getDataSelectionFilters for one filter: it resolves the attribute, builds its tree
	 * node for the component, and fills current values from the stored flag, operator and value.
	 * Exclude flag "1" maps to the exclude operator; anything else, including "0" or empty, maps
	 * to include.
	 */
	private static DataSelectionAttributeTreeNode getDataSelectionAttributeTreeNode(
			DataSelectionFilter dataSelectionFilter, String componentName,
			DataSelectionAttributeService dataSelectionAttributeService,
			DataSelectionTreeService dataSelectionTreeService,
			DataSelectionTreeBuilder dataSelectionTreeBuilder) {
		DataSelectionAttribute dataSelectionAttribute = dataSelectionAttributeService
				.getDataSelectionAttribute(dataSelectionFilter);

		if (dataSelectionAttribute == null) {
			return null;
		}

		DataSelectionAttributeTreeNode dataSelectionAttributeTreeNode = getDataSelectionAttributeTreeNode(
				dataSelectionAttribute, componentName,
				dataSelectionTreeService, dataSelectionTreeBuilder);

		String excludeFlag = dataSelectionFilter.getExcludeFlag();
		String operator = dataSelectionFilter.getOperatorCode();

		String includeExcludeOperator = "";

		if ("1".equals(excludeFlag)) {
			includeExcludeOperator = SWADataSelectionConst.DataSelectionFilterOperatorConstants.EXCLUDE
					.getValue();
		} else {
			includeExcludeOperator = SWADataSelectionConst.DataSelectionFilterOperatorConstants.INCLUDE
					.getValue();
		}

		DataSelectionCurrentValueDTO dataSelectionCurrentValueDTO = new DataSelectionCurrentValueDTO();
		dataSelectionCurrentValueDTO.setOperator(includeExcludeOperator);

		DataSelectionAttributeValueDTO dataSelectionAttributeValueDTO = new DataSelectionAttributeValueDTO();
		ColumnDTO actualValue = new ColumnDTO();
		actualValue.setColumnMeta(CommonUtil.getColumnMeta(dataSelectionFilter
				.getDataSelectionFilterId().getFilterColumnName()));

		String filterValue = dataSelectionFilter.getValue();
		String isLongValueList = dataSelectionFilter.getIsLongValueList();
		// Long lists are rejoined from their chunk rows with commas, in the set's iteration order,
		// and the trailing comma is dropped. Example: chunks "ab,cd" and "efg" give "ab,cd,efg",
		// the string that was split in getDataSelectionFilters. If the flag is set but there are
		// no chunk rows, the inline filter value is used.
		if (isLongValueList != null && isLongValueList.equals("1")) {
			Set<DataSelectionFilterValue> dataSelectionFilterValues = dataSelectionFilter
					.getDataSelectionFilterValues();
			if (dataSelectionFilterValues != null
					&& !dataSelectionFilterValues.isEmpty()) {

				StringBuilder strValues = new StringBuilder();
				for (DataSelectionFilterValue dataSelectionFilterValue : dataSelectionFilterValues) {
					strValues.append(dataSelectionFilterValue.getValue())
							.append(",");
				}

				int lastIndexOfSeparator = strValues.lastIndexOf(",");
				if (lastIndexOfSeparator != -1) {
					strValues = new StringBuilder(strValues.substring(0,
							lastIndexOfSeparator));
				}
				filterValue = strValues.toString();
			}
		}

		// A predefined date expression is kept as a single value; other values are split on commas
		// into a list.
		boolean blnPredefinedDate = isPredefinedDate(dataSelectionAttribute,
				dataSelectionFilter, filterValue);

		if (blnPredefinedDate) {
			List<String> values = new ArrayList<String>();
			values.add(filterValue);
			actualValue.setColumnValues(values);
		} else {
			actualValue
					.setColumnValues(StringUtil
							.convertValuesWithCommaSeperatorToList(filterValue));
		}

		dataSelectionAttributeValueDTO.setActualValue(actualValue);
		dataSelectionCurrentValueDTO
				.setDataSelectionAttributeValue(dataSelectionAttributeValueDTO);

		// Wraps the shared attribute value in the typed current-value subclass for the node's
		// input field type, setting its typed operator to the stored operator code and its
		// include/exclude operator. Other types keep the plain current value built above. The tree
		// node's descriptor is dereferenced, so the tree builder must return a node that has one.
		InputFieldType inputFieldType = dataSelectionAttributeTreeNode
				.getTreeNodeDescriptor().getInputFieldType();
		if (inputFieldType.equals(InputFieldType.COMMENT)) {
			DataSelectionCommentAttrCurrentValueDTO dataSelectionCommentAttrCurrentValueDTO = new DataSelectionCommentAttrCurrentValueDTO();
			dataSelectionCommentAttrCurrentValueDTO
					.setCommentOperator(operator);
			dataSelectionCommentAttrCurrentValueDTO
					.setDataSelectionAttributeValue(dataSelectionCurrentValueDTO
							.getDataSelectionAttributeValue());
			dataSelectionCommentAttrCurrentValueDTO
					.setOperator(includeExcludeOperator);

			dataSelectionAttributeTreeNode
					.setCurrentValues(dataSelectionCommentAttrCurrentValueDTO);
		} else if (inputFieldType.equals(InputFieldType.DATE)) {
			DataSelectionDateAttrCurrentValueDTO dataSelectionDateAttrCurrentValueDTO = new DataSelectionDateAttrCurrentValueDTO();
			dataSelectionDateAttrCurrentValueDTO.setDateOperator(operator);
			dataSelectionDateAttrCurrentValueDTO
					.setDataSelectionAttributeValue(dataSelectionCurrentValueDTO
							.getDataSelectionAttributeValue());
			dataSelectionDateAttrCurrentValueDTO
					.setOperator(includeExcludeOperator);

			dataSelectionAttributeTreeNode
					.setCurrentValues(dataSelectionDateAttrCurrentValueDTO);
		} else if (inputFieldType.equals(InputFieldType.DATE_TIME)) {
			DataSelectionDateTimeAttrCurrentValueDTO dataSelectionDateTimeAttrCurrentValueDTO = new DataSelectionDateTimeAttrCurrentValueDTO();
			dataSelectionDateTimeAttrCurrentValueDTO
					.setDateTimeOperator(operator);
			dataSelectionDateTimeAttrCurrentValueDTO
					.setDataSelectionAttributeValue(dataSelectionCurrentValueDTO
							.getDataSelectionAttributeValue());
			dataSelectionDateTimeAttrCurrentValueDTO
					.setOperator(includeExcludeOperator);

			dataSelectionAttributeTreeNode
					.setCurrentValues(dataSelectionDateTimeAttrCurrentValueDTO);
		} else if (inputFieldType.equals(InputFieldType.TIME)) {
			DataSelectionTimeAttrCurrentValueDTO dataSelectionTimeAttrCurrentValueDTO = new DataSelectionTimeAttrCurrentValueDTO();
			dataSelectionTimeAttrCurrentValueDTO.setTimeOperator(operator);
			dataSelectionTimeAttrCurrentValueDTO
					.setDataSelectionAttributeValue(dataSelectionCurrentValueDTO
							.getDataSelectionAttributeValue());
			dataSelectionTimeAttrCurrentValueDTO
					.setOperator(includeExcludeOperator);

			dataSelectionAttributeTreeNode
					.setCurrentValues(dataSelectionTimeAttrCurrentValueDTO);
		} else if (inputFieldType.equals(InputFieldType.DECIMAL)) {
			DataSelectionDecimalAttrCurrentValueDTO dataSelectionDecimalAttrCurrentValueDTO = new DataSelectionDecimalAttrCurrentValueDTO();
			dataSelectionDecimalAttrCurrentValueDTO
					.setDecimalOperator(operator);
			dataSelectionDecimalAttrCurrentValueDTO
					.setDataSelectionAttributeValue(dataSelectionCurrentValueDTO
							.getDataSelectionAttributeValue());
			dataSelectionDecimalAttrCurrentValueDTO
					.setOperator(includeExcludeOperator);

			dataSelectionAttributeTreeNode
					.setCurrentValues(dataSelectionDecimalAttrCurrentValueDTO);
		} else if (inputFieldType.equals(InputFieldType.INTEGER)) {
			DataSelectionIntegerAttrCurrentValueDTO dataSelectionIntegerAttrCurrentValueDTO = new DataSelectionIntegerAttrCurrentValueDTO();
			dataSelectionIntegerAttrCurrentValueDTO
					.setIntegerOperator(operator);
			dataSelectionIntegerAttrCurrentValueDTO
					.setDataSelectionAttributeValue(dataSelectionCurrentValueDTO
							.getDataSelectionAttributeValue());
			dataSelectionIntegerAttrCurrentValueDTO
					.setOperator(includeExcludeOperator);

			dataSelectionAttributeTreeNode
					.setCurrentValues(dataSelectionIntegerAttrCurrentValueDTO);
		} else {
			dataSelectionAttributeTreeNode
					.setCurrentValues(dataSelectionCurrentValueDTO);
		}

		// The display value is set last, after the node's current values are in place, and it
		// receives the filter and the predefined-date flag.
		dataSelectionAttributeValueDTO.setDisplayValue(
				dataSelectionAttributeTreeNode, dataSelectionFilter,
				actualValue, blnPredefinedDate);
		return dataSelectionAttributeTreeNode;
	}

	/**
	 * Finds the tree node row for the attribute and asks the builder to create the attribute tree
	 * node. With no component name, the first row is used. Otherwise the last row whose component
	 * type code equals the name wins. With no match, or no rows, the builder receives null.
	 */
	public static DataSelectionAttributeTreeNode getDataSelectionAttributeTreeNode(
			DataSelectionAttribute dataSelectionAttribute, String componentName,
			DataSelectionTreeService dataSelectionTreeService,
			DataSelectionTreeBuilder dataSelectionTreeBuilder) {
		List<DataSelectionTreeNode> dataSelectionTreeNodeForAttribute = dataSelectionTreeService
				.getDataSelectionTreeNodeForAttribute(dataSelectionAttribute);

		DataSelectionTreeNode dataSelectionTreeNode = null;

		if (dataSelectionTreeNodeForAttribute != null
				&& !dataSelectionTreeNodeForAttribute.isEmpty()) {
			if (StringUtils.isEmpty(componentName)) {
				dataSelectionTreeNode = dataSelectionTreeNodeForAttribute
						.get(0);
			} else {
				for (DataSelectionTreeNode tempDataSelectionTreeNode : dataSelectionTreeNodeForAttribute) {
					if (tempDataSelectionTreeNode.getId()
							.getComponentTypeCode().equals(componentName)) {
						dataSelectionTreeNode = tempDataSelectionTreeNode;
					}
				}
			}
		}

		DataSelectionAttributeTreeNode dataSelectionAttributeTreeNode = dataSelectionTreeBuilder
				.createDataSelectionAttributeTreeNode(dataSelectionAttribute,
						dataSelectionTreeNode);
		return dataSelectionAttributeTreeNode;
	}

	/**
	 * Rebuilds the extended-attribute selection from stored column rows, one tree node per column
	 * in the set's order. The resulting list is not filtered for null entries, and a null column
	 * set gives an empty list. The returned DTO's id is not set here.
	 */
	public static DataSelectionComponentDTO getExtendedAttributeSelection(
			Set<DataSelectionColumn> dataSelectionColumns,
			String componentName,
			DataSelectionAttributeService dataSelectionAttributeService,
			DataSelectionTreeService dataSelectionTreeService,
			DataSelectionTreeBuilder dataSelectionTreeBuilder) {

		DataSelectionComponentDTO dataSelectionComponentDTO = new DataSelectionComponentDTO();
		List<DataSelectionAttributeTreeNode> dataSelectionAttributeTreeNodes = new ArrayList<DataSelectionAttributeTreeNode>();
		if (dataSelectionColumns != null) {
			for (DataSelectionColumn dataSelectionColumn : dataSelectionColumns) {
				DataSelectionAttributeTreeNode dataSelectionAttributeTreeNode = DataSelectionDTOUtil
						.getDataSelectionAttributeTreeNode(dataSelectionColumn,
								componentName, dataSelectionAttributeService,
								dataSelectionTreeService,
								dataSelectionTreeBuilder);
				dataSelectionAttributeTreeNodes
						.add(dataSelectionAttributeTreeNode);
			}
		}
		dataSelectionComponentDTO
				.setDataSelectionAttributeTreeNodeList(dataSelectionAttributeTreeNodes);
		return dataSelectionComponentDTO;
	}

	/**
	 * Looks the attribute up by the column's data selection id and variable name, which
	 * getDataSelectionColumn filled from the component id and the column meta name.
	 */
	private static DataSelectionAttributeTreeNode getDataSelectionAttributeTreeNode(
			DataSelectionColumn dataSelectionColumn, String componentName,
			DataSelectionAttributeService dataSelectionAttributeService,
			DataSelectionTreeService dataSelectionTreeService,
			DataSelectionTreeBuilder dataSelectionTreeBuilder) {

		DataSelectionAttribute dataSelectionAttribute = dataSelectionAttributeService
				.getDataSelectionAttribute(
						dataSelectionColumn.getDataSelectionId(),
						dataSelectionColumn.getVariableName());
		DataSelectionAttributeTreeNode dataSelectionAttributeTreeNode = getDataSelectionAttributeTreeNode(
				dataSelectionAttribute, componentName,
				dataSelectionTreeService, dataSelectionTreeBuilder);
		return dataSelectionAttributeTreeNode;
	}

	/**
	 * Moves product filter nodes whose column matches an extended attribute
	 * into the extended attribute selection and removes them from the product
	 * selection.
	 *
	 * @param productDataSelectionComponentDTO
	 * @param extendedAttributesSelection
	 */
	public static void populateAllExtendedAttributeFilterValues(
			DataSelectionComponentDTO productDataSelectionComponentDTO,
			DataSelectionComponentDTO extendedAttributesSelection) {

		List<DataSelectionAttributeTreeNode> extAttrDataSelectionAttributeTreeNodeList = extendedAttributesSelection
				.getDataSelectionAttributeTreeNodeList();

		List<DataSelectionAttributeTreeNode> productDataSelectionAttributeTreeNodeList = productDataSelectionComponentDTO
				.getDataSelectionAttributeTreeNodeList();

		List<DataSelectionAttributeTreeNode> updatedProductDataSelectionAttributeTreeNodeList = new ArrayList<>();

		List<DataSelectionAttributeTreeNode> updatedExtAttrDataSelectionAttributeTreeNodeList = new ArrayList<>();

		Set<String> extAttrNamesWithSelection = new HashSet<>();

		// Matching uses ColumnMeta.equals, and every node in both lists must have a descriptor. A
		// product node that matches several extended nodes is added once per match. Example:
		// product [A, X] and extended [A', B], where A and A' have equal column metas, give
		// extended [A, B] and product [X].
		for (DataSelectionAttributeTreeNode productDataSelectionAttributeTreeNode : productDataSelectionAttributeTreeNodeList) {
			ColumnMeta columnMetaOfProduct = productDataSelectionAttributeTreeNode
					.getTreeNodeDescriptor().getColumnMeta();

			boolean found = false;
			for (DataSelectionAttributeTreeNode extAttrDataSelectionAttributeTreeNode : extAttrDataSelectionAttributeTreeNodeList) {
				ColumnMeta columnMetaOfExtAttr = extAttrDataSelectionAttributeTreeNode
						.getTreeNodeDescriptor().getColumnMeta();

				if (columnMetaOfExtAttr.equals(columnMetaOfProduct)) {
					found = true;

					updatedExtAttrDataSelectionAttributeTreeNodeList
							.add(productDataSelectionAttributeTreeNode);
					extAttrNamesWithSelection.add(columnMetaOfExtAttr
							.getName());
				}
			}

			if (!found) {
				updatedProductDataSelectionAttributeTreeNodeList
						.add(productDataSelectionAttributeTreeNode);

			}
		}

		// The extended list is replaced only when at least one product node moved. The product
		// list is always replaced, with an unchanged copy when nothing matched. Moved nodes come
		// first, then extended nodes whose names had no match.
		if (!updatedExtAttrDataSelectionAttributeTreeNodeList.isEmpty()) {
			List<DataSelectionAttributeTreeNode> extAttrDSAttrTreeNodeList = new ArrayList<>();

			extAttrDSAttrTreeNodeList
					.addAll(updatedExtAttrDataSelectionAttributeTreeNodeList);

			// add remaining extended attributes
			for (DataSelectionAttributeTreeNode extAttrDSAttrTreeNode : extAttrDataSelectionAttributeTreeNodeList) {
				ColumnMeta columnMetaOfExtAttr = extAttrDSAttrTreeNode
						.getTreeNodeDescriptor().getColumnMeta();

				if (!extAttrNamesWithSelection.contains(columnMetaOfExtAttr
						.getName())) {
					extAttrDSAttrTreeNodeList.add(extAttrDSAttrTreeNode);
				}
			}

			extendedAttributesSelection
					.setDataSelectionAttributeTreeNodeList(extAttrDSAttrTreeNodeList);
		}

		productDataSelectionComponentDTO
				.setDataSelectionAttributeTreeNodeList(updatedProductDataSelectionAttributeTreeNodeList);

	}

	/**
	 * True only for date or date-time attributes whose filter value is non-empty, starts with "%"
	 * and uses the BETWEEN operator. In that case the filter's operator code is dereferenced, so
	 * it must be set for such attributes.
	 */
	public static boolean isPredefinedDate(
			DataSelectionAttribute dataSelectionAttribute,
			DataSelectionFilter dataSelectionFilter, String filterValue) {
		InputFieldType inputFieldType = InputFieldType
				.fromMetaName(dataSelectionAttribute.getInputFieldType());
		boolean blnPredefineDate = false;
		if (inputFieldType.equals(InputFieldType.DATE)
				|| inputFieldType.equals(InputFieldType.DATE_TIME)) {
			String operatorCode = dataSelectionFilter.getOperatorCode();
			if (!StringUtils.isEmpty(filterValue)
					&& filterValue.startsWith("%")
					&& operatorCode
							.equals(SWADataSelectionConst.DataSelectionFilterOperatorConstants.BETWEEN
									.getValue())) {
				blnPredefineDate = true;
			}
		}
		return blnPredefineDate;
	}

	/**
	 * Structural checks throw at once, in this order: DTO, descriptor, name, id on update, product
	 * selection, event selection, event component, its name, event component selection. Filter
	 * value problems from product, event and extended nodes are instead collected into one map of
	 * error code to nodes. They are thrown together as a single exception that carries the map as
	 * additional data.
	 */
	private static void validateInputDataSelection(
			SimpleDataSelectionDTO simpleDataSelectionDTO, boolean forCreate)
			throws WarrantyException {
		if (simpleDataSelectionDTO == null) {
			throw new WarrantyException(
					WarrantyCommonExceptionCode.SWA_DATASELECTION_SAVE_INVALID_INPUT_ERROR,
					"Error while storing data selection. SimpleDataSelectionDTO is missing");
		}

		DataSelectionDescriptorDTO dataSelectionDescriptor = simpleDataSelectionDTO
				.getDataSelectionDescriptor();

		if (dataSelectionDescriptor == null) {
			throw new WarrantyException(
					WarrantyCommonExceptionCode.SWA_DATASELECTION_SAVE_INVALID_INPUT_ERROR,
					"Error while storing data selection. DataSelectionDescriptor is null for "
							+ simpleDataSelectionDTO);
		}

		if (StringUtils.isEmpty(dataSelectionDescriptor
				.getDataSelectionName())) {
			throw new WarrantyException(
					WarrantyCommonExceptionCode.SWA_DATASELECTION_SAVE_INVALID_INPUT_DS_NAME_MISSING_ERROR,
					"Error while storing data selection. Data Selection name is missing for "
							+ simpleDataSelectionDTO);
		}

		if (!forCreate
				&& StringUtils.isEmpty(dataSelectionDescriptor
						.getDataSelectionId())) {
			throw new WarrantyException(
					WarrantyCommonExceptionCode.SWA_DATASELECTION_SAVE_INVALID_INPUT_DS_ID_MISSING_ERROR,
					"Error while storing data selection. Data Selection ID is missing for "
							+ simpleDataSelectionDTO);
		}

		DataSelectionComponentDTO productSelection = simpleDataSelectionDTO
				.getProductSelection();

		if (productSelection == null) {
			throw new WarrantyException(
					WarrantyCommonExceptionCode.SWA_DATASELECTION_SAVE_INVALID_INPUT_PRODUCT_SELECTION_MISSING_ERROR,
					"Error while storing data selection. Product selection is missing for "
							+ simpleDataSelectionDTO);
		}

		EventSelectionDTO eventSelection = simpleDataSelectionDTO
				.getEventSelection();


		if (eventSelection == null) {
			throw new WarrantyException(
					WarrantyCommonExceptionCode.SWA_DATASELECTION_SAVE_INVALID_INPUT_EVENT_SELECTION_MISSING_ERROR,
					"Error while storing data selection. Event selection is missing for "
							+ simpleDataSelectionDTO);
		}

		EventComponentDTO eventComponent = eventSelection
				.getEventComponent();

		if (eventComponent == null) {
			throw new WarrantyException(
					WarrantyCommonExceptionCode.SWA_DATASELECTION_SAVE_INVALID_INPUT_EVENT_SELECTION_MISSING_ERROR,
					"Error while storing data selection. Event component is missing for "
							+ simpleDataSelectionDTO);
		}

		if (StringUtils.isEmpty(eventComponent.getComponentName())) {
			throw new WarrantyException(
					WarrantyCommonExceptionCode.SWA_DATASELECTION_SAVE_INVALID_INPUT_EVENT_SELECTION_MISSING_ERROR,
					"Error while storing data selection. Event component name is missing for "
							+ simpleDataSelectionDTO);
		}

		DataSelectionComponentDTO eventComponentSelection = eventSelection
				.getEventComponentSelection();

		if (eventComponentSelection == null) {
			throw new WarrantyException(
					WarrantyCommonExceptionCode.SWA_DATASELECTION_SAVE_INVALID_INPUT_EVENT_SELECTION_MISSING_ERROR,
					"Error while storing data selection. Event component selection is missing for "
							+ simpleDataSelectionDTO);
		}

		DataSelectionComponentDTO extendedAttributesSelection = simpleDataSelectionDTO
				.getExtendedAttributesSelection();

		// Shared across the three component checks, so one exception reports every bad node.
		Map<Object, Object> validationDSFilterAttributeErrorMap = new HashMap<Object, Object>();

		List<DataSelectionAttributeTreeNode> productDataSelectionAttributeTreeNodeList = productSelection
				.getDataSelectionAttributeTreeNodeList();

		validateInputDataSelectionAttributeTreeNode(
				productDataSelectionAttributeTreeNodeList,
				dataSelectionDescriptor, "Product",
				validationDSFilterAttributeErrorMap);

		List<DataSelectionAttributeTreeNode> eventDataSelectionAttributeTreeNodeList = eventComponentSelection
				.getDataSelectionAttributeTreeNodeList();

		validateInputDataSelectionAttributeTreeNode(
				eventDataSelectionAttributeTreeNodeList, dataSelectionDescriptor,
				"Event", validationDSFilterAttributeErrorMap);

		// Extended attributes are optional; when present, their nodes are validated without the
		// missing-current-value check.
		if (extendedAttributesSelection != null) {
			List<DataSelectionAttributeTreeNode> extendedAttributeDataSelectionAttributeTreeNodeList = extendedAttributesSelection
					.getDataSelectionAttributeTreeNodeList();

			validateInputDataSelectionAttributeTreeNode(
					extendedAttributeDataSelectionAttributeTreeNodeList,
					dataSelectionDescriptor, "ExtendedAttribute",
					validationDSFilterAttributeErrorMap);
		}

		if (validationDSFilterAttributeErrorMap != null) {
			Set<Object> keySet = validationDSFilterAttributeErrorMap.keySet();

			if (keySet != null && !keySet.isEmpty()) {
				WarrantyException warrantyException = new WarrantyException(
						WarrantyCommonExceptionCode.SWA_DATASELECTION_SAVE_INVALID_INPUT_FILTER_VALUE_ERROR,
						"Error while storing data selection " + dataSelectionDescriptor
								+ " due to invalid filter value.");
				warrantyException.setAdditionalData(validationDSFilterAttributeErrorMap);
				throw warrantyException;
			}
		}
	}

	/**
	 * Records problems per node instead of throwing. Missing current values count as an error for
	 * product and event nodes but not for extended ones. Limits are checked when the descriptor
	 * has a limits column meta. Then the typed current value validates itself. Null nodes and a
	 * null list are skipped.
	 */
	private static void validateInputDataSelectionAttributeTreeNode(
			List<DataSelectionAttributeTreeNode> dataSelectionAttributeTreeNodeList,
			DataSelectionDescriptorDTO dataSelectionDescriptor,
			String componentType,
			Map<Object, Object> validationDSFilterAttributeErrorMap)
			throws WarrantyException {
		if (dataSelectionAttributeTreeNodeList != null) {
			for (DataSelectionAttributeTreeNode dataSelectionAttributeTreeNode : dataSelectionAttributeTreeNodeList) {
				if (dataSelectionAttributeTreeNode != null) {
					DataSelectionCurrentValueDTO currentValues = dataSelectionAttributeTreeNode
							.getCurrentValues();

					// Exclude check for extended attribute
					if (!componentType.equals("ExtendedAttribute") && currentValues == null) {
						addExceptionToDSFilterAttributeErrorMap(
								WarrantyCommonExceptionCode.SWA_DATASELECTION_SAVE_INVALID_INPUT_FILTER_VALUE_MISSING_ERROR
										.getCode(),
								validationDSFilterAttributeErrorMap,
								dataSelectionAttributeTreeNode);
					}

					if (dataSelectionAttributeTreeNode.getTreeNodeDescriptor()
							.getLimitsColumnMeta() != null) {
						validateForLimits(dataSelectionAttributeTreeNode,
								validationDSFilterAttributeErrorMap);
					}

					if (currentValues != null) {

						InputFieldType inputFieldType = dataSelectionAttributeTreeNode
								.getTreeNodeDescriptor().getInputFieldType();

						// Each cast must match the input field type, as in getOperatorCode, or the
						// cast fails before validation runs.
						try {
							if (inputFieldType
									.equals(InputFieldType.COMMENT)) {
								DataSelectionCommentAttrCurrentValueDTO dataSelectionCommentAttrCurrentValueDTO = (DataSelectionCommentAttrCurrentValueDTO) currentValues;

								dataSelectionCommentAttrCurrentValueDTO
										.validateCurrentValue(inputFieldType);

							} else if (inputFieldType
									.equals(InputFieldType.DATE)) {
								DataSelectionDateAttrCurrentValueDTO dataSelectionDateAttrCurrentValueDTO = (DataSelectionDateAttrCurrentValueDTO) currentValues;

								dataSelectionDateAttrCurrentValueDTO
										.validateCurrentValue(inputFieldType);

							} else if (inputFieldType
									.equals(InputFieldType.DATE_TIME)) {
								DataSelectionDateTimeAttrCurrentValueDTO dataSelectionDateTimeAttrCurrentValueDTO = (DataSelectionDateTimeAttrCurrentValueDTO) currentValues;

								dataSelectionDateTimeAttrCurrentValueDTO
										.validateCurrentValue(inputFieldType);

							} else if (inputFieldType
									.equals(InputFieldType.TIME)) {
								DataSelectionTimeAttrCurrentValueDTO dataSelectionTimeAttrCurrentValueDTO = (DataSelectionTimeAttrCurrentValueDTO) currentValues;

								dataSelectionTimeAttrCurrentValueDTO
										.validateCurrentValue(inputFieldType);

							} else if (inputFieldType
									.equals(InputFieldType.DECIMAL)) {
								DataSelectionDecimalAttrCurrentValueDTO dataSelectionDecimalAttrCurrentValueDTO = (DataSelectionDecimalAttrCurrentValueDTO) currentValues;

								dataSelectionDecimalAttrCurrentValueDTO
										.validateCurrentValue(inputFieldType);

							} else if (inputFieldType
									.equals(InputFieldType.INTEGER)) {
								DataSelectionIntegerAttrCurrentValueDTO dataSelectionIntegerAttrCurrentValueDTO = (DataSelectionIntegerAttrCurrentValueDTO) currentValues;

								dataSelectionIntegerAttrCurrentValueDTO
										.validateCurrentValue(inputFieldType);

							} else {
								currentValues
										.validateCurrentValue(inputFieldType);
							}

						} catch (WarrantyException warrantyException) {

							// Only codes listed under the EXCEPTION_LIST key of the exception's
							// additional data are recorded, each mapped to this node. An exception
							// without that list adds nothing to the map.
							Map<Object, Object> additionalData = warrantyException
									.getAdditionalData();

							if (additionalData != null) {
								Object object = additionalData
										.get("EXCEPTION_LIST");

								if (object != null) {
									List<WarrantyCommonExceptionCode> exceptionList =
											(List<WarrantyCommonExceptionCode>) object;

									if (exceptionList != null) {
										for (WarrantyCommonExceptionCode commonExceptionCode : exceptionList) {
											addExceptionToDSFilterAttributeErrorMap(
													commonExceptionCode
															.getCode(),
													validationDSFilterAttributeErrorMap,
													dataSelectionAttributeTreeNode);
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Validates every limit condition and collects all codes first; then each code, in the order
	 * reported, adds the node to validationDSFilterAttributeErrorMap. Nothing is thrown. Null
	 * conditions are skipped.
	 */
	private static void validateForLimits(
			DataSelectionAttributeTreeNode dataSelectionAttributeTreeNode,
			Map<Object, Object> validationDSFilterAttributeErrorMap) {
		if (dataSelectionAttributeTreeNode != null) {
			DataSelectionAttributeValueLimitsDTO dataSelectionAttributeValueLimitsDTO = dataSelectionAttributeTreeNode
					.getDataSelectionAttributeValueLimitsDTO();

			if (dataSelectionAttributeValueLimitsDTO != null &&
									dataSelectionAttributeValueLimitsDTO
										.getDataSelectionAttributeValueLimitConditions() != null) {
				List<DataSelectionAttributeValueLimitConditionDTO> dataSelectionAttributeValueLimitConditions = dataSelectionAttributeValueLimitsDTO
						.getDataSelectionAttributeValueLimitConditions();
				List<WarrantyCommonExceptionCode> exceptionList = new ArrayList<WarrantyCommonExceptionCode>();

				for (DataSelectionAttributeValueLimitConditionDTO dataSelectionAttributeValueLimitConditionDTO : dataSelectionAttributeValueLimitConditions) {
					if (dataSelectionAttributeValueLimitConditionDTO != null) {
						dataSelectionAttributeValueLimitConditionDTO
								.validate(exceptionList);
					}
				}

				for (WarrantyCommonExceptionCode commonExceptionCode : exceptionList) {
					addExceptionToDSFilterAttributeErrorMap(
							commonExceptionCode.getCode(),
							validationDSFilterAttributeErrorMap,
							dataSelectionAttributeTreeNode);
				}

			}
		}
	}

	/**
	 * Appends the node to the list stored under the code, creating the list on first use. A node
	 * reported twice under one code appears twice; for example, two failing limit conditions with
	 * the same code add the node twice. Every value this class puts into the map is a list of
	 * nodes.
	 */
	private static void addExceptionToDSFilterAttributeErrorMap(
			String exceptionCode,
			Map<Object, Object> validationDSFilterAttributeErrorMap,
			DataSelectionAttributeTreeNode dataSelectionAttributeTreeNode) {
		Object obj = validationDSFilterAttributeErrorMap.get(exceptionCode);
		List<DataSelectionAttributeTreeNode> list = null;

		if (obj == null) {
			list = new ArrayList<DataSelectionAttributeTreeNode>();
		} else {
			list = (List<DataSelectionAttributeTreeNode>) obj;
		}

		list.add(dataSelectionAttributeTreeNode);
		validationDSFilterAttributeErrorMap.put(exceptionCode, list);
	}

	/**
	 * Returns the label of the first table meta in the service's set whose name equals the
	 * component name exactly (case-sensitive). Returns an empty string for an empty name, no
	 * metadata or no match. Uses the static service field, so setSwaTableMetaService must have
	 * been called.
	 */
	public static String getComponentLabel(String componentName) {

		String eventComponentLabel = "";
		if (!StringUtils.isEmpty(componentName)) {
			Set<TableMeta> tableMetaForComponentType = swaTableMetaService
					.getTableMetaForComponentType(componentName);

			if (tableMetaForComponentType != null
					&& !tableMetaForComponentType.isEmpty()) {
				for (TableMeta tableMeta : tableMetaForComponentType) {
					if (tableMeta != null) {
						String tableName = tableMeta.getName();
						if (!StringUtils.isEmpty(tableName)
								&& componentName.equals(tableName)) {
							eventComponentLabel = tableMeta.getLabel();
							break;
						}
					}
				}
			}
		}

		return eventComponentLabel;
	}

	/**
	 * Attaches limit conditions to nodes by the node descriptor's name, the key under which
	 * populateDataSelectionFilterLimits stored them. A node with a matching non-empty list gets a
	 * new limits DTO holding that very list; nodes without a match are left as they are.
	 */
	public static void setDataSelectionFilterLimits(
			List<DataSelectionAttributeTreeNode> dataSelectionAttributeTreeNodes,
			Map<String, List<DataSelectionAttributeValueLimitConditionDTO>> dataSelectionAttributeValueLimitConditionDTOMap) {
		if (dataSelectionAttributeTreeNodes != null
				&& dataSelectionAttributeValueLimitConditionDTOMap != null) {
			for (DataSelectionAttributeTreeNode dataSelectionAttributeTreeNode : dataSelectionAttributeTreeNodes) {
				String dataSelectionAttributeName = dataSelectionAttributeTreeNode
						.getTreeNodeDescriptor().getName();
				List<DataSelectionAttributeValueLimitConditionDTO> list = dataSelectionAttributeValueLimitConditionDTOMap
						.get(dataSelectionAttributeName);
				if (list != null && list.size() > 0) {
					DataSelectionAttributeValueLimitsDTO dataSelectionAttributeValueLimitsDTO = getDataSelectionAttributeValueLimitsDTO(
							dataSelectionAttributeName, list);
					if (dataSelectionAttributeValueLimitsDTO != null) {
						dataSelectionAttributeTreeNode
								.setDataSelectionAttributeValueLimitsDTO(dataSelectionAttributeValueLimitsDTO);
					}
				}
			}

		}
	}

	/**
	 * Groups a data selection's stored limit rows by filter column name, keeping only rows whose
	 * id matches the member id, ignoring case. Example: rows (m1, COL), (M1, COL) and (m2, COL)
	 * with member id "m1" give {COL: [two conditions]}. Order within a list follows the limit
	 * set's iteration order. The data selection must be non-null.
	 */
	public static Map<String, List<DataSelectionAttributeValueLimitConditionDTO>> getDataSelectionAttributeValueLimitConditionDTOs(
			String memberDataselectionId, DataSelection dataSelection) {
		Map<String, List<DataSelectionAttributeValueLimitConditionDTO>> dataSelectionAttributeValueLimitConditionDTOMap = new HashMap<String, List<DataSelectionAttributeValueLimitConditionDTO>>();
		if (dataSelection.getDataSelectionFilterLimits() != null) {
			for (DataSelectionFilterLimits dataSelectionFilterLimit : dataSelection
					.getDataSelectionFilterLimits()) {
				if (dataSelectionFilterLimit.getDataSelectionFilterLimitsId()
						.getDataSelectionId()
						.equalsIgnoreCase(memberDataselectionId)) {
					String key = dataSelectionFilterLimit
							.getDataSelectionFilterLimitsId()
							.getDataSelectionFilterColumnName();
					List<DataSelectionAttributeValueLimitConditionDTO> list = dataSelectionAttributeValueLimitConditionDTOMap
							.get(key);
					if (list == null) {
						list = new ArrayList<DataSelectionAttributeValueLimitConditionDTO>();
						dataSelectionAttributeValueLimitConditionDTOMap.put(
								key, list);
					}

					DataSelectionAttributeValueLimitConditionDTO dataSelectionAttributeValueLimitConditionDTO = getDataSelectionAttributeValueLimitConditionDTO(dataSelectionFilterLimit);
					if (dataSelectionAttributeValueLimitConditionDTO != null) {
						list.add(dataSelectionAttributeValueLimitConditionDTO);
					}

				}
			}
		}
		return dataSelectionAttributeValueLimitConditionDTOMap;
	}

	/**
	 * Reverses getDataSelectionFilterLimits: exclude flag "1" becomes true and anything else
	 * false, and the column value, limit values and operator are copied back.
	 */
	public static DataSelectionAttributeValueLimitConditionDTO getDataSelectionAttributeValueLimitConditionDTO(
			DataSelectionFilterLimits dataSelectionFilterLimit) {
		if (dataSelectionFilterLimit != null) {
			DataSelectionAttributeValueLimitConditionDTO dataSelectionAttributeValueLimitConditionDTO = new DataSelectionAttributeValueLimitConditionDTO();
			dataSelectionAttributeValueLimitConditionDTO
					.setBlnIsExclude("1".equals(dataSelectionFilterLimit
							.getLimitsExcludeFlag()));
			dataSelectionAttributeValueLimitConditionDTO
					.setDataSelectionAttributeValue(dataSelectionFilterLimit
							.getDataSelectionFilterLimitsId()
							.getDataSelectionFilterColumnValue());
			dataSelectionAttributeValueLimitConditionDTO
					.setDataSelectionAttributeValueLimitColumnValues(dataSelectionFilterLimit
							.getLimitsValue());
			dataSelectionAttributeValueLimitConditionDTO
					.setOperator(dataSelectionFilterLimit
							.getLimitsOperatorCode());
			return dataSelectionAttributeValueLimitConditionDTO;
		}
		return null;
	}

	/**
	 * Wraps the given list itself as the condition list; returns null if the name or the list is
	 * null.
	 */
	private static DataSelectionAttributeValueLimitsDTO getDataSelectionAttributeValueLimitsDTO(
			String dataSelectionAttributeName,
			List<DataSelectionAttributeValueLimitConditionDTO> list) {
		if (dataSelectionAttributeName != null && list != null) {
			DataSelectionAttributeValueLimitsDTO dataSelectionAttributeValueLimitsDTO = new DataSelectionAttributeValueLimitsDTO();
			dataSelectionAttributeValueLimitsDTO
					.setDataSelectionAttributeValueLimitConditions(list);
			return dataSelectionAttributeValueLimitsDTO;
		}
		return null;
	}

	/**
	 * Fills the descriptor's genealogy DTO only when the data selection has a genealogy record.
	 * The apply flag is set to true for "Y" in any case; for any other value the DTO is still
	 * attached, with its apply flag left at its default.
	 */
	public static void setGenealogyInformation(DataSelection dataSelection,
			DataSelectionDescriptorDTO dataSelectionDescriptorDTO) {
		if (dataSelection != null
				&& dataSelection.getDataSelectionGenealogy() != null
				&& dataSelectionDescriptorDTO != null) {
			GenealogyInformationDTO genealogyInformationDTO = new GenealogyInformationDTO();

			if ("Y".equalsIgnoreCase(dataSelection
					.getDataSelectionGenealogy().getApplyGenealogy())) {
				genealogyInformationDTO.setBlnApplyGenealogy(true);
			}

			dataSelectionDescriptorDTO
					.setGenealogyInformationDTO(genealogyInformationDTO);
		}
	}

	/**
	 * Reverses setTransposeInformationForDataSelection and runs only when at least one transpose
	 * record exists. Flags are true only for an exact "Y", so a missing flag record reads as
	 * false. The periodicity number is parsed only when the stored text passes
	 * CommonUtil.isNumber; otherwise the DTO keeps its default.
	 */
	public static void setTransposeInformation(DataSelection dataSelection,
			DataSelectionDescriptorDTO dataSelectionDescriptorDTO) {
		if (dataSelection != null
				&& dataSelectionDescriptorDTO != null
				&& dataSelection.getDataSelectionTranspose() != null
				&& dataSelection.getDataSelectionTranspose().size() > 0) {
			TransposeInformationDTO transposeInformationDTO = new TransposeInformationDTO();
			dataSelectionDescriptorDTO
					.setTransposeInformationDTO(transposeInformationDTO);
			dataSelectionDescriptorDTO
					.getTransposeInformationDTO()
					.setBlnTranspose(
							"Y".equals(dataSelection
									.getTransposeAttributeValue("data_sel_transpose_flg")));
			if (CommonUtil.isNumber(dataSelection.getTransposeAttributeValue("periodicity_no"))) {
				dataSelectionDescriptorDTO
						.getTransposeInformationDTO()
						.setPeriodicityNumber(
								Long.parseLong(dataSelection.getTransposeAttributeValue("periodicity_no")));
			}

			dataSelectionDescriptorDTO
					.getTransposeInformationDTO()
					.setBlnAggregate(
							"Y".equals(dataSelection
									.getTransposeAttributeValue("data_sel_aggregate_flg")));
			dataSelectionDescriptorDTO
					.getTransposeInformationDTO()
					.setBlnInterpolate(
							"Y".equals(dataSelection
									.getTransposeAttributeValue("data_sel_interpolate_flg")));
			dataSelectionDescriptorDTO
					.getTransposeInformationDTO()
					.setDataSelectionTranposeDynamicAttributes(
							dataSelection.getTranposeDynamicAttributes());
			dataSelectionDescriptorDTO
					.getTransposeInformationDTO()
					.setInterpolationMethodCode(
							dataSelection
									.getTransposeAttributeValue("interpolation_method_cd"));
			dataSelectionDescriptorDTO
					.getTransposeInformationDTO()
					.setPeriodicityIntervalCode(
							dataSelection
									.getTransposeAttributeValue("periodicity_interval_cd"));
		}
	}

	/**
	 * Accepts any name that starts with the aggregation method prefix. Otherwise it accepts only
	 * names equal, ignoring case, to one of the static transpose property names. Blank or null
	 * names are rejected.
	 */
	public static boolean isValidTransposeAttribute(String attributeName) {

		if (StringUtils.isNotBlank(attributeName)) {
			if (attributeName.startsWith("aggregation_method_cd")) {
				return true;
			}
			for (String staticAttributeName : SWAConst.DATA_SELECTION_TRANSPOSE_STATIC_PROPERTY_NAMES) {
				if (attributeName.equalsIgnoreCase(staticAttributeName)) {
					return true;
				}
			}
		}

		return false;
	}
}
