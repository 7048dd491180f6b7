/*
 * Holds two enums. EventForecastOptionConst gives each forecast option a string key and the
 * EventForecastColumnName its value is read from. EventForecastColumnName maps three constants to
 * lowercase column strings. The service's getForecastOptionValue takes an option constant.
 */
package com.ralnoro.mfg.solutions.swa.core.analysis.eventforecast;

public class EventForecastConst
{
   public enum EventForecastOptionConst
   {
      /**
       * Each key string equals the constant's name, so getValue() matches name(). Renaming a
       * constant without its string would split them. Only this option points to VALUEN; every
       * other option uses VALUEC.
       */
      FORECAST_REF_VALUE("FORECAST_REF_VALUE", EventForecastColumnName.VALUEN),
      FORECAST_PRED("FORECAST_PRED", EventForecastColumnName.VALUEC),
      FORECAST_TIME("FORECAST_TIME", EventForecastColumnName.VALUEC),
      FORECAST_EXT("FORECAST_EXT", EventForecastColumnName.VALUEC),
      FORECAST_SAMPLE_SIZE("FORECAST_SAMPLE_SIZE", EventForecastColumnName.VALUEC),
      FORECAST_SALES("FORECAST_SALES", EventForecastColumnName.VALUEC),
      CUM_Y("CUM_Y", EventForecastColumnName.VALUEC),
      CUM_REC_TIME("CUM_REC_TIME", EventForecastColumnName.VALUEC),
      REC_Y("REC_Y", EventForecastColumnName.VALUEC),
      SEASONAL_X("SEASONAL_X", EventForecastColumnName.VALUEC),
      SEASONAL_Y("SEASONAL_Y", EventForecastColumnName.VALUEC);

      private String value;
      private EventForecastColumnName eventForecastColumnName;

      EventForecastOptionConst(String value, EventForecastColumnName eventForecastColumnName)
      {
         this.value = value;
         this.eventForecastColumnName = eventForecastColumnName;
      }

      public String getValue()
      {
         return value;
      }

      public EventForecastColumnName getEventForecastColumnName()
      {
         return eventForecastColumnName;
      }
   }

   public enum EventForecastColumnName
   {
      /**
       * getValue returns the lowercase text, e.g. VALUEN gives "valuen". No option constant here
       * refers to NAME.
       */
      NAME("name"), VALUEC("valuec"), VALUEN("valuen");

      private String value;

      EventForecastColumnName(String value)
      {
         this.value = value;
      }

      public String getValue()
      {
         return value;
      }
   }
}
