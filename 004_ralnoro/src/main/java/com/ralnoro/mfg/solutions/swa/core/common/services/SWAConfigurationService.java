package com.ralnoro.mfg.solutions.swa.core.common.services;

import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.system.config.domain.ConfigProperty;

import java.util.Map;

/**
 * Reads configuration records keyed by ConfigPropertyConstant. The string a constant looks up is
 * its key, not its enum name, and several keys differ from their names. Any code that builds a
 * lookup string must therefore use getKey() or toString().
 */
public interface SWAConfigurationService {

	/**
	 * Function to loadAll properties
	 * 
	 * @return
	 * @throws WarrantyException
	 */
	public Map<String, ConfigProperty> loadAllProperties() throws WarrantyException;

	/**
	 * Function to evict all properties
	 */
	public void evictAllProperties();

	/**
	 * Returns Map of
	 * {@link com.ralnoro.mfg.solutions.swa.core.system.config.domain.ConfigProperty instances.}
	 * 
	 * @return Map of
	 *         {@link com.ralnoro.mfg.solutions.swa.core.system.config.domain.ConfigProperty instances.}
	 * @throws WarrantyException
	 */

	public Map<String, ConfigProperty> getAllProperties() throws WarrantyException;

	/**
	 * Convenience method for retrieving
	 * a string value for a particular {@code value} in from configured
	 * ConfigProperty record
	 * 
	 * @param configProperty
	 *            {@link com.ralnoro.mfg.solutions.swa.core.common.services.SWAConfigurationService.ConfigPropertyConstant
	 *            instance.}
	 * @return property value
	 * @throws {@link
	 *             IllegalArgumentException}, if invalid ConfigPropertyConstant
	 *             is passed.
	 * @throws WarrantyException
	 * @see {@link com.ralnoro.mfg.solutions.swa.core.common.services.SWAConfigurationService.ConfigPropertyConstant}
	 */
	public String getProperty(ConfigPropertyConstant configProperty)
			throws WarrantyException, IllegalArgumentException;

	/**
	 * Method to fetch property
	 * if available
	 * 
	 * @param configProperty
	 * @return
	 * @throws IllegalArgumentException
	 */
	public String getPropertyIfAvailable(ConfigPropertyConstant configProperty) throws IllegalArgumentException;

	/**
	 * Method to fetch integer property
	 * if available
	 * 
	 * @param configProperty
	 * @return
	 * @throws IllegalArgumentException
	 */
	public Integer getIntegerPropertyIfAvailable(ConfigPropertyConstant configProperty)
			throws IllegalArgumentException;

	/**
	 * Method to fetch the property
	 * value given its key.
	 * 
	 * @param key
	 * @return
	 */
	public String getPropertyValue(String key);

	/**
	 * Enum ConfigPropertyConstant declares the keys of the Predefined
	 * ConfigProperties.
	 * <p/>
	 * For developer: PLEASE make sure the
	 * values set here doesn't have typos. The code does look-ups based on
	 * these keys at runtime, if the values are not found, these parameters
	 * can cause unexpected behavior.
	 * 
	 * @see {@link com.ralnoro.mfg.solutions.swa.core.common.services.SWAConfigurationService#getProperty(ConfigPropertyConstant)}
	 */
	public static enum ConfigPropertyConstant {

		PROJECTS_ROOT_LOCATION("PROJECTS_ROOT_LOCATION"),

		WARRANTY_USERS_GROUP("WARRANTY_USERS_GROUP"),
		WARRANTY_INFORMATION_CONSUMER_ROLE("WARRANTY_INFORMATION_CONSUMER_ROLE"),
		WARRANTY_ADMINISTRATOR_ROLE("WARRANTY_ADMINISTRATOR_ROLE"),
		WARRANTY_INTERNAL_ADMINISTRATOR_ROLE("WARRANTY_INTERNAL_ADMINISTRATOR_ROLE"),
		WARRANTY_ANALYST_ROLE("WARRANTY_ANALYST_ROLE"),

