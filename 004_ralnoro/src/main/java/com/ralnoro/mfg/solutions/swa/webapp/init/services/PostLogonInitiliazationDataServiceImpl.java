/*
 * Builds the start-up data that the client receives after a user logs on, wrapped in an
 * InitializationDataHolder. getInitializationData resolves the current user from the thread-local
 * user id and fills one fresh InitiliazationDataDTO in a fixed sequence: identity, authorized
 * actions, configuration options, per-dimension data refresh dates, custom formats, and finally an
 * admin flag taken from role membership. The collaborating services are injected through setters,
 * and every service the build calls must be set before the first call. Apart from these service
 * references the instance keeps no state between calls. Bad numeric configuration values are
 * logged and leave only the affected options unset, so the whole build does not fail.
 */
package com.ralnoro.mfg.solutions.swa.webapp.init.services;

import com.ralnoro.mfg.commons.client.init.InitializationDataHolder;
import com.ralnoro.mfg.commons.client.init.services.PostLogonInitiliazationDataService;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO;
import com.ralnoro.mfg.commons.client.web.ThreadLocalUtil;
import com.ralnoro.mfg.commons.server.util.SoftwareComponentUtil;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.AllSolutionsDataRefreshInformationDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.ComponentDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataRefreshInformationDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.util.DataSelectionDTOUtil;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAConfigurationService;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAIdentityService;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWALicenseService;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.security.authorization.authorizedaction.services.SWAAuthorizedActionService;
import com.ralnoro.mfg.solutions.swa.core.system.domain.DataRefreshInformation;
import com.ralnoro.mfg.solutions.swa.core.system.services.DataRefreshServiceCore;
import com.ralnoro.mfg.solutions.swa.core.system.services.SWATableMetaService;
import com.ralnoro.mfg.solutions.swa.i18n.format.service.FQACustomFormatService;
import com.ralnoro.mfg.solutions.swa.webapp.init.dto.ConfigurationOptions;
import com.ralnoro.mfg.solutions.swa.webapp.init.dto.InitiliazationDataDTO;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;
import com.ralnoro.svcs.directives.client.DirectiveServiceInterface;
import com.ralnoro.svcs.resource.platform.identity.client.IdentityService;
import com.ralnoro.svcs.resource.platform.identity.client.User;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Implements the commons post-logon contract with InitiliazationDataDTO as the payload type, so
 * callers receive a holder typed to that DTO.
 */
public class PostLogonInitiliazationDataServiceImpl implements PostLogonInitiliazationDataService<InitiliazationDataDTO> {
    
    /**
     * Logs at class level for the authorized-action debug output and for configuration parsing
     * warnings and errors.
     */
    private MfgCommonsLogger logger = LoggerUtil.getLogger(PostLogonInitiliazationDataServiceImpl.class);
    /**
     * Supplies the ids of the actions that the logged-on user may perform.
     */
    private SWAAuthorizedActionService authorizedActionsService;
    /**
     * Source of the per-dimension refresh dates that become DataRefreshInformationDTOs.
     */
    private DataRefreshServiceCore dataRefreshServiceCore;
    private FQACustomFormatService fqaCustomFormatService; 
    private ConfigurationServiceInterface configurationServiceInterface;
    private DirectiveServiceInterface directiveServiceInterface;
    private SWAIdentityService swaIdentityService;
    /**
     * Maps each key dimension to its non-key dimensions, so refresh rows can be grouped under
     * their key dimension.
     */
    private SWATableMetaService swaTableMetaService;
    
    /**
     * Resolves the logged-on user id to a platform User, whose name, display name and description
     * feed the IdentityDTO.
     */
    private IdentityService identityService;
    /**
     * Reads both the admin role names and every configuration option that is copied into
     * ConfigurationOptions.
     */
    private SWAConfigurationService swaConfigurationService;
    /**
     * Reports whether the license is the standard edition, which is passed to the client as a
     * configuration flag.
     */
    private SWALicenseService swaLicenseService;
    
    
    
    /**
     * Setter injection: the service must be set before getInitializationData runs, because that
     * method dereferences it without a null check.
     */
    public void setAuthorizedActionsService(
            SWAAuthorizedActionService authorizedActionsService) {
        this.authorizedActionsService = authorizedActionsService;
    }


