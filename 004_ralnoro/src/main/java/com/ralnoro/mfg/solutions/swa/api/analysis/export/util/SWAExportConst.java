/*
 * Groups constants: request and parameter keys, alert and output table names, date-formatting
 * codes, forecast model codes and the statuses under which an analysis counts as exportable. As an
 * interface, every field is implicitly public, static and final, and a class implementing it can
 * use the names unqualified. Several parameter keys are the same strings used as keys in
 * AnalysisOptionsMapping, so looking one up there yields its export label. The list constants come
 * from Arrays.asList, so they have a fixed size: add or remove throws
 * UnsupportedOperationException.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.export.util;

import com.ralnoro.mfg.solutions.swa.api.common.util.SWACommonClientConst;

import java.util.Arrays;
import java.util.List;

/**
 * 
 * SWA Export Const
 *
 */
public interface SWAExportConst{
    
    public static final String ALERT_GROUP_DTO = "ALERT_GROUP_DTO";

    public static final String ALERT_DTO = "ALERT_DTO";

    /** Emerging Issue constants */
    public static final String ALERT_TYPE_COLUMN_NAME = "ALERT_TYPE";
    public static final String UNIQUE_ALERT_ID_KEY = "UNIQUE_ALERT_ID";
    /**
     * The claim-period constant holds "EVENTPERIOD", so matching must use these values rather than
     * assume them from the names.
     */
    public static final String PRODUCTION_PERIOD_ALERT_TYPE = "PRODUCTIONPERIOD";
    public static final String CLAIM_PERIOD_ALERT_TYPE = "EVENTPERIOD";

    public static final String EI_ALERT_ITEMS_TABLE_NAME = "ALERT_ITEMS_TABLE";
    public static final String EI_SUBSCRIBED_ALERT_ITEMS_TABLE_NAME = "SUBSCRIBED_ALERT_ITEMS_TABLE";

    /** Text Mining Constants */
    public static final String TEXT_ANALYSIS_CLUSTER_ID = "SELECTED_CLUSTER_ID";

    /** Date formatting options */
    public final static int EXPORT_AS_SAS_DATE = 0;
    /**
     * The three date export modes are plain ints 0, 1 and 2, so code choosing a mode compares
     * against these numbers.
     */
    public final static int EXPORT_AS_SAS_FORMAT_DATE = 1;
    public final static int EXPORT_AS_DATE = 2;
    public static final String EMERGING_ISSUES_ANALYSIS_TYPE = "EMERGING_ISSUES_ANALYSIS_TYPE";

    /** Time in Service constants */
    public static final String APPLY_USAGE_PROFILE_PARAM_NAME = "usageprofile";
    /**
     * "usagetype" and "usageprofile" are both keys of the basic option table.
     */
    public static final String USAGE_TYPE_PARAM_NAME = "usagetype";
    /**
     * Named as a prefix; it matches no key in either AnalysisOptionsMapping table, and its label
     * text is held in the next constant.
     */
    public static final String WARRANTY_USAGE_MAX_PARAM_PREFIX = "wrtyusagemax";
    public static final String WARRANTY_USAGE_MAX_PARAM_DEFAULT_LABEL = "Warranty program usage limitation";

    public static final String FORECAST_WARRANTY_USAGE_PARAM_PREFIX = "forewrtyusage";
    /**
     * Same text as the advanced-table label for "forewrtyusage", the value of the prefix above.
     */
    public static final String FORECAST_WARRANTY_USAGE_DEFAULT_LABEL = "Service contract usage length";

    /**
     * Both values are keys of the advanced option table.
     */
    public static final String FORECAST_WARRANTY_LENGTH_PARAM_NAME = "forewrtylength";
    public static final String CLAIM_SUBMIT_LAG_PARAM_NAME = "claimsubmitlag";

    /**
     * "alphalevel" is a key in both option tables, with a different label in each.
     */
    public static final String ALPHALEVEL_PARAM_NAME = "alphalevel";
    public static final String EXTRAPPARENTRATES_PARAM_NAME = "extrapparentrates";

    /**
     * "analysisvar" is likewise in both tables: Analysis variable in the basic one, Event cost
     * paramter in the advanced one.
     */
    public static final String ANALYSIS_VARIABLE_PARAM_NAME = "analysisvar";
    public static final String FORECAST_MODEL_TYPE_PARAM_NAME = "forecastmodeltype";
    public static final String FORECAST_MODEL_PARAM_NAME = "forecastmodel";

    public static final String SALES_FORECAST_SOURCE_PARAM_NAME = "salesforecastsource";

    /**
     * "createmodelonly" is an advanced key, while "analysistoperform" is a basic key.
     */
    public static final String CREATE_MODEL_ONLY_PARAM_NAME = "createmodelonly";
    public static final String ANALYSIS_TO_PERFORM_PARAM_NAME = "analysistoperform";

    public static final String RUNWUMEEKER_PARAM_NAME = "runwumeeker";
    public static final String RUNMODELA_PARAM_NAME = "runmodela";
    public static final String RUNBOTHEIMODELS_PARAM_NAME = "runbotheimodels";

    /**
     * The type key takes one of the two values below, "percent" or "count".
     */
    public static final String MINSUPPORTTYPE_PARAM_TYPE = "minsupporttype";
    public static final String MINSUPPORTTYPE_PARAM_TYPE_PERCENT_VALUE = "percent";
    public static final String MINSUPPORTTYPE_PARAM_TYPE_COUNT_VALUE = "count";