		SHARED_ANALYSES_PATH("SHARED_ANALYSES_PATH"),
		SHARED_DATASELECTIONS_PATH("SHARED_DATASELECTIONS_PATH"),
		SHARED_DATASELECTION_TEMPLATES_PATH("SHARED_DATASELECTION_TEMPLATES_PATH"),
		DATASELECTION_TEMPLATES_PATH("DATASELECTION_TEMPLATES_PATH"),
		PDF_EXPORT_IMAGE_DPI_VALUE("PDF_EXPORT_IMAGE_DPI_VALUE"),
		MAX_ROWS_TO_EXPORT_FOR_PAGINATION_SUPPORTED_TABLE("MAX_ROWS_TO_EXPORT_FOR_PAGINATION_SUPPORTED_TABLE"),

		REGULAR_BATCH_MAX_NUMBER_OF_RECORD_TO_PERSIST("REGULAR_BATCH_MAX_NUMBER_OF_RECORD_TO_PERSIST"),
		FORCED_BATCH_MAX_NUMBER_OF_RECORD_TO_PERSIST("FORCED_BATCH_MAX_NUMBER_OF_RECORD_TO_PERSIST"),
		AUTO_REFRESH_AGGRESSIVE_POLL_INTERVAL("AUTO_REFRESH_AGGRESSIVE_POLL_INTERVAL"),
		AUTO_REFRESH_REGULAR_POLL_INTERVAL("AUTO_REFRESH_REGULAR_POLL_INTERVAL"),

		/**
		 * The stored key uses the shorter DS_ prefix, so the constant name
		 * DATASELECTION_STORED_FILTER_AUTOEXPIRY_DEFAULT_MONTHS used as a string would not find
		 * this record. The same holds for the next two constants.
		 */
		DATASELECTION_STORED_FILTER_AUTOEXPIRY_DEFAULT_MONTHS("DS_STORED_FILTER_AUTOEXPIRY_DEFAULT_MONTHS"),
		DATASELECTION_STORED_FILTER_AUTOEXPIRY_MAX_MONTHS("DS_STORED_FILTER_AUTOEXPIRY_MAX_MONTHS"),
		DATASELECTION_STORED_FILTER_AUTOEXPIRY_WARNING_MONTHS("DS_STORED_FILTER_AUTOEXPIRY_WARNING_MONTHS"),

		DEFAULT_DATETIME_FORMAT("DEFAULT_DATETIME_FORMAT"),
		DEFAULT_DATE_FORMAT("DEFAULT_DATE_FORMAT"),
		DEFAULT_TIME_FORMAT("DEFAULT_TIME_FORMAT"),
		DEFAULT_INTEGER_FORMAT("DEFAULT_INTEGER_FORMAT"),
		DEFAULT_DECIMAL_FORMAT("DEFAULT_DECIMAL_FORMAT"),

		POOLED_WORKSPACE_SERVER_NAME("POOLED_WORKSPACE_SERVER_NAME"),
		/**
		 * This key uses the dotted form JobExecution.ServerContext instead of the upper-case
		 * underscore pattern used elsewhere. Code that derives keys from constant names will not
		 * reach it.
		 */
		SERVER_CONTEXT("JobExecution.ServerContext"),

		//Help library name
		SAS_HELP_LIBRARY_NAME("SAS_HELP_LIBRARY_NAME"),
		
		ANALYSIS_MODULE_AUDIT_FLAG("ANALYSIS_MODULE_AUDIT_FLAG"),
		ANALYSIS_EXECUTION_AUDIT_FLAG("ANALYSIS_EXECUTION_AUDIT_FLAG"),
		PROJECT_MODULE_AUDIT_FLAG("PROJECT_MODULE_AUDIT_FLAG"),
		CONTENT_MODULE_AUDIT_FLAG("CONTENT_MODULE_AUDIT_FLAG"),
		DATA_SELECTION_MODULE_AUDIT_FLAG("DATA_SELECTION_MODULE_AUDIT_FLAG"),
		DATA_SELECTION_TEMPLATE_MODULE_AUDIT_FLAG("DATA_SELECTION_TEMPLATE_MODULE_AUDIT_FLAG"),

