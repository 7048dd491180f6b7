package com.ralnoro.mfg.solutions.swa.api.analysis.eventforecast.dto;

import com.ralnoro.mfg.solutions.swa.core.analysis.eventforecast.domain.EventForecastOption;
import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;

import java.util.HashSet;
import java.util.Set;

/**
 * Result details of Event Forecasting analysis.
 *
 */
public class EventForecastAnalysisResultDTO {

    private String analysisVariableName;
    private String reportingVariableName;
    private String groupVariableName;
    private ForecastResultDTO forecastResult;
    private CumulativeFunctionAndRecurrenceRateResultDTO cumulativeFunctionAndRecurrenceRateResult;
    private ModelParameterEstimateResultDTO modelParameterEstimateResult;
    private SeasonalModelResultDTO seasonalModelResult;
    private SeasonalModelEquationResultDTO seasonalModelEquationResult;
    private ForecastOptionsDTO forecastOptions;
    private ModelFitStatisticsResultDTO modelFitStatisticsResult;
    /**
     * Starts as an empty set, so the getter returns non-null until the setter is given null.
     */
    private Set<ColumnMeta> restrictedColumns = new HashSet<>();
    private EventForecastOption eventForecastOption;

    /**
     * Get analysis variable name.
     *
     * @return the analysis variable name.
     */
    public String getAnalysisVariableName() {
        return analysisVariableName;
    }

    /**
     * Set analysis variable name.
     *
     * @param analysisVariableName
     */
    public void setAnalysisVariableName(String analysisVariableName) {
        this.analysisVariableName = analysisVariableName;
    }

    /**
     * Get reporting variable name.
     *
     * @return the reporting variable name.
     */
    public String getReportingVariableName() {
        return reportingVariableName;
    }

    /**
     * Set reporting variable name.
     *
     * @param reportingVariableName
     */
    public void setReportingVariableName(String reportingVariableName) {
        this.reportingVariableName = reportingVariableName;
    }

    /**
     * Get group variable name.
     *
     * @return the group variable name.
     */
    public String getGroupVariableName() {
        return groupVariableName;
    }

    /**
     * Set group variable name.
     *
     * @param groupVariableName
     */
    public void setGroupVariableName(String groupVariableName) {
        this.groupVariableName = groupVariableName;
    }

    /**
     * Get forecast result.
     *
     * @return the forecast result.
     */
    public ForecastResultDTO getForecastResult() {
        return forecastResult;
    }

    /**
     * Set forecast result.
     *
     * @param forecastResult
     */
    public void setForecastResult(ForecastResultDTO forecastResult) {
        this.forecastResult = forecastResult;
    }

    /**
     * Get model parameter estimate result.
     *
     * @return the model parameter estimate result.
     */
    public ModelParameterEstimateResultDTO getModelParameterEstimateResult() {
        return modelParameterEstimateResult;
    }

    /**
     * Set model parameter estimate result.
     *
     * @param modelParameterEstimateResult
     */
    public void setModelParameterEstimateResult(ModelParameterEstimateResultDTO modelParameterEstimateResult) {
        this.modelParameterEstimateResult = modelParameterEstimateResult;
    }

    /**
     * Get seasonal model result.
     *
     * @return the seasonal model result.
     */
    public SeasonalModelResultDTO getSeasonalModelResult() {
        return seasonalModelResult;
    }

    /**
     * Set seasonal model result.
     *
     * @param seasonalModelResult
     */
    public void setSeasonalModelResult(SeasonalModelResultDTO seasonalModelResult) {
        this.seasonalModelResult = seasonalModelResult;
    }

    /**
     * Get seasonal model equation result.
     *
     * @return the seasonal model equation result.
     */
    public SeasonalModelEquationResultDTO getSeasonalModelEquationResult() {
        return seasonalModelEquationResult;
    }

    /**
     * Set seasonal model equation result.
     *
     * @param seasonalModelEquationResult
     */
    public void setSeasonalModelEquationResult(SeasonalModelEquationResultDTO seasonalModelEquationResult) {
        this.seasonalModelEquationResult = seasonalModelEquationResult;
    }

    /**
     * Get cumulative function and recurrence rate result.
     *
     * @return the cumulative function and recurrence rate result.
     */
    public CumulativeFunctionAndRecurrenceRateResultDTO getCumulativeFunctionAndRecurrenceRateResult() {
        return cumulativeFunctionAndRecurrenceRateResult;
    }

    /**
     * Set cumulative function and recurrence rate result.
     *
     * @param cumulativeFunctionAndRecurrenceRateResult
     */
    public void setCumulativeFunctionAndRecurrenceRateResult(
            CumulativeFunctionAndRecurrenceRateResultDTO cumulativeFunctionAndRecurrenceRateResult) {
        this.cumulativeFunctionAndRecurrenceRateResult = cumulativeFunctionAndRecurrenceRateResult;
    }

    /**
     * Get restricted columns.
     *
     * @return the restricted columns.
     */
    public Set<ColumnMeta> getRestrictedColumns() {
        // Returns the stored set itself, not a copy, so callers that add or remove entries change
        // this result.
        return restrictedColumns;
    }

    /**
     * Set columns to be marked as restricted
     *
     * @param restrictedColumns
     */
    public void setRestrictedColumns(Set<ColumnMeta> restrictedColumns) {
        // Keeps the reference it is given, which can be null. Later changes made through the
        // caller's reference show up here.
        this.restrictedColumns = restrictedColumns;
    }

    /**
     * Get Forecast Options.
     *
     * @return the forecast options.
     */
    public ForecastOptionsDTO getForecastOptions() {
        return forecastOptions;
    }

    /**
     * Set forecast options.
     *
     * @param forecastOptions
     */
    public void setForecastOptions(ForecastOptionsDTO forecastOptions) {
        this.forecastOptions = forecastOptions;
    }

    /**
     * Get Model Fit Statistics Result.
     *
     * @return the model fit statistics result.
     */
    public ModelFitStatisticsResultDTO getModelFitStatisticsResult() {
        return modelFitStatisticsResult;
    }

    /**
     * Set Model Fit Statistics Result.
     *
     * @param modelFitStatisticsResult
     */
    public void setModelFitStatisticsResult(ModelFitStatisticsResultDTO modelFitStatisticsResult) {
        this.modelFitStatisticsResult = modelFitStatisticsResult;
    }

    /**
     * Returns the EF option.
     *
     * @return the event forecast option.
     */
    public EventForecastOption getEventForecastOption() {
        return eventForecastOption;
    }

    /**
     * Sets the EF option.
     *
     * @param eventForecastOption
     */
    public void setEventForecastOption(EventForecastOption eventForecastOption) {
        this.eventForecastOption = eventForecastOption;
    }

    /**
     * Each nested result is rendered through its own toString, and unset parts print as "null".
     */
    @Override
    public String toString() {
        return "EventForecastAnalysisResultDTO [analysisVariableName=" + analysisVariableName
                + ", reportingVariableName=" + reportingVariableName + ", groupVariableName=" + groupVariableName
                + ", forecastResult=" + forecastResult + ", cumulativeFunctionAndRecurrenceRateResult="
                + cumulativeFunctionAndRecurrenceRateResult + ", modelParameterEstimateResult="
                + modelParameterEstimateResult + ", seasonalModelResult=" + seasonalModelResult
                + ", seasonalModelEquationResult=" + seasonalModelEquationResult + ", forecastOptions="
                + forecastOptions + ", modelFitStatisticsResult=" + modelFitStatisticsResult + ", restrictedColumns="
                + restrictedColumns + ", eventForecastOption=" + eventForecastOption + "]";
    }
}
