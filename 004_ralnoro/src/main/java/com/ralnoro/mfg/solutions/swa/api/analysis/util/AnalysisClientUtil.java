/*
 * Regroups column-oriented table data by the values of a grouping column, optionally orders those
 * groups by key, and converts between child-analysis filter DTOs and ChildFilter domain rows.
 * getColumnValuesMap finds the group column, slices every data column row by row into per-group
 * value lists, then rebuilds ColumnDTO lists per group. buildChildFilter stores one comma-joined
 * value string, or splits a long one into chained ChildFilterValue rows, which
 * convertChildFilterToFilterCriterDTO reassembles when reading filters back. The tree helpers walk
 * GenericTreeNode hierarchies to collect "ANALYSIS" nodes and to drop nodes whose ancestor is
 * already listed. All members are static and share no mutable state apart from the logger.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.util;

import com.ralnoro.mfg.commons.client.analysis.Analysis;
import com.ralnoro.mfg.commons.client.analysis.AnalysisType;
import com.ralnoro.mfg.commons.client.common.tree.GenericTreeNode;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.swa.api.analysis.childanalysis.dto.AdditionalFilterCriteriaDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.childanalysis.dto.ChildAnalysisFilterCriteria;
import com.ralnoro.mfg.solutions.swa.api.analysis.childanalysis.dto.FilterCriteriaDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.dto.AnalysisTypeDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDescriptor;
import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.api.common.util.CommonClientUtil;
import com.ralnoro.mfg.solutions.swa.core.analysis.childanalysis.domain.ChildFilter;
import com.ralnoro.mfg.solutions.swa.core.analysis.childanalysis.domain.ChildFilterId;
import com.ralnoro.mfg.solutions.swa.core.analysis.childanalysis.domain.ChildFilterValue;
import com.ralnoro.mfg.solutions.swa.core.analysis.childanalysis.domain.ChildFilterValueId;
import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;
import com.ralnoro.mfg.solutions.swa.core.common.misc.CommonUtil;
import com.ralnoro.mfg.solutions.swa.core.common.misc.SWAConst;
import com.ralnoro.mfg.solutions.swa.core.common.misc.TableResult;
import com.ralnoro.mfg.solutions.swa.core.common.util.StringUtil;
import com.ralnoro.mfg.solutions.swa.core.content.ContentDescriptor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;

/**
 * This File contains client utility methods for the annlysis classes.
 *
 */
public class AnalysisClientUtil {

	private static MfgCommonsLogger logger = LoggerUtil.getLogger(AnalysisClientUtil.class);

	/**
	 * Convert a domain object for the analysis type to the corresponding DTO
	 * object.
	 *
	 * @param analysisType
	 * @return analysisTypeDTO.
	 */
	public static AnalysisTypeDTO getAnalysisTypeDTOFromAnalysisType(AnalysisType analysisType) {
		AnalysisTypeDTO analysisTypeDTO = new AnalysisTypeDTO();
		analysisTypeDTO.setTypeCode(analysisType.getTypeCode());
		analysisTypeDTO.setTypeLabel(analysisType.getTypeCode());
		analysisTypeDTO.setOrdinal(analysisType.getDisplayOrdinal());
		analysisTypeDTO.setDefaultTemplateId(analysisType.getDefaultTemplateId());
		return analysisTypeDTO;
	}

	/**
	 * Build the column Collection from table result.
	 *
	 * @param tableResult
	 * @return columnCollection.
	 */
	public static List<ColumnDTO> getColumnCollection(TableResult tableResult) {
		TableResult tableResultAfterCLS = tableResult;
		return CommonClientUtil.getColumnCollection(tableResultAfterCLS);
	}

