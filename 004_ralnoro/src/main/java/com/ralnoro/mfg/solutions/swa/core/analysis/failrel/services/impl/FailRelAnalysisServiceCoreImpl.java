/*
 * Adds the FailRel-specific reads to the common analysis service: rule progression chart rows,
 * network diagram rows, rule progression table metadata and pages, and the confidence range. Table
 * names are built as the analysis type code plus "_detail_" or "_output_" plus the analysis id,
 * and queries run through the inherited fetchResults. When description columns are enabled, a RULE
 * column gets a RULE_DESC companion inserted right after it. Its values translate each rule's
 * items through the lookup values of the analysis's reporting variable. The metadata path and the
 * page path each insert this column separately, and both table paths need tableServiceCore set
 * through its setter first.
 */
package com.ralnoro.mfg.solutions.swa.core.analysis.failrel.services.impl;

import com.ralnoro.mfg.commons.client.analysis.Analysis;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.web.ThreadLocalUtil;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportTableFilterAndSortDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.failrel.dto.ConfidenceDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.util.AnalysisClientUtil;
import com.ralnoro.mfg.solutions.swa.api.common.DTOUtil;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisOptionValue;
import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisResult;
import com.ralnoro.mfg.solutions.swa.core.analysis.failrel.services.FailRelAnalysisServiceCore;
import com.ralnoro.mfg.solutions.swa.core.analysis.services.impl.AnalysisServiceCoreImpl;
import com.ralnoro.mfg.solutions.swa.core.analysis.util.AnalysisUtil;
import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;
import com.ralnoro.mfg.solutions.swa.core.common.misc.CommonUtil;
import com.ralnoro.mfg.solutions.swa.core.common.misc.TableResult;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.DefaultTableDescriptorDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.Page;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.PageTableRequestDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.TableDescriptor;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.TableMetadata;
import com.ralnoro.mfg.solutions.swa.core.common.table.services.TableServiceCore;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.i18n.RB;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implementation of Core service to interact with the FailRel analysis
 * type.
 */
public class FailRelAnalysisServiceCoreImpl extends AnalysisServiceCoreImpl implements FailRelAnalysisServiceCore {

    /**
     * Table service used for metadata and paging; it is set only through setTableServiceCore.
     */
    private TableServiceCore tableServiceCore;    
    
    /**
     * Column aliases used both in the confidence SQL and to find the result columns by name, so
     * the two uses must stay identical.
     */
    private final String MIN_CONF = "MINCONF";
    private final String MAX_CONF = "MAXCONF";


    
    private MfgCommonsLogger logger = LoggerUtil.getLogger(this.getClass());

    /**
     * Reads the rows of the analysis detail table whose RULE column equals the given rule, with no
     * ordering. Example: type code X and id 7 read table X_detail_7.
     */
    @Override
    public AnalysisResult fetchRuleProgressionChartResult(Analysis analysis, String rule) throws WarrantyException {
        String analysisTypeCode = analysis.getAnalysisTypeCode();
        String tableName = analysisTypeCode + "_detail_" + analysis.getId();

        // Single quotes are doubled so the rule stays inside the SQL string literal
        String escapedRule = rule != null ? rule.replace("'", "''") : null;
        StringBuilder whereCondition = new StringBuilder("");
        whereCondition.append("RULE='" + escapedRule + "'");

        AnalysisResult ruleProgressionChartResult = fetchResults(analysis, tableName, null, whereCondition.toString());
        return ruleProgressionChartResult;
    }

