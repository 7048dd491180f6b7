/*
 * A mutable holder with eleven string fields, one for each EventForecastOptionConst constant, and
 * the type returned by the service's getEventForecastOption. It does no conversion or checking.
 * Any option never set reads back as null.
 */
package com.ralnoro.mfg.solutions.swa.core.analysis.eventforecast.domain;

public class EventForecastOption
{
   /**
    * Pairs with FORECAST_REF_VALUE, the only option read from the VALUEN column. It is still
    * stored as a String, so a caller needing a number must parse it.
    */
   private String forecastRefValue;

   /**
    * Pairs with FORECAST_PRED.
    */
   private String predictionColumnName;

   /**
    * Pairs with FORECAST_TIME.
    */
   private String forecastTimeColumnName;

   /**
    * Pairs with FORECAST_EXT.
    */
   private String extendedForecastColumnName;

   /**
    * Pairs with FORECAST_SAMPLE_SIZE and is kept as text with no numeric check.
    */
   private String forecastSampleSize;

   /**
    * Pairs with FORECAST_SALES, also kept as unparsed text.
    */
   private String forecastSales;

   /**
    * Pairs with CUM_REC_TIME. The next field pairs with CUM_Y, so the two form the cumulative
    * function's pair.
    */
   private String cumRecTimeColumnName;

   private String cumYColumnName;

   /**
    * Pairs with REC_Y, the recurrence rate option.
    */
   private String recYColumnName;

   /**
    * Pairs with SEASONAL_X. seasonalYColumnName pairs with SEASONAL_Y.
    */
   private String seasonalXColumnName;

   private String seasonalYColumnName;

   /**
    * Getters return whatever was last set, null included. Defaults are left to callers.
    */
   public String getForecastRefValue()
   {
      return forecastRefValue;
   }

   public void setForecastRefValue(String forecastRefValue)
   {
      this.forecastRefValue = forecastRefValue;
   }

   public String getPredictionColumnName()
   {
      return predictionColumnName;
   }

   public void setPredictionColumnName(String predictionColumnName)
   {
      this.predictionColumnName = predictionColumnName;
   }

   public String getForecastTimeColumnName()
   {
      return forecastTimeColumnName;
   }

   public void setForecastTimeColumnName(String forecastTimeColumnName)
   {
      this.forecastTimeColumnName = forecastTimeColumnName;
   }

   public String getExtendedForecastColumnName()
   {
      return extendedForecastColumnName;
   }

   public void setExtendedForecastColumnName(String extendedForecastColumnName)
   {
      this.extendedForecastColumnName = extendedForecastColumnName;
   }

   public String getForecastSampleSize()
   {
      return forecastSampleSize;
   }

   public void setForecastSampleSize(String forecastSampleSize)
   {
      this.forecastSampleSize = forecastSampleSize;
   }

   public String getForecastSales()
   {
      return forecastSales;
   }

   public void setForecastSales(String forecastSales)
   {
      this.forecastSales = forecastSales;
   }

   public String getCumRecTimeColumnName()
   {
      return cumRecTimeColumnName;
   }

   public void setCumRecTimeColumnName(String cumRecTimeColumnName)
   {
      this.cumRecTimeColumnName = cumRecTimeColumnName;
   }

   public String getCumYColumnName()
   {
      return cumYColumnName;
   }

   public void setCumYColumnName(String cumYColumnName)
   {
      this.cumYColumnName = cumYColumnName;
   }

   public String getRecYColumnName()
   {
      return recYColumnName;
   }

   public void setRecYColumnName(String recYColumnName)
   {
      this.recYColumnName = recYColumnName;
   }

   public String getSeasonalXColumnName()
   {
      return seasonalXColumnName;
   }

   public void setSeasonalXColumnName(String seasonalXColumnName)
   {
      this.seasonalXColumnName = seasonalXColumnName;
   }

   public String getSeasonalYColumnName()
   {
      return seasonalYColumnName;
   }

   public void setSeasonalYColumnName(String seasonalYColumnName)
   {
      this.seasonalYColumnName = seasonalYColumnName;
   }

}