	/**
	 * This method loops through the all the columns and build a list of
	 * ColumnDTO objects.
	 *
	 * @param columnDTOs
	 * @param groupingVariableColumnName
	 * @param includeGroupVariableData
	 * @return
	 */
	public static Map<String, List<ColumnDTO>> getColumnValuesMap(List<ColumnDTO> columnDTOs, String groupingVariableColumnName,
			boolean includeGroupVariableData) {
		// Insertion-ordered so that groups come out in the order their values first appear in the
		// group column, not sorted; sorting is done separately by getColumnValuesMapInSortedOrder.
		Map<String, Map<ColumnMeta, List<String>>> groupWiseColumnValuesMap = new LinkedHashMap<String, Map<ColumnMeta, List<String>>>();

		// A null column list skips everything and yields an empty map rather than throwing.
		if (columnDTOs != null) {
			// Matching is case-insensitive and takes the first column whose name matches; a null
			// result means no grouping column is present.
			ColumnDTO groupVariableColumnDTO = getGroupVariableColumnDTO(columnDTOs, groupingVariableColumnName);
			List<ColumnDTO> dataColumns = null;
			// When the flag is set the group column is kept among the data columns, so each
			// group's output also carries its own repeated group value.
			if (includeGroupVariableData) {
				dataColumns = columnDTOs;
			} else {
				dataColumns = getOtherColumnDTO(columnDTOs, groupingVariableColumnName);
			}

			// Row-wise grouping needs a group column with at least one value; otherwise the whole
			// table becomes one group.
			if (groupVariableColumnDTO != null && groupVariableColumnDTO.getColumnValues() != null
					&& (!groupVariableColumnDTO.getColumnValues().isEmpty())) {
				// The index is the row number, shared by the group column and every data column,
				// so all columns must be aligned row for row.
				int groupColumnValueIndex = 0;
				for (String groupColumnValue : groupVariableColumnDTO.getColumnValues()) {
					// Example: group values [A, B, A] and data column X with [1, 2, 3] give A
					// mapped to X:[1, 3] and B mapped to X:[2], with A keeping first position.
					Map<ColumnMeta, List<String>> mapOfColumnValues = groupWiseColumnValuesMap.get(groupColumnValue);
					if (mapOfColumnValues == null) {
						mapOfColumnValues = new LinkedHashMap<ColumnMeta, List<String>>();
					}

					// Reads the value at this row from each data column; a data column shorter
					// than the group column throws IndexOutOfBoundsException here.
					Map<ColumnMeta, String> mapOfColumnValuesForRow = getColumnValue(dataColumns, groupColumnValueIndex);
					addColumnValuesInGroupVariableColumnMap(mapOfColumnValues, mapOfColumnValuesForRow);
					groupWiseColumnValuesMap.put(groupColumnValue, mapOfColumnValues);

					++groupColumnValueIndex;
				}
			} else {
				// The empty-string key marks the ungrouped case; callers look up "" to get all
				// rows as one group.
				groupWiseColumnValuesMap.put("", getMapOfColumnValues(dataColumns));
			}
		}

		// Converts each group's ColumnMeta-to-values map back into a list of ColumnDTOs.
		return getColumnValueMap(groupWiseColumnValuesMap);
	}

	private static Map<ColumnMeta, List<String>> getMapOfColumnValues(List<ColumnDTO> otherColumns) {
		// Keyed by ColumnMeta, so two columns whose metas are equal collapse into one entry and
		// the later column's values win.
		Map<ColumnMeta, List<String>> mapOfOtherColumnValues = new LinkedHashMap<ColumnMeta, List<String>>();
		for (ColumnDTO columnDTO : otherColumns) {
			mapOfOtherColumnValues.put(columnDTO.getColumnMeta(), columnDTO.getColumnValues());
		}
		return mapOfOtherColumnValues;
	}

	private static Map<String, List<ColumnDTO>> getColumnValueMap(Map<String, Map<ColumnMeta, List<String>>> groupWiseColumnValuesMap) {
		// Keeps the group order from the input map and, within a group, the column order in which
		// metas were first added.
		Map<String, List<ColumnDTO>> columnValueMap = new LinkedHashMap<String, List<ColumnDTO>>();

		for (Entry<String, Map<ColumnMeta, List<String>>> otherColumnValuesForRow : groupWiseColumnValuesMap.entrySet()) {
			String groupVariable = otherColumnValuesForRow.getKey();
			Map<ColumnMeta, List<String>> columnMap = otherColumnValuesForRow.getValue();

			List<ColumnDTO> columnDTOs = new ArrayList<ColumnDTO>();
			for (Entry<ColumnMeta, List<String>> column : columnMap.entrySet()) {
				ColumnDTO columnDTO = new ColumnDTO();
				columnDTO.setColumnValues(column.getValue());
				columnDTO.setColumnMeta(column.getKey());
				columnDTOs.add(columnDTO);
			}
			columnValueMap.put(groupVariable, columnDTOs);
		}
		return columnValueMap;
	}