    public void setDataRefreshServiceCore(
            DataRefreshServiceCore dataRefreshServiceCore) {
        this.dataRefreshServiceCore = dataRefreshServiceCore;
    }


    public void setFqaCustomFormatService(
            FQACustomFormatService fqaCustomFormatService) {
        this.fqaCustomFormatService = fqaCustomFormatService;
    }



    public void setIdentityService(IdentityService identityService) {
        this.identityService = identityService;
    }


    public void setSwaConfigurationService(
            SWAConfigurationService swaConfigurationService) {
        this.swaConfigurationService = swaConfigurationService;
    }


    public void setSwaLicenseService(SWALicenseService swaLicenseService) {
        this.swaLicenseService = swaLicenseService;
    }

    
    public void setConfigurationServiceInterface(
            ConfigurationServiceInterface configurationServiceInterface) {
        this.configurationServiceInterface = configurationServiceInterface;
    }

    
    public void setDirectiveServiceInterface(DirectiveServiceInterface directiveServiceInterface) {
        this.directiveServiceInterface = directiveServiceInterface;
    }

    /**
     * Each call builds a new DTO for whichever user id is bound to the current thread. The steps
     * run in order and a failure in one step stops the rest, so the caller then gets no holder at
     * all.
     */
    @Override
    public InitializationDataHolder<InitiliazationDataDTO> getInitializationData()
            throws Exception {
        
        
        InitiliazationDataDTO initiliazationDataDTO = new InitiliazationDataDTO();
        
        
        // The returned User is dereferenced on the next line without a null check, so the
        // thread-local user id must name a user known to the identity service.
        User userByName=identityService.getUserByName(ThreadLocalUtil.getUserId());
       

        // The user is always typed as PERSON here, and this same identity object is used for the
        // role membership checks further down.
        IdentityDTO loggedInUserIdentityDTO=new IdentityDTO(userByName.getName(), userByName.getDisplayName(), userByName.getDescription(), IdentityDTO.IdentityType.PERSON);
        
        // The raw thread-local id is stored as the user name rather than the name from the
        // identity service, so both values reach the client.
        initiliazationDataDTO.setUserName(ThreadLocalUtil.getUserId());
        initiliazationDataDTO.setLoggedInUserIdentity(loggedInUserIdentityDTO);
        initiliazationDataDTO.setApplicationName(SoftwareComponentUtil.getSoftwareComponentName());
        // Fixed solution code sent to the client with every initialization payload.
        initiliazationDataDTO.setSolutionCode("WRNA");
        
        // Looked up by the thread-local user id, so the list reflects only the logged-on user's
        // own authorizations.
        Collection<String> authorizedActions = authorizedActionsService.getAuthorizedActionIdsFor(ThreadLocalUtil.getUserId());
        logger.debug("Authorized actions for logged in user are : " + authorizedActions);
        initiliazationDataDTO.setAuthorizedActions(authorizedActions);
        
        // Never null; configuration problems are caught inside the helper and leave only the
        // affected options unset.
        initiliazationDataDTO.setConfigOptions(getConfigOptionsToAdd());
        
        // Can throw WarrantyException from the refresh service, which propagates to the caller of
        // getInitializationData.
        initiliazationDataDTO.setAllSolutionsDataRefreshInformation(getAllSolutionDataRefreshInformation());
        
        initiliazationDataDTO.setFqaCustomFormatDTOs(fqaCustomFormatService.getAllFQACustomFormats());
        
        // getProperty is used for the administrator role and getPropertyIfAvailable for the
        // internal one, so only the internal role is treated as optional configuration.
        String swaAdministratorRole = swaConfigurationService.getProperty(SWAConfigurationService.ConfigPropertyConstant.WARRANTY_ADMINISTRATOR_ROLE);
        String swaInternalAdministratorRole = swaConfigurationService.getPropertyIfAvailable(SWAConfigurationService.ConfigPropertyConstant.WARRANTY_INTERNAL_ADMINISTRATOR_ROLE);
        // The user is an admin if a member of either the administrator or the internal administrator role
        boolean isAdmin = swaIdentityService.checkMembership(loggedInUserIdentityDTO, swaAdministratorRole, false) ||
                swaIdentityService.checkMembership(loggedInUserIdentityDTO, swaInternalAdministratorRole, false);
        // With the short-circuit OR above, the internal role is checked only when the user is not
        // in the administrator role.
        initiliazationDataDTO.setAdmin(isAdmin);

        
        return new InitializationDataHolder<InitiliazationDataDTO>(initiliazationDataDTO);

    }
    
