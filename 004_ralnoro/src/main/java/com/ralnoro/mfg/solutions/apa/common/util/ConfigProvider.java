/*
 * Keeps the application's configuration settings and runtime switches in one externally supplied
 * map, myApplicationCache, and serves them through typed getters. The map must be injected first;
 * initializeDefaultValues then stores a "propertyValues" sub-map of built-in defaults, and
 * overrideDefaultValuesWithConfiguration replaces entries with non-empty values fetched from the
 * configuration service under "PAM."-prefixed keys. String getters read that sub-map and throw
 * when a key has no value, and numeric getters also parse the string. Logging and timing switches
 * live under their own cache keys and are set one by one or in bulk by
 * updateFromRuntimeProperties. A separate static list of library lookup names gates
 * getLibrefForName.
 */
package com.ralnoro.mfg.solutions.apa.common.util;

import com.ralnoro.framework.commons.holders.ClientApplicationNameHolder;
import com.ralnoro.framework.config.ConfigurationServiceInterface;
import com.ralnoro.mfg.solutions.apa.common.command.CommandFlowUtil;
import com.ralnoro.mfg.solutions.apa.model.domain.RuntimeProperty;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.ServletContext;

import org.springframework.web.context.ServletContextAware;

public class ConfigProvider implements ServletContextAware
{

	/**
	 * Each PROPNAME constant is a key of the "propertyValues" map read by the getters; for names
	 * listed in overrideDefaultValues, the same name with a "PAM." prefix is also looked up in the
	 * configuration Properties.
	 */
	public static final String PROPNAME_VERSIONED_APP_NAME 							= "versionedApplicationName";

	public static final String PROPNAME_WEB_APP_CONTEXT_NAME 						= "webApplicationContextName";

	public static final String PROPNAME_POOLED_WSPS_NAME							= "pooledWorkspaceServerName";
	
	public static final String PROPNAME_USER_GROUP_NAME 							= "pamUserGroupName";
	public static final String PROPNAME_ADMIN_GROUP_NAME 							= "pamAdminGroupName";
	public static final String PROPNAME_ETL_ADMIN_GROUP_NAME						= "pamETLAdminGroupName";
	
	public static final String PROPNAME_DATA_SELECTION_WS_CAPABILITY_NAME 			= "dataSelectionWorkspaceCapabilityName";
	public static final String PROPNAME_DATA_VISUALIZATION_WS_CAPABILITY_NAME 		= "dataVisualizationWorkspaceCapabilityName";
	public static final String PROPNAME_NAVIGATION_PORTLET_CAPABILITY_NAME 			= "navigationPortletCapabilityName";
	public static final String PROPNAME_MANAGE_CONTENT_CAPABILITY_NAME 				= "manageContentCapabilityName";
	public static final String PROPNAME_CHANGE_CONTENT_OWNER_CAPABILITY_NAME 		= "changeContentOwnerCapabilityName";
	public static final String PROPNAME_VIEW_DIAGNOSTICS_CAPABILITY_NAME 			= "viewDiagnosticsCapabilityName";
	
	public static final String PROPNAME_PATH_TO_PUBLIC_TYPE_DIRECTORES 				= "pathToPAMPublicTypeDirectories";
	public static final String PROPNAME_PATH_TO_REPORTING_PROJECT_SP_ROOT_FOLDER	= "pathToReportingProjectRootFolderForSP";
	public static final String PROPNAME_PATH_TO_DRIVER_PROGRAM_STORED_PROCESS_DEFINITIONS
																					= "pathToPAMDriverProgramStoredProcessDefinitions";
	
	public static final String PROPNAME_DATA_SELECTION_DIRECTORY_NAME				= "dataSelectionDirectoryName";
	public static final String PROPNAME_ANALYTICAL_CASE_DIRECTORY_NAME				= "analyticalCaseDirectoryName";
	public static final String PROPNAME_REPORTING_PROJECT_DIRECTORY_NAME			= "reportingProjectDirectoryName";
	public static final String PROPNAME_STABILITY_ANALYSIS_DIRECTORY_NAME			= "stabilityAnalysesDirectoryName";
	public static final String PROPNAME_IOT_ALERT_DEFINITION_DIRECTORY_NAME         = "iotAlertDefinitionDirectoryName";
	public static final String PROPNAME_TAG_EXPLORER_DIRECTORY_NAME 				= "tagExplorerDirectoryName";

	public static final String PROPNAME_LOG_DIRECTORY_PATH							= "commandLogDirectoryPath";
	public static final String PROPNAME_LOG_FILE_PURGE_INTERVAL_MINUTES				= "logFilePurgeRunIntervalMinutes";
	public static final String PROPNAME_DAYS_OLD_BEFORE_NORMAL_COMMAND_LOG_EXPIRES	= "daysOldBeforeNormalCommandLogExpires";
	public static final String PROPNAME_HOURS_OLD_BEFORE_SYSTEM_COMMAND_LOG_EXPIRES	= "hoursOldBeforeSystemCommandLogExpires";
	public static final String PROPNAME_HOURS_OLD_BEFORE_TEMPORARY_DATASET_EXPIRES	= "hoursOldBeforeTemporaryDatasetExpires";