	private static void addColumnValuesInGroupVariableColumnMap(Map<ColumnMeta, List<String>> mapOfColumnValues,
			Map<ColumnMeta, String> mapOfColumnValuesForRow) {
		// Appends one row's value to each column's list, creating the list on the first row for
		// that column in this group.
		for (Entry<ColumnMeta, String> columnValuesForRow : mapOfColumnValuesForRow.entrySet()) {
			List<String> listOfValues = mapOfColumnValues.get(columnValuesForRow.getKey());
			if (listOfValues == null) {
				listOfValues = new ArrayList<String>();
			}

			listOfValues.add(columnValuesForRow.getValue());
			mapOfColumnValues.put(columnValuesForRow.getKey(), listOfValues);
		}
	}

	private static Map<ColumnMeta, String> getColumnValue(List<ColumnDTO> columns, int groupColumnValueIndex) {
		// Builds one row: each column's meta mapped to its value at the given index; the caller
		// merges these rows into the group's lists.
		Map<ColumnMeta, String> mapOfColumnValue = new LinkedHashMap<ColumnMeta, String>();
		for (ColumnDTO columnDTO : columns) {
			mapOfColumnValue.put(columnDTO.getColumnMeta(), columnDTO.getColumnValues().get(groupColumnValueIndex));
		}

		return mapOfColumnValue;
	}

	private static List<ColumnDTO> getOtherColumnDTO(List<ColumnDTO> columnDTOs, String groupingVariableColumnName) {
		// Keeps every column except those whose name equals the grouping column name, ignoring
		// case; all matches are excluded, not only the first.
		List<ColumnDTO> otherColumnDTOs = new ArrayList<ColumnDTO>();
		for (ColumnDTO columnDTO : columnDTOs) {
			if (!columnDTO.getColumnMeta().getName().equalsIgnoreCase(groupingVariableColumnName)) {
				otherColumnDTOs.add(columnDTO);
			}
		}

		return otherColumnDTOs;
	}

	/**
	 * It will return a ColumnDTO object representing the group variable column.
	 *
	 * @param columnDTOs
	 * @param groupingVariableColumnName
	 * @return ColumnDTO
	 */
	public static ColumnDTO getGroupVariableColumnDTO(List<ColumnDTO> columnDTOs, String groupingVariableColumnName) {
		ColumnDTO groupVariableColumnDTO = null;

		// The list must be non-null; the callers in this class only reach this after a null check
		// or from CommonClientUtil output.
		for (ColumnDTO columnDTO : columnDTOs) {
			if (columnDTO.getColumnMeta().getName().equalsIgnoreCase(groupingVariableColumnName)) {
				groupVariableColumnDTO = columnDTO;
				break;
			}
		}

		return groupVariableColumnDTO;
	}

	/**
	 * @param tableResult
	 * @param groupingVariableColumn
	 * @param includeGroupVariableData
	 * @return
	 */
	public static Map<String, List<ColumnDTO>> getColumnValuesMap(TableResult tableResult, String groupingVariableColumn,
			boolean includeGroupVariableData) {
		// Same grouping as the list-based overload, after first turning the table result into
		// ColumnDTOs.
		List<ColumnDTO> columnDTOs = CommonClientUtil.getColumnCollection(tableResult);
		return getColumnValuesMap(columnDTOs, groupingVariableColumn, includeGroupVariableData);
	}
	
	/**
	 * This method returns map of unique values for Group variable in sorted order asc|desc
	 *
	 * @param tableResult
	 * @param groupingVariableColumn
	 * @param order
	 * @return Map<String, List<ColumnDTO>>
	 */
	public static Map<String, List<ColumnDTO>> getColumnValuesMapInSortedOrder(TableResult tableResult, String groupingVariableColumn,
			String order) {
		List<ColumnDTO> columnDTOs = CommonClientUtil.getColumnCollection(tableResult);
		// The group column is always included here, so each sorted group still contains its group
		// value column.
		Map<String, List<ColumnDTO>> columnValuesMap = getColumnValuesMap(columnDTOs,  groupingVariableColumn, true);
		return getColumnValuesMapInSortedOrder(columnValuesMap, order);
	}

	private static Map<String, List<ColumnDTO>> getColumnValuesMapInSortedOrder(Map<String, List<ColumnDTO>> columnValuesMap,
			String order) {
		// TreeMap orders keys by case-sensitive natural String order, so "B" sorts before "a" and
		// the ungrouped "" key sorts first.
		Map<String, List<ColumnDTO>> sortedMap = new TreeMap<String, List<ColumnDTO>>();

		for (Entry<String, List<ColumnDTO>> columnValueMap : columnValuesMap.entrySet()) {
			sortedMap.put(columnValueMap.getKey(), columnValueMap.getValue());
		}
		// order must be non-null; only "DESC" in any case reverses, and any other value leaves
		// ascending order.
		if (order.equalsIgnoreCase("DESC")) {
			sortedMap = reverseMap(sortedMap);
		}
		return sortedMap;
	}

