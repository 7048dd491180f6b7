/*
 * Gathers string literals used as analysis option names and some of their values, plus a nested
 * enum that pairs parametric model codes with display labels. Every field is implicitly public,
 * static and final because it is an interface constant.
 */
package com.ralnoro.mfg.solutions.swa.core.analysis.util;

public interface SWAAnlOptionConst {
	
	/**
	 * AnalysisOptionProcessor compares against the same literal written inline, so changing this
	 * value does not change that check.
	 */
	public static final String ANALYSIS_VAR					= "analysisVar";
	public static final String BY_VAR             	 		= "byVar";
	public static final String REPORTING_VAR             	= "reportVar";
	public static final String EXPOSURE_TYPE             	= "exposureType";
	public static final String CALCULATION_METHOD           = "calcMethod";
	public static final String USE_EXPOSURE_TYPE			= "useexposureType";
	public static final String DATA_TYPE                    = "dataTypeLabels";
	public static final String NO_OF_BARS					= "numBars";
	public static final String THRESHOLD_VALUE				= "thresholdValue";
	public static final String DISPLAY_FAILURE_PROBABILITY_PLOT ="plotFailProbDist";
	public static final String DISPLAY_HAZARD_PLOT = "plotHazard";
	public static final String DISPLAY_CUMULATIVE_FAILURE_DISTRIBUTION_PLOT = "plotCmFailDist";
	public static final String DISPLAY_BLIFE_TABLE = "includeBLifeTable"; 
	public static final String DISPLAY_PROJECTED_VALUE_TABLE = "includeProjectTable";
	public static final String RELIABILITY_VARIABLE = "reliabvar";
	/**
	 * This option name is followed by its two values, from build and from sale.
	 */
	public static final String TIS_POINT_OF_VIEW = "tispointofview";
	public static final String TIS_POINT_OF_VIEW_FROM_BUILD = "frombuild";
	public static final String TIS_POINT_OF_VIEW_FROM_SALE = "fromsale";
	public static final String RELIABILITY_DISTRIBUTION_OPTION_NAME = "distribution";
	public static final String RELIABILITY_DISTRIBUTION_OPTION_VALUE_BIWEIBULL = "biweibull";
	public static final String INCLUDE_RULE_PROGRESSION_TABLE = "applyIntOcTimeIncr";
	/**
	 * From here the constants are option values rather than option names; String.equals is
	 * case-sensitive, so the upper case is part of each value.
	 */
	public static final String TRUE_VALUE = "TRUE";
	public static final String FALSE_VALUE="FALSE";
	public static final String TIS_VALUE ="TIS";
	public static final String USAGE_VALUE = "USAGE";
	public static final String CONTROL_CHARTS = "controlCharts";
	public static final String ALERT_USER_NAMES = "alertUserNames";
	public static final String NOTIFICATION = "notification";
	/**
	 * These keys keep their mixed case and underscores as written, and an equals comparison has to
	 * match them exactly.
	 */
	public static final String ALERT_TYPE = "ALERT_type";
	public static final String ASSIGNED_USER_IDS = "assigned_user_ids";
	public static final String EI_STATUS_CODE = "ei_status_cd";
	public static final String ALERT_DATE = "Alert_date";
	public static final String PARENT_INSTANCE_ID = "Parent_instance_id";
	public static final String UNIQUE_ALERT_ID = "UNIQUE_ALERT_ID";
	/**
	 * The auto update option names come first, followed by two values for the flag option.
	 */
	public static final String AUTO_UPDATE_START = "autostart";
	public static final String AUTO_UPDATE_END = "autoend";
	public static final String AUTO_UPDATE_FLAG = "autoupdate";
	public static final String AUTO_UPDATE_NEVER_VALUE = "Never";
	public static final String AUTO_UPDATE_FLAG_VALUE_BETWEEN_THESE_DATES = "BetweenTheseDates";
	public static final String DISPLAY_TYPE_OPTION_NAME = "displayType";
	public static final String DISPLAY_DESCRIPTION_OPTION_VALUE = "DESCRIPTION";
	public static final String MODEL_JOB_TEMPLATE_OPTION_NAME = "jobName";
	public static final String MODEL_SCORING_MODEL_OPTION_NAME = "modelName";
	/**
	 * These literals differ from the constant names, so search by value when tracing where an
	 * option is read.
	 */
	public static final String SEASONALITY = "seasonalnhpp";
	public static final String FORECAST_MODEL_TYPE = "forecastmodel";
	
	/**
	 * Each constant pairs a code, which for the NHPP models contains parentheses, with a
	 * human-readable label; LOGLINEAR, for example, has the code NHPP(LOG) and the label
	 * Log-linear.
	 */
	public enum ParametricModelConstants  {
		EXPONENTIAL("EXPONENTIAL", "Exponential"), 
		GENERALIZED_GAMMA("GAMMA", "Generalized gamma"),
		LOG_LOGISTIC("LLOGISTIC", "Log-logistic"),
		LOGNORMAL("LOGNORMAL", "Lognormal"),
		WEIBULL("WEIBULL", "Weibull"),
		HOOMOGENOUS("HPP", "Homogenous"),
		LOGLINEAR("NHPP(LOG)","Log-linear"),
		POWER("NHPP(POW)", "Power");
		
		private String code;
		private String value;
		public String getValue() {
			return value;
		}
		public String getCode() {
			return code;
		}
		/**
		 * Arguments are taken as code then label, matching getCode and getValue.
		 */
		private ParametricModelConstants (String code,String value){ 
			this.code=code;
			this.value=value;
		}
		}
}