	public static final String PROPNAME_TYPE_AHEAD_LIST_LENGTH						= "typeAheadListLength";
	public static final String PROPNAME_MAX_INTERACTIVE_WSPS_COMMAND				= "maxInteractiveWSPSCommands";
	public static final String PROPNAME_MAX_STANDARD_BATCH_WSPS_COMMANDS			= "maxStandardBatchWSPSCommands";
	public static final String PROPNAME_MAX_HEAVY_BATCH_WSPS_COMMANDS				= "maxHeavyBatchWSPSCommands";
	public static final String PROPNAME_REDUCED_COMMAND_FINISHED_STATS_GRAPH_OBSERVATION_MAX
																					= "reducedCommandFinishedStatsGraphObservationMax";
	public static final String PROPNAME_REDUCED_COMMAND_FINISHED_STATS_TABLE_OBSERVATION_MAX
																					= "reducedCommandFinishedStatsTableObservationMax";
	public static final String PROPNAME_REDUCED_COMMAND_FINISHED_STATS_GRAPH_PIXEL_HEIGHT
																					= "reducedCommandFinishedStatsGraphPixelHeight";
	public static final String PROPNAME_REDUCED_COMMAND_FINISHED_STATS_GRAPH_PIXEL_WIDTH
																					= "reducedCommandFinishedStatsGraphPixelWidth";
	public static final String PROPNAME_TRUNCATED_COMMAND_NAME_LENGTH_MAX			= "maxCharactersInTruncatedCommandName";
	public static final String PROPNAME_RP_CONTENT_SERVER_BASE_FOLDER				= "scsBaseFolderReportingProjects";
	public static final String PROPNAME_SERVER_CONTEXT_NAME							= "serverContextName";
	
	/**
	 * These two names get defaults in initializeDefaultValues, but overrideDefaultValues does not
	 * look them up, so their getters return the defaults.
	 */
	public static final String PROPNAME_CONTENT_ITEM_RETRIEVAL_CUTOFF_COUNT			= "contentItemRetrievalCutoffCount";
	public static final String PROPNAME_MAX_STRING_LENGTH_FOR_SAS_CODE_PARAMETER	= "maxStringLengthForSASCodeParameter";
	
	public static final String PROPNAME_MAX_NUMBER_OF_DATAPOINTS_SM_GRAPH
																					="maxNumberOfDataPointsForStabilityMonitoringGraph";
	public static final String PROPNAME_MAX_NUMBER_OF_VIOLATED_DATAPOINTS_SM_GRAPH
																					="maxNumberOfViolatedDataPointsForStabilityMonitoringGraph";
	/**
	 * None of these five names gets a default in initializeDefaultValues, so their getters throw
	 * IllegalArgumentException unless the configuration supplies a non-empty value for the
	 * prefixed key, for example "PAM.ESPhost".
	 */
	public static final String PROPNAME_IOT_ESP_HOST                                = "ESPhost";
	public static final String PROPNAME_IOT_ESP_PORT                                = "ESPport";
	public static final String PROPNAME_IOT_ESP_STREAM_VIEWER_PORT                  = "ESPStreamViewerport";
	public static final String PROPNAME_IOT_ESP_PUB_SUB_PORT                        = "ESPPubSubPort";
	public static final String PROPNAME_IOT_BASE_STREAM_VIEWER_URL     				= "BaseStreamViewerURL";
	

	//	Lookup names of the supported library references.
	public static final String LIBREFNAME_PAMAPP  			= "PAMAPP_LIBREF";
	public static final String LIBREFNAME_PAMWH   			= "PAM_WHLIBREF";
	public static final String LIBREFNAME_PAMMARTDIM		= "PAM_DMLIBREF";
	public static final String LIBREFNAME_PAMDO  			= "PAM_DOLIBREF";
	public static final String LIBREFNAME_PAMETL   			= "PAM_ETLIBREF";
	public static final String LIBREFNAME_PAMMARTFACT   	= "PAM_FACTLIBREF";
	public static final String LIBREFNAME_PAMMARTFACTQUERY  = "PAM_FACTQLIBREF";
	public static final String LIBREFNAME_PAMFS    			= "PAM_FSLIBREF";
	public static final String LIBREFNAME_PAMRPT    		= "PAM_RPLIBREF";
	public static final String LIBREFNAME_PAMTMP    		= "PAM_TMPLIBREF";
	public static final String LIBREFNAME_PAMANALY    		= "PAMANALY_LIBREF";
	public static final String LIBREFNAME_PAMSM  			= "PAMSM_LIBREF";

	/**
	 * The twelve names accepted by isKnownLibrefName and, through it, by getLibrefForName; the
	 * array is not final and is handed out as is by getKnownLibrefNames.
	 */
	private static String [] KNOWN_LIBREF_NAMES = {	LIBREFNAME_PAMAPP, LIBREFNAME_PAMWH, LIBREFNAME_PAMMARTDIM,
													LIBREFNAME_PAMDO, LIBREFNAME_PAMETL, LIBREFNAME_PAMMARTFACT,
													LIBREFNAME_PAMMARTFACTQUERY, LIBREFNAME_PAMFS, LIBREFNAME_PAMRPT,
													LIBREFNAME_PAMTMP, LIBREFNAME_PAMANALY, LIBREFNAME_PAMSM };

	/**
	 * Shared state for this class: holds "propertyValues" (a String-to-String map), the four
	 * runtime switches and "libRefNameLookupMap"; it must be set before any other instance method
	 * is called, or they fail with NullPointerException.
	 */
	private Map<Object, Object>			myApplicationCache;
	/**
	 * Optional; when null, overrideDefaultValuesWithConfiguration keeps the configured versioned
	 * application name as the lookup key.
	 */
	private ServletContext 				servletContext;
	/**
	 * Must be set before overrideDefaultValuesWithConfiguration runs, which calls it
	 * unconditionally.
	 */
	private ConfigurationServiceInterface	configurationService;
	