			//Analysis Workspace and Category for FQA Module
			SAS_FIELD_QUALITY_ANALYTICS_EARLY_WARNING_WORKSPACE_NAME("EI_WORKSPACE_NAME"),
			/**
			 * For this group the stored keys drop the SAS_FIELD_QUALITY_ANALYTICS_ prefix, and
			 * EARLY_WARNING becomes EI. For example, this constant looks up
			 * EI_WORKSPACE_ADHOC_THRESHOLD_CATEGORY_NAME.
			 */
			SAS_FIELD_QUALITY_ANALYTICS_EARLY_WARNING_WORKSPACE_ADHOC_THRESHOLD_CATEGORY_NAME("EI_WORKSPACE_ADHOC_THRESHOLD_CATEGORY_NAME"),
			SAS_FIELD_QUALITY_ANALYTICS_EARLY_WARNING_WORKSPACE_ADHOC_ANALYTIC_CATEGORY_NAME("EI_WORKSPACE_ADHOC_ANALYTIC_CATEGORY_NAME"),
			SAS_FIELD_QUALITY_ANALYTICS_EARLY_WARNING_WORKSPACE_ENTERPRISE_ANALYTIC_CATEGORY_NAME("EI_WORKSPACE_ENTERPRISE_ANALYTIC_CATEGORY_NAME"),
			SAS_FIELD_QUALITY_ANALYTICS_ANALYSIS_WORKSPACE_NAME("ANALYSIS_WORKSPACE_NAME"),
			SAS_FIELD_QUALITY_ANALYTICS_ANALYSIS_WORKSPACE_CATEGORY_PROJECT_NAME("ANALYSIS_WORKSPACE_CATEGORY_PROJECT_NAME"),
			/**
			 * The key must match the stored record exactly as written, DETAL included. Changing
			 * the spelling here alone means the record is no longer found.
			 */
			SAS_FIELD_QUALITY_ANALYTICS_DETAL_ANALYSIS_MAX_LIMIT_NO_OF_LINES_FOR_FIND_SIMILAR_COMMENTS("DETAL_ANALYSIS_MAX_LIMIT_NO_OF_LINES_FOR_FIND_SIMILAR_COMMENTS"),
			/**
			 * The key ends in _CONFIDENCE, without the _LIMIT suffix of the constant name.
			 */
			SAS_FIELD_QUALITY_ANALYTICS_FAILURE_RELATIONSHIP_ANALYSIS_NETWORK_DIAGRAM_INITIAL_CONFIDENCE_LIMIT("FAILURE_RELATIONSHIP_ANALYSIS_NETWORK_DIAGRAM_INITIAL_CONFIDENCE"),
			// Configuration to identify the license type
			LICENSE_TYPE("LICENSE_TYPE"),
			//Allowed file types for import
			ALLOWED_FILE_TYPES_TO_IMPORT("ALLOWED_FILE_TYPES_TO_IMPORT"),
		
			ANALYSIS_CROSSTAB_REPORT_VAR_MAX_VALUES_SELECTION_LIMIT("ANALYSIS_CROSSTAB_REPORT_VAR_MAX_VALUES_SELECTION_LIMIT"),
			ANALYSIS_DETAILS_REPORT_VAR_MAX_VALUES_SELECTION_LIMIT("ANALYSIS_DETAILS_REPORT_VAR_MAX_VALUES_SELECTION_LIMIT"),
			ANALYSIS_CLUSTER_REPORT_VAR_MAX_VALUES_SELECTION_LIMIT("ANALYSIS_CLUSTER_REPORT_VAR_MAX_VALUES_SELECTION_LIMIT"),
			ANALYSIS_CLUSTER_ANALYSIS_VAR_MAX_VALUES_SELECTION_LIMIT("ANALYSIS_CLUSTER_ANALYSIS_VAR_MAX_VALUES_SELECTION_LIMIT"),
			TAGS_TABLE_ROWS_PER_PAGE("TAGS_TABLE_ROWS_PER_PAGE"),
			EVENTS_TABLE_ROWS_PER_PAGE("EVENTS_TABLE_ROWS_PER_PAGE"),
			ANALYSIS_MULTIVARIATE_REPORT_VAR_MAX_VALUES_SELECTION_LIMIT("ANALYSIS_MULTIVARIATE_REPORT_VAR_MAX_VALUES_SELECTION_LIMIT"),
			ANALYSIS_STATDRIVER_REPORT_VAR_MAX_VALUES_SELECTION_LIMIT("ANALYSIS_STATDRIVER_REPORT_VAR_MAX_VALUES_SELECTION_LIMIT"),
			ANALYSIS_TEXT_REPORT_VAR_MAX_VALUES_SELECTION_LIMIT("ANALYSIS_TEXT_REPORT_VAR_MAX_VALUES_SELECTION_LIMIT"),
			
