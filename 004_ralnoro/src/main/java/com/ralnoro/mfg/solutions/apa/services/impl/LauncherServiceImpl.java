/*
 * Loads a named data subset into LASR through a command object, and finds the web address of the
 * installed application named by SolutionConstants.WEBAPP_VADESIGNER_NAME. The metadata host and
 * password come from setters, so those setters must run before loadLASRData. The metadata user is
 * read from the platform's admin user context on every load. getVADesignerURL needs the
 * configuration service set first, because it hands that service to a helper that finds the
 * application, then its registration, then its URL.
 */
package com.ralnoro.mfg.solutions.apa.services.impl;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.rpt.constants.SolutionConstants;
import com.ralnoro.mfg.commons.server.metadata.application.SoftwareComponentUtilServiceImpl;
import com.ralnoro.mfg.solutions.apa.common.PAMSpringBeanLocator;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.services.LauncherService;
import com.ralnoro.mfg.solutions.apa.services.command.LoadLASRDataCommand;
import com.ralnoro.mfg.solutions.swa.core.common.misc.CommonUtil;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.config.client.Application;
import com.ralnoro.svcs.config.client.ApplicationRegistration;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;

public class LauncherServiceImpl implements LauncherService {
	
	private static MfgCommonsLogger logger = LoggerUtil
            .getLogger(LauncherServiceImpl.class);

    /**
     * Must be set through setConfigurationServiceInterface before getVADesignerURL is called. It
     * is passed to a new helper on every call.
     */
    private ConfigurationServiceInterface configurationServiceInterface;
	    
	
	private String metadataHost;
	private String metadataUser;
	private String metadataPasswd;
	

	@Override
	public void loadLASRData(String subsetName) throws PAMException {
		
		try {
	        // Any failure while resolving the library name is wrapped in PAMException without
	        // logging, and then no command is built.
	        String libarary = CommonUtil.getSASLibraryName("g_wrnaout");
	        
	        // The subset name becomes library-qualified: library "LIB" and subset "T" give "LIB.T".
	        subsetName = libarary.concat(".").concat(subsetName);
	        
		} catch (Exception ex) {
			throw new PAMException(ex);
		}
		
		try {

			UserContextInterface sasAdminUserContext = PAMSpringBeanLocator
					.getPlatformServicesBean().getSasAdminUserContext();
			// The field is overwritten on every load with the admin context's key, so any earlier
			// value is replaced.
			metadataUser = sasAdminUserContext.getKey();

			// The command gets the qualified subset name and the three metadata values. Host and
			// password are whatever the setters last stored, and may be null.
			LoadLASRDataCommand loadLASRDataCommand = new LoadLASRDataCommand();
			loadLASRDataCommand.setSubsetName(subsetName);
			loadLASRDataCommand.setMetadataHost(metadataHost);
			loadLASRDataCommand.setMetadataUser(metadataUser);
			loadLASRDataCommand.setMetadataPassword(metadataPasswd);

			/* Execute LoadLASRDataCommand command */
			loadLASRDataCommand.execute();

		} catch (Exception ex) {
			// Failures from here on are logged and rethrown as PAMException, so the caller can tell
			// that the load did not complete.
			logger.error("Error while loading Laser Data " , ex);
			throw new PAMException(ex);
		}

	}

	
	@Override
	public String getVADesignerURL()
	{
		String url = null;
		// A new helper is created on each call, so no lookup result is kept between calls.
		SoftwareComponentUtilServiceImpl softwareComponentUtilService = new SoftwareComponentUtilServiceImpl();
		softwareComponentUtilService.setConfigurationService(configurationServiceInterface);			
		    

    	// find the Application Metadata object for Visual Analytics Designer.
        Application servingApplication =
            softwareComponentUtilService.getInstalledApplication(
                SolutionConstants.WEBAPP_VADESIGNER_NAME );
        // The method returns null when the application is not installed or when it has no
        // registration.
        if ( servingApplication != null ) {
            // Get the solution component name.
	        String solutionComponentName =
	        		SolutionConstants.WEBAPP_VADESIGNER_SOLUTION;
	        // The registration is looked up by the installed application's own name, which
	        // replaces the constant assigned on the line above.
	        solutionComponentName = servingApplication.getName();
            // Get the Application Registration object from the solution component name.
            ApplicationRegistration vavReg =
            		softwareComponentUtilService.getApplicationRegistration(
                                    solutionComponentName );
            if ( vavReg != null ) {
                url = softwareComponentUtilService.getApplicationURL( vavReg );
            }
        }
        return url;
	}


	public void setMetadataHost(String metadataHost) {
		this.metadataHost = metadataHost;
	}


	/**
	 * The value is stored in metadataPasswd, which loadLASRData passes to the command as the
	 * metadata password.
	 */
	public void setMetadataPassword(String metadataPassword) {
		this.metadataPasswd = metadataPassword;
	}


	
	/**
	 * @param configurationServiceInterface the configurationServiceInterface to set
	 */
	public void setConfigurationServiceInterface(
			ConfigurationServiceInterface configurationServiceInterface)
	{
		this.configurationServiceInterface = configurationServiceInterface;
	}
	
	
	
	

}