	public void setMyApplicationCache(Map<Object, Object> myApplicationCache)
	{		
		this.myApplicationCache = myApplicationCache;
	}
	
	public Map<Object, Object> getMyApplicationCache()
	{			
		return myApplicationCache;
	}

	/**
	 * Returns the internal array itself, so a caller that changes an element also changes what
	 * isKnownLibrefName accepts.
	 */
	public static String [] getKnownLibrefNames()
	{
		return KNOWN_LIBREF_NAMES;
	}
	
	/**
	 * Matches case-insensitively, so "pam_whlibref" counts as known; a null argument throws
	 * NullPointerException from the equalsIgnoreCase call.
	 */
	public static boolean isKnownLibrefName (String testName)
	{
		boolean found = false;
		
		// The !found test ends the scan at the first match instead of walking the rest of the
		// array.
		for ( int i=0; !found && i < KNOWN_LIBREF_NAMES.length; i++ )
		{
			if ( testName.equalsIgnoreCase(KNOWN_LIBREF_NAMES[i]) )
			{
				found = true;
			}
		}

		return found;

	}
		
	
	@Override
	public void setServletContext(ServletContext servletContext) {
		this.servletContext = servletContext;		
	}
	
	public void setConfigurationService(ConfigurationServiceInterface configurationService) {
		this.configurationService = configurationService;
	}
	

	/**
	 * Needs initializeDefaultValues to have run first: the default-name lookup below and every
	 * override write into the "propertyValues" map, which would otherwise be null.
	 */
	public void overrideDefaultValuesWithConfiguration() 
	{			

		// Reads the current "propertyValues" entry, which at this point is the built-in default
		// unless a previous override run replaced it.
		String appName = getVersionedApplicationName();

		// When a servlet context is present, its "application-name" init parameter replaces the
		// configured name outright, with no fallback to the value read above.
		if (servletContext != null) {
			appName = servletContext.getInitParameter("application-name");
		}
		
		// The same name is published to ClientApplicationNameHolder before the settings lookup, so
		// it is set even if the lookup below throws.
		ClientApplicationNameHolder.setName(appName);

		
		String lookup = appName;
		
		Properties configurationPropsForApplication = configurationService.getSettings(lookup);	

		// A missing settings set is fatal here; by contrast, individual missing or empty
		// properties are tolerated later and simply leave the defaults in place.
		if ( configurationPropsForApplication == null )
		{
			throw new IllegalStateException("Failed to find configuration properties for application ["+lookup+"]");
		}
		
		overrideDefaultValues(configurationPropsForApplication);
	}
	
	
	/**
	 * Every call, whether enabling or disabling, also deletes the timings log file through
	 * CommandFlowUtil, so repeated runtime updates restart that file each time.
	 */
	public void setCommandFlowTimingsEnabled ( boolean set )
	{
		myApplicationCache.put("commandFlowTimingsEnabled", set);
		
		CommandFlowUtil.deleteCommandFlowTimingsLogFile();
	}
	
	/**
	 * An absent entry reads as false, so timings are off until something sets them.
	 */
	public boolean isCommandFlowTimingsEnabled()
	{
		Boolean commandFlowTimingsEnabled = (Boolean) myApplicationCache.get("commandFlowTimingsEnabled");
		if ( commandFlowTimingsEnabled == null ) {
			commandFlowTimingsEnabled = Boolean.FALSE;
		}
		return commandFlowTimingsEnabled;
	}
	
	public void setInteractiveSASLoggingEnabled ( boolean enable )
	{
		myApplicationCache.put("enableInteractiveSASLogging", enable);		
	}
	
	/**
	 * Like the timings switch, absence means disabled.
	 */
	public boolean isInteractiveSASLoggingEnabled()
	{
		Boolean enableInteractiveSASLogging = (Boolean) myApplicationCache.get("enableInteractiveSASLogging");
		if ( enableInteractiveSASLogging == null ) {
			enableInteractiveSASLogging = Boolean.FALSE;
		}
		return enableInteractiveSASLogging;
	}
	
	public void setBatchSASLoggingEnabled ( boolean enable )
	{
		myApplicationCache.put("sasLoggingEnabled", enable);		
	}
	
	/**
	 * Unlike the other switches, an absent entry reads as true, so batch logging is on until it is
	 * explicitly turned off.
	 */
	public boolean isBatchSASLoggingEnabled()
	{
		Boolean sasLogginfEnabled = (Boolean) myApplicationCache.get("sasLoggingEnabled");
		if ( sasLogginfEnabled == null ) {
			sasLogginfEnabled = true;
		}
		return sasLogginfEnabled;
	}

	/**
	 * Defaults to 0 when setLoggingLevel or updateFromRuntimeProperties has never stored a level.
	 */
	public int getLoggingLevel()
	{
		Integer loggingLevel = (Integer) myApplicationCache.get("loggingLevel");
		if ( loggingLevel == null ) {
			loggingLevel = 0;
		}
		return loggingLevel;
	}
	
	public void setLoggingLevel( int loggingLevel )
	{
		myApplicationCache.put("loggingLevel", new Integer(loggingLevel));		
	}
	
	/**
	 * Stores the caller's map reference, replacing any earlier one; getLibrefForName reads
	 * whatever this map holds at call time.
	 */
	public void putLibrefNameLookupMap ( Map<String,String> libRefNameLookup )
	{
		myApplicationCache.put("libRefNameLookupMap", libRefNameLookup);
	}
	