	private static Map<String, List<ColumnDTO>> reverseMap(Map<String, List<ColumnDTO>> sortedMap) {
		// A LinkedHashMap is used because a TreeMap would re-sort the keys and undo the reversal.
		Map<String, List<ColumnDTO>> reverseMap = new LinkedHashMap<String, List<ColumnDTO>>();
		// Keys are copied into an array so they can be walked backwards; for keys A, B, C the
		// result holds C, B, A.
		String[] keyValues = new String[sortedMap.size()];
		int i = 0;
		for (String key : sortedMap.keySet()) {
			keyValues[i] = key;
			++i;
		}

		for (int cnt = keyValues.length - 1; cnt >= 0; --cnt) {
			String key = keyValues[cnt];
			List<ColumnDTO> list = sortedMap.get(key);
			reverseMap.put(key, list);
		}

		return reverseMap;
	}

	public static AnalysisDescriptor getAnalysisDescriptorFromAnalysis(Analysis analysis) {
		// Copies the identifying fields one to one; the descriptor's type is the analysis type
		// code.
		AnalysisDescriptor analysisDescriptor = new AnalysisDescriptor();
		analysisDescriptor.setDataSelectionId(analysis.getDataSelectionId());
		analysisDescriptor.setDescription(analysis.getDescription());
		analysisDescriptor.setId(analysis.getId());
		analysisDescriptor.setName(analysis.getName());
		analysisDescriptor.setParentId(analysis.getParentId());
		analysisDescriptor.setType(analysis.getAnalysisTypeCode());
		return analysisDescriptor;
	}

	/**
	 * This method will return the corresponding ChildFilter object from the
	 * FilterCriteraDTO object
	 *
	 * @param filterCriteriaDTO
	 * @param childAnalysisId
	 * @param queryGroupIndex
	 * @return
	 */
	public static ChildFilter getChildFilterFromFilterCriteraDTO(FilterCriteriaDTO filterCriteriaDTO, String childAnalysisId,
			int queryGroupIndex) {
		ChildFilter childFilter = null;
		// A null criteria DTO yields null rather than an exception; the filtered column DTO itself
		// must be non-null.
		if (filterCriteriaDTO != null) {
			ColumnDTO filteredColumnDTO = filterCriteriaDTO.getFilteredColumnDTO();
			String operator = filterCriteriaDTO.getOperator();
			ColumnMeta columnMeta = filteredColumnDTO.getColumnMeta();
			List<String> columnValues = filteredColumnDTO.getColumnValues();

			// Both checks run before any value is built, so an invalid criteria never produces a
			// partial ChildFilter.
			if (StringUtils.isEmpty(operator)) {
				throw new IllegalArgumentException(
						"Child Analysis filter operator can not be null or empty.  FilterCriteriaDTO " + filterCriteriaDTO);
			} else if ((columnValues == null) || (columnValues.isEmpty())) {
				throw new IllegalArgumentException(
						"Child Analysis Filter Critera Values can not be null or empty. FilterCriteriaDTO " + filterCriteriaDTO);
			}

			// The value list is joined into one string; buildChildFilter later splits an over-long
			// string only at commas.
			String values = CommonClientUtil.convertListToCommaSeparatedString(columnValues);
			// The stored column name is the ColumnMeta name, which
			// convertChildFilterToFilterCriterDTO resolves back through CommonUtil.getColumnMeta.
			childFilter = buildChildFilter(childAnalysisId, columnMeta.getName(), values, operator, queryGroupIndex);
		}

		return childFilter;
	}

