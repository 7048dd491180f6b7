/*
 * Loads Path analysis output tables and reshapes them for display. Both public methods build a
 * table name from the analysis type code and id. They fetch rows through the inherited
 * fetchResults, with ordering and filtering taken from the export DTO, and then relabel the
 * MEASURE_ID_PARAM column using the selected STAT option. When the analysis includes description
 * columns, the table variant also copies the column map into ColumnDTOs, inserts a translated
 * PATH_DESC column, and writes the list back into the same map.
 */
package com.ralnoro.mfg.solutions.swa.core.analysis.path.services.impl;

import com.ralnoro.mfg.commons.client.analysis.Analysis;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.web.ThreadLocalUtil;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportTableFilterAndSortDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisOptionValue;
import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisResult;
import com.ralnoro.mfg.solutions.swa.core.analysis.path.services.PathAnalysisServiceCore;
import com.ralnoro.mfg.solutions.swa.core.analysis.services.impl.AnalysisServiceCoreImpl;
import com.ralnoro.mfg.solutions.swa.core.analysis.util.AnalysisUtil;
import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;
import com.ralnoro.mfg.solutions.swa.core.common.misc.CommonUtil;
import com.ralnoro.mfg.solutions.swa.core.common.misc.TableResult;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.i18n.RB;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Path analysis related service core functions.
 */
public class PathAnalysisServiceCoreImpl extends AnalysisServiceCoreImpl implements PathAnalysisServiceCore {
    private MfgCommonsLogger logger = LoggerUtil.getLogger(getClass());

    @Override
    public AnalysisResult fetchAnalysisResult(Analysis analysis, ExportTableFilterAndSortDTO exportTableFilterAndSortDTO) throws WarrantyException {

        //Generate table name
        String analysisTypeCode = analysis.getAnalysisTypeCode();
        // For example, type code "abc" and id "7" give "abc_output_7".
        String tableName = analysisTypeCode + "_output_" + analysis.getId();

        AnalysisResult analysisResult = fetchResults(analysis, tableName, getOrderByColumns(exportTableFilterAndSortDTO),
                getOrderByDirection(exportTableFilterAndSortDTO), getWhereCondition(exportTableFilterAndSortDTO));
        // Runs on the fetched result so that its MEASURE_ID_PARAM column carries the composed
        // measure and statistic label.
        updateColumnInformationForMeasureIdParameter(analysis, analysisResult);
        return analysisResult;

    }

    @Override
    public AnalysisResult fetchAnalysisResultTable(Analysis analysis, ExportTableFilterAndSortDTO exportTableFilterAndSortDTO) throws WarrantyException {

        //Generate table name
        String analysisTypeCode = analysis.getAnalysisTypeCode();
        // Reads the final output table, for example "abc_final_output_7", rather than the table
        // used by fetchAnalysisResult.
        String tableName = analysisTypeCode + "_final_output_" + analysis.getId();

        AnalysisResult analysisResult = fetchResults(analysis, tableName, getOrderByColumns(exportTableFilterAndSortDTO),
                getOrderByDirection(exportTableFilterAndSortDTO), getWhereCondition(exportTableFilterAndSortDTO));
        updateColumnInformationForMeasureIdParameter(analysis, analysisResult);

        //add description column will be done for path analysis, if description included
        if (AnalysisUtil.includeDescriptionColumns(analysis)) {
            // Only analyses accepted by AnalysisUtil.includeDescriptionColumns get the extra
            // column; the others are returned as fetched.
            addDescriptionColumnToAnalysisResult(analysisResult, analysis.getId());
        }

        return analysisResult;
    }