	/**
	 * Validates the name first, so an unknown name fails fast with IllegalArgumentException even
	 * before any lookup map has been stored.
	 */
	public String getLibrefForName( String name )
	{
		if ( !isKnownLibrefName(name) ) {
			throw new IllegalArgumentException("Unknown PAM library lookup name=["+name+"]");
		}
				
		@SuppressWarnings("unchecked")
		Map<String,String> libRefNameLookupMap = (Map<String, String>) myApplicationCache.get("libRefNameLookupMap");	
		// With no lookup map stored yet, an empty map stands in, so known names resolve to null
		// rather than throwing.
		if ( libRefNameLookupMap == null ) {
			libRefNameLookupMap = new HashMap<String,String>();
		}
		 
		// The lookup uses the name exactly as passed, while the check above ignores case; a
		// differently cased name can pass the check and still find no entry.
		return libRefNameLookupMap.get(name);
	}

	/**
	 * Throws IllegalArgumentException when the entry is missing, which cannot happen after
	 * initializeDefaultValues because it supplies a default for this name.
	 */
	public String getVersionedApplicationName() {
		return getStringPropertyValue(PROPNAME_VERSIONED_APP_NAME);
	}
	
	public String getWebApplicationContextName() {
		return getStringPropertyValue(PROPNAME_WEB_APP_CONTEXT_NAME);
	}

	public String getPooledWorkspaceServerName() {
		return getStringPropertyValue(PROPNAME_POOLED_WSPS_NAME);
	}

	public String getPAMUserGroupName() {
		return getStringPropertyValue(PROPNAME_USER_GROUP_NAME);
	}

	public String getPAMAdminGroupName() {
		return getStringPropertyValue(PROPNAME_ADMIN_GROUP_NAME);
	}

	public String getPAMETLAdminGroupName() {
		return getStringPropertyValue(PROPNAME_ETL_ADMIN_GROUP_NAME);
	}
	
	public String getDataSelectionWorkspaceCapabilityName() {
		return getStringPropertyValue(PROPNAME_DATA_SELECTION_WS_CAPABILITY_NAME);
	}

	public String getDataVisualizationWorkspaceCapabilityName() {
		return getStringPropertyValue(PROPNAME_DATA_VISUALIZATION_WS_CAPABILITY_NAME);
	}

	public String getNavigationPortletCapabilityName() {
		return getStringPropertyValue(PROPNAME_NAVIGATION_PORTLET_CAPABILITY_NAME);
	}

	public String getManageContentCapabilityName() {
		return getStringPropertyValue(PROPNAME_MANAGE_CONTENT_CAPABILITY_NAME);
	}

	public String getChangeContentOwnerCapabilityName() {
		return getStringPropertyValue(PROPNAME_CHANGE_CONTENT_OWNER_CAPABILITY_NAME);
	}

	public String getViewDiagnosticsCapabilityName() {
		return getStringPropertyValue(PROPNAME_VIEW_DIAGNOSTICS_CAPABILITY_NAME);
	}

	public String getPathToPAMPublicTypeDirectories() {
		return getStringPropertyValue(PROPNAME_PATH_TO_PUBLIC_TYPE_DIRECTORES);
	}

	public String getPathToPAMDriverProgramStoredProcessDefinitions() {
		return getStringPropertyValue(PROPNAME_PATH_TO_DRIVER_PROGRAM_STORED_PROCESS_DEFINITIONS);
	}

	public String getPathToReportingPojectRootFolder() {
		return getStringPropertyValue(PROPNAME_PATH_TO_REPORTING_PROJECT_SP_ROOT_FOLDER);
	}

	public String getDataSelectionDirectoryName() {
		return getStringPropertyValue(PROPNAME_DATA_SELECTION_DIRECTORY_NAME);
	}

	public String getAnalyticalCaseDirectoryName() {
		return getStringPropertyValue(PROPNAME_ANALYTICAL_CASE_DIRECTORY_NAME);
	}

	public String getReportingProjectDirectoryName() {
		return getStringPropertyValue(PROPNAME_REPORTING_PROJECT_DIRECTORY_NAME);
	}
	
	public String getStabilityAnalysesDirectoryName() {
		return getStringPropertyValue(PROPNAME_STABILITY_ANALYSIS_DIRECTORY_NAME);
	}
	
	public String getTagExplorerDirectoryName() {
		return getStringPropertyValue(PROPNAME_TAG_EXPLORER_DIRECTORY_NAME);
	}
	
	public String getCommandLogDirectoryPath() {
		return getStringPropertyValue(PROPNAME_LOG_DIRECTORY_PATH);
	}

	/**
	 * Numeric getters share getNumericPropertyValue, so a configured value such as "5" yields 5
	 * and a non-numeric value fails at read time, not when it is loaded.
	 */
	public int getLogFilePurgeRunIntervalMinutes() {
		return getNumericPropertyValue(PROPNAME_LOG_FILE_PURGE_INTERVAL_MINUTES);
	}
	
	public int getDaysOldBeforeNormalCommandLogExpires() {
		return getNumericPropertyValue(PROPNAME_DAYS_OLD_BEFORE_NORMAL_COMMAND_LOG_EXPIRES);
	}

	public int getHoursOldBeforeSystemCommandLogExpires() {
		return getNumericPropertyValue(PROPNAME_HOURS_OLD_BEFORE_SYSTEM_COMMAND_LOG_EXPIRES);
	}

