/*
 * Builds child filters for a child of a failure-relation analysis. The criteria values alternate
 * rule id and rule name. The ids become a RULEID restriction on the parent's score table, which
 * returns a product key and a rule id per row. Rows are grouped by rule id, and each rule yields
 * two filters sharing one query group number: a hidden product-key IN filter and a rule-name
 * filter. All three services must be injected through their setters before getChildFilters runs.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.client.services.impl;

import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableAttribute;
import com.ralnoro.mfg.commons.client.analysis.Analysis;
import com.ralnoro.mfg.solutions.swa.api.analysis.childanalysis.dto.ChildAnalysisFilterCriteria;
import com.ralnoro.mfg.solutions.swa.api.analysis.client.services.FailRelChildAnalysisServiceClient;
import com.ralnoro.mfg.solutions.swa.api.analysis.util.AnalysisClientUtil;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDescriptor;
import com.ralnoro.mfg.solutions.swa.api.common.util.CommonClientUtil;
import com.ralnoro.mfg.solutions.swa.core.analysis.childanalysis.domain.ChildFilter;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisResult;
import com.ralnoro.mfg.solutions.swa.core.analysis.services.AnalysisServiceCore;
import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;
import com.ralnoro.mfg.solutions.swa.core.common.misc.CommonUtil;
import com.ralnoro.mfg.solutions.swa.core.common.misc.TableResult;
import com.ralnoro.mfg.solutions.swa.core.dataselection.services.DataSelectionService;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.system.misc.CacheTableMeta;
import com.ralnoro.mfg.solutions.swa.core.system.services.SWATableMetaService;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class FailRelChildAnalysisServiceClientImpl implements FailRelChildAnalysisServiceClient{

    /**
     * The rule id column is filtered on and selected, and also ends the score table's name.
     */
    private static final String RULE_ID_COLUMN = "RULEID";
    /**
     * Resolved through CommonUtil.getColumnMeta to get the label used as the column of each
     * rule-name filter.
     */
    private static final String RULE_NAME_COLUMN = "RULE";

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
    public List<ChildFilter> getChildFilters(List<ChildAnalysisFilterCriteria> childAnalysisFilterCriteriaList, AnalysisDescriptor analysisDescriptor) throws WarrantyException {
        List<String> groupVariableFilterCriteriaList = AnalysisClientUtil.getGroupVariableFilterCriteriaList(childAnalysisFilterCriteriaList);

		// Null when no key-dimension component has a PRIMARYKEY attribute.
		String productComponentTypePrimaryKey = getProductComponentTypePrimaryKey(analysisDescriptor.getDataSelectionId());

		Analysis parentAnalysis = analysisServiceCore.fetchAnalysisDefinition(analysisDescriptor.getParentId());

		// For example, parent id 42 gives 42_FAILREL_SCORE_RULEID.
		String tableName = parentAnalysis.getId() + "_" + "FAILREL" + "_SCORE" + "_" + RULE_ID_COLUMN;

        // Selecting both columns returns, for every row, a product key alongside its rule id.
        String[] selectedColumns = {productComponentTypePrimaryKey, RULE_ID_COLUMN};

        // Odd positions hold rule ids, even positions hold rule names
        StringBuilder strCurrentValues = new StringBuilder();
        // The LinkedHashMap keeps rule names in the order the ids were given.
        Map<String, String> ruleIdNameMap = new LinkedHashMap<String, String>();
        String currentRuleId = null;
        int i = 1;
        for (String columnValue: groupVariableFilterCriteriaList){
            // The id is recorded before the emptiness check, so the name that follows pairs with
            // this slot even when the id is empty. Such an empty id is left out of the IN list.
            if(i % 2 != 0){
                currentRuleId = columnValue;
            }
            if(!StringUtils.isEmpty(columnValue)){
                if(i % 2 == 0){
                    // For example, values R1, Brake, R2, Engine map R1 to Brake and R2 to Engine,
                    // and build the text 'R1','R2', with a trailing comma.
                    ruleIdNameMap.put(currentRuleId, columnValue);
                }else{
                    // Single quotes are doubled, so an id O'N is written as 'O''N'.
                    strCurrentValues.append("'" + columnValue.replace("'", "''") + "',");
                }
            }
            i++;
        }

        String whereClause = null;	
		// The text from the last comma on is cut, so 'R1','R2', becomes RULEID IN ('R1','R2').
		// With no non-empty ids the query is unrestricted.
		if (!StringUtils.isBlank(strCurrentValues.toString())) {
			int lastIndexOf = strCurrentValues.lastIndexOf(",");
			String substring = strCurrentValues.toString().substring(0, lastIndexOf);
			whereClause = RULE_ID_COLUMN + " IN (" + substring + ")";
		}
		AnalysisResult analysisResult = analysisServiceCore.fetchResults(parentAnalysis, tableName, selectedColumns, null, null,
				whereClause);

		return buildChildFilters(analysisDescriptor, analysisResult, productComponentTypePrimaryKey, ruleIdNameMap);
    }

    /**
     * Groups the queried product keys by rule id and emits a product-key and rule-name filter pair
     * for each rule, numbered in order of first appearance.
     */
    private List<ChildFilter> buildChildFilters(AnalysisDescriptor analysisDescriptor, AnalysisResult analysisResult,
                                                String productComponentTypePrimaryKey, Map<String, String> ruleIdNameMap) {

		List<ChildFilter> childFilters = new ArrayList<ChildFilter>();

		TableResult tableResult = analysisResult.getTableResult();
        Map<ColumnMeta, List<String>> columnValueMap = tableResult.getColumnValueMap();

        List<String> productComponentPrimaryKeyValues = null;
        List<String> ruleIdValues = null;
        // Columns are matched by name; any other returned column is ignored.
        for (Map.Entry<ColumnMeta, List<String>> entry : columnValueMap.entrySet()) {
            ColumnMeta columnMeta = entry.getKey();
            if(columnMeta.getName().equals(RULE_ID_COLUMN)){
                ruleIdValues = entry.getValue();
                continue;
            }

            if(columnMeta.getName().equals(productComponentTypePrimaryKey)){
                productComponentPrimaryKeyValues = entry.getValue();
            }

        }

        Map<String, List<String>> ruleProductIdMap = new LinkedHashMap<String, List<String>>();
        // Both columns must be present and non-empty, otherwise no filters are built.
        if(ruleIdValues != null && !ruleIdValues.isEmpty() && productComponentPrimaryKeyValues != null && !productComponentPrimaryKeyValues.isEmpty()){
            int i = 0;

            for(String ruleId: ruleIdValues){
                List<String> list = ruleProductIdMap.get(ruleId);
                if(list == null){
                    list = new ArrayList<String>();
                }
                // The two columns are assumed row-aligned: the i-th rule id belongs to the i-th
                // product key. For example, ids R1, R2, R1 with keys P1, P2, P3 give R1 → [P1, P3]
                // and R2 → [P2]. Duplicate keys are kept.
                list.add(productComponentPrimaryKeyValues.get(i));
                ruleProductIdMap.put(ruleId, list);
                i++;
            }
        }

        if(ruleProductIdMap != null && !ruleProductIdMap.isEmpty()){
            // Each rule gets its own group number starting at 1, which ties its product filter to
            // its name filter.
            int queryGroupIndex = 1;
            for(Map.Entry<String, List<String>> entry: ruleProductIdMap.entrySet()){
                List<String> productComponentPrimaryKeyValuesList = entry.getValue();
                String columnValues = CommonClientUtil.convertListToCommaSeparatedString(productComponentPrimaryKeyValuesList);

                ChildFilter childFilterProduct = AnalysisClientUtil.buildChildFilter(analysisDescriptor.getId(), productComponentTypePrimaryKey, columnValues, "IN", queryGroupIndex);
                // The product-key filter is hidden from display, while the rule-name filter keeps
                // whatever display setting buildChildFilter gives it.
                childFilterProduct.setUiDisplay(0);
                childFilters.add(childFilterProduct);

                // The name is null when the rule id had no name among the criteria values.
                String ruleName = ruleIdNameMap.get(entry.getKey());
                ColumnMeta columnMeta = CommonUtil.getColumnMeta(RULE_NAME_COLUMN);

                ChildFilter childFilterRuleName = AnalysisClientUtil.buildChildFilter(analysisDescriptor.getId(), columnMeta.getLabel(), ruleName, "IN", queryGroupIndex);
                childFilters.add(childFilterRuleName);
                queryGroupIndex++;
            }
            
        }

		return childFilters;
	}

    /**
     * Returns the first PRIMARYKEY value of the first key-dimension component, in set iteration
     * order, that has one. Unlike the cluster variant it does not check COMPONENT_TYPE. Components
     * without a key are skipped, and the result is null if none has one.
     */
    private String getProductComponentTypePrimaryKey(String dataSelectionId) {
        Set<String> components = dataSelectionService.getComponentNames(dataSelectionId);

        Map<String, CacheTableMeta> cacheTableMetadata = swaTableMetaService.getCacheTableMetadata();
        for (String component : components) {
            if (swaTableMetaService.isKeyDimensionTable(component)) {
                // The metadata map must hold an entry for every key-dimension component, since it
                // is read without a null check.
                CacheTableMeta cacheTableMeta = cacheTableMetadata.get(component);
                List<TableAttribute> primaryKeyAttributes = cacheTableMeta.getAttributes("PRIMARYKEY");
                String primaaryKey = "";
                if (primaryKeyAttributes != null && primaryKeyAttributes.size() > 0) {
                    TableAttribute tableAttribute = primaryKeyAttributes.iterator().next();
                    String value = tableAttribute.getValue();
                    primaaryKey = value;
                    return primaaryKey;
                }
            }
        }
        return null;
    }

}