	/**
	 * It will iterate through list of ChildAnalysisFilterCriteria to get list
	 * of values for the group variable.
	 *
	 * @param childAnalysisFilterCriteriaList
	 * @return List<String>
	 */
	public static List<String> getGroupVariableFilterCriteriaList(List<ChildAnalysisFilterCriteria> childAnalysisFilterCriteriaList) {
		List<String> groupVariableFilterCriteriaValues = new ArrayList<String>();
		// Values from every criteria are appended in list order; duplicates across criteria are
		// kept.
		for (ChildAnalysisFilterCriteria childAnalysisFilterCriteria : childAnalysisFilterCriteriaList) {
			FilterCriteriaDTO groupVariableFilterCritera = childAnalysisFilterCriteria.getGroupVariableFilterCritera();
			ColumnDTO filteredColumnDTO = groupVariableFilterCritera.getFilteredColumnDTO();
			List<String> columnValues = filteredColumnDTO.getColumnValues();
			// One empty or null value list fails the whole call, discarding values already
			// collected; a null list argument throws NullPointerException.
			if ((columnValues != null) && (!columnValues.isEmpty())) {
				groupVariableFilterCriteriaValues.addAll(columnValues);
			} else {
				throw new IllegalArgumentException(
						"Child Analysis Filter Critera Values can not be null or empty. FilterCriteriaDTO " + groupVariableFilterCritera);
			}
		}

		return groupVariableFilterCriteriaValues;
	}

	public static ChildFilter buildChildFilter(String childAnalysisId, String columnName, String columnValues, String operator,
			Integer queryGroupIndex) {
		ChildFilter childFilter = new ChildFilter();
		ChildFilterId childFilterId = new ChildFilterId();
		// The id combines analysis id, column name and query group index, so filters on one column
		// in different query groups stay separate.
		childFilterId.setFilterColumnName(columnName);
		childFilterId.setId(childAnalysisId);
		childFilterId.setQueryGroupIndex(queryGroupIndex);
		childFilter.setChildFilterId(childFilterId);
		childFilter.setOperatorCode(operator);
		// New filters are always marked for UI display, which getChildFiltersByGroupIndex requires
		// before it returns a filter.
		childFilter.setUiDisplay(1);

		// A null value string leaves both the value and the long-list flag unset.
		if (columnValues != null) {
			int valueLength = columnValues.length();
			// If filter value is longer than this, divide the values among multiple rows
			int sizeLimitForSASFilterTable = SWAConst.DATA_SELECTION_FILTER_VALUE_SIZE_LIMIT_IN_SAS_FILTER_TABLE;
			int sizePerRow = SWAConst.DATA_SELECTION_FILTER_VALUE_SIZE_PER_ROW;
			// Strings at or under the filter table limit are stored inline with flag "0"; longer
			// ones are split into chained ChildFilterValue rows with flag "1" and an empty inline
			// value.
			if (valueLength > sizeLimitForSASFilterTable) {
				// The empty inline value is what later makes convertChildFilterToFilterCriterDTO
				// read the chained rows instead.
				childFilter.setValue("");
				childFilter.setIsLongValueList("1");
				int chainNumNo = 1;
				List<ChildFilterValue> childFilterValueList = new ArrayList<ChildFilterValue>();
				int i = 0;
				// The loop ends once the remaining string is empty, because valueLength is
				// recomputed from what is left after each chunk.
				while (i < valueLength) {
					int len = columnValues.length();
					String value = null;
					// Example with a chunk size of 6 and "a,bb,ccc,dddd": the chunks are "a,bb",
					// "ccc", "dddd", each cut at the last comma inside the window.
					if (len > sizePerRow) {
						value = columnValues.substring(0, sizePerRow);
						// Cutting at the last comma keeps values whole; the comma itself is
						// dropped by skipping one extra character from the rest.
						int lastIndexOfSeparator = value.lastIndexOf(",");
						if (lastIndexOfSeparator != -1) {
							value = value.substring(0, lastIndexOfSeparator);
							columnValues = columnValues.substring(value.length() + 1);
						} else {
							// With no comma in the window, a single value longer than a chunk is
							// split mid-value across two rows.
							columnValues = columnValues.substring(value.length());
						}
					} else {
						// The final chunk takes everything left, which empties the string and ends
						// the loop.
						value = columnValues.substring(0, len);
						columnValues = columnValues.substring(value.length());
					}
					valueLength = columnValues.length();
					ChildFilterValue childFilterValue = new ChildFilterValue();
					ChildFilterValueId childFilterValueId = new ChildFilterValueId();
					// Chain numbers start at 1 and rise by one per chunk, recording the order in
					// which the pieces were split.
					childFilterValueId.setChainNum(chainNumNo);
					childFilterValueId.setChildId(childAnalysisId);
					childFilterValueId.setFilterColumnName(columnName);
					childFilterValueId.setQueryGroupIndex(queryGroupIndex);
					childFilterValue.setChildFilterValueId(childFilterValueId);
					childFilterValue.setOperatorCode(operator);
					childFilterValue.setValue(value);
					childFilterValueList.add(childFilterValue);
					++chainNumNo;
				}
				childFilter.setChildFilterValues(childFilterValueList);
			} else {
				// Short value lists are stored whole in the filter row with no chained value rows.
				childFilter.setIsLongValueList("0");
				childFilter.setValue(columnValues);
			}

		}

		return childFilter;
	}

