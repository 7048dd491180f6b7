/*
 * Reads the forecast output tables of one analysis. Each table name is built from the analysis id
 * plus a fixed suffix, or a prefix for the fit statistics table, and the inherited fetchResults
 * does the read. The options table is a name/value table: getForecastOptionValue finds the row
 * whose name column holds the requested option, then returns the value at that same row index from
 * the option's own column. fetchForecastResults uses two of these options to find the prediction
 * and extended-forecast columns and gives them the analysis variable's format.
 * getEventForecastOption gathers every option from one options result that was already fetched.
 */
package com.ralnoro.mfg.solutions.swa.core.analysis.eventforecast.impl;

import com.ralnoro.mfg.commons.client.analysis.Analysis;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportTableFilterAndSortDTO;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisResult;
import com.ralnoro.mfg.solutions.swa.core.analysis.eventforecast.EventForecastAnalysisServiceCore;
import com.ralnoro.mfg.solutions.swa.core.analysis.eventforecast.EventForecastConst.EventForecastColumnName;
import com.ralnoro.mfg.solutions.swa.core.analysis.eventforecast.EventForecastConst.EventForecastOptionConst;
import com.ralnoro.mfg.solutions.swa.core.analysis.eventforecast.domain.EventForecastOption;
import com.ralnoro.mfg.solutions.swa.core.analysis.services.impl.AnalysisServiceCoreImpl;
import com.ralnoro.mfg.solutions.swa.core.analysis.util.AnalysisUtil;
import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;
import com.ralnoro.mfg.solutions.swa.core.common.misc.CommonUtil;
import com.ralnoro.mfg.solutions.swa.core.common.misc.TableResult;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class EventForecastAnalysisServiceCoreImpl extends AnalysisServiceCoreImpl implements EventForecastAnalysisServiceCore {

    private MfgCommonsLogger logger = LoggerUtil.getLogger(EventForecastAnalysisServiceCoreImpl.class);

    @Override
    public AnalysisResult fetchForecastResults(Analysis analysis , ExportTableFilterAndSortDTO exportTableFilterAndSortDTO ) throws  WarrantyException {
        String analysisId = analysis.getId();
        // The suffix goes after the id, so id "A1" reads table "A1_fcst_forecast".
        String tableName = analysisId + "_fcst_forecast";
        // Only this read and the exposure read pass ordering and a where condition, taken from the
        // export DTO by inherited helpers; the other reads here use the four-argument
        // fetchResults.
        AnalysisResult analysisResults = fetchResults(analysis, tableName,  getOrderByColumns(exportTableFilterAndSortDTO),
                getOrderByDirection(exportTableFilterAndSortDTO),  getWhereCondition(exportTableFilterAndSortDTO));

        // Each of these two calls reads the options table again through fetchForecastOptions. A
        // missing option gives "", and an out-of-range option row gives null, which
        // equalsIgnoreCase never matches.
        String predictionColumn = getForecastOptionValue(EventForecastOptionConst.FORECAST_PRED, analysis);
        String extendedForecastColumn = getForecastOptionValue(EventForecastOptionConst.FORECAST_EXT, analysis);
        if (analysisResults != null) {
            TableResult tableResult = analysisResults.getTableResult();
            if (tableResult != null) {
                String analysisVariableColumn = AnalysisUtil.getAnalysisVariableColumn(analysis);
                // The format of this column's metadata is what the forecast columns inherit below.
                ColumnMeta analysisVariableColumnMeta = CommonUtil.getColumnMeta(analysisVariableColumn);

                Map<ColumnMeta, List<String>> columnValueMap = tableResult.getColumnValueMap();
                if (columnValueMap != null && !columnValueMap.isEmpty()) {
                    Set<Map.Entry<ColumnMeta, List<String>>> entrySet = columnValueMap.entrySet();
                    for (Map.Entry<ColumnMeta, List<String>> entry : entrySet) {
                        ColumnMeta columnMeta = entry.getKey();
                        // Null column keys are skipped rather than dereferenced.
                        if (columnMeta == null) {
                            continue;
                        }
                        String columnName = columnMeta.getName();
                        // Names are compared ignoring case, and the format is set on the map's own
                        // key objects, so the returned result carries the change.
                        if (columnName.equalsIgnoreCase(predictionColumn) || columnName.equalsIgnoreCase(extendedForecastColumn)) {
                            columnMeta.setFormat(analysisVariableColumnMeta.getFormat());
                        }
                    }
                }
            }
        }
        return analysisResults;
    }

    @Override
    public AnalysisResult fetchCumulativeFuctionResults(Analysis analysis) throws  WarrantyException {
        String analysisId = analysis.getId();
        String tableName = analysisId + "_fcst_modelgraphs";
        // Reads the model graphs table, the same table that fetchRecurrenceRateResults reads.
        AnalysisResult analysisResults = fetchResults(analysis, tableName, null, null);
        return analysisResults;
    }


    @Override
    public AnalysisResult fetchRecurrenceRateResults(Analysis analysis) throws  WarrantyException {
        String analysisId = analysis.getId();
        String tableName = analysisId + "_fcst_modelgraphs";
        // Uses the same "_fcst_modelgraphs" table as fetchCumulativeFuctionResults, so both
        // methods return the same data.
        AnalysisResult analysisResults = fetchResults(analysis, tableName, null, null);
        return analysisResults;
    }

    @Override
    public AnalysisResult fetchModelParameterEstimateResults(Analysis analysis) throws  WarrantyException {
        String analysisId = analysis.getId();
        String tableName = analysisId + "_fcst_parmest";
        AnalysisResult analysisResults = fetchResults(analysis, tableName, null, null);
        return analysisResults;
    }

    @Override
    public AnalysisResult fetchSeasonalModelResults(Analysis analysis) throws  WarrantyException {
        String analysisId = analysis.getId();
        String tableName = analysisId + "_fcst_seasongraph";
        // Stays null if the read fails, so callers get null instead of an exception for this
        // table.
        AnalysisResult analysisResults = null;
        try {
            analysisResults = fetchResults(analysis, tableName, null, null);
        } catch (WarrantyException e) {
            // The failure is logged with the exception text and not rethrown.
            logger.error("Error while reading Seasonal Model Result table " + tableName + ":" + e);
        }
        return analysisResults;
    }

    @Override
    public AnalysisResult fetchSeasonalModelEquationResults(Analysis analysis) throws  WarrantyException {
        String analysisId = analysis.getId();
        String tableName = analysisId + "_fcst_seasoneq";
        AnalysisResult analysisResults = null;
        try {
            analysisResults = fetchResults(analysis, tableName, null, null);
        } catch (WarrantyException e) {
            // Unlike the seasonal model read, this log line leaves out the exception, and null is
            // returned.
            logger.error("Error while reading Seasonal Model Equation table " + tableName);
        }
        return analysisResults;
    }

    @Override
    public AnalysisResult fetchForecastOptions(Analysis analysis) throws  WarrantyException {
        String analysisId = analysis.getId();
        String tableName = analysisId + "_fcst_options";
        AnalysisResult analysisResults = fetchResults(analysis, tableName, null, null);
        return analysisResults;
    }

    @Override
    public AnalysisResult fetchModelFitStatisticsResults(Analysis analysis) throws  WarrantyException {
        String analysisId = analysis.getId();
        // This table puts a prefix before the id, so id "A1" reads "forecasting_fcstgof_A1".
        String tableName = "forecasting_fcstgof_" + analysisId;
        AnalysisResult analysisResults =  fetchResults(analysis, tableName, null, null);
        return analysisResults;
    }

    /**
     * Get the value associated to the specified option
     * @param eventForecastOptionConst The EventForecastOptionConst enum
     * @param analysis Analysis Pojo
     * @return Value associated to the specified enum option
     */
    @Override
    public String getForecastOptionValue(EventForecastOptionConst eventForecastOptionConst, Analysis analysis ) throws  WarrantyException {
        // Fetches the whole options table on every call, then resolves the option from it.
        AnalysisResult forecastOptions = fetchForecastOptions(analysis);
        return getForecastOptionValue(eventForecastOptionConst, forecastOptions);
    }

    /**
     * Get the value associated to the specified option
     * @param eventForecastOptionConst The EventForecastOptionConst enum
     * @param forecastOptions Forecast options analysis AnalysisResults
     * @return Value associated to the specified enum option
     */
    @Override
    public String getForecastOptionValue(EventForecastOptionConst eventForecastOptionConst, AnalysisResult forecastOptions) throws  WarrantyException {
        // "" is returned when there is no options result, no column map, or no matching option
        // row.
        String optionValue = "";
        if (forecastOptions == null) {
            return optionValue;
        }

        TableResult tableResult = forecastOptions.getTableResult();
        Map<ColumnMeta, List<String>> columnValueMap = tableResult.getColumnValueMap();

        if (columnValueMap == null) {
            return optionValue;
        }

        Set<Map.Entry<ColumnMeta, List<String>>> keys = columnValueMap.entrySet();
        for (Map.Entry<ColumnMeta, List<String>> entry : keys) {
            ColumnMeta key = entry.getKey();
            String columnName = key.getName();
            // The name column says which option each row describes, and it is matched ignoring
            // case; the other columns hold values at the same row positions.
            if (columnName.equalsIgnoreCase(EventForecastColumnName.NAME.getValue())) {
                List<String> values = entry.getValue();
                if (values == null || values.isEmpty()) {
                    continue;
                }
                // Search for the index where one can find the expected specified option
                int index = 0;
                for (String columnValue : values) {
                    // Empty names are skipped, and the option's key is compared ignoring case. For
                    // example, with name column [a, b, c], an option whose key is b matches at
                    // index 1.
                    if (!StringUtils.isEmpty(columnValue) && eventForecastOptionConst.getValue().equalsIgnoreCase(columnValue)) {
                        List<String> optionValues = null;
                        Set<Map.Entry<ColumnMeta, List<String>>> keys2 = columnValueMap.entrySet();
                        for (Map.Entry<ColumnMeta, List<String>> entry2 : keys2) {
                            ColumnMeta key2 = entry2.getKey();
                            String columnName2 = key2.getName();
                            // The value column is found by an exact, case-sensitive match on the
                            // column name the option names, and the loop stops at the first such
                            // column.
                            if (columnName2.equals(eventForecastOptionConst.getEventForecastColumnName().getValue())) {
                                List<String> valueList = entry2.getValue();
                                if (valueList != null && !valueList.isEmpty()) {
                                    try {
                                        // Affecting value of the specified option
                                        optionValue = valueList.get(index);
                                    } catch (Exception e) {
                                        // If the value column has fewer rows than the index, get
                                        // throws and the result becomes null rather than "".
                                        optionValue = null;
                                    }
                                }
                                // Only the first column with the option's column name is used.
                                break;
                            }
                        }
                    }
                    // The index grows for every row, including empty or non-matching names, so it
                    // stays in step with the value columns. If the option appears in more than one
                    // row, the last match wins. For example, a value column [x, y, z] gives y for
                    // a match at index 1.
                    index++;
                }
            }
        }
        return optionValue;
    }

    /**
     * Get Event Forecast Option bean that contains all forecasting options.
     * @param forecastOptions The Forecast Options analysis AnalysisResults
     * @return EventForecastOption entity
     */
    @Override
    public EventForecastOption getEventForecastOption(AnalysisResult forecastOptions) throws  WarrantyException {
        // Every option is looked up with its own full scan of the same result, so a missing option
        // leaves its field "" (or null when its row index is out of range).
        EventForecastOption eventForecastOption = new EventForecastOption();
        String cumRecTimeColumnName = getForecastOptionValue(EventForecastOptionConst.CUM_REC_TIME, forecastOptions);
        String cumYColumnName = getForecastOptionValue(EventForecastOptionConst.CUM_Y, forecastOptions);
        String extendedForecastColumnName = getForecastOptionValue(EventForecastOptionConst.FORECAST_EXT, forecastOptions);
        String predictionColumnName = getForecastOptionValue(EventForecastOptionConst.FORECAST_PRED, forecastOptions);
        String forecastRefValue = getForecastOptionValue(EventForecastOptionConst.FORECAST_REF_VALUE, forecastOptions);
        String forecastSales = getForecastOptionValue(EventForecastOptionConst.FORECAST_SALES, forecastOptions);
        String forecastSampleSize = getForecastOptionValue(EventForecastOptionConst.FORECAST_SAMPLE_SIZE, forecastOptions);
        String forecastTimeColumnName = getForecastOptionValue(EventForecastOptionConst.FORECAST_TIME, forecastOptions);
        String recYColumnName = getForecastOptionValue(EventForecastOptionConst.REC_Y, forecastOptions);
        String seasonalXColumnName = getForecastOptionValue(EventForecastOptionConst.SEASONAL_X, forecastOptions);
        String seasonalYColumnName = getForecastOptionValue(EventForecastOptionConst.SEASONAL_Y, forecastOptions);

        // The lookups above are already done, so the order of these setters does not matter.
        eventForecastOption.setCumRecTimeColumnName(cumRecTimeColumnName);
        eventForecastOption.setCumYColumnName(cumYColumnName);
        eventForecastOption.setExtendedForecastColumnName(extendedForecastColumnName);
        eventForecastOption.setForecastRefValue(forecastRefValue);
        eventForecastOption.setForecastSales(forecastSales);
        eventForecastOption.setForecastSampleSize(forecastSampleSize);
        eventForecastOption.setForecastTimeColumnName(forecastTimeColumnName);
        eventForecastOption.setPredictionColumnName(predictionColumnName);
        eventForecastOption.setRecYColumnName(recYColumnName);
        eventForecastOption.setSeasonalXColumnName(seasonalXColumnName);
        eventForecastOption.setSeasonalYColumnName(seasonalYColumnName);

        return eventForecastOption;
    }
}
