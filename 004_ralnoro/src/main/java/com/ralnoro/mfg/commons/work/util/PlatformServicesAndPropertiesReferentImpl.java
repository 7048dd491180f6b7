/*
 * Holds references to platform service clients, two security contexts fetched as named beans, and
 * account and server settings read from environment properties, and hands them out through
 * getters. Spring injects the properties, factories and services through setters, then calls
 * setApplicationContext, which runs init to copy seven property values into fields and look up the
 * two security-context beans through SpringContext. The logged-in user's contexts are not stored
 * but looked up on each call, from SecurityContextHolder or the user session factory. Lookups of a
 * session or user by session id go through the session service with the stored trust user context
 * as caller, so setSasTrustUserContext must run before them.
 */
package com.ralnoro.mfg.commons.work.util;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.server.util.SpringContext;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.session.SessionServiceInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserInitializationException;
import com.ralnoro.services.user.UserServiceInterface;
import com.ralnoro.svcs.audit.client.AuditRecorderInterface;
import com.ralnoro.svcs.audit.client.AuditReporterInterface;
import com.ralnoro.svcs.authentication.client.AuthenticationServiceInterface;
import com.ralnoro.svcs.authentication.helper.SpringSecurityContextFactory;
import com.ralnoro.svcs.authentication.helper.UserSessionFactory;
import com.ralnoro.svcs.jobexecution.client.JobExecutionServiceInterface;
import com.ralnoro.svcs.jobexecution.client.JobRetrievalServiceInterface;
import com.ralnoro.svcs.resultsetviewing.client.ResultSetViewingServiceInterface;

import java.rmi.RemoteException;
import java.util.Properties;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * This class houses the platform services, security contexts and environment
 * properties available on the server.
 * 
 */