	public int getHoursOldBeforeTemporaryDatasetExpires() {
		return getNumericPropertyValue(PROPNAME_HOURS_OLD_BEFORE_TEMPORARY_DATASET_EXPIRES);
	}

	public int getTypeAheadListLength() {
		return getNumericPropertyValue(PROPNAME_TYPE_AHEAD_LIST_LENGTH);
	}

	public int getMaxInteractiveWSPSCommands() {
		return getNumericPropertyValue(PROPNAME_MAX_INTERACTIVE_WSPS_COMMAND);
	}

	public int getMaxStandardBatchWSPSCommands() {
		return getNumericPropertyValue(PROPNAME_MAX_STANDARD_BATCH_WSPS_COMMANDS);
	}

	public int getMaxHeavyBatchWSPSCommands() {
		return getNumericPropertyValue(PROPNAME_MAX_HEAVY_BATCH_WSPS_COMMANDS);
	}

	public int getReducedCommandFinishedStatsGraphObservationMax() {
		return getNumericPropertyValue(PROPNAME_REDUCED_COMMAND_FINISHED_STATS_GRAPH_OBSERVATION_MAX);
	}

	public int getReducedCommandFinishedStatsTableObservationMax() {
		return getNumericPropertyValue(PROPNAME_REDUCED_COMMAND_FINISHED_STATS_TABLE_OBSERVATION_MAX);
	}

	public int getReducedCommandFinishedStatsGraphPixelHeight() {
		return getNumericPropertyValue(PROPNAME_REDUCED_COMMAND_FINISHED_STATS_GRAPH_PIXEL_HEIGHT);
	}

	public int getReducedCommandFinishedStatsGraphPixelWidth() {
		return getNumericPropertyValue(PROPNAME_REDUCED_COMMAND_FINISHED_STATS_GRAPH_PIXEL_WIDTH);
	}

	public int getTruncatedCommandNameMaximumLength() {
		return getNumericPropertyValue(PROPNAME_TRUNCATED_COMMAND_NAME_LENGTH_MAX);
	}

	/**
	 * Reaches only the built-in default "5000", because this name is never overridden from the
	 * configuration.
	 */
	public int getContentItemRetrievalCutoffCount() {
		return getNumericPropertyValue(PROPNAME_CONTENT_ITEM_RETRIEVAL_CUTOFF_COUNT);
	}
	
	public int getMaxStringLengthForSASCodeParameter () {
		return getNumericPropertyValue(PROPNAME_MAX_STRING_LENGTH_FOR_SAS_CODE_PARAMETER);
	}

	public int getMaxDataPointsForStabilityMonitoringGraph() {
		return getNumericPropertyValue(PROPNAME_MAX_NUMBER_OF_DATAPOINTS_SM_GRAPH);
	}

	public int getMaxViolatedDataPointsForStabilityMonitoringGraph() {
		return getNumericPropertyValue(PROPNAME_MAX_NUMBER_OF_VIOLATED_DATAPOINTS_SM_GRAPH);
	}

	public String getBaseSCSFolderOfReportingProjects() {
	    return getStringPropertyValue(PROPNAME_RP_CONTENT_SERVER_BASE_FOLDER);
	}

	public String getServerContextName() {
	    return getStringPropertyValue(PROPNAME_SERVER_CONTEXT_NAME);
	}
	
	/**
	 * @return the host name where ESP server is running, from the configuration
	 */
	public String getIoTESPHost() {
	    return getStringPropertyValue(PROPNAME_IOT_ESP_HOST);
	}

	/**
	 * @return the port of the ESP server, from the configuration
	 */
	public String getIoTESPPort() {
		return getStringPropertyValue(PROPNAME_IOT_ESP_PORT);
	}
	
	/**
	 * @return the port number of the ESP StreamViewer server, from the configuration
	 */
	public String getIoTESPStreamViewerPort() {
	    return getStringPropertyValue(PROPNAME_IOT_ESP_STREAM_VIEWER_PORT);
	}
	
	/**
	 * @return the port number of ESP Pub/Sub, from the configuration
	 */
	public String getIoTESPPubSubPort() {
	    return getStringPropertyValue(PROPNAME_IOT_ESP_PUB_SUB_PORT);
	}

	/**
	 * @return alias name of IoT alert definition directory
	 */
	public String getIoTAlertDefinitionDirectoryName() {
		return getStringPropertyValue(PROPNAME_IOT_ALERT_DEFINITION_DIRECTORY_NAME);
	}
	
	/**
	 * @return base StreamViewer URL, from the configuration
	 */
	public String getBaseStreamViewerURL() {
	    return getStringPropertyValue(PROPNAME_IOT_BASE_STREAM_VIEWER_URL);
	}

	/**
	 * Lookup shared by all string getters: a null "propertyValues" map (before
	 * initializeDefaultValues) gives NullPointerException, while a missing key gives
	 * IllegalArgumentException naming the property.
	 */
	private String getStringPropertyValue(String name) {
		@SuppressWarnings("unchecked")
		Map<String, String> propertyValue_cache = (Map<String, String>) myApplicationCache.get("propertyValues");
		String value = propertyValue_cache.get(name);
		// An empty string never reaches this map through the override path, so a stored value is
		// either a default or a non-empty configured value.
		if ((value == null)) {
			throw new IllegalArgumentException("No value found for configuration property=["+name+"]");
		}
		return value;
	}	