    /*
     * Fetches the minimum and maximum confidence from the analysis output table.
     */
	@Override
	public ConfidenceDTO fetchConfidenceValues(Analysis analysis) throws WarrantyException {

		// Fails with WarrantyException unless the MIN/MAX query yields columns and both aliased
		// columns hold a parsable first value.
		String analysisTypeCode = analysis.getAnalysisTypeCode();
		String tableName = analysisTypeCode + "_output_" + analysis.getId();
		String resultLibraryName = CommonUtil.getSASLibraryName("g_wrnaout");

		// Aggregates the whole output table in one query; the aliases let the two values be found
		// by name below.
		AnalysisResult analysisResults = fetchResults(analysis, " SELECT MIN(CONF) AS " + MIN_CONF + ", MAX(CONF) AS "
				+ MAX_CONF + " FROM " + resultLibraryName + "." + tableName);

		List<ColumnDTO> confidenceValuesColumns = AnalysisClientUtil
				.getColumnCollection(analysisResults.getTableResult());
		if (confidenceValuesColumns != null) {
			// Get the max and min columns from the result object
			ColumnDTO max = CommonUtil.getColumn(confidenceValuesColumns, MAX_CONF);
			ColumnDTO min = CommonUtil.getColumn(confidenceValuesColumns, MIN_CONF);
			Double maxConf = null;
			Double minConf = null;
			// A value that is not numeric makes Double.parseDouble throw, and it is wrapped here
			// as a fetch-result error with the cause kept.
			try {
				// Get columns value
				maxConf = getColumnValue(max);
				minConf = getColumnValue(min);
			} catch (Exception e) {
				// Log exception and throw Warranty exception
				if (logger.isDebugEnabled()) {
					logger.debug("Error while reading confidence value for analysis Id:" + analysis.getId() + " from "
							+ tableName);
				}
				throw new WarrantyException(WarrantyCommonExceptionCode.SWA_ANALYSIS_FETCH_RESULT_ERROR,
						"Error reading confidence values", e); 
			}
			// A missing column or an empty value list gives null from getColumnValue, so both
			// bounds must be present to build the DTO.
			if (maxConf != null && minConf != null) {
				ConfidenceDTO confidenceDTO = new ConfidenceDTO();
				confidenceDTO.setMax(maxConf);
				confidenceDTO.setMin(minConf);
				return confidenceDTO;
			} else {
				if (logger.isDebugEnabled()) {
					logger.debug("Empty/Invalid min or max confidence value for analysis Id:" + analysis.getId()
							+ " from " + tableName);
				}
				throw new WarrantyException(WarrantyCommonExceptionCode.SWA_ANALYSIS_FETCH_RESULT_ERROR,
						"Error reading confidence values");
			}
		} else {
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_ANALYSIS_FETCH_RESULT_ERROR,
					"Error reading confidence values");
		}
	}
    
    /**
     * Returns the first value of the column as a Double, or null when the column or its values are
     * absent or empty; the remaining values are ignored.
     */
    private Double getColumnValue(ColumnDTO column) throws WarrantyException {        
            if(column!=null&&column.getColumnValues()!=null&&column.getColumnValues().size()>0) 
            { 
                 return Double.parseDouble(column.getColumnValues().get(0));
            }
             return null;            
    }
    
    /**
     * Reads the output table using ordering and filtering taken from the export DTO, then adds the
     * RULE description column when the analysis enables description columns.
     */
    @Override
    public AnalysisResult fetchNetworkDiagramTableResult(Analysis analysis,
            ExportTableFilterAndSortDTO exportTableFilterAndSortDTO) throws WarrantyException {
        String analysisTypeCode = analysis.getAnalysisTypeCode();
        String tableName = analysisTypeCode + "_output_" + analysis.getId();
        AnalysisResult analysisResult = fetchResults(analysis, tableName,
                getOrderByColumns(exportTableFilterAndSortDTO), getOrderByDirection(exportTableFilterAndSortDTO),
                getWhereCondition(exportTableFilterAndSortDTO));

        if (AnalysisUtil.includeDescriptionColumns(analysis)) {
            addDescriptionColumnToAnalysisResult(analysisResult, analysis.getId());
        }
        return analysisResult;
    }

    /**
     * Copies the result's column map into a ColumnDTO list so the shared insert routine can be
     * reused, then clears the map and refills it from the list, so the original map object now
     * also holds the description column.
     */
    private void addDescriptionColumnToAnalysisResult(AnalysisResult analysisResult, String analysisId)
            throws WarrantyException {
        TableResult tableResult = analysisResult.getTableResult();
        Map<ColumnMeta, List<String>> columnValueMap = tableResult.getColumnValueMap();
        List<ColumnDTO> columnDTOs = new ArrayList<ColumnDTO>();
        for (Map.Entry<ColumnMeta, List<String>> entry : columnValueMap.entrySet()) {
            ColumnDTO columnDTO = new ColumnDTO();
            columnDTO.setColumnMeta(entry.getKey());
            columnDTO.setColumnValues(entry.getValue());
            columnDTOs.add(columnDTO);
        }
        addDescriptionColumn(analysisId, columnDTOs);
        columnValueMap.clear();
        for (ColumnDTO columnDTO : columnDTOs) {
            columnValueMap.put(columnDTO.getColumnMeta(), columnDTO.getColumnValues());
        }

    }

    /**
     * The metadata comes from the table service for the detail table, and the RULE_DESC metadata
     * is placed directly after the first RULE column when description columns are enabled.
     */
    @Override
    public TableMetadata fetchRuleProgressionTableResultMetadata(AnalysisDTO analysisDTO) throws WarrantyException {
        Analysis analysis = DTOUtil.getAnalysisFromDTO(analysisDTO);
        String fullResultTableName = analysis.getAnalysisTypeCode() + "_detail_" + analysis.getId();
        TableDescriptor tableDescriptor = new DefaultTableDescriptorDTO(fullResultTableName, fullResultTableName);
        TableMetadata tableMetadata = getTableServiceCore().getTableMetadata(tableDescriptor, analysis);

        if (AnalysisUtil.includeDescriptionColumns(analysis)) {
            List<ColumnMeta> columnMetadata = tableMetadata.getColumnMetadata();
            for (ColumnMeta columnMeta : columnMetadata) {
                if ("RULE".equals(columnMeta.getName())) {
                    ColumnMeta columnDescriptionMeta = getColumnDescriptionMeta(columnMeta);
                    // The loop ends right after the insert; going on with the for-each after
                    // changing the list would make its iterator fail.
                    columnMetadata.add(columnMetadata.indexOf(columnMeta) + 1, columnDescriptionMeta);
                    break;
                }
            }
        }
        return tableMetadata;
    }

    /**
     * Reads the page first, then adds the description column only when the request's metadata has
     * it enabled, using the analysis id taken from the from clause.
     */
    @Override
    public Page fetchRuleProgressionTableResultPage(PageTableRequestDTO pageTableRequestDTO) throws WarrantyException {
        Page page = tableServiceCore.readPage(pageTableRequestDTO);
        if (pageTableRequestDTO.getTableMetadata().isIncludeDescriptionColumns()) {
            String fromClause = pageTableRequestDTO.getTableMetadata().getTableDescriptor().getFromClause();
            String analysisId = getAnalysisIdForPage(fromClause);
            addDescriptionColumn(analysisId, page.getColumns());
        }

        return page;
    }

    /**
     * Takes the text after the last underscore as the analysis id, e.g. a from clause ending
     * "_detail_42" gives "42"; a null clause gives null.
     */
    private String getAnalysisIdForPage(String fromCaluse) {
        if (fromCaluse != null) {
            String fromClauseStr[] = fromCaluse.split("_");
            return fromClauseStr[fromClauseStr.length - 1];
        }
        return null;
    }

    /**
     * Loads the analysis to find its reporting variable, builds an actual-to-display lookup and
     * inserts a description column after the first RULE column whose values yield descriptions.
     * Without lookup values the list is left unchanged.
     */
    private void addDescriptionColumn(String analysisId, List<ColumnDTO> columnDTOs) throws WarrantyException {
        Analysis analysis = fetchAnalysisDefinition(analysisId);
        String reportingVariableColumn = AnalysisUtil.getReportingVariableColumn(analysis);
        Map<String, String> analysisOptionLookupValues = getAnalysisOptionLookupValues(reportingVariableColumn,
                analysis.getDataSelectionId());
        if (analysisOptionLookupValues == null || analysisOptionLookupValues.isEmpty()) {
            logger.debug(" Description information is not found for reportingVariableColumn = "
                    + reportingVariableColumn);
            return;
        }
        for (ColumnDTO columnDTO : columnDTOs) {
            ColumnMeta columnMeta = columnDTO.getColumnMeta();
            if ("RULE".equals(columnMeta.getName())) {
                List<String> values = columnDTO.getColumnValues();
                List<String> columnDescription = getColumnDescription(values, analysisOptionLookupValues);
                if (columnDescription != null && !columnDescription.isEmpty()) {
                    ColumnMeta columnDescriptionMeta = getColumnDescriptionMeta(columnMeta);
                    ColumnDTO descColumnDTO = new ColumnDTO();
                    descColumnDTO.setColumnMeta(columnDescriptionMeta);
                    descColumnDTO.setColumnValues(columnDescription);
                    // Inserted right after its RULE column; the break stops the loop before the
                    // for-each touches the changed list.
                    columnDTOs.add(columnDTOs.indexOf(columnDTO) + 1, descColumnDTO);
                    break;
                }
            }
        }

    }

    /**
     * Turns the inherited option-value collection into a map from actual value to display value;
     * for duplicate actual values the later entry wins.
     */
    private Map<String, String> getAnalysisOptionLookupValues(String reportingVariableColumn, String dataSelectionId)
            throws WarrantyException {
        Map<String, String> analysisOptionValues = new HashMap<String, String>();
        Collection<AnalysisOptionValue> analysisOptionLookupValues = getAnalysisOptionLookupValues(
                reportingVariableColumn, dataSelectionId, null);

        for (AnalysisOptionValue analysisOptionValue : analysisOptionLookupValues) {
            analysisOptionValues.put(analysisOptionValue.getActualValue(), analysisOptionValue.getDisplayValue());
        }
        return analysisOptionValues;
    }

    /**
     * Builds metadata named after the source column plus "_DESC", with the same data type and
     * table. Its label comes from a localized pattern for the current thread's locale, with the
     * source column's label as the argument.
     */
    private ColumnMeta getColumnDescriptionMeta(ColumnMeta columnMeta) {
        ColumnMeta descColumnMeta = new ColumnMeta(columnMeta.getName() + "_DESC", null, "", columnMeta.getDataType(),
                columnMeta.getTableName());
        descColumnMeta.setLocalizedLabel(MessageFormat.format(RB
                .getStringResource("analysis.description.column.label.fmt.txt", ThreadLocalUtil.getLocale()),
                columnMeta.getLabel()));
        descColumnMeta.setDescriptionColumn(true);
        return descColumnMeta;
    }

    /**
     * Rebuilds each rule string with looked-up descriptions, keeping its structure. Example: "A &
     * B ==> C" splits on "==>" into "A & B " and " C", then on "&". Each trimmed item is looked
     * up, giving "dA & dB ==> dC". An item with no lookup entry is appended as the text null. Null
     * or empty input returns null.
     */
    private List<String> getColumnDescription(List<String> values, Map<String, String> analysisOptionValues) {
        if (values == null || values.isEmpty()) {
            return null;
        }
        List<String> descriptionValues = new ArrayList<String>(values.size());
        for (String value : values) {
            StringBuilder columnDesc = new StringBuilder();
            String[] columnValues = value.split("==>");
            String eq = "";
            for (String columnValue : columnValues) {
                String[] actualValues = columnValue.split("&");
                String amp = "";
                // The separator is empty for the first side and " ==> " afterwards, so separators
                // appear only between parts; amp does the same for " & " within a part.
                columnDesc.append(eq);
                for (String actualValue : actualValues) {
                    columnDesc.append(amp).append(analysisOptionValues.get(actualValue.trim()));
                    amp = " & ";
                }
                eq = " ==> ";
            }
            descriptionValues.add(columnDesc.toString());
        }

        return descriptionValues;

    }

    /**
     * Must be called before the rule progression metadata or page methods, since both use this
     * service.
     */
    public void setTableServiceCore(TableServiceCore tableServiceCore) {
        this.tableServiceCore = tableServiceCore;
    }

    public TableServiceCore getTableServiceCore() {
        return tableServiceCore;
    }
    
    
  
}
