/*
 * Declares one holder for platform service clients, connection settings read from configuration,
 * and shared user contexts, so other code can reach them all through a single object. Services and
 * the admin and trusted user contexts are put in through setters and read back through getters.
 * Environment properties are supplied through setEnvironmentProperties, and the shortcut getters
 * expose values taken from them. The reporting-project content server URL is computed by
 * setReportingProjectSASContentServerBaseURL and read back by getSCSReportingProjectBaseURL and
 * getSASContentServerSSOURL.
 */
package com.ralnoro.mfg.solutions.apa.common.util;

import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.session.SessionServiceInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserServiceInterface;
import com.ralnoro.svcs.jobexecution.client.JobExecutionServiceInterface;
import com.ralnoro.svcs.jobexecution.client.JobRetrievalServiceInterface;
import com.ralnoro.svcs.resultsetviewing.client.ResultSetViewingServiceInterface;

import java.util.Properties;

import org.springframework.security.core.context.SecurityContext;

public interface PlatformServicesAndPropertiesReferent
{
	/*
	 * provides access to services, process facade API, etc.
	 */
	public void setSessionService(SessionServiceInterface sessionService);
	/**
	 * The service getters carry an "Instance" suffix that the matching setters lack, so a setter
	 * and its getter do not share one property name.
	 */
	public SessionServiceInterface getSessionServiceInstance();
	
	public void setUserService(UserServiceInterface userService);
	public UserServiceInterface getUserServiceInstance();
	
	public void setInformationService(InformationServiceInterface informationService);
	public InformationServiceInterface getInformationServiceInstance();
	
	public JobExecutionServiceInterface getJobExecutionServiceInstance();
	public void setJobExecutionService(JobExecutionServiceInterface jobExecutionService);

	public JobRetrievalServiceInterface getJobRetrievalServiceInstance();
	public void	setJobRetrievalService(JobRetrievalServiceInterface jobRetrievalService);

	public void	setResultSetViewingService(ResultSetViewingServiceInterface rsvService);
	/**
	 * Unlike the other service getters, this one has no "Instance" suffix.
	 */
	public ResultSetViewingServiceInterface getResultSetViewingService();

	//reads configuration - environment properties
	public void setEnvironmentProperties(Properties environmentProperties);

	//creates a user context
	public UserContextInterface createUserContext(String userId, String pwd, String domain) throws PAMException;

	//shared admin and trusted user contexts
	public UserContextInterface getSasAdminUserContext();
	/**
	 * Paired with setSasTrustUserContext below; returns whatever context was last set, or null if
	 * none was.
	 */
	public UserContextInterface getSasTrustUserContext();
	
	//shortcuts method to access some configuration properties and other useful values
	public String getMetadataServerName();
	/**
	 * The port is returned as a String, exactly as configured.
	 */
	public String getMetadataServerPort();
	public String getMetadataServerRepositoryName();
	public String getTrustedUserName();
	/**
	 * Gives the configured password back in plain text to any caller.
	 */
	public String getTrustedUserPassword();
	public String getTrustedUserDomain();
		
	/**
	 * These three accessors describe the user of the current request rather than any stored
	 * context.
	 */
	public SecurityContext getLoggedInUserSecurityContext() ;
	public SessionContextInterface getLoggedInUserSessionContext() ;
	public UserContextInterface getLoggedInUserContext() ;
	
	public void setSasAdminUserContext(UserContextInterface userContext) ;
	public void setSasTrustUserContext(UserContextInterface userContext) ;
	
	public String getSCSReportingProjectBaseURL() ;
	/**
	 * Declared to throw PAMException because building the URL depends on the caller's
	 * authentication.
	 */
	public String getSASContentServerSSOURL() throws PAMException ;
	
	/**
	 * Takes no arguments: the implementation finds the URL itself and stores it for the getters
	 * above.
	 */
	public void setReportingProjectSASContentServerBaseURL() throws PAMException ;
	
	/**
	 * Publish credentials are kept separate from the trusted user credentials.
	 */
	public String getPublishUser() ;	
	public String getPublishUserPassword() ;
}
