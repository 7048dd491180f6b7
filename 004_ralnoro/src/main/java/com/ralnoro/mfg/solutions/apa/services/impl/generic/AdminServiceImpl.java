/*
 * Serves the administration operations: runtime and default properties, groups of configuration
 * parameters, cache reset, log listing and reading, and reporting-project status changes. Most
 * methods build a command object, execute it, read its result, and pass any failure to
 * PAMException.validateAndThrowPAMException with a code for that operation. Fetching runtime
 * properties also pushes them into the injected ConfigProvider, and updating one fetches them
 * again so that provider stays current. Log reads ask a first log service and fall back to a
 * second when the result is null or empty. Static helpers do the same kind of lookup by log name
 * or command id without needing an instance.
 */
package com.ralnoro.mfg.solutions.apa.services.impl.generic;

import com.ralnoro.mfg.solutions.apa.common.command.LogDetailsByCommandId;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMExceptionCode;
import com.ralnoro.mfg.solutions.apa.common.i18n.I18NUtil;
import com.ralnoro.mfg.solutions.apa.common.util.ConfigProvider;
import com.ralnoro.mfg.solutions.apa.dao.hibernate.DefaultPropertyDAO;
import com.ralnoro.mfg.solutions.apa.dao.hibernate.RuntimePropertyDAO;
import com.ralnoro.mfg.solutions.apa.dc.dto.ConfigurationParametersDTO;
import com.ralnoro.mfg.solutions.apa.model.domain.DefaultProperty;
import com.ralnoro.mfg.solutions.apa.model.domain.RuntimeProperty;
import com.ralnoro.mfg.solutions.apa.model.dto.LogInfo;
import com.ralnoro.mfg.solutions.apa.model.dto.rp.ReportingProjectDefinitionDTO;
import com.ralnoro.mfg.solutions.apa.services.AdminService;
import com.ralnoro.mfg.solutions.apa.services.LogAccessService;
import com.ralnoro.mfg.solutions.apa.services.command.FetchConfigurationParametersCommand;
import com.ralnoro.mfg.solutions.apa.services.command.FetchDefaultPropertiesCommand;
import com.ralnoro.mfg.solutions.apa.services.command.FetchRuntimePropertiesCommand;
import com.ralnoro.mfg.solutions.apa.services.command.ReportingProject.UpdateProjectDefinitionStatusByAdministrator;
import com.ralnoro.mfg.solutions.apa.services.command.ResetCacheCommand;
import com.ralnoro.mfg.solutions.apa.services.command.UpdateDefaultPropertyCommand;
import com.ralnoro.mfg.solutions.apa.services.command.UpdateRuntimePropertyCommand;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class AdminServiceImpl implements AdminService {

	/**
	 * The four collaborators are injected by Spring. The two DAOs also have setters so they can be
	 * wired by hand.
	 */
	@Autowired	
	private RuntimePropertyDAO runtimePropertyDAO;
        
        @Autowired	
	private ConfigProvider configProvider;
        
        /**
         * Replaced on every getAllLogs call by the service the factory returns for false, so the
         * injected value is overwritten there.
         */
        @Autowired
        private LogAccessService logAccessService;
        
        @Autowired
        private DefaultPropertyDAO defaultPropertyDAO;
        
        
        
        /**
	 * @return the runtimePropertyDAO
	 */
	public RuntimePropertyDAO getRuntimePropertyDAO() {
		return runtimePropertyDAO;
	}


	/**
	 * @param runtimePropertiesDAO the runtimePropertyDAO to set
	 */
	public void setRuntimePropertyDAO(RuntimePropertyDAO runtimePropertiesDAO)
	{
		this.runtimePropertyDAO = runtimePropertiesDAO;
	}
        
        
        	/**
	 * @return the defaultPropertyDAO
	 */
	public DefaultPropertyDAO getDefaultPropertyDAO()
	{
		return defaultPropertyDAO;
	}

	/**
	 * @param defaultPropertyDAO the defaultPropertyDAO to set
	 */
	public void setDefaultPropertyDAO(DefaultPropertyDAO defaultPropertyDAO)
	{
		this.defaultPropertyDAO = defaultPropertyDAO;
	}
        
        

	@Override
	public List<RuntimeProperty> getRuntimeProperties() throws PAMException
	{
		FetchRuntimePropertiesCommand dsdCmd = null;
		// The second constructor argument is null, so the command is given no filter value here.
		dsdCmd = new FetchRuntimePropertiesCommand(this.runtimePropertyDAO, null);
		try {
			dsdCmd.execute();
		} catch (PAMException e) {
			PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_FETCH_RUNTIME_PROPERTIES_TXT);
		}
		List<RuntimeProperty> runtimeProperties = dsdCmd.getRuntimeProperties();
                
                // The null check keeps ConfigProvider from receiving null. An empty list is still
                // passed on.
                if(runtimeProperties != null) {
                    configProvider.updateFromRuntimeProperties(runtimeProperties);
                }
		return runtimeProperties;
	}
	@Override
	public void updateRuntimeProperty(RuntimeProperty property) throws PAMException
	{
		UpdateRuntimePropertyCommand urpCmd = null;
		
         urpCmd = new UpdateRuntimePropertyCommand(this.runtimePropertyDAO,property);
        try
		 { 
			 urpCmd.execute();
				
			 // Fetching again after the update refreshes ConfigProvider with the stored values. A
			 // failure during this fetch is also reported with the update code.
			 getRuntimeProperties();
		 } 
		 catch(Exception e)
		{ 
			 PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_UPDATE_RUNTIME_PROPERTIES_TXT);
		}
	
		
	}

         /**
	  * * This method returns the logs, leaving out those of
	  * unknown users
	  * @return List<LogInfo> containing log names and their date & time
	  */
         
         @Override
         public List<LogInfo> getAllLogs() throws PAMException
         {
        	 List<LogInfo> unfilteredLogList=null;
        	 List<LogInfo> logList = new ArrayList<LogInfo>();        	
             try {
            	 // Each call writes the shared field before using it, so callers all end up with
            	 // the same service instance.
            	 this.logAccessService= LogAccessServiceFactory.getLogSystemService(false);
            	 unfilteredLogList= logAccessService.getAllLogs();
            	 // If the service returns null, the loop throws NullPointerException. The catch
            	 // block then maps it with the fetch-log-list code.
            	 for(LogInfo logInfo :unfilteredLogList) {
            		// logs of users who do not exist in our DB are
            		// displayed with User id 'unknown' and are not shown.
            		 if(!(logInfo.isUnknownUser())) {
            			 logList.add(logInfo) ;
            	 }
            	 }
             }catch(Exception e)
  		{ 
             PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_FETCH_LOG_LIST_TXT);
 		}
             
             // This is a new list, so it is empty rather than null when every log is filtered out.
             return logList;
         }//end of the method
         
         /**
          * * This method retrieves the logContent for the 
          * log given
          * @param logInfo
          * @param asHtml
          * @return String the content of the log file
          */
         @Override
         public String getLogContents(LogInfo logInfo,  boolean asHtml) throws PAMException 
         {
        	 String logContents=null;
             try {
            	 // The service for true is asked first, and the service for false only when the
            	 // first gives null or an empty string.
            	 LogAccessService fsLogAccessService = LogAccessServiceFactory.getLogSystemService(true);
            	 logContents=fsLogAccessService.getLogContents(logInfo,asHtml);
            	 if (logContents == null || (logContents != null && logContents.isEmpty())) 
            	 {
            			LogAccessService dbLogAccessService = LogAccessServiceFactory.getLogSystemService(false);
            			logContents = dbLogAccessService.getLogContents(logInfo, asHtml);
             }
             return logContents;
             }catch(Exception e)
    		{ 
            	 PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_FETCH_LOG_CONTENTS_TXT);
    		}
             // This line is reached only if the catch block returns normally. The content read
             // before the failure is then returned, which may be null.
             return logContents;
         } // end of getLogContents(LogInfo logInfo,  boolean asHtml)
         

         /*
          * Looks up the log content using the log name, first in the file
          * system, then in the database.
          */
         public static String getLogContents(String logName,String userPath) {
        	
        	 //check in the file system first.
        
        	 String logContents= FileSystemLogAccessServiceImpl.getLogContents(logName,userPath);
        	 // The second lookup runs on null or empty. For example, a file read that returns ""
        	 // leads to the lookup by log name.
        	 if (logContents == null || (logContents != null && logContents.isEmpty())) 
        	 {
        		 logContents= DBLogAccessServiceImpl.getLogContents(logName) ;
        	 }
        	 // Only an empty result becomes the localized no-log message. A null result from both
        	 // lookups is returned as null.
        	 if(logContents != null && logContents.isEmpty()) {
        		 logContents=I18NUtil.getStringResource("PAM.AWB.Log.Retrieve.NoLog.Err.txt"); 
        	 }
        	 return logContents;
         }
         
         /**
          * Unlike the instance methods, failures here are thrown as they are, without being mapped
          * to a PAMException code.
          */
         public static List<LogDetailsByCommandId> getLogContent(String projectOwnerId, String commandId) throws Exception 
         {
        	//First checking in the file system based on commandId
        	 List<LogDetailsByCommandId>  logDetails= new ArrayList<LogDetailsByCommandId>();
     		 logDetails= FileSystemLogAccessServiceImpl.getLogsContents(projectOwnerId,commandId);  
     		 // The factory service for false is asked when the first lookup finds no entries. Its
     		 // result is returned even if that is empty too.
     		 if (logDetails == null || (logDetails != null && logDetails.isEmpty())) 
     		 {
     		//Try looking in the Database
     			 LogAccessService dbLogAccessService= LogAccessServiceFactory.getLogSystemService(false);
     		 logDetails= dbLogAccessService.readLogByUserFilterByCommandID(projectOwnerId,commandId);
     		 }
    		return logDetails;
           }
         
        
         /**
          * The three parameter getters share one pattern: a new command with exactly one group
          * flag set, then execute, then read the result. Each returns null only if the catch block
          * returns normally.
          */
         @Override
         public List<ConfigurationParametersDTO> gethouseKeepingProperties() throws PAMException 
         {
        	 List<ConfigurationParametersDTO> configurationParameter=null;
        	try {
        		FetchConfigurationParametersCommand fetchConfigurationParametersCommand= new FetchConfigurationParametersCommand();
        		fetchConfigurationParametersCommand.setHousekeepingProperties(true);
        		fetchConfigurationParametersCommand.execute();
            	configurationParameter=fetchConfigurationParametersCommand.getConfigurationParameter();
        	}catch(Exception e) {
        		PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_FETCH_HOUSEKEEPING_PROPERTIES_TXT);
        	}
		return configurationParameter;
        	
         }
        
         @Override
         public List<ConfigurationParametersDTO> getSystemLocationProperties() throws PAMException 
         {
        	 List<ConfigurationParametersDTO> configurationParameter=null;
        	try {
        		FetchConfigurationParametersCommand fetchConfigurationParametersCommand= new FetchConfigurationParametersCommand();
        		// The same command as the housekeeping fetch, but with the system-location flag
        		// set instead.
        		fetchConfigurationParametersCommand.setSystemLocationProperties(true);
        		fetchConfigurationParametersCommand.execute();
            	configurationParameter=fetchConfigurationParametersCommand.getConfigurationParameter();
        	}catch(Exception e) {
        		PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_FETCH_LOCATION_PROPERTIES_TXT);
        	}
		return configurationParameter;
        	
         }
        
         @Override
         public List<ConfigurationParametersDTO> getSystemLimitProperties() throws PAMException 
         {
        	 List<ConfigurationParametersDTO> configurationParameter=null;
        	try {
        		FetchConfigurationParametersCommand fetchConfigurationParametersCommand= new FetchConfigurationParametersCommand();
        		// The same command again, this time with the system-limit flag set.
        		fetchConfigurationParametersCommand.setSystemLimitProperties(true);
        		fetchConfigurationParametersCommand.execute();
            	configurationParameter=fetchConfigurationParametersCommand.getConfigurationParameter();
        	}catch(Exception e) {
        		PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_FETCH_SYSTEM_LIMIT_PROPERTIES_TXT);
        	}
		return configurationParameter;
        	
         }
        
        
         @Override
         public void resetCache() throws PAMException{
        	 
        	 try {
        		 // A new command is built for each reset, so no state is kept between calls.
        		 ResetCacheCommand resetCacheCommand= new ResetCacheCommand();
        		 resetCacheCommand.execute();
        	 }
        	 catch(Exception e) {
        		 PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_RESET_CACHE_TXT);
        	 }
         }

          @Override
        public List<DefaultProperty> getDefaultProperties() throws PAMException
	{
		FetchDefaultPropertiesCommand fetchDefaultPropertiesCommand = null;
		List<DefaultProperty> defaultProperties = null;
		try {
				// As with runtime properties, null is passed as the second constructor argument.
				fetchDefaultPropertiesCommand = new FetchDefaultPropertiesCommand(this.defaultPropertyDAO,
						null);
				fetchDefaultPropertiesCommand.execute();
				defaultProperties = fetchDefaultPropertiesCommand.getDefaultProperties();
			
		} catch (Exception e) {
			PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_FETCH_DEFAULT_PROPERTIES_TXT);
		}
		return defaultProperties;
	}

	@Override
	public void updateDefaultProperty(List<DefaultProperty> properties) throws PAMException
	{

		UpdateDefaultPropertyCommand updateDefaultPropertyCommand = null;

		// Unlike updateRuntimeProperty, this update is not followed by a fetch, so ConfigProvider
		// is not refreshed from default properties.
		updateDefaultPropertyCommand = new UpdateDefaultPropertyCommand(this.defaultPropertyDAO, properties);

		try {
			updateDefaultPropertyCommand.execute();

		} catch (Exception ex) {
			PAMException.validateAndThrowPAMException(ex, PAMExceptionCode.PAMEXCEPTION_UPDATE_DEFAULT_PROPERTIES_TXT);
		}
	}
	
	@Override
	public void updateReportingProjectDefinitionStatus(ReportingProjectDefinitionDTO reportingProjectDefinition) throws PAMException {
		try {
			// Only the definition id is passed to the command. A null argument throws
			// NullPointerException inside the try block and is reported with the update-status
			// code.
			UpdateProjectDefinitionStatusByAdministrator updateStatus = new UpdateProjectDefinitionStatusByAdministrator(reportingProjectDefinition.getProjectDefinitionId());
			updateStatus.execute();
		}catch(Exception ex) {
			PAMException.validateAndThrowPAMException(ex, PAMExceptionCode.PAMEXCEPTION_UPDATE_REPORTING_DEFINITION_STATUS_TXT);
		}
	
	}
}
