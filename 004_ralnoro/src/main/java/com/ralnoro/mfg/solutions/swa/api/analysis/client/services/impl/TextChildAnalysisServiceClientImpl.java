/*
 * Builds the child-analysis filters for a text analysis. It finds the primary-key column of the
 * data selection's event component, reads that key column and the cluster column from the parent
 * analysis's result table, and turns the returned key values into one IN filter. getChildFilters
 * drives the flow and calls getEventComponentTypePrimaryKey first, because the key column name it
 * finds is both a selected column and the name that buildChildFilters later matches in the result.
 * The three services are injected through setters and must be set before any call.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.client.services.impl;

import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableAttribute;
import com.ralnoro.mfg.commons.client.analysis.Analysis;
import com.ralnoro.mfg.solutions.swa.api.analysis.childanalysis.dto.ChildAnalysisFilterCriteria;
import com.ralnoro.mfg.solutions.swa.api.analysis.client.services.TextChildAnalysisServiceClient;
import com.ralnoro.mfg.solutions.swa.api.analysis.util.AnalysisClientUtil;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDescriptor;
import com.ralnoro.mfg.solutions.swa.api.common.util.CommonClientUtil;
import com.ralnoro.mfg.solutions.swa.core.analysis.childanalysis.domain.ChildFilter;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisResult;
import com.ralnoro.mfg.solutions.swa.core.analysis.services.AnalysisServiceCore;
import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;
import com.ralnoro.mfg.solutions.swa.core.common.misc.TableResult;
import com.ralnoro.mfg.solutions.swa.core.dataselection.services.DataSelectionService;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.system.misc.CacheTableMeta;
import com.ralnoro.mfg.solutions.swa.core.system.services.SWATableMetaService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class TextChildAnalysisServiceClientImpl implements TextChildAnalysisServiceClient {

    /**
     * Name of the cluster column in the parent result table; it is both selected and used as the
     * column of the IN condition.
     */
    private static final String CLUSTER_ID_COLUMN = "_CLUSTER_";

    private AnalysisServiceCore analysisServiceCore;

    private DataSelectionService dataSelectionService;

    private SWATableMetaService swaTableMetaService;

    public void setDataSelectionService(DataSelectionService dataSelectionService) {
        this.dataSelectionService = dataSelectionService;
    }

    public void setAnalysisServiceCore(AnalysisServiceCore analysisServiceCore) {
        this.analysisServiceCore = analysisServiceCore;
    }

    public void setSwaTableMetaService(SWATableMetaService swaTableMetaService) {
        this.swaTableMetaService = swaTableMetaService;
    }

    @Override
    public List<ChildFilter> getChildFilters(List<ChildAnalysisFilterCriteria> childAnalysisFilterCriteriaList,
            AnalysisDescriptor analysisDescriptor) throws WarrantyException {

        List<String> groupVariableFilterCriteriaList = AnalysisClientUtil.getGroupVariableFilterCriteriaList(childAnalysisFilterCriteriaList);

        String eventComponentTypePrimaryKey = getEventComponentTypePrimaryKey(analysisDescriptor.getDataSelectionId());

        Analysis parentAnalysis = analysisServiceCore.fetchAnalysisDefinition(analysisDescriptor.getParentId());

        // The parent's result table name is derived from its id, so a parent with id 42 is read
        // from TEXTANALYSIS_S_42.
        String tableName = "TEXTANALYSIS_S_" + parentAnalysis.getId();

        // Only these two columns are read; buildChildFilters finds them again in the result by
        // these exact names.
        String[] selectedColumns = { eventComponentTypePrimaryKey, CLUSTER_ID_COLUMN };

        StringBuilder strCurrentValues = new StringBuilder();

        // Each value is quoted, with embedded single quotes doubled, and followed by a comma: it's
        // becomes 'it''s', and values A and B give 'A','B',.
        for (String columnValue : groupVariableFilterCriteriaList) {
            strCurrentValues.append("'" + columnValue.replaceAll("'", "''") + "',");
        }

        String whereClause = null;

        // With no values the builder stays empty and the where clause is passed as null; otherwise
        // the trailing comma is cut off, so 'A','B', becomes _CLUSTER_ IN ('A','B').
        if (!StringUtils.isBlank(strCurrentValues.toString())) {

            int lastIndexOf = strCurrentValues.lastIndexOf(",");
            String substring = strCurrentValues.toString().substring(0, lastIndexOf);
            whereClause = CLUSTER_ID_COLUMN + " IN (" + substring + ")";


        }

        AnalysisResult analysisResult = analysisServiceCore.fetchResults(parentAnalysis, tableName, selectedColumns, null, null, whereClause);

        return buildChildFilters(analysisDescriptor, analysisResult, eventComponentTypePrimaryKey);
    }

    /**
     * Picks the key column's values out of the result by column name and joins them with commas
     * into a single IN filter on that key for this child analysis, so the returned list always
     * holds exactly one filter; if the key column is absent, the value list handed to the join
     * stays null.
     */
    private List<ChildFilter> buildChildFilters(AnalysisDescriptor analysisDescriptor, AnalysisResult analysisResult, String eventComponentTypePrimaryKey) {

        List<ChildFilter> childFilters = new ArrayList<>();

        TableResult tableResult = analysisResult.getTableResult();

        Map<ColumnMeta, List<String>> columnValueMap = tableResult.getColumnValueMap();
        List<String> eventComponentPrimaryKeyValues = null;
        List<String> clusterIdValues = null;

        for (Map.Entry<ColumnMeta, List<String>> entry : columnValueMap.entrySet()) {

            ColumnMeta columnMeta = entry.getKey();

            if (columnMeta.getName().equals(CLUSTER_ID_COLUMN)) {
                clusterIdValues = entry.getValue();
                continue;
            }

            if (columnMeta.getName().equals(eventComponentTypePrimaryKey)) {
                eventComponentPrimaryKeyValues = entry.getValue();
            }
        }

        //convert event component key values to comma separated string
        String columnValues = CommonClientUtil.convertListToCommaSeparatedString(eventComponentPrimaryKeyValues);

        ChildFilter childFilter = AnalysisClientUtil.buildChildFilter(analysisDescriptor.getId(), eventComponentTypePrimaryKey, columnValues, "IN", 1);
        childFilters.add(childFilter);

        return childFilters;
    }

    /**
     * Returns the primary key of the first component in the data selection that is not a
     * key-dimension table and whose cached metadata has a COMPONENT_TYPE attribute equal to the
     * component's own name. A component without such an attribute is skipped and the search goes
     * on; if no component matches, the result is null. Which component counts as first depends on
     * the iteration order of the set from getComponentNames.
     */
    private String getEventComponentTypePrimaryKey(String dataSelectionId) {
        Set<String> components = dataSelectionService.getComponentNames(dataSelectionId);
        String eventComponent = null;
        Map<String, CacheTableMeta> cacheTableMetadata = swaTableMetaService.getCacheTableMetadata();

        for (String component : components) {
            // check component is an event component - means not a key dim table
            if (!swaTableMetaService.isKeyDimensionTable(component)) {
                eventComponent = component;
            } else {
                continue;
            }

            CacheTableMeta cacheTableMeta = cacheTableMetadata.get(eventComponent);
            List<TableAttribute> attributes = cacheTableMeta.getAttributes();

            // -99999 marks that no matching COMPONENT_TYPE attribute was found; the labeled break
            // stops at the first match.
            Integer tableId = -99999;
            A: for (TableAttribute tableAttribute : attributes) {

                String attributeName = tableAttribute.getAttributeName();
                String value = tableAttribute.getValue();

                if (attributeName.equals("COMPONENT_TYPE") && value.equals(eventComponent)) {
                    tableId = tableAttribute.getTableId();
                    break A;
                }
            }

            if (tableId.intValue() != -99999) {
                // Get primary key values for the table
                List<TableAttribute> primaryKeyAttributes = cacheTableMeta.getAttributes("PRIMARYKEY");
                String primaaryKey = "";
                // Only the first PRIMARYKEY attribute is used; when there is none, the matched
                // component still ends the search, but the result is an empty string rather than
                // null.
                if (primaryKeyAttributes != null && primaryKeyAttributes.size() > 0) {

                    TableAttribute tableAttribute = primaryKeyAttributes.iterator().next();
                    primaaryKey = tableAttribute.getValue();
                }

                return primaaryKey;
            }
        }
        return null;
    }
}
