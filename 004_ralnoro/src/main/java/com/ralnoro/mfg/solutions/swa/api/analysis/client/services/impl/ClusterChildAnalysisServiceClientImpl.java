/*
 * Builds child filters for a child of a clustering analysis. The code finds the primary key column
 * of the data selection's key-dimension component. It then queries the parent's cluster table for
 * that column, plus an optional extra column, limited to the chosen cluster ids. Each returned
 * column becomes one IN filter of its distinct values. The three services are injected through
 * setters and must all be set before getChildFilters is called.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.client.services.impl;

import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableAttribute;
import com.ralnoro.mfg.commons.client.analysis.Analysis;
import com.ralnoro.mfg.solutions.swa.api.analysis.childanalysis.dto.ChildAnalysisFilterCriteria;
import com.ralnoro.mfg.solutions.swa.api.analysis.childanalysis.dto.FilterCriteriaDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.client.services.ClusterChildAnalysisServiceClient;
import com.ralnoro.mfg.solutions.swa.api.analysis.util.AnalysisClientUtil;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDescriptor;
import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.api.common.util.CommonClientUtil;
import com.ralnoro.mfg.solutions.swa.core.analysis.childanalysis.domain.ChildFilter;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisResult;
import com.ralnoro.mfg.solutions.swa.core.analysis.services.AnalysisServiceCore;
import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;
import com.ralnoro.mfg.solutions.swa.core.common.misc.TableResult;
import com.ralnoro.mfg.solutions.swa.core.common.util.StringUtil;
import com.ralnoro.mfg.solutions.swa.core.dataselection.services.DataSelectionService;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.system.misc.CacheTableMeta;
import com.ralnoro.mfg.solutions.swa.core.system.services.SWATableMetaService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class ClusterChildAnalysisServiceClientImpl implements ClusterChildAnalysisServiceClient {
	private static final String CLUSTER_ID_COLUMN = "CLUS_ID";

	/**
	 * Loads the parent analysis definition and runs the result query.
	 */
	private AnalysisServiceCore analysisServiceCore;

	private DataSelectionService dataSelectionService;

	private SWATableMetaService swaTableMetaService;

	public void setDataSelectionService(DataSelectionService dataSelectionService) {
		this.dataSelectionService = dataSelectionService;

	}

	public void setSwaTableMetaService(SWATableMetaService swaTableMetaService) {
		this.swaTableMetaService = swaTableMetaService;
	}

	public void setAnalysisServiceCore(AnalysisServiceCore analysisServiceCore) {
		this.analysisServiceCore = analysisServiceCore;
	}

	@Override
	public List<ChildFilter> getChildFilters(List<ChildAnalysisFilterCriteria> childAnalysisFilterCriteriaList,
			AnalysisDescriptor analysisDescriptor) throws WarrantyException {
		// The key column is always selected first. It is null when no key-dimension component
		// qualifies, and empty when the matching component has no PRIMARYKEY attribute.
		String componentTypePrimaryKey = getComponentTypePrimaryKey(analysisDescriptor.getDataSelectionId());

		List<String> selectedColumnList = new ArrayList<String>();
		selectedColumnList.add(componentTypePrimaryKey);

		Analysis parentAnalysis = analysisServiceCore.fetchAnalysisDefinition(analysisDescriptor.getParentId());

		// For example, a parent with id 42 is read from CLUSTER_child_42.
		String tableName = "CLUSTER_child_" + parentAnalysis.getId();

		List<String> subsetVariableValueList = new ArrayList<String>();
		// Each cluster value is trimmed and normalised through BigDecimal, so " 7 " becomes 7 and
		// "1E+2" becomes 100. A non-numeric value throws NumberFormatException.
		for (String value : AnalysisClientUtil.getGroupVariableFilterCriteriaList(childAnalysisFilterCriteriaList)) {
			subsetVariableValueList.add(new BigDecimal(StringUtils.trim(value)).toPlainString());
		}

		String subsetVariableValues = StringUtil.convertListToCommaSeparatedString(subsetVariableValueList);

		// With no cluster values the query has no cluster restriction. Otherwise the ids go into
		// an unquoted numeric IN list.
		String whereClause = null;
		if (StringUtils.isNotBlank(subsetVariableValues)) {
			whereClause = "CLUS_ID IN  (" + subsetVariableValues + ") ";
		}

		// Only the first criteria entry's additional filters are read, so the list must be
		// non-empty.
		ChildAnalysisFilterCriteria childAnalysisFilterCriteria = childAnalysisFilterCriteriaList.get(0);
		List<FilterCriteriaDTO> additionalFilterCriteraList = childAnalysisFilterCriteria
				.getAdditionalFilterCriteraList();

		if (additionalFilterCriteraList != null && !additionalFilterCriteraList.isEmpty()) {
			// Only the first additional filter's column is used. Its condition is ANDed onto the
			// cluster restriction, or stands alone when there is none.
			ColumnDTO filteredColumnDTO = additionalFilterCriteraList.get(0).getFilteredColumnDTO();
			String additionalFilterWhereCondition = getAdditionalFilterWhereCondition(filteredColumnDTO);
			whereClause = whereClause != null ? whereClause + " AND " + additionalFilterWhereCondition
					: additionalFilterWhereCondition;
			// Selecting the filtered column makes it come back as its own column, so it also
			// yields its own child filter.
			selectedColumnList.add(filteredColumnDTO.getColumnMeta().getName());
		}

		String[] selectedColumns = selectedColumnList.toArray(new String[0]);
		// Only the chosen columns of the parent's cluster table are fetched, narrowed by the
		// combined where clause.
		AnalysisResult analysisResult = analysisServiceCore.fetchResults(parentAnalysis, tableName, selectedColumns,
				null, null, whereClause);

		List<ChildFilter> childFilters = buildChildFilters(analysisDescriptor, analysisResult,
				componentTypePrimaryKey);

		return childFilters;
	}

	/**
	 * Values pass through StringUtil.escapeQuotes and are joined with a single quote as the
	 * wrapping character. A column named REGION with values A and B thus gives REGION IN, then the
	 * two quoted values in brackets.
	 */
	private String getAdditionalFilterWhereCondition(ColumnDTO filteredColumnDTO) {
		String columnName = filteredColumnDTO.getColumnMeta().getName();
		String commaSeparatedValues = StringUtil.convertListToCommaSeparatedString(
				StringUtil.escapeQuotes(filteredColumnDTO.getColumnValues()), '\'');
		String additionalWhereCondition = new StringBuilder().append(columnName).append(" IN ").append(" (")
				.append(commaSeparatedValues).append(") ").toString();
		return additionalWhereCondition;
	}

	/**
	 * Every returned column becomes one ChildFilter with operator IN and query group 1, so all the
	 * filters share a single group.
	 */
	private List<ChildFilter> buildChildFilters(AnalysisDescriptor analysisDescriptor, AnalysisResult analysisResult,
			String eventComponentTypePrimaryKey) {

		List<ChildFilter> childFilters = new ArrayList<ChildFilter>();

		TableResult tableResult = analysisResult.getTableResult();
		Map<ColumnMeta, List<String>> columnValueMap = tableResult.getColumnValueMap();

		// A null column map yields an empty filter list.
		if (columnValueMap != null) {
			for (Map.Entry<ColumnMeta, List<String>> entry : columnValueMap.entrySet()) {
				ColumnMeta columnMeta = entry.getKey();

				// Duplicates are dropped through a HashSet, so the value order need not follow row
				// order. For example, rows 5, 5, 7 give the two values 5 and 7.
				List<String> values = new ArrayList<>(new HashSet<>(entry.getValue()));

				String columnValues = CommonClientUtil.convertListToCommaSeparatedString(values);
				ChildFilter childFilter = AnalysisClientUtil.buildChildFilter(analysisDescriptor.getId(),
						columnMeta.getName(), columnValues, "IN", 1);
				childFilters.add(childFilter);
			}

		}

		return childFilters;
	}

	/**
	 * Walks the data selection's components and takes the first key-dimension component, in set
	 * iteration order, whose COMPONENT_TYPE attribute names that component itself. It returns that
	 * component's first PRIMARYKEY value, an empty string if it has none, or null if no component
	 * matches.
	 */
	private String getComponentTypePrimaryKey(String dataSelectionId) {
		Set<String> components = this.dataSelectionService.getComponentNames(dataSelectionId);
		String eventComponent = null;

		Map<String, CacheTableMeta> cacheTableMetadata = this.swaTableMetaService.getCacheTableMetadata();
		for (String component : components) {
			if (this.swaTableMetaService.isKeyDimensionTable(component)) {
				eventComponent = component;
				// The metadata map must hold an entry for every key-dimension component, because
				// its attributes are read without a check.
				CacheTableMeta cacheTableMeta = cacheTableMetadata.get(eventComponent);
				List<TableAttribute> attributes = cacheTableMeta.getAttributes();
				// -99999 marks that no matching COMPONENT_TYPE attribute was found; such a
				// component is skipped and the search goes on.
				Integer tableId = Integer.valueOf(-99999);

				for (TableAttribute tableAttribute : attributes) {
					String attributeName = tableAttribute.getAttributeName();
					String value = tableAttribute.getValue();
					if (attributeName.equals("COMPONENT_TYPE") && value.equals(eventComponent)) {
						tableId = tableAttribute.getTableId();
						break;
					}
				}

				if (tableId.intValue() != -99999) {
					List<TableAttribute> primaryKeyAttributes = cacheTableMeta.getAttributes("PRIMARYKEY");
					String primaaryKey = "";
					if (primaryKeyAttributes != null && primaryKeyAttributes.size() > 0) {
						// When several PRIMARYKEY attributes exist, only the first one returned by
						// the iterator is used.
						TableAttribute tableAttribute = primaryKeyAttributes.iterator().next();
						primaaryKey = tableAttribute.getValue();
					}

					return primaaryKey;
				}
			}
		}

		return null;
	}
}