	/**
	 * This method will return the corresponding FilterCriteriaDTO object from
	 * the ChildFilter objects.
	 *
	 * @param childFilters
	 * @return List<AdditionalFilterCriteriaDTO>
	 */
	public static List<AdditionalFilterCriteriaDTO> getFilterCriteriaDTOListFromChildFilterList(List<ChildFilter> childFilters) {
		// Filters are first split by child level, then within each level by query group index, so
		// each level yields one AdditionalFilterCriteriaDTO.
		Map<String, List<ChildFilter>> childFilersByChildLevel = getChildFiltersByChildLevel(childFilters);
		List<AdditionalFilterCriteriaDTO> additionalFilterCriteriaList = new ArrayList<AdditionalFilterCriteriaDTO>();
		// A null or empty filter list gives an empty map from the grouping step and so an empty
		// result.
		if (childFilersByChildLevel != null && (!childFilersByChildLevel.isEmpty())) {
			for (Entry<String, List<ChildFilter>> entry : childFilersByChildLevel.entrySet()) {
				List<ChildFilter> value = entry.getValue();
				// Each inner list holds one query group's criteria; this can be empty when none of
				// the level's filters are displayable.
				List<List<FilterCriteriaDTO>> childFiltersByGroupIndex = getChildFiltersByGroupIndex(value);
				AdditionalFilterCriteriaDTO additionalFilterCriteriaDTO = new AdditionalFilterCriteriaDTO();
				additionalFilterCriteriaDTO.setFilterCriteraList(childFiltersByGroupIndex);
				additionalFilterCriteriaList.add(additionalFilterCriteriaDTO);
			}

		}

		return additionalFilterCriteriaList;
	}

	/**
	 * This method will divide the child filters into the groups on the basis of
	 * Query Group lndex
	 *
	 * @param childFilters
	 * @return List<List<FilterCriteriaDTO>>
	 */
	private static List<List<FilterCriteriaDTO>> getChildFiltersByGroupIndex(List<ChildFilter> childFilters) {
		if ((childFilters != null) && (!childFilters.isEmpty())) {
			// The copy is only scanned for matching group indexes; since it contains the current
			// filter itself, any non-null index matches.
			List<ChildFilter> childFiltersCopy = new ArrayList<ChildFilter>(childFilters);
			Map<Integer, Set<ChildFilter>> filterCriteriaMap = new HashMap<Integer, Set<ChildFilter>>();
			for (ChildFilter childFilter : childFilters) {
				// Only non-null filters with UI display equal to 1 are returned; other filters are
				// dropped entirely.
				if ((childFilter != null) && ((childFilter.getUiDisplay() != null)) && ((childFilter.getUiDisplay().equals(1)))) {
					ChildFilterId childFilterId = childFilter.getChildFilterId();
					Integer queryGroupIndex = childFilterId.getQueryGroupIndex();
					Set<ChildFilter> childFilterSet = filterCriteriaMap.get(queryGroupIndex);
					if (childFilterSet == null) {
						childFilterSet = new LinkedHashSet<ChildFilter>();
					}

					// A filter is added once per matching copy, but the LinkedHashSet keeps a
					// single entry per filter, in first-seen order.
					for (ChildFilter childFilterCopy : childFiltersCopy) {
						ChildFilterId childFilterCopyId = childFilterCopy.getChildFilterId();
						Integer queryGroupIndexOfCopy = childFilterCopyId.getQueryGroupIndex();
						// A filter with a null query group index never matches, so it is never
						// placed in any group.
						if (queryGroupIndex != null && (queryGroupIndex.equals(queryGroupIndexOfCopy))) {
							childFilterSet.add(childFilter);
							filterCriteriaMap.put(queryGroupIndex, childFilterSet);
						}
					}
				}
			}

			List<List<FilterCriteriaDTO>> filterCriteraList = new ArrayList<List<FilterCriteriaDTO>>();
			// Groups come out in HashMap iteration order, which is not guaranteed to follow the
			// numeric order of the indexes.
			for (Entry<Integer, Set<ChildFilter>> entry : filterCriteriaMap.entrySet()) {
				Set<ChildFilter> childFilterSet = entry.getValue();
				if (childFilterSet != null && (!childFilterSet.isEmpty())) {
					List<FilterCriteriaDTO> criteriaList = new ArrayList<FilterCriteriaDTO>();
					for (ChildFilter childFilter : childFilterSet) {
						FilterCriteriaDTO filterCriteriaDTO = convertChildFilterToFilterCriterDTO(childFilter);
						if (filterCriteriaDTO != null) {
							criteriaList.add(filterCriteriaDTO);
						}
					}

					// Groups in which every conversion returned null are omitted rather than added
					// as empty lists.
					if (!criteriaList.isEmpty()) {
						filterCriteraList.add(criteriaList);
					}
				}
			}
			return filterCriteraList;
		}
		// Null only for a null or empty input; the caller's level lists always hold at least one
		// filter.
		return null;
	}