	/**
	 * Wraps getStringPropertyValue, so missing keys throw as there; the -1 initial value is always
	 * overwritten or the method throws.
	 */
	private int getNumericPropertyValue(String name) {
		int intValue = -1;
		String strValue = getStringPropertyValue(name);
		// NumberFormatException propagates to the getter's caller; for example, a configured
		// "PAM.typeAheadListLength" of "1,000" makes getTypeAheadListLength throw.
		intValue = Integer.parseInt(strValue);
		
		return intValue;
	}
	
	/**
	 * Synchronized so that two bulk updates do not interleave their switch writes; single setters
	 * and getters are not synchronized and can still run alongside one.
	 */
	public synchronized void updateFromRuntimeProperties(List<RuntimeProperty> runtimeProperties)
	{
		String propName;
		String propValue;
		// Any value that fails to parse is treated as 0, so only the exact integer 1 turns a
		// switch on; "true" or "yes" turn it off.
		int intValue = 0;
		
		for ( RuntimeProperty property : runtimeProperties )
		{
			propName 	= property.getName();
			propValue 	= property.getValue();
		
			// For example, [("SQLCapture","1"), ("LoggingLevel","3"), ("AOXMLCapture","yes")]
			// enables batch logging, sets level 3 and disables interactive logging, since "yes"
			// parses to 0.
			try {
				intValue = Integer.parseInt(propValue);
			} catch (NumberFormatException nfe) {
				intValue = 0;
			}
			
			// Names match case-insensitively; a property whose name matches none of the four
			// branches is skipped without error.
			if ( propName.equalsIgnoreCase("CommandStreamTimings") )
			{
				setCommandFlowTimingsEnabled(intValue == 1);
			}
			else if ( propName.equalsIgnoreCase("AOXMLCapture") )
			{
				setInteractiveSASLoggingEnabled(intValue == 1);
			}
			else if ( propName.equalsIgnoreCase("SQLCapture") )
			{
				setBatchSASLoggingEnabled(intValue == 1);
			}
			else if ( propName.equalsIgnoreCase("LoggingLevel") )
			{
				// Stores the parsed integer as is, so a non-numeric level becomes 0 and negative
				// numbers pass through unchanged.
				setLoggingLevel(intValue);
			}
		}
	}
	