			DATASELECTION_FILTER_CRITERIA_MAX_SELECTABLE_VALUES_LIMIT("DATASELECTION_FILTER_CRITERIA_MAX_SELECTABLE_VALUES_LIMIT"),
			HIGHER_PRIORITY_JOB_GROUP("HIGHER_PRIORITY_JOB_GROUP"),
			ANALYZE_SEPARATELY_MAX_SELECTABLE_DATA_POINTS_LIMIT("ANALYZE_SEPARATELY_MAX_SELECTABLE_DATA_POINTS_LIMIT"),
			DIM_LOOKUP_TABLE_CACHING_ELIGIBILITY_ROW_LIMIT("DIM_LOOKUP_TABLE_CACHING_ELIGIBILITY_ROW_LIMIT"),
			
			// For ETL Notification
			ETL_LOG_RETENTION_PERIOD("ETL_LOG_RETENTION_PERIOD"),
			ETL_LOG_FOLDER_PATH("ETL_LOG_FOLDER_PATH"),
			ETL_COMPLETED_COLOR("ETL_COMPLETED_COLOR"),
			ETL_COMPLETED_W_WARNING_COLOR("ETL_COMPLETED_W_WARNING_COLOR"),
			ETL_TO_EMAIL_ADDRESS("ETL_TO_EMAIL_ADDRESS"),
			ETL_EMAIL_SUBJECT("ETL_EMAIL_SUBJECT"),
			ETL_FAIL_COLOR("ETL_FAIL_COLOR"),
			ETL_MAX_PROCESS_COUNT("ETL_MAX_PROCESS_COUNT"),
			ETL_NOTIFICATION_FLAG("ETL_NOTIFICATION_FLAG"),
			ETL_REPORT_FLAG("ETL_REPORT_FLAG"),
			ETL_RUNNING_COLOR("ETL_RUNNING_COLOR"),
			ETL_SENDER_EMAIL_ADDRESS("ETL_SENDER_EMAIL_ADDRESS"),
			ETL_SENDER_NAME("ETL_SENDER_NAME"),
			
			EI_ALERTS_TABLE_ROWS_PER_PAGE("EI_ALERTS_TABLE_ROWS_PER_PAGE"),
			DATA_SELECTION_ATTRIBUTE_LOOKUP_TABLE_ROWS_PER_PAGE("DATA_SELECTION_ATTRIBUTE_LOOKUP_TABLE_ROWS_PER_PAGE"),
			EI_MAX_ROWS_PER_PAGE_TO_KEEP_MULTIPLE_CHARTS_ENABLED("EI_MAX_ROWS_PER_PAGE_TO_KEEP_MULTIPLE_CHARTS_ENABLED"),
			
			EXPLORATION_MAX_NUMBER_OF_OBSERVATIONS_VALUE("EXPLORATION_MAX_NUMBER_OF_OBSERVATIONS_VALUE"),
			EXPLORATION_START_AND_END_DATES_DIFFERENCE_UNITS("EXPLORATION_START_AND_END_DATES_DIFFERENCE_UNITS"),
			EXPLORATION_START_AND_END_DATES_DIFFERENCE_VALUE("EXPLORATION_START_AND_END_DATES_DIFFERENCE_VALUE"),
			
			DATA_SELECTION_START_AND_END_DATES_DIFFERENCE_UNITS("DATA_SELECTION_START_AND_END_DATES_DIFFERENCE_UNITS"),
			DATA_SELECTION_START_AND_END_DATES_DIFFERENCE_VALUE("DATA_SELECTION_START_AND_END_DATES_DIFFERENCE_VALUE"),
			
			STABILITY_MONITORING_SPECIFIC_PERIOD_UNITS("STABILITY_MONITORING_SPECIFIC_PERIOD_UNITS"),
			STABILITY_MONITORING_SPECIFIC_PERIOD_VALUE("STABILITY_MONITORING_SPECIFIC_PERIOD_VALUE"),
			
