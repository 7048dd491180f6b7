package com.ralnoro.mfg.solutions.swa.core.analysis.eventforecast;

import com.ralnoro.mfg.commons.client.analysis.Analysis;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportTableFilterAndSortDTO;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisResult;
import com.ralnoro.mfg.solutions.swa.core.analysis.eventforecast.domain.EventForecastOption;
import com.ralnoro.mfg.solutions.swa.core.analysis.services.AnalysisServiceCore;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

/**
 * Every fetch takes the Analysis and returns an AnalysisResult. Only fetchForecastResults also
 * accepts a filter and sort order; the others take none. getForecastOptionValue has two overloads.
 * The AnalysisResult one expects the forecast options result, per its parameter description, so
 * several lookups can share one options fetch instead of passing the Analysis each time.
 * getEventForecastOption gathers all option values from that same result into one
 * EventForecastOption.
 */
public interface EventForecastAnalysisServiceCore extends AnalysisServiceCore
{
   /**
    * This method used to get the Results of Event forecast
    *
    * @param analysis analysis
    * @param dto filter,sort order
    *
    * @return AnalysisResult
    * @throws WarrantyException
    */
   AnalysisResult fetchForecastResults(Analysis analysis, ExportTableFilterAndSortDTO dto) throws WarrantyException;

   /**
    * This method used to get the Results of Event Cumulative Function for
    * forecast results
    *
    * @param analysis analysis
    * @return AnalysisResult
    * @throws WarrantyException
    */
   AnalysisResult fetchCumulativeFuctionResults(Analysis analysis) throws WarrantyException;

   /**
    * This method used to get the Results of Event Recurrence Rate for forecast
    * results
    *
    * @param analysis analysis
    * @return AnalysisResult
    * @throws WarrantyException
    */
   AnalysisResult fetchRecurrenceRateResults(Analysis analysis) throws WarrantyException;

   /**
    * This method used to get the Results of Event model parameter
    * Estimation for forecast results
    *
    * @param analysis analysis
    * @return AnalysisResult
    * @throws WarrantyException
    */
   AnalysisResult fetchModelParameterEstimateResults(Analysis analysis) throws WarrantyException;

   /**
    *
    * This method used to get the Results of Event seasonal model for forecast
    * results
    *
    * @param analysis analysis
    * @return AnalysisResult
    * @throws WarrantyException
    */
   AnalysisResult fetchSeasonalModelResults(Analysis analysis) throws WarrantyException;

   /**
    * This method used to get the Results of Event seasonal model equation for
    * forecast results
    *
    * @param analysis analysis
    * @return AnalysisResult
    * @throws WarrantyException
    */
   AnalysisResult fetchSeasonalModelEquationResults(Analysis analysis) throws WarrantyException;

   /**
    * This method used to get the event forecasting options for forecast
    * results
    *
    * @param analysis analysis
    * @return AnalysisResult
    * @throws WarrantyException
    */
   AnalysisResult fetchForecastOptions(Analysis analysis) throws WarrantyException;

   /**
    * This method used to get the event forecasting statistics for fit measures
    *
    * @param analysis analysis
    * @return AnalysisResult
    * @throws WarrantyException
    */
   AnalysisResult fetchModelFitStatisticsResults(Analysis analysis) throws WarrantyException;

   /**
    * This method used to get forecast option value
    *
    * @param forecastValue - option name
    * @param analysis - analysis object
    * @return forecast option value as string
    */
   String getForecastOptionValue(EventForecastConst.EventForecastOptionConst forecastValue, Analysis analysis) throws WarrantyException;

   /**
    * Returns the forecast option value of passed forecastValue
    *
    * @param forecastValue option name
    * @param analysisResult forecast options result
    * @return forecast option value as string
    */

   String getForecastOptionValue(EventForecastConst.EventForecastOptionConst forecastValue, AnalysisResult analysisResult) throws WarrantyException;

   /**
    * Returns EventForecastOption object, which contains all the forecast option
    * values
    *
    * @param analysisResult forecast options result
    * @return EventForecastOption
    * @throws WarrantyException
    */
   EventForecastOption getEventForecastOption(AnalysisResult analysisResult) throws WarrantyException;
}