	/**
	 * Applies overrides one name at a time in a fixed order; each call is independent, so
	 * reordering has no effect on the result.
	 */
	private void overrideDefaultValues(Properties configurationPropsForApplication) {

		overrideDefaultValueIfPresent(configurationPropsForApplication,PROPNAME_VERSIONED_APP_NAME);
		overrideDefaultValueIfPresent(configurationPropsForApplication,PROPNAME_WEB_APP_CONTEXT_NAME);	
		overrideDefaultValueIfPresent(configurationPropsForApplication,PROPNAME_POOLED_WSPS_NAME);
		overrideDefaultValueIfPresent(configurationPropsForApplication,PROPNAME_USER_GROUP_NAME);
		overrideDefaultValueIfPresent(configurationPropsForApplication,PROPNAME_ADMIN_GROUP_NAME);
		overrideDefaultValueIfPresent(configurationPropsForApplication,PROPNAME_ETL_ADMIN_GROUP_NAME);
		overrideDefaultValueIfPresent(configurationPropsForApplication,PROPNAME_DATA_SELECTION_WS_CAPABILITY_NAME);
		overrideDefaultValueIfPresent(configurationPropsForApplication,PROPNAME_DATA_VISUALIZATION_WS_CAPABILITY_NAME);
		overrideDefaultValueIfPresent(configurationPropsForApplication,PROPNAME_NAVIGATION_PORTLET_CAPABILITY_NAME);
		overrideDefaultValueIfPresent(configurationPropsForApplication,PROPNAME_MANAGE_CONTENT_CAPABILITY_NAME);
		overrideDefaultValueIfPresent(configurationPropsForApplication,PROPNAME_CHANGE_CONTENT_OWNER_CAPABILITY_NAME);
		overrideDefaultValueIfPresent(configurationPropsForApplication,PROPNAME_VIEW_DIAGNOSTICS_CAPABILITY_NAME);
		overrideDefaultValueIfPresent(configurationPropsForApplication,PROPNAME_PATH_TO_PUBLIC_TYPE_DIRECTORES);
		overrideDefaultValueIfPresent(configurationPropsForApplication,PROPNAME_PATH_TO_DRIVER_PROGRAM_STORED_PROCESS_DEFINITIONS);
		overrideDefaultValueIfPresent(configurationPropsForApplication,PROPNAME_DATA_SELECTION_DIRECTORY_NAME);
		overrideDefaultValueIfPresent(configurationPropsForApplication,PROPNAME_ANALYTICAL_CASE_DIRECTORY_NAME);
		overrideDefaultValueIfPresent(configurationPropsForApplication,PROPNAME_TAG_EXPLORER_DIRECTORY_NAME);
		overrideDefaultValueIfPresent(configurationPropsForApplication,PROPNAME_REPORTING_PROJECT_DIRECTORY_NAME);
		overrideDefaultValueIfPresent(configurationPropsForApplication,PROPNAME_STABILITY_ANALYSIS_DIRECTORY_NAME);
		overrideDefaultValueIfPresent(configurationPropsForApplication,PROPNAME_LOG_DIRECTORY_PATH);
		overrideDefaultValueIfPresent(configurationPropsForApplication,PROPNAME_LOG_FILE_PURGE_INTERVAL_MINUTES);
		overrideDefaultValueIfPresent(configurationPropsForApplication,PROPNAME_DAYS_OLD_BEFORE_NORMAL_COMMAND_LOG_EXPIRES);
		overrideDefaultValueIfPresent(configurationPropsForApplication,PROPNAME_HOURS_OLD_BEFORE_SYSTEM_COMMAND_LOG_EXPIRES);
		overrideDefaultValueIfPresent(configurationPropsForApplication,PROPNAME_HOURS_OLD_BEFORE_TEMPORARY_DATASET_EXPIRES);
		overrideDefaultValueIfPresent(configurationPropsForApplication,PROPNAME_TYPE_AHEAD_LIST_LENGTH);
		overrideDefaultValueIfPresent(configurationPropsForApplication,PROPNAME_MAX_INTERACTIVE_WSPS_COMMAND);
		overrideDefaultValueIfPresent(configurationPropsForApplication,PROPNAME_MAX_STANDARD_BATCH_WSPS_COMMANDS);
		overrideDefaultValueIfPresent(configurationPropsForApplication,PROPNAME_MAX_HEAVY_BATCH_WSPS_COMMANDS);
		overrideDefaultValueIfPresent(configurationPropsForApplication,PROPNAME_REDUCED_COMMAND_FINISHED_STATS_GRAPH_OBSERVATION_MAX);
		overrideDefaultValueIfPresent(configurationPropsForApplication,PROPNAME_REDUCED_COMMAND_FINISHED_STATS_TABLE_OBSERVATION_MAX);
		overrideDefaultValueIfPresent(configurationPropsForApplication,PROPNAME_REDUCED_COMMAND_FINISHED_STATS_GRAPH_PIXEL_HEIGHT);
		overrideDefaultValueIfPresent(configurationPropsForApplication,PROPNAME_REDUCED_COMMAND_FINISHED_STATS_GRAPH_PIXEL_WIDTH);
		overrideDefaultValueIfPresent(configurationPropsForApplication,PROPNAME_TRUNCATED_COMMAND_NAME_LENGTH_MAX);
		overrideDefaultValueIfPresent(configurationPropsForApplication,PROPNAME_RP_CONTENT_SERVER_BASE_FOLDER);
		overrideDefaultValueIfPresent(configurationPropsForApplication,PROPNAME_SERVER_CONTEXT_NAME);
		// Names not passed to overrideDefaultValueIfPresent here, such as the content-item cutoff
		// and the code-parameter string limit, keep whatever value initializeDefaultValues stored.
		overrideDefaultValueIfPresent(configurationPropsForApplication,PROPNAME_PATH_TO_REPORTING_PROJECT_SP_ROOT_FOLDER);
		overrideDefaultValueIfPresent(configurationPropsForApplication,PROPNAME_MAX_NUMBER_OF_DATAPOINTS_SM_GRAPH);
		overrideDefaultValueIfPresent(configurationPropsForApplication,PROPNAME_MAX_NUMBER_OF_VIOLATED_DATAPOINTS_SM_GRAPH);
		overrideDefaultValueIfPresent(configurationPropsForApplication,PROPNAME_IOT_ALERT_DEFINITION_DIRECTORY_NAME);
		overrideDefaultValueIfPresent(configurationPropsForApplication,PROPNAME_IOT_ESP_HOST);
		overrideDefaultValueIfPresent(configurationPropsForApplication,PROPNAME_IOT_ESP_PORT);
		overrideDefaultValueIfPresent(configurationPropsForApplication,PROPNAME_IOT_ESP_STREAM_VIEWER_PORT);
		overrideDefaultValueIfPresent(configurationPropsForApplication,PROPNAME_IOT_ESP_PUB_SUB_PORT);
		overrideDefaultValueIfPresent(configurationPropsForApplication,PROPNAME_IOT_BASE_STREAM_VIEWER_URL);
	}
	
	// Configuration keys carry a "PAM." prefix; only non-empty values replace the defaults.
	private void overrideDefaultValueIfPresent(Properties localProps, String propName) {
		@SuppressWarnings("unchecked")
		Map<String,String> propertyValue_cache = (Map<String, String>) myApplicationCache.get("propertyValues");
		
		// For example, "PAM.maxHeavyBatchWSPSCommands=2" in the settings replaces the default "1",
		// and getMaxHeavyBatchWSPSCommands then returns 2.
		String key = "PAM."+propName;
		String value = localProps.getProperty(key);

		// A null or empty value leaves the existing entry, normally the built-in default, in
		// place; for the five IoT names this means no entry at all.
		if (value != null && value.length() > 0) {
			propertyValue_cache.put(propName, value);
		}
		// Puts back the same map instance it fetched, so the map is modified in place and this put
		// changes nothing beyond re-storing that reference.
		myApplicationCache.put("propertyValues", propertyValue_cache);
	}
	