    /**
     * Both support keys are in the advanced table, with labels that differ only by a leading
     * space.
     */
    public static final String MINSUPPORTP_PARAM_NAME = "minsupportp";
    public static final String MINSUPPORTC_PARAM_NAME = "minsupportc";
    public static final String MINCONFP_PARAM_NAME = "minconfp";
    public static final String GROUP_VARIABLE_VALUE = "groupVariableValue";
    public static final String SELECTED_CLUSTER_ID = "selectedClusterId";
    
    public static final String FORECAST_SINGLE_EVENT_MODEL = "SingelEvent";
    public static final String FORECAST_REPEAT_EVENT_MODEL = "RepeatEvent";
    /**
     * Fixed-size lists of model codes: five for single-event and four for repeat-event. A contains
     * check on them is a linear scan.
     */
    public static final List<String> FORECAST_SINGLE_EVENT_MODEL_LIST =  Arrays.asList("NONPAR", "EXPONENTIAL", "LLOGISTIC","LOGNORMAL", "WEIBULL");
    public static final List<String> FORECAST_REPEAT_EVENT_MODEL_LIST =  Arrays.asList("MCF", "HPP", "NHPP(LOG)", "NHPP(POW)");
    
    
     /**
      * Built when the interface is initialized, from the string values of the COMPLETED and
      * COMPLETED_WITH_ERRORS status constants, so its two entries follow whatever getValue returns
      * for them.
      */
     public static final List<String> VALID_ANALYSIS_STATUS_FOR_EXPORT = Arrays.asList(SWACommonClientConst.StatusConstants.COMPLETED.getValue(), SWACommonClientConst.StatusConstants.COMPLETED_WITH_ERRORS.getValue());
    
 /**
  * Analytics table names
  */
    
    public static final String EXPORT_ANALYTIS_TREND_CONTROL_TREND_TABLE_KEY = "TREND_TABLE";
    
    /*Reliability Tables*/
    public static final String ANALYSIS_RELAIBILITY_OUTPUT_PROBABILITY_PLOT_TABLE = "PROBABILITY_PLOT_TABLE";
    /**
     * Reliability output table keys; each value is the constant name with its prefix removed.
     */
    public static final String ANALYSIS_RELAIBILITY_OUTPUT_DISTRIBUTION_TABLE = "DISTRIBUTION_TABLE";
    public static final String ANALYSIS_RELAIBILITY_OUTPUT_FAILURE_PROBABILITY_CHART_TABLE = "FAILURE_PROBABILITY_CHART_TABLE";
    public static final String ANALYSIS_RELAIBILITY_OUTPUT_HAZARD_CHART_TABLE = "HAZARD_CHART_TABLE";
    public static final String ANALYSIS_RELAIBILITY_OUTPUT_CUMULATIVE_PROBABILITY_CHART_TABLE = "CUMULATIVE_PROBABILITY_CHART_TABLE";
    public static final String ANALYSIS_RELAIBILITY_OUTPUT_B_LIFE_TABLE = "B_LIFE_TABLE";
    public static final String ANALYSIS_RELAIBILITY_OUTPUT_PROJECTED_VALUE_TABLE = "PROJECTED_VALUE_TABLE";
    /*MVA Tables*/
    public static final String ANALYSIS_MVA_IMPORTANCE_LIST_TABLE_NAME = "IMPORTANCE_LIST_TABLE";
    public static final String ANALYSIS_MVA_LEAF_NODE_TABLE_NAME = "LEAF_NODE_TABLE";
    public static final String ANALYSIS_MVA_NODE_PATH_TABLE_NAME = "NODE_PATH_TABLE";
    /*TIS Tables*/
    public static final String ANALYSIS_EVENT_FORECASTING_OUTPUT_FORECASET_TABLE =  "FORECASET_TABLE";
    public static final String ANALYSIS_EVENT_FORECASTING_OUTPUT_SEASONAL_MODEL_EQUATION_TABLE = "SEASONAL_MODEL_EQUATION_TABLE";
    public static final String ANALYSIS_EVENT_FORECASTING_OUTPUT_SEASONAL_MODEL_TABLE = "SEASONAL_MODEL_TABLE";
    public static final String ANALYSIS_EVENT_FORECASTING_OUTPUT_CUMULATIVE_FUNCTION_AND_RECURRENCE_RATE_TABLE = "CUMULATIVE_FUNCTION_AND_RECURRENCE_RATE_TABLE";
    public static final String ANALYSIS_EVENT_FORECASTING_OUTPUT_MODEL_PARAMETER_ESTIMATE_TABLE = "MODEL_PARAMETER_ESTIMATE_TABLE";
    public static final String ANALYSIS_EVENT_FORECASTING_OUTPUT_MODEL_FIT_STATISTICS_TABLE = "MODEL_FIT_STATISTICS_TABLE";
    public static final String ASSIGNED_USER_IDS_COLUMN_NAME = "ASSIGNED_USER_IDS";
    /**
     * Includes the same string as ASSIGNED_USER_IDS_COLUMN_NAME just above, so that column is
     * among these four.
     */
    public static final List<String> INVALID_COLUMNS_OF_EI_ALERT_IN_ANALYZE_IN_PROJECT = Arrays.asList("ASSIGN_STATUS_CD", "ASSIGN_DT", "ASSIGNED_USER_IDS", "LAST_STATUS_CHANGE_DT");
}
