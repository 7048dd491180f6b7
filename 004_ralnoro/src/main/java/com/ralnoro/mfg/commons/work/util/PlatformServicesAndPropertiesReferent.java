/*
 * Declares how one object holds references to platform services and exposes the settings built
 * around them. For each service it pairs a setter that stores the reference with a getter that
 * returns it. It also declares a way to supply environment properties, create a user context from
 * credentials, and get Spring security contexts. Getters for server and trusted-user settings and
 * for logged-in-user and trusted-user contexts complete the contract.
 */
package com.ralnoro.mfg.commons.work.util;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.session.SessionServiceInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserServiceInterface;
import com.ralnoro.svcs.audit.client.AuditRecorderInterface;
import com.ralnoro.svcs.audit.client.AuditReporterInterface;
import com.ralnoro.svcs.jobexecution.client.JobExecutionServiceInterface;
import com.ralnoro.svcs.jobexecution.client.JobRetrievalServiceInterface;
import com.ralnoro.svcs.resultsetviewing.client.ResultSetViewingServiceInterface;

import java.util.Properties;

import org.springframework.security.core.context.SecurityContext;

/**
 * <p>
 * Service referent that contains and/or manages references to platform services,
 * security contexts and environment properties.
 *
 */
public interface PlatformServicesAndPropertiesReferent {
	
	//---- SessionService services
	
	public void setSessionService(SessionServiceInterface sessionService);
	/**
	 * Paired with setSessionService; this declaration has no checked exception, so how an
	 * implementation handles a missing service is up to that implementation.
	 */
	public SessionServiceInterface getSessionServiceInstance();

	//---- UserService services
	
	public void setUserService(UserServiceInterface userService);
	public UserServiceInterface getUserServiceInstance();
	
	//---- InformationServices
	public void setInformationService(InformationServiceInterface informationService);
	public InformationServiceInterface getInformationServiceInstance();	
	
	//---- JobExecutionServices
	public JobExecutionServiceInterface getJobExecutionServiceInstance();
	/**
	 * The job execution and job retrieval pairs list the getter before the setter, unlike the
	 * other service pairs; declaration order has no effect on implementers.
	 */
	public void setJobExecutionService(JobExecutionServiceInterface jobExecutionService);

	public JobRetrievalServiceInterface getJobRetrievalServiceInstance();
	public void setJobRetrievalService(JobRetrievalServiceInterface jobRetrievalService);
	
	//---- ResultSetViewingService	
	public void setResultSetViewingService(ResultSetViewingServiceInterface resultSetViewingService);
	/**
	 * The result set, audit recorder and audit reporter getters drop the Instance suffix that the
	 * other service getters use.
	 */
	public ResultSetViewingServiceInterface getResultSetViewingService();

	//---- AuditRecorderService
	public void setAuditRecorderService(AuditRecorderInterface auditRecorderService);
	public AuditRecorderInterface getAuditRecorderService();

	//---- AuditReporterService
	public void setAuditReporterService( AuditReporterInterface auditReporterService);
	public AuditReporterInterface getAuditReporterService();

	//---- Environment Properties
	public void setEnvironmentProperties(Properties environmentProperties);
	
	//---- UserContext creation

	public UserContextInterface createUserContext(String userId, String password, String domain) throws MfgCommonsException;


	//---- SecurityContexts used for Spring security

	public SecurityContext getPublishSecurityContext();		
	public SecurityContext getTrustedSecurityContext();
	
	//---- property items for a number of components
	
	public String getMetadataServerName();
	
	/**
	 * The port is declared as a String, so any numeric parsing falls to the caller.
	 */
	public String getMetadataServerPort();
	
	public String getMetadataServerRepositoryName();

	public String getPublishUserName();
	
	public String getTrustedUserName();
	
	/**
	 * The user name, password and domain come back as separate strings, which match the three
	 * arguments that createUserContext takes.
	 */
	public String getTrustedUserPassword();
	
	public String getTrustedUserDomain();
	
	//---- logged in user data
	
	public abstract SecurityContext getLoggedInUserSecurityContext();
	
	/**
	 * Declared to throw the checked MfgCommonsException, as is getLoggedInUserContext, so callers
	 * must catch or rethrow it; getLoggedInUserSecurityContext declares no exception.
	 */
	public abstract SessionContextInterface getLoggedInUserSessionContext() throws MfgCommonsException;
	
	public abstract UserContextInterface getLoggedInUserContext() throws MfgCommonsException;
	
	//---- trusted user contexts
	
	public abstract UserContextInterface getSasTrustUserContext();
	
	/**
	 * Both trusted user context getters return UserContextInterface and declare no checked
	 * exception, unlike the logged-in user getters.
	 */
	public abstract UserContextInterface getSasAdminUserContext();
}