	/**
	 * This method will divide the child filters into the groups on the basis of
	 * Child Level.
	 *
	 * @param childFilters
	 * @return Map<String, List<ChildFilter>>
	 */
	private static Map<String, List<ChildFilter>> getChildFiltersByChildLevel(List<ChildFilter> childFilters) {
		// TreeMap sorts the level keys as strings, so level "10" sorts before level "2".
		Map<String, List<ChildFilter>> childFiltersByChildLevel = new TreeMap<String, List<ChildFilter>>();

		if (childFilters != null && (!childFilters.isEmpty())) {
			for (ChildFilter childFilter : childFilters) {
				if (childFilter != null) {
					Integer childLevel = childFilter.getChildLevel();
					String strChildLevel = null;
					// For Table Type Child, the level will be null.
					if (childLevel == null) {
						strChildLevel = childFilter.getChildFilterId().getId();
					} else {
						strChildLevel = childLevel.toString();
					}
					// Filters are appended in input order within a level; null filters are
					// skipped.
					List<ChildFilter> list = childFiltersByChildLevel.get(strChildLevel);
					if (list == null) {
						list = new ArrayList<ChildFilter>();
					}
					list.add(childFilter);
					childFiltersByChildLevel.put(strChildLevel, list);
				}
			}
		}

		return childFiltersByChildLevel;
	}

	private static FilterCriteriaDTO convertChildFilterToFilterCriterDTO(ChildFilter childFilter) {
		if (childFilter != null) {
			FilterCriteriaDTO filterCriteriaDTO = new FilterCriteriaDTO();
			// Rebuilds the criteria from the stored row, inverting buildChildFilter's inline or
			// chained storage.
			filterCriteriaDTO.setOperator(childFilter.getOperatorCode());

			ColumnDTO columnDTO = new ColumnDTO();
			// Column metadata is resolved from the stored column name alone.
			columnDTO.setColumnMeta(CommonUtil.getColumnMeta(childFilter.getChildFilterId().getFilterColumnName()));
			String value = childFilter.getValue();
			List<String> valueList = new ArrayList<String>();
			// A non-empty inline value means the short form; its comma-separated values become the
			// list.
			if (!StringUtils.isEmpty(value)) {
				valueList = StringUtil.convertValuesWithCommaSeperatorToList(value);
			} else {
				// An empty inline value means the long form: each chained row is split on commas
				// and appended in list order, rebuilding the full list.
				List<ChildFilterValue> childFilterValues = childFilter.getChildFilterValues();
				if (childFilterValues != null) {
					for (ChildFilterValue childFilterValue : childFilterValues) {
						String filterValue = childFilterValue.getValue();
						valueList.addAll(StringUtil.convertValuesWithCommaSeperatorToList(filterValue));
					}
				}
			}

			columnDTO.setColumnValues(valueList);
			filterCriteriaDTO.setFilteredColumnDTO(columnDTO);

			return filterCriteriaDTO;
		}

		return null;
	}