	/************************************************************************
	 * Stores the default value of each configuration property in the application cache.
	 */
	public void initializeDefaultValues ()
	{
		// Builds a fresh map on every call, so calling this after
		// overrideDefaultValuesWithConfiguration discards all configured overrides until the
		// override step runs again.
		Map<String, String> propertyValues = new HashMap<String, String>();

		propertyValues.put(PROPNAME_VERSIONED_APP_NAME, "Quality Analytic Suite 6.2");
		propertyValues.put(PROPNAME_WEB_APP_CONTEXT_NAME, "SASQualityAnalyticSuite");
		propertyValues.put(PROPNAME_POOLED_WSPS_NAME, "SASApp - Logical Pooled Workspace Server");
		propertyValues.put(PROPNAME_USER_GROUP_NAME, "Quality Analytic Suite - Users");
		propertyValues.put(PROPNAME_ADMIN_GROUP_NAME, "Quality Analytic Suite - Users");
		propertyValues.put(PROPNAME_ETL_ADMIN_GROUP_NAME, "Quality Analytic Suite - Data Administrators");
		propertyValues.put(PROPNAME_DATA_SELECTION_WS_CAPABILITY_NAME, "PAMAccessDSWrksp");
		propertyValues.put(PROPNAME_DATA_VISUALIZATION_WS_CAPABILITY_NAME, "PAMAccessDVWrksp");	
		propertyValues.put(PROPNAME_NAVIGATION_PORTLET_CAPABILITY_NAME, "PAMAccessNavPortlet");
		propertyValues.put(PROPNAME_MANAGE_CONTENT_CAPABILITY_NAME, "PAMManageContent");
		propertyValues.put(PROPNAME_CHANGE_CONTENT_OWNER_CAPABILITY_NAME, "PAMChangeContentOwner");
		propertyValues.put(PROPNAME_VIEW_DIAGNOSTICS_CAPABILITY_NAME, "PAMViewDiagnostics");	
		propertyValues.put(PROPNAME_PATH_TO_PUBLIC_TYPE_DIRECTORES, "/System/Applications/SAS Quality Analytic Suite/Qual Anlyt Suite");	
		propertyValues.put(PROPNAME_PATH_TO_DRIVER_PROGRAM_STORED_PROCESS_DEFINITIONS, 
																	"/System/Applications/SAS Quality Analytic Suite/Qual Anlyt Suite/Stored Process/");	
		propertyValues.put(PROPNAME_IOT_ALERT_DEFINITION_DIRECTORY_NAME, "IoT Alert Definition");
		propertyValues.put(PROPNAME_DATA_SELECTION_DIRECTORY_NAME, "Data Selections");	
		propertyValues.put(PROPNAME_ANALYTICAL_CASE_DIRECTORY_NAME, "Analytical Cases");	
		propertyValues.put(PROPNAME_REPORTING_PROJECT_DIRECTORY_NAME, "Custom Analyses");
		propertyValues.put(PROPNAME_STABILITY_ANALYSIS_DIRECTORY_NAME, "Stability Monitoring");
		propertyValues.put(PROPNAME_TAG_EXPLORER_DIRECTORY_NAME, "Tag Explorers");
		propertyValues.put(PROPNAME_LOG_DIRECTORY_PATH, "c:/temp/pamlogs");	
		// Numeric settings are stored as strings like the rest and parsed only when read, so each
		// default here must stay a valid int literal.
		propertyValues.put(PROPNAME_LOG_FILE_PURGE_INTERVAL_MINUTES, "5");	
		propertyValues.put(PROPNAME_DAYS_OLD_BEFORE_NORMAL_COMMAND_LOG_EXPIRES, "5");
		propertyValues.put(PROPNAME_HOURS_OLD_BEFORE_SYSTEM_COMMAND_LOG_EXPIRES, "6");
		propertyValues.put(PROPNAME_HOURS_OLD_BEFORE_TEMPORARY_DATASET_EXPIRES, "1");
		propertyValues.put(PROPNAME_TYPE_AHEAD_LIST_LENGTH, "1000");
		propertyValues.put(PROPNAME_MAX_INTERACTIVE_WSPS_COMMAND, "20");
		propertyValues.put(PROPNAME_MAX_STANDARD_BATCH_WSPS_COMMANDS, "4");
		propertyValues.put(PROPNAME_MAX_HEAVY_BATCH_WSPS_COMMANDS, "1");
		propertyValues.put(PROPNAME_REDUCED_COMMAND_FINISHED_STATS_GRAPH_OBSERVATION_MAX, "15");
		propertyValues.put(PROPNAME_REDUCED_COMMAND_FINISHED_STATS_TABLE_OBSERVATION_MAX, "15");
		propertyValues.put(PROPNAME_REDUCED_COMMAND_FINISHED_STATS_GRAPH_PIXEL_HEIGHT, "300");
		propertyValues.put(PROPNAME_REDUCED_COMMAND_FINISHED_STATS_GRAPH_PIXEL_WIDTH, "420");
		propertyValues.put(PROPNAME_TRUNCATED_COMMAND_NAME_LENGTH_MAX, "20");
		propertyValues.put(PROPNAME_CONTENT_ITEM_RETRIEVAL_CUTOFF_COUNT, "5000");
		propertyValues.put(PROPNAME_MAX_STRING_LENGTH_FOR_SAS_CODE_PARAMETER,"10000");
		propertyValues.put(PROPNAME_MAX_NUMBER_OF_DATAPOINTS_SM_GRAPH, "350000");
		propertyValues.put(PROPNAME_MAX_NUMBER_OF_VIOLATED_DATAPOINTS_SM_GRAPH, "2000");
		propertyValues.put(PROPNAME_RP_CONTENT_SERVER_BASE_FOLDER, "/Products/SASQualityAnalyticSuite/CustomAnalyses");
		propertyValues.put(PROPNAME_PATH_TO_REPORTING_PROJECT_SP_ROOT_FOLDER, "/Products/SAS Quality Analytic Suite/Custom Analyses");
		
		// Replaces any earlier "propertyValues" entry; getters see the new map immediately because
		// they fetch it from the cache on every call.
		myApplicationCache.put("propertyValues", propertyValues);
	}
}