    /**
     * Builds the refresh rows in the order PRODUCT, ASSET, BATCH, PRD_ASSET, and each key row is
     * followed directly by its non-key rows. For example, if PRODUCT has a mart date and maps to
     * non-key dimensions X and Y, but Y has no mart date, the list starts PRODUCT (key), X
     * (non-key).
     */
    private AllSolutionsDataRefreshInformationDTO getAllSolutionDataRefreshInformation()
            throws WarrantyException {
        AllSolutionsDataRefreshInformationDTO allSolutionsDataRefreshInformationDTO = new AllSolutionsDataRefreshInformationDTO();
        
        final List<DataRefreshInformationDTO> dataRefreshInformationDTOs = new ArrayList<DataRefreshInformationDTO>();
        // The list is attached before it is filled; the loop below adds to this same list object,
        // so the returned DTO sees every added row.
        allSolutionsDataRefreshInformationDTO.setDataRefreshInformations(dataRefreshInformationDTOs);
        
       
        
        // Fixed order of key dimensions; this order decides the order of the groups in the
        // client's refresh list.
        final List<String> keyDimensionList = new ArrayList<String>();
        keyDimensionList.add("PRODUCT");
        keyDimensionList.add("ASSET");
        keyDimensionList.add("BATCH");
        keyDimensionList.add("PRD_ASSET");

        // getDataRefreshInformationDTO returns null for a dimension without a mart refresh date. Such
        // a key dimension is skipped together with its non-key dimensions.
        for (String keyDimension : keyDimensionList) {
            DataRefreshInformationDTO  dataRefreshInformationDTO = getDataRefreshInformationDTO(keyDimension);
            if (dataRefreshInformationDTO != null) {
                // The key flag is set after the lookup, because getDataRefreshInformationDTO does
                // not know whether a dimension is a key.
                dataRefreshInformationDTO.setBlnKeyDimension(true);
                dataRefreshInformationDTOs.add(dataRefreshInformationDTO);
                // Only reached for key dimensions that have refresh data, so the table metadata is
                // never asked about skipped keys.
                List<String> nonKeyDimensionsForKeyDimension = swaTableMetaService
                        .getNonKeyDimensionsForKeyDimension(keyDimension);
                // A null non-key list is treated like an empty one: the key row stays and no child
                // rows are added.
                if ( nonKeyDimensionsForKeyDimension != null) {
                    for (String nonKeyDimension : nonKeyDimensionsForKeyDimension) {
                        // The variable is reused for each child; the key row has already been
                        // added, so overwriting the reference does not change the list.
                        dataRefreshInformationDTO = getDataRefreshInformationDTO(nonKeyDimension);
                        if (dataRefreshInformationDTO != null) {
                            // Non-key rows with no mart date are dropped one by one, while the
                            // rest of the group is kept.
                            dataRefreshInformationDTO.setBlnKeyDimension(false);
                            dataRefreshInformationDTOs.add(dataRefreshInformationDTO);
                        }
                    }
                }
               
            }
            
        }
        return allSolutionsDataRefreshInformationDTO;

    }

    /**
     * Returns a filled DTO, or null when data is missing. A null result from the refresh service
     * and a null mart refresh date are both treated as missing data. The ETL refresh date and the
     * last data entry date are copied as they are and may be null.
     */
    private DataRefreshInformationDTO getDataRefreshInformationDTO(String dimension) throws WarrantyException {
        // The name is set before the lookup, but this object is thrown away whenever null is
        // returned.
        DataRefreshInformationDTO dataRefreshInformationDTO = new DataRefreshInformationDTO();
        dataRefreshInformationDTO.setDimensionName(dimension);
        DataRefreshInformation  dataRefreshInformation  = dataRefreshServiceCore.getDataRefreshInformation(dimension);
        if (dataRefreshInformation != null && dataRefreshInformation.getMartRefreshDate() != null) {
            // The label comes from the data-selection component metadata. If no component matches,
            // the dimension name itself becomes the label, so the label is never left unset on a
            // returned DTO.
            ComponentDTO componentDTO = DataSelectionDTOUtil.getComponentDTO(dimension);
            dataRefreshInformationDTO.setDimensionName(dimension);
            if (componentDTO != null)  {
                dataRefreshInformationDTO.setDimensionLabel(componentDTO.getComponentLabel());
            } else {
                dataRefreshInformationDTO.setDimensionLabel(dimension);            
            }
            
            dataRefreshInformationDTO.setMartRefreshDate(dataRefreshInformation.getMartRefreshDate());
            dataRefreshInformationDTO.setEtlRefreshDate(dataRefreshInformation.getEtlRefreshDate());
            dataRefreshInformationDTO.setLastDataEntryDate(dataRefreshInformation.getLastDataEntryDate());
        } else {
            return null;
        }
        return dataRefreshInformationDTO;
    }