	/**
	 * It will iterate through list of analysis and return list of unique
	 * analyis.<br/>
	 * Parent is included in the list not the child.
	 *
	 * @param analysisList
	 *            (List of Analysis Tree Node)
	 * @return List of Analysis TreeNode Unique list of analysis Tree NOde.
	 */
	public static List<GenericTreeNode<ContentDescriptor>> getUniqueAnalysisListInTree(
			List<GenericTreeNode<ContentDescriptor>> analysisList) {
		List<GenericTreeNode<ContentDescriptor>> uniqueAnalysisList = new ArrayList<GenericTreeNode<ContentDescriptor>>();
		// A null input yields an empty list; otherwise input order is kept for the nodes that
		// survive.
		if (analysisList != null) {
			for (GenericTreeNode<ContentDescriptor> analysisTreeNode : analysisList) {
				List<GenericTreeNode<ContentDescriptor>> parentExistList = new ArrayList<GenericTreeNode<ContentDescriptor>>();
				// A fresh list per node collects at most one ancestor found in analysisList; any
				// entry means the node is left out.
				isParentExistInList(analysisTreeNode, analysisList, parentExistList);
				// Example: with root R, its child C and C's child G all listed, only R is
				// returned, since C and G each have a listed ancestor.
				if (parentExistList.isEmpty()) {
					uniqueAnalysisList.add(analysisTreeNode);
				}
			}
		}

		return uniqueAnalysisList;
	}

	/**
	 * It will check in whether parents of the child exist in the list or not.
	 *
	 * @param genericTreeNodeInQuestion
	 *            (Analysis Node in question whether it's parent already exists
	 *            or not)
	 * @param analysisList
	 * @param parentExistList
	 */
	private static void isParentExistInList(GenericTreeNode<ContentDescriptor> genericTreeNodeInQuestion,
			List<GenericTreeNode<ContentDescriptor>> analysisList, List<GenericTreeNode<ContentDescriptor>> parentExistList) {
		// Walks upward one parent per call; a root node with no parent adds nothing and so is
		// always kept.
		GenericTreeNode<ContentDescriptor> parent = genericTreeNodeInQuestion.getParent();
		if (parent != null) {
			ContentDescriptor parentDescriptor = parent.getData();
			String parentId = parentDescriptor.getId();
			// The walk stops at the first ancestor without an id, so ancestors above it are never
			// checked.
			if (parentId == null) {
				return; // Can't compare as parent has no id
			}
			// Ancestors are matched by descriptor id, not by node identity; every listed node must
			// have non-null data.
			for (GenericTreeNode<ContentDescriptor> node : analysisList) {
				ContentDescriptor nodeDescriptor = node.getData();
				if (parentId.equals(nodeDescriptor.getId())) {
					parentExistList.add(node);
					break;
				}
			}
			// Recursion continues only while nothing is found, so the search stops at the nearest
			// listed ancestor.
			if (parentExistList.isEmpty()) {
				isParentExistInList(parent, analysisList, parentExistList);
			}
		}
	}

	/**
	 * It will iterate through children and return list of analysis. Either the
	 * parent node is analysis or child is analysis or in series it is analysis
	 * then it will be returned.
	 *
	 * @param genericTreeNode
	 * @return List<GenericTreeNode<ContentDescriptor>>
	 */
	public static List<GenericTreeNode<ContentDescriptor>> getAnalysisList(GenericTreeNode<ContentDescriptor> genericTreeNode) {
		// Collects nodes depth-first in pre-order, a parent before its children and children in
		// their collection's order.
		List<GenericTreeNode<ContentDescriptor>> analysisList = new ArrayList<GenericTreeNode<ContentDescriptor>>();
		getAnalysisListInTree(genericTreeNode, analysisList);
		return analysisList;
	}

	/**
	 * It will iterate through children and add the analysis nodes to the
	 * given list. It will add either child or parent if node is analysis.
	 *
	 * @param genericTreeNode
	 * @param analysisList
	 */
	public static void getAnalysisListInTree(GenericTreeNode<ContentDescriptor> genericTreeNode,
			List<GenericTreeNode<ContentDescriptor>> analysisList) {
		if (genericTreeNode != null) {
			ContentDescriptor contentTreeNodeDescriptor = genericTreeNode.getData();
			// Every visited node must have data with a non-null type; the comparison is
			// case-sensitive against "ANALYSIS".
			if (contentTreeNodeDescriptor.getType().equals("ANALYSIS")) {
				analysisList.add(genericTreeNode);
			}

			// Children are visited whatever the node's own type, so analyses beneath non-analysis
			// nodes such as folders are also found.
			Collection<GenericTreeNode<ContentDescriptor>> children = genericTreeNode.getChildren();
			if (children != null) {
				for (GenericTreeNode<ContentDescriptor> childGenericTreeNode : children) {
					getAnalysisListInTree(childGenericTreeNode, analysisList);
				}
			}
		}
	}

}
