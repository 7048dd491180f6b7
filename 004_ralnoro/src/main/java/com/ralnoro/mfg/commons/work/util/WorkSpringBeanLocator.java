/*
 * Gives static access to server-side beans so that code outside Spring wiring can reach them. Most
 * getters look a bean up by name in SpringContext's application context on every call and cast it
 * to the expected type, so a missing name or a bean of another type fails only when the getter is
 * called. The two content services work differently: they live in static fields filled through
 * instance setters, so a Spring-configured instance of this class must have been created and
 * injected before their getters return anything but null.
 */
package com.ralnoro.mfg.commons.work.util;

import com.ralnoro.mfg.commons.client.admin.tablemeta.TableMetaService;
import com.ralnoro.mfg.commons.client.analysis.AnalysisService;
import com.ralnoro.mfg.commons.client.domainobject.DomainObjectMetaService;
import com.ralnoro.mfg.commons.client.security.authorization.data.service.DataSecurityAttributeFilterConsumingService;
import com.ralnoro.mfg.commons.server.util.SpringContext;
import com.ralnoro.mfg.commons.work.execmgr.WorkExecutionManager;
import com.ralnoro.svcs.authentication.client.AuthenticationServiceInterface;
import com.ralnoro.svcs.authentication.helper.SpringSecurityContextFactory;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;
import com.ralnoro.svcs.content.authorization.client.AuthorizationService;
import com.ralnoro.svcs.content.navigation.client.NavigationService;
import com.ralnoro.svcs.prefs.client.SASPreferences;
import com.ralnoro.svcs.prefs.client.SASPreferencesAdmin;

import org.hibernate.SessionFactory;

public class WorkSpringBeanLocator {

	/**
	 * Static so that values injected into one instance are visible to the static getters;
	 * injecting into another instance replaces them for every caller.
	 */
	private static NavigationService contentNavigationService = null;
	private static AuthorizationService contentAuthorizationService = null;

	public void setContentNavigationService(NavigationService injectedContentNavigationService) {
		contentNavigationService = injectedContentNavigationService;
	}

	public void setContentAuthorizationService(AuthorizationService injectedContentAuthorizationService) {
		contentAuthorizationService = injectedContentAuthorizationService;
	}

	/**
	 * The lookup is repeated on each call rather than cached; the bean named "beanPFSProperties"
	 * must implement PlatformServicesAndPropertiesReferent or the cast fails.
	 */
	public static PlatformServicesAndPropertiesReferent getPlatformServicesBean() {
		
		return (PlatformServicesAndPropertiesReferent) SpringContext
			.getApplicationContext().getBean("beanPFSProperties");
	}

	/**
	 * Returns the Hibernate SessionFactory registered under "rdbmsSessionFactory"; callers open
	 * their own sessions from it.
	 */
	public static SessionFactory getHibernateSessionFactory() {
		
		return (SessionFactory)SpringContext
			.getApplicationContext().getBean("rdbmsSessionFactory");
	}

	public static DomainObjectMetaService getDomainObjectService() {

		return (DomainObjectMetaService) SpringContext
		.getApplicationContext().getBean("domainObjectMetaService");
	}
	
	public static AnalysisService getAnalysisService() {

		return (AnalysisService) SpringContext
			.getApplicationContext().getBean("analysisService");
	}
	
	public static TableMetaService getTableMetaService() {

		return (TableMetaService) SpringContext
			.getApplicationContext().getBean("tableMetaService");
	}
	
	public static WorkExecutionManager getWorkExecutionManager() {

		return (WorkExecutionManager) SpringContext
			.getApplicationContext().getBean("workExecutionManager");
	}
	
	public static AuthenticationServiceInterface getAuthenticationService() {

		return (AuthenticationServiceInterface) SpringContext
			.getApplicationContext().getBean("authenticationService");
	}
	
	/**
	 * Null until setContentNavigationService has been called on some instance.
	 */
	public static NavigationService getContentNavigationService() {

		return contentNavigationService;
	}

	/**
	 * Null until setContentAuthorizationService has been called on some instance.
	 */
	public static AuthorizationService getContentAuthorizationService() {

		return contentAuthorizationService;
	}
	
	public static SpringSecurityContextFactory getSpringSecurityContextFactory() {

		return (SpringSecurityContextFactory) SpringContext
			.getApplicationContext().getBean("springSecurityContextFactory");
	}
	
	public static ConfigurationServiceInterface getConfigurationService() {
		// The local variable only holds the cast result; the lookup is the same by-name lookup as
		// the other getters.
		ConfigurationServiceInterface cfgSvc =
			(ConfigurationServiceInterface)SpringContext
			.getApplicationContext()
			.getBean("configurationService");

		return cfgSvc;
	}

	public static SASPreferences getPreferencesService() {
		return (SASPreferences) SpringContext
			.getApplicationContext()
			.getBean("preferences");
	}

	/**
	 * Uses a separate bean name from getPreferencesService, so the two may resolve to different
	 * objects.
	 */
	public static SASPreferencesAdmin getPreferencesAdminService() {
		return (SASPreferencesAdmin) SpringContext
			.getApplicationContext()
			.getBean("preferencesAdmin");
	}
	
	public static DataSecurityAttributeFilterConsumingService getDataSecurityAttributeFiltersService() {
		return (DataSecurityAttributeFilterConsumingService) SpringContext
			.getApplicationContext()
			.getBean("dataSecurityAttributeFilterConsumingService");
	}

}