    /**
     * Rebuilds the result's column map in place. Entries are copied into a list so that a column
     * can be inserted at a chosen position, and then the map is cleared and refilled from that
     * list. Because the TableResult keeps the same map instance, no setter is needed.
     */
    private void addDescriptionColumnToAnalysisResult(AnalysisResult analysisResult, String analysisId) throws WarrantyException {
        TableResult tableResult = analysisResult.getTableResult();
        Map<ColumnMeta, List<String>> columnValueMap = tableResult.getColumnValueMap();
        List<ColumnDTO> columnDTOs = new ArrayList<>();
        for (Map.Entry<ColumnMeta, List<String>> entry : columnValueMap.entrySet()) {
            ColumnDTO columnDTO = new ColumnDTO();
            columnDTO.setColumnMeta(entry.getKey());
            columnDTO.setColumnValues(entry.getValue());
            columnDTOs.add(columnDTO);
        }
        // May insert one element into columnDTOs. The list is left untouched when there are no
        // lookup values or no non-empty PATH column.
        addDescriptionColumn(analysisId, columnDTOs);
        //update the updated column data in the col value map
        columnValueMap.clear();
        for (ColumnDTO columnDTO : columnDTOs) {
            columnValueMap.put(columnDTO.getColumnMeta(), columnDTO.getColumnValues());
        }
    }

    private void addDescriptionColumn(String analysisId, List<ColumnDTO> columnDTOs) throws WarrantyException {
        // Reloads the analysis definition by id to obtain the reporting variable column and data
        // selection that key the lookup values.
        Analysis analysis = fetchAnalysisDefinition(analysisId);
        String reportingVariableColumn = AnalysisUtil.getReportingVariableColumn(analysis);
        Map<String, String> analysisOptionLookupValues = getAnalysisOptionLookupValues(reportingVariableColumn,
                analysis.getDataSelectionId());
        // Without lookup values there is nothing to translate, so the columns stay unchanged.
        if (analysisOptionLookupValues == null || analysisOptionLookupValues.isEmpty()) {
            logger.debug(" Description information is not found for reportingVariableColumn = " + reportingVariableColumn);
            return;
        }

        for (ColumnDTO columnDTO : columnDTOs) {
            ColumnMeta columnMeta = columnDTO.getColumnMeta();
            if ("PATH".equals(columnMeta.getName())) {
                List<String> values = columnDTO.getColumnValues();
                List<String> columnDescription = getColumnDescription(values, analysisOptionLookupValues);
                // A null or empty PATH column yields no description, so the search moves on to any
                // later PATH column.
                if (columnDescription == null || columnDescription.isEmpty()) {
                    continue;
                }

                ColumnMeta columnDescriptionMeta = getColumnDescriptionMeta(columnMeta);
                ColumnDTO descColumnDTO = new ColumnDTO();
                descColumnDTO.setColumnMeta(columnDescriptionMeta);
                descColumnDTO.setColumnValues(columnDescription);
                //add description column next to PATH column
                columnDTOs.add(columnDTOs.indexOf(columnDTO) + 1, descColumnDTO);
                // Stops after the first described PATH column. Stopping is also required because
                // the list was just modified inside its own for-each loop, and advancing the
                // iterator would throw ConcurrentModificationException.
                break;
            }
        }
    }

    /**
     * Builds a map from actual value to display value using the inherited lookup call with null as
     * its third argument. When two options share an actual value, the later one overwrites the
     * earlier.
     */
    private Map<String, String> getAnalysisOptionLookupValues(String reportingVariableColumn, String dataSelectionId) throws WarrantyException {
        Map<String, String> analysisOptionValues = new HashMap<>();
        Collection<AnalysisOptionValue> analysisOptionLookupValues = getAnalysisOptionLookupValues(
                reportingVariableColumn, dataSelectionId, null);
        for (AnalysisOptionValue analysisOptionValue : analysisOptionLookupValues) {
            analysisOptionValues.put(analysisOptionValue.getActualValue(), analysisOptionValue.getDisplayValue());
        }
        return analysisOptionValues;
    }