public class PlatformServicesAndPropertiesReferentImpl implements
		PlatformServicesAndPropertiesReferent, ApplicationContextAware {

	// injected via IOC
	private Properties environmentProperties;
	private SpringSecurityContextFactory springSecurityContextFactory;
	private UserSessionFactory userSessionFactory;

	/**
	 * Both are filled only by init, from the beans named "publishSecurityContext" and
	 * "adminSecurityContext", and stay null until init has run.
	 */
	private SecurityContext publishSecurityContext;
	private SecurityContext trustedSecurityContext;
	/**
	 * Unlike the other state, these two are never filled by init; they stay null until
	 * setSasTrustUserContext or setSasAdminUserContext is called.
	 */
	private UserContextInterface trustedUserContext = null;
	private UserContextInterface adminUserContext = null;
	/**
	 * Filled by init from environmentProperties; each one is null when its key is absent, because
	 * Properties.getProperty returns null for a missing key.
	 */
	private String publishUser;
	private String trustedUser;
	private String trustedPW;
	private String authDomain;
	private String omr_host;
	private String omr_port;
	private String omr_repository;

	// injected via IOC
	private AuthenticationServiceInterface authenticationService;
	private SessionServiceInterface sessionService;
	private UserServiceInterface userService;
	private InformationServiceInterface informationService;
	private JobExecutionServiceInterface jobExecutionService;
	private JobRetrievalServiceInterface jobRetrievalService;
	private ResultSetViewingServiceInterface resultSetViewingService;
	private AuditRecorderInterface auditRecorderService;
	private AuditReporterInterface auditReporterService;

	public PlatformServicesAndPropertiesReferentImpl() {
	}

	/**
	 * Spring calls this after the bean's property setters, so environmentProperties is already set
	 * when init reads it. The appContext argument is not passed on: init resolves its beans
	 * through SpringContext, which must already return a context holding both security-context
	 * beans.
	 */
	@Override
	public void setApplicationContext(ApplicationContext appContext)
			throws BeansException {

		// initialize as soon as the application context is set
		init();

	}

	@Override
	public void setEnvironmentProperties(Properties environmentProperties) {
		this.environmentProperties = environmentProperties;
	}

	public void setUserSessionFactory(UserSessionFactory userSessionFactory) {
		this.userSessionFactory = userSessionFactory;
	}

	public void setSpringSecurityContextFactory(
			SpringSecurityContextFactory springSecurityContextFactory) {
		this.springSecurityContextFactory = springSecurityContextFactory;
	}

	public SpringSecurityContextFactory getSpringSecurityContextFactory() {
		return springSecurityContextFactory;
	}

	/**
	 * SecurityContextHolder returns the context bound to the calling thread under its default
	 * strategy, so the result depends on which thread calls this.
	 */
	@Override
	public SecurityContext getLoggedInUserSecurityContext() {
		return SecurityContextHolder.getContext();
	}

	@Override
	public SessionContextInterface getLoggedInUserSessionContext()
			throws MfgCommonsException {

		// Not cached: each call asks userSessionFactory again, so the result follows whatever
		// session the factory sees for the current caller.
		return userSessionFactory.getLocalSession();
	}

	@Override
	public UserContextInterface getLoggedInUserContext()
			throws MfgCommonsException {

		return userSessionFactory.getLocalUser();
	}

	@Override
	public SecurityContext getPublishSecurityContext() {
		return this.publishSecurityContext;
	}

	@Override
	public SecurityContext getTrustedSecurityContext() {
		return trustedSecurityContext;
	}

	/**
	 * Returns only what setSasTrustUserContext stored; getSessionContext relies on the same field.
	 */
	@Override
	public UserContextInterface getSasTrustUserContext() {
		return this.trustedUserContext;
	}

	public void setSasTrustUserContext(UserContextInterface uc) {
		this.trustedUserContext = uc;
	}

	@Override
	public UserContextInterface getSasAdminUserContext() {
		return this.adminUserContext;
	}

	public void setSasAdminUserContext(UserContextInterface uc) {
		this.adminUserContext = uc;
	}

	public void setAuthenticationService(
			AuthenticationServiceInterface authenticationService) {
		this.authenticationService = authenticationService;
	}

	public AuthenticationServiceInterface getAuthenticationServiceInstance() {
		return authenticationService;
	}

	@Override
	public void setSessionService(SessionServiceInterface sessionService) {
		this.sessionService = sessionService;
	}

	@Override
	public SessionServiceInterface getSessionServiceInstance() {
		return sessionService;
	}

	@Override
	public void setUserService(UserServiceInterface userService) {
		this.userService = userService;
	}

	@Override
	public UserServiceInterface getUserServiceInstance() {
		return userService;
	}

	@Override
	public void setInformationService(InformationServiceInterface informationService) {
		this.informationService = informationService;
	}

	@Override
	public InformationServiceInterface getInformationServiceInstance() {
		return informationService;
	}

	@Override
	public void setJobExecutionService(JobExecutionServiceInterface jobExecutionService) {
		this.jobExecutionService = jobExecutionService;
	}

	@Override
	public JobExecutionServiceInterface getJobExecutionServiceInstance() {
		return jobExecutionService;
	}

	@Override
	public void setJobRetrievalService(JobRetrievalServiceInterface jobRetrievalService) {
		this.jobRetrievalService = jobRetrievalService;
	}

	@Override
	public JobRetrievalServiceInterface getJobRetrievalServiceInstance() {
		return jobRetrievalService;
	}

	@Override
	public void setResultSetViewingService(ResultSetViewingServiceInterface resultSetViewingService) {
		this.resultSetViewingService = resultSetViewingService;
	}

	@Override
	public ResultSetViewingServiceInterface getResultSetViewingService() {
		return resultSetViewingService;
	}

	@Override
	public void setAuditRecorderService(AuditRecorderInterface auditRecorderService) {
		this.auditRecorderService = auditRecorderService;
	}

	@Override
	public AuditRecorderInterface getAuditRecorderService() {
		return auditRecorderService;
	}

	@Override
	public void setAuditReporterService(AuditReporterInterface auditReporterService) {
		this.auditReporterService = auditReporterService;
	}

	@Override
	public AuditReporterInterface getAuditReporterService() {
		return auditReporterService;
	}

	@Override
	public String getMetadataServerName() {
		return omr_host;
	}

	@Override
	public String getMetadataServerPort() {
		return omr_port;
	}

	@Override
	public String getMetadataServerRepositoryName() {
		return omr_repository;
	}

	@Override
	public String getPublishUserName() {
		return this.publishUser;
	}

	@Override
	public String getTrustedUserName() {
		return this.trustedUser;
	}

	@Override
	public String getTrustedUserPassword() {
		return this.trustedPW;
	}

	@Override
	public String getTrustedUserDomain() {
		return this.authDomain;
	}

	/**
	 * Runs once from setApplicationContext; the getters for users, domain and metadata server
	 * return null until it has completed.
	 */
	public void init() {

		// Any failure, such as a NullPointerException when environmentProperties was never
		// injected or a missing bean name, is printed and rethrown unchecked; thrown from
		// setApplicationContext, it makes Spring fail creation of this bean.
		try {

			// The field named trustedSecurityContext receives the bean named
			// "adminSecurityContext", not one named after the field.
			this.trustedSecurityContext = (SecurityContext) SpringContext
					.getApplicationContext()
					.getBean("adminSecurityContext");
			this.publishSecurityContext = (SecurityContext) SpringContext
					.getApplicationContext()
					.getBean("publishSecurityContext");
			// Each key maps to one field: for example, with no "omr_port" entry in the properties,
			// getMetadataServerPort later returns null.
			this.publishUser = this.environmentProperties.getProperty("publish.user");
			this.trustedUser = this.environmentProperties.getProperty("secure.userid");
			this.trustedPW = this.environmentProperties.getProperty("secure.password");
			this.authDomain = this.environmentProperties.getProperty("metadata.domain");
			this.omr_host = this.environmentProperties.getProperty("omr_host");
			this.omr_port = this.environmentProperties.getProperty("omr_port");
			this.omr_repository = this.environmentProperties.getProperty("omr_repository");

		} catch(Exception ex) {

			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Each of the three checked exceptions from newUser is wrapped in a RuntimeException with the
	 * cause kept, so although MfgCommonsException is declared, this body only throws unchecked
	 * exceptions. The deprecation suppression covers this method's body, whose only call is
	 * newUser.
	 */
	@Override
	@SuppressWarnings("deprecation")
	public UserContextInterface createUserContext(
			String userId, String pwd, String domain)
	throws MfgCommonsException {

		try {

			return this.userService.newUser(userId, pwd, domain);
		} catch(UserInitializationException e) {
			throw new RuntimeException(e);
		} catch(RemoteException e) {
			throw new RuntimeException(e);
		} catch(ServiceException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * The session service resolves the id on behalf of trustedUserContext; until
	 * setSasTrustUserContext has run, that argument is null. RemoteException is wrapped unchecked.
	 */
	public SessionContextInterface getSessionContext(String sessionCtxId) {

		try {

			SessionContextInterface sessionContext = 
				this.sessionService.getSessionContext(
					this.trustedUserContext, sessionCtxId);
			return sessionContext;
		} catch(RemoteException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * A RuntimeException thrown by getSessionContext passes through unchanged; the RemoteException
	 * caught here can only come from the session context's own getUserContext call, because
	 * getSessionContext already wraps its own.
	 */
	public UserContextInterface getUserContext(String sessionCtxId) {

		try {

			return getSessionContext(sessionCtxId).getUserContext();
		} catch(IllegalStateException e) {
			throw new RuntimeException(e);
		} catch(RemoteException e) {
			throw new RuntimeException(e);
		}
	}
}