    /**
     * Collects client settings from configuration. Missing values mostly stay null, DPI defaults
     * to 0, and the two pagination flags are set only when configured. An IllegalArgumentException
     * anywhere stops the remaining settings, but options already set are still returned.
     */
    private ConfigurationOptions getConfigOptionsToAdd(){
        ConfigurationOptions configOptions = new ConfigurationOptions();
        
        try{
            //Retrieving data selection stored filter expiry periods - default/warning/max
            String defaultExpiryForDSStr = swaConfigurationService.getPropertyIfAvailable(SWAConfigurationService.ConfigPropertyConstant.DATASELECTION_STORED_FILTER_AUTOEXPIRY_DEFAULT_MONTHS);
            Integer defaultExpiryForDS = null;
            String warningPeriodExpiryForDSStr = swaConfigurationService.getPropertyIfAvailable(SWAConfigurationService.ConfigPropertyConstant.DATASELECTION_STORED_FILTER_AUTOEXPIRY_WARNING_MONTHS);
            Integer warningPeriodExpiryForDS = null;
            String maxExpiryForDSStr = swaConfigurationService.getPropertyIfAvailable(SWAConfigurationService.ConfigPropertyConstant.DATASELECTION_STORED_FILTER_AUTOEXPIRY_MAX_MONTHS);
            Integer maxExpiryForDS = null;
            
            // Retrieving alerts table rows per page
            String eiAlertsTableRowsPerPageProperty = swaConfigurationService.getPropertyIfAvailable(SWAConfigurationService.ConfigPropertyConstant.EI_ALERTS_TABLE_ROWS_PER_PAGE);
            Integer eiAlertsTableRowsPerPage = null;
            
            // Retrieving Max Rows PerPage to keep multipleCharts Enabled
            String eiMaxRowsPerPageToKeepMultipleChartsEnabledProperty = swaConfigurationService.getPropertyIfAvailable(SWAConfigurationService.ConfigPropertyConstant.EI_MAX_ROWS_PER_PAGE_TO_KEEP_MULTIPLE_CHARTS_ENABLED);
            Integer eiMaxRowsPerPageToKeepMultipleChartsEnabled = null;
            
            // Retrieving Attribute Lookup rows per page property
            String dataselectionAttributeLookupTableRowsPerPageProperty = swaConfigurationService.getPropertyIfAvailable(SWAConfigurationService.ConfigPropertyConstant.DATA_SELECTION_ATTRIBUTE_LOOKUP_TABLE_ROWS_PER_PAGE);
            Integer dataselectionAttributeLookupTableRowsPerPage = null;
            
            // Integer.parseInt throws NumberFormatException on null as well as on bad text, so a
            // missing property also lands in this catch. The first failing parse skips everything
            // after it in the block. For example, with default "6" and max "abc", the parse of max
            // throws before any setter runs, so none of the six values in this block are set.
            try{
                defaultExpiryForDS = Integer.parseInt(defaultExpiryForDSStr);
                maxExpiryForDS = Integer.parseInt(maxExpiryForDSStr);
                warningPeriodExpiryForDS = Integer.parseInt(warningPeriodExpiryForDSStr);
                configOptions.setDataSelectionStoredFilterExpiryDefaultPeriod(defaultExpiryForDS);
                configOptions.setDataSelectionStoredFilterExpiryMaxPeriod(maxExpiryForDS);
                configOptions.setDataSelectionStoredFilterExpiryWarningPeriod(warningPeriodExpiryForDS);
                
                // Reached only when all three expiry values parsed, so a bad expiry setting also
                // leaves the alert and row-per-page values below unset.
                eiAlertsTableRowsPerPage = Integer.parseInt(eiAlertsTableRowsPerPageProperty);
                eiMaxRowsPerPageToKeepMultipleChartsEnabled = Integer.parseInt(eiMaxRowsPerPageToKeepMultipleChartsEnabledProperty);
                configOptions.setEiAlertsTableRowsPerPage(eiAlertsTableRowsPerPage);
                configOptions.setEiMaxRowsPerPageToKeepMultipleChartsEnabled(eiMaxRowsPerPageToKeepMultipleChartsEnabled);
                
                // Parsed last, so a failure in any earlier parse in this block also leaves this
                // value unset.
                dataselectionAttributeLookupTableRowsPerPage = Integer.parseInt(dataselectionAttributeLookupTableRowsPerPageProperty);
                configOptions.setDataSelectionAttributeLookupTableRowsPerPage(dataselectionAttributeLookupTableRowsPerPage);
            }
            catch(NumberFormatException e){
                // The message lists only the three expiry strings, even though the failure may
                // come from one of the row-per-page parses.
                logger.warn("Error occurred while fetching configuration option for default/max expiry period for data selection stored filter, defaultPeriod=" 
                            + defaultExpiryForDSStr + ", warnPeriod=" + warningPeriodExpiryForDSStr + ", maxPeriod=" + maxExpiryForDSStr, e);
            }
            // These later settings run after the numeric block whether or not it failed, because
            // the NumberFormatException is caught inside.
            String  defaultDateTimeFormat = swaConfigurationService.getPropertyIfAvailable(SWAConfigurationService.ConfigPropertyConstant.DEFAULT_DATETIME_FORMAT);
            configOptions.setDefaultDateTimeFormat(defaultDateTimeFormat);
            
            //Set the pooled workspace server name
            String pooledWorkspaceServerName = swaConfigurationService.getPropertyIfAvailable(SWAConfigurationService.ConfigPropertyConstant.POOLED_WORKSPACE_SERVER_NAME);
            configOptions.setPooledWorkspaceServerName(pooledWorkspaceServerName);
            
            configOptions.setStandardEdition(swaLicenseService.isStandardEditionLicenseType());
            
            configOptions.setAllowedFileTypesToImport(swaConfigurationService.getPropertyIfAvailable(SWAConfigurationService.ConfigPropertyConstant.ALLOWED_FILE_TYPES_TO_IMPORT));
           

            // 0 is the fallback when the property is missing, empty or not an integer. For
            // example, "300" gives 300 and "high" gives 0.
            int dpiValue = 0;
            String dpiValueStr = swaConfigurationService.getPropertyIfAvailable(SWAConfigurationService.ConfigPropertyConstant.PDF_EXPORT_IMAGE_DPI_VALUE);
            if(dpiValueStr != null && !dpiValueStr.isEmpty()) {
                try {
                    dpiValue = Integer.parseInt(dpiValueStr);
                } catch(Exception e) {
                    logger.error("Unable to parse configured image DPI value " + dpiValueStr);
                }
            }
            configOptions.setPdfExportImageDPIValue(dpiValue);
            
            //Retrieving tagsTableRowsPerPage values
            configOptions.setTagsTableRowsPerPage(swaConfigurationService.getIntegerPropertyIfAvailable(SWAConfigurationService.ConfigPropertyConstant.TAGS_TABLE_ROWS_PER_PAGE));
            
            //Retrieving eventsTableRowsPerPage values
            configOptions.setEventsTableRowsPerPage(swaConfigurationService.getIntegerPropertyIfAvailable(SWAConfigurationService.ConfigPropertyConstant.EVENTS_TABLE_ROWS_PER_PAGE));
            
            //Retrieving max limit for summary table variables for Analysis 
            configOptions.setSummaryTableAnalysisReportingVariableMaxValuesSelectionLimit(swaConfigurationService.getIntegerPropertyIfAvailable(SWAConfigurationService.ConfigPropertyConstant.ANALYSIS_CROSSTAB_REPORT_VAR_MAX_VALUES_SELECTION_LIMIT));
            
            //Retrieving max limit for details table variables for Analysis 
            configOptions.setDetailsAnalysisReportingVariableMaxValuesSelectionLimit(swaConfigurationService.getIntegerPropertyIfAvailable(SWAConfigurationService.ConfigPropertyConstant.ANALYSIS_DETAILS_REPORT_VAR_MAX_VALUES_SELECTION_LIMIT));
            
            //Retrieving max limit for summary table variables for Cluster Analysis 
            configOptions.setClusterAnalysisReportingVariableMaxValuesSelectionLimit(swaConfigurationService.getIntegerPropertyIfAvailable(SWAConfigurationService.ConfigPropertyConstant.ANALYSIS_CLUSTER_REPORT_VAR_MAX_VALUES_SELECTION_LIMIT));
            
            //Retrieving max limit for analysis variables for Cluster Analysis 
            configOptions.setClusterAnalysisAnalysisVariableMaxValuesSelectionLimit(swaConfigurationService.getIntegerPropertyIfAvailable(SWAConfigurationService.ConfigPropertyConstant.ANALYSIS_CLUSTER_ANALYSIS_VAR_MAX_VALUES_SELECTION_LIMIT));
            
            //Retrieving max limit for summary table variables for Multivariate Analysis 
            configOptions.setMultivariateAnalysisReportingVariableMaxValuesSelectionLimit(swaConfigurationService.getIntegerPropertyIfAvailable(SWAConfigurationService.ConfigPropertyConstant.ANALYSIS_MULTIVARIATE_REPORT_VAR_MAX_VALUES_SELECTION_LIMIT));
            
            //Retrieving max limit for summary table variables for Stat Driver Analysis 
            configOptions.setStatDriverAnalysisReportingVariableMaxValuesSelectionLimit(swaConfigurationService.getIntegerPropertyIfAvailable(SWAConfigurationService.ConfigPropertyConstant.ANALYSIS_STATDRIVER_REPORT_VAR_MAX_VALUES_SELECTION_LIMIT));
            
            //Retrieving max limit for summary table variables for Text Analysis 
            configOptions.setTextAnalysisReportingVariableMaxValuesSelectionLimit(swaConfigurationService.getIntegerPropertyIfAvailable(SWAConfigurationService.ConfigPropertyConstant.ANALYSIS_TEXT_REPORT_VAR_MAX_VALUES_SELECTION_LIMIT));
            
          //Retrieving max limit for selectable values for Filter Criteria of Data Selection sections
            configOptions.setDataSelectionFilterCriteriaMaxValuesSelectionLimit(swaConfigurationService.getIntegerPropertyIfAvailable(SWAConfigurationService.ConfigPropertyConstant.DATASELECTION_FILTER_CRITERIA_MAX_SELECTABLE_VALUES_LIMIT));
            
            //Retrieving max limit for selectable data points for Analyze Separately 
            configOptions.setAnalysisSeparatelyMaxDataPointsSelectionLimit(swaConfigurationService.getIntegerPropertyIfAvailable(SWAConfigurationService.ConfigPropertyConstant.ANALYZE_SEPARATELY_MAX_SELECTABLE_DATA_POINTS_LIMIT));
            
            //Retrieving value for exploration max observations value limit 
            configOptions.setExplorationMaxNumberOfObservations(swaConfigurationService.getPropertyIfAvailable(SWAConfigurationService.ConfigPropertyConstant.EXPLORATION_MAX_NUMBER_OF_OBSERVATIONS_VALUE));
            
            //Retrieving default values of units and values for difference between start date and end date used in Exploration 
            configOptions.setExplorationStartAndEndDateDifferenceUnits(swaConfigurationService.getPropertyIfAvailable(SWAConfigurationService.ConfigPropertyConstant.EXPLORATION_START_AND_END_DATES_DIFFERENCE_UNITS));
            configOptions.setExplorationStartAndEndDateDifferenceValue(swaConfigurationService.getPropertyIfAvailable(SWAConfigurationService.ConfigPropertyConstant.EXPLORATION_START_AND_END_DATES_DIFFERENCE_VALUE));
            
            //Retrieving default values of units and values for difference between start date and end date used in Data Selection 
            configOptions.setDataSelectionStartAndEndDateDifferenceUnits(swaConfigurationService.getPropertyIfAvailable(SWAConfigurationService.ConfigPropertyConstant.DATA_SELECTION_START_AND_END_DATES_DIFFERENCE_UNITS));
            configOptions.setDataSelectionStartAndEndDateDifferenceValue(swaConfigurationService.getPropertyIfAvailable(SWAConfigurationService.ConfigPropertyConstant.DATA_SELECTION_START_AND_END_DATES_DIFFERENCE_VALUE));
            
            //Retrieving default units and value of the stability monitoring specific period
            configOptions.setStabilityMonitoringSpecificPeriodUnits(swaConfigurationService.getPropertyIfAvailable(SWAConfigurationService.ConfigPropertyConstant.STABILITY_MONITORING_SPECIFIC_PERIOD_UNITS));
            configOptions.setStabilityMonitoringSpecificPeriodValue(swaConfigurationService.getPropertyIfAvailable(SWAConfigurationService.ConfigPropertyConstant.STABILITY_MONITORING_SPECIFIC_PERIOD_VALUE));
        
            //Setting time Window/No. of Points values for alert snapshot
            configOptions.setAlertSnapshotNoOfPointsMinValue(swaConfigurationService.getIntegerPropertyIfAvailable(SWAConfigurationService.ConfigPropertyConstant.ALERT_SNAPSHOT_NOOFPOINTS_MIN_VALUE));
            configOptions.setAlertSnapshotNoOfPointsMaxValue(swaConfigurationService.getIntegerPropertyIfAvailable(SWAConfigurationService.ConfigPropertyConstant.ALERT_SNAPSHOT_NOOFPOINTS_MAX_VALUE));
            configOptions.setAlertSnapshotTimeWindowMinValue(swaConfigurationService.getIntegerPropertyIfAvailable(SWAConfigurationService.ConfigPropertyConstant.ALERT_SNAPSHOT_TIME_WINDOW_MIN_VALUE));
            configOptions.setAlertSnapshotTimeWindowMaxValue(swaConfigurationService.getIntegerPropertyIfAvailable(SWAConfigurationService.ConfigPropertyConstant.ALERT_SNAPSHOT_TIME_WINDOW_MAX_VALUE));

            String getPaginationDataFromSearchForTags = swaConfigurationService.getPropertyIfAvailable(SWAConfigurationService.ConfigPropertyConstant.GET_PAGINATION_DATA_FROM_SEARCH_FOR_TAGS);
            // When the property is blank or missing, the setter is not called and the
            // ConfigurationOptions default for this flag stays in place.
            if(StringUtils.isNotBlank(getPaginationDataFromSearchForTags)){
                // Boolean.parseBoolean gives true only for "true" in any letter case, so any other
                // non-blank value such as "yes" sets the flag to false.
                configOptions.setGetPaginationDataFromSearchForTags(Boolean.parseBoolean(swaConfigurationService.getPropertyIfAvailable(SWAConfigurationService.ConfigPropertyConstant.GET_PAGINATION_DATA_FROM_SEARCH_FOR_TAGS)));
            }
            String getPaginationDataFromSearchForEvents = swaConfigurationService.getPropertyIfAvailable(SWAConfigurationService.ConfigPropertyConstant.GET_PAGINATION_DATA_FROM_SEARCH_FOR_EVENTS);
            if(StringUtils.isNotBlank(getPaginationDataFromSearchForEvents)){
                // Same rule as for tags: a non-blank value other than "true" in any case turns
                // event pagination from search off.
                configOptions.setGetPaginationDataFromSearchForEvents(Boolean.parseBoolean(swaConfigurationService.getPropertyIfAvailable(SWAConfigurationService.ConfigPropertyConstant.GET_PAGINATION_DATA_FROM_SEARCH_FOR_EVENTS)));
            }
            
        }
        catch(IllegalArgumentException e){
            // NumberFormatException is a subclass of IllegalArgumentException, but the inner catch
            // already handles it for the parsed block, so this handler covers the remaining reads.
            // Other runtime exceptions are not caught here and propagate into
            // getInitializationData.
            logger.warn("Error occurred while fetching configuration options", e);
        }
        return configOptions;
    }

    /**
     * Must be set before getInitializationData, which uses this service for the admin role checks.
     */
    public void setSwaIdentityService(SWAIdentityService swaIdentityService) {
        this.swaIdentityService = swaIdentityService;
    }


    public SWAIdentityService getSwaIdentityService() {
        return swaIdentityService;
    }


    /**
     * Needed only when at least one key dimension has refresh data, since only then are non-key
     * dimensions looked up.
     */
    public void setSwaTableMetaService(SWATableMetaService swaTableMetaService) {
        this.swaTableMetaService = swaTableMetaService;
    }


    public SWATableMetaService getSwaTableMetaService() {
        return swaTableMetaService;
    }
    
}