    /**
     * Translates each PATH value step by step. The value is split on "==>" into steps, each step
     * is split on "&" into parts, and every trimmed part is replaced by its display value. With A,
     * B and C mapped to a, b and c, "A&B==>C" becomes "a & b ==> c", because separators are
     * rewritten with single surrounding spaces. A part with no lookup entry is appended as the
     * text "null". The output matches the input in size and order, and a null or empty input
     * returns null.
     */
    private List<String> getColumnDescription(List<String> values, Map<String, String> analysisOptionValues) {
        if (values != null && !values.isEmpty()) {
            List<String> descriptionValues = new ArrayList<>(values.size());
            for (String value : values) {
                StringBuilder columnDesc = new StringBuilder();
                String[] columnValues = value.split("==>");
                // eq and amp start empty and are set only after the first step or part, so
                // separators appear only between items.
                String eq = "";
                for (String columnValue : columnValues) {
                    String[] actualValues = columnValue.split("&");
                    String amp = "";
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
        return null;
    }

    private ColumnMeta getColumnDescriptionMeta(ColumnMeta columnMeta) {
        // Names the new column after its source, so PATH becomes PATH_DESC, and copies the
        // source's data type and table name.
        ColumnMeta descColumnMeta = new ColumnMeta(columnMeta.getName() + "_DESC", null, "", columnMeta.getDataType(), columnMeta.getTableName());
        // Fills a resource pattern, in the current thread's locale, with the source column's label
        // as its only argument.
        descColumnMeta.setLocalizedLabel(MessageFormat.format(RB.getStringResource("analysis.description.column.label.fmt.txt", ThreadLocalUtil.getLocale()), columnMeta.getLabel()));
        descColumnMeta.setDescriptionColumn(true);
        return descColumnMeta;
    }

    /**
     * Composes the MEASURE_ID_PARAM heading from the analysis variable column and the localized
     * name of the STAT option. It passes this label, with a null new name, to
     * CommonUtil.updateColumnInformation.
     */
    private void updateColumnInformationForMeasureIdParameter(Analysis analysis, AnalysisResult fetchResults) {

        String columnNameToReplace = "MEASURE_ID_PARAM";
        String newName = null;

        String labelForMeasureId = AnalysisUtil.getAnalysisVariableColumn(analysis);

        String pathStatOptionValue = AnalysisUtil.getAnalysisOptionColumn(analysis, "STAT");
        // valueOf matches the STAT option against the constant names. A value other than MEAN,
        // MEDIAN, STD, P10, P25, P75, P90 or RANGE throws IllegalArgumentException, and a null
        // value throws NullPointerException.
        String resourceKey = PathStat.valueOf(pathStatOptionValue).getResourceKey();
        String labelForPathStatOptionValue = RB.getStringResource(resourceKey, ThreadLocalUtil.getLocale());
        Object[] parameters = new Object[] { labelForMeasureId, labelForPathStatOptionValue };
        // The variable column is the first format argument and the localized statistic label is
        // the second.
        String label = MessageFormat.format(RB.getStringResource("analysis.path.measureIdColumn.label.fmt.txt"), parameters);

        CommonUtil.updateColumnInformation(fetchResults, columnNameToReplace, newName, label);
    }

    /**
     * Enum to get the Path Stat option values
     */
    static enum PathStat {
        /**
         * Each constant's code equals its name, and its resource key yields the localized
         * statistic label used in the measure column heading.
         */
        MEAN("MEAN", "analysis.path.analysisOption.stat.value.mean.txt"),
        MEDIAN("MEDIAN", "analysis.path.analysisOption.stat.value.median.txt"),
        STD("STD", "analysis.path.analysisOption.stat.value.std.txt"),
        P10("P10", "analysis.path.analysisOption.stat.value.p10.txt"),
        P25("P25", "analysis.path.analysisOption.stat.value.p25.txt"),
        P75("P75", "analysis.path.analysisOption.stat.value.p75.txt"),
        P90("P90", "analysis.path.analysisOption.stat.value.p90.txt"),
        RANGE("RANGE", "analysis.path.analysisOption.stat.value.range.txt");
        private String code;
        private String resourceKey;

        PathStat(String code, String resourceKey) {
            this.code = code;
            this.resourceKey = resourceKey;
        }

        public String getCode() {
            return code;
        }

        public String getResourceKey() {
            return resourceKey;
        }
    }
}