			//Alert snapshot limits settings
			ALERT_SNAPSHOT_NOOFPOINTS_MIN_VALUE("ALERT_SNAPSHOT_NOOFPOINTS_MIN_VALUE"),
			ALERT_SNAPSHOT_NOOFPOINTS_MAX_VALUE("ALERT_SNAPSHOT_NOOFPOINTS_MAX_VALUE"),
			
			ALERT_SNAPSHOT_TIME_WINDOW_MIN_VALUE("ALERT_SNAPSHOT_TIME_WINDOW_MIN_VALUE"),
			ALERT_SNAPSHOT_TIME_WINDOW_MAX_VALUE("ALERT_SNAPSHOT_TIME_WINDOW_MAX_VALUE"),
			
			//Application and product names
			FQA_APPLICATION_NAME("FQA_APPLICATION_NAME"),
			APA_APPLICATION_NAME("APA_APPLICATION_NAME"),
			PQA_APPLICATION_NAME("PQA_APPLICATION_NAME"),

			SWA_PRODUCT_NAME("SWA_PRODUCT_NAME"),
			APA_PRODUCT_NAME("APA_PRODUCT_NAME"),
			PQA_PRODUCT_NAME("PQA_PRODUCT_NAME"),

			OPERATIONALIZATION_JOBS_DESTINATION_FOLDER("OPERATIONALIZATION_JOBS_DESTINATION_FOLDER"),
			/**
			 * The key carries an extra _PATH suffix that the constant name lacks.
			 */
			OPERATIONALIZATION_TEMPLATE_JOBS_SOURCE_FOLDER("OPERATIONALIZATION_TEMPLATE_JOBS_SOURCE_FOLDER_PATH"),
			OPERATIONALIZATION_MODELS_SOURCE_FOLDER("OPERATIONALIZATION_MODELS_SOURCE_FOLDER"),
			
			REFRESH_CACHE_AFTER_BATCH_FLAG("REFRESH_CACHE_AFTER_BATCH_FLAG"),
			
			// Flags for where Tag/Event pagination data is fetched from
			GET_PAGINATION_DATA_FROM_SEARCH_FOR_TAGS("GET_PAGINATION_DATA_FROM_SEARCH_FOR_TAGS"),
			GET_PAGINATION_DATA_FROM_SEARCH_FOR_EVENTS("GET_PAGINATION_DATA_FROM_SEARCH_FOR_EVENTS"),
			
			// Content Server Name
			SAS_CONTENT_SERVER_NAME("SAS_CONTENT_SERVER_NAME");

		/**
		 * Final and set once per constant in the constructor, so a constant's key cannot change at
		 * runtime.
		 */
		private final String key;

		private ConfigPropertyConstant(String value) {
			key = value;
		}

		/**
		 * Returns the key.
		 * 
		 * @return key
		 */
		public String getKey() {
			return key;
		}

		/**
		 * Returns the key, not the name, so logging or concatenation shows the stored key; for
		 * example, SERVER_CONTEXT prints JobExecution.ServerContext.
		 * ConfigPropertyConstant.valueOf(c.toString()) therefore fails for any constant whose key
		 * differs from its name; use getConfigPropertyFor instead.
		 */
		@Override
		public String toString() {
			return key;
		}

		/**
		 * Returns the config property constant based on the key, ignoring case,
		 * or null if none matches
		 * 
		 * @param key
		 * @return
		 */
		public static ConfigPropertyConstant getConfigPropertyFor(String key) {
			// Scans in declaration order, and values() builds a new array on each call. If two
			// keys ever differed only in case, the constant declared first would always win, so
			// keys must stay unique ignoring case.
			for (ConfigPropertyConstant configPropertyConstant : values()) {
				// Matching ignores case, so ds_stored_filter_autoexpiry_default_months resolves to
				// DATASELECTION_STORED_FILTER_AUTOEXPIRY_DEFAULT_MONTHS. A null key never matches
				// because equalsIgnoreCase returns false for null, so it falls through to null
				// rather than throwing.
				if (configPropertyConstant.getKey().equalsIgnoreCase(key)) {
					return configPropertyConstant;
				}
			}

			// Unknown and null keys both end here, so callers must check for null before using the
			// result.
			return null;
		}

	}

}
