package com.ralnoro.mfg.solutions.swa.core.common.domain;

import com.ralnoro.mfg.commons.client.domainobject.ObjectStateForDomainObjectMeta;
import com.ralnoro.mfg.solutions.swa.api.common.alert.domain.AnalysisNotificationInformationBuilder;
import com.ralnoro.mfg.solutions.swa.api.common.alert.domain.NotificationInformationBuilder;
import com.ralnoro.mfg.solutions.swa.api.common.alert.services.WarrantyAlertNotificationService;
import com.ralnoro.mfg.solutions.swa.core.analysis.services.AnalysisServiceCore;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAConfigurationService;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAIdentityService;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;
import com.ralnoro.svcs.directives.client.DirectiveServiceInterface;

/**
 * Observes the analysis job and sends notification for those subscribed.  
 *
 */
public class AnalysisJobObserver extends DomainObjectJobObserver {
	
	/**
	 * These services are held only to be passed to the notification builder. Subclasses read them
	 * through the getters below.
	 */
	private SWAIdentityService swaIdentityService;
	private ConfigurationServiceInterface configurationService;
	private AnalysisServiceCore analysisServiceCore;
	private SWAConfigurationService swaConfigurationService; 
	private DirectiveServiceInterface directiveServiceInterface;
		
	/**
	 * 
	 * @param warrantyAlertNotificationService to inject {@link WarrantyAlertNotificationService}
	 * @param swaIdentityService to inject {@link SWAIdentityService}
	 * @param configurationService to inject {@link ConfigurationServiceInterface}
	 * @param analysisServiceCore to inject {@link AnalysisServiceCore} 
	 * @param swaConfigurationService to inject {@link SWAConfigurationService} 
	 * @param directiveServiceInterface to inject {@link DirectiveServiceInterface} 
	 */
	public AnalysisJobObserver(	WarrantyAlertNotificationService warrantyAlertNotificationService,
			SWAIdentityService swaIdentityService,
			ConfigurationServiceInterface configurationService,
			AnalysisServiceCore analysisServiceCore,
			SWAConfigurationService swaConfigurationService,
			DirectiveServiceInterface directiveServiceInterface) {
		// The parent constructor captures the current thread's locale, so build this observer on
		// the thread whose locale the notifications should use.
		super(warrantyAlertNotificationService);
		this.swaIdentityService = swaIdentityService;
		this.configurationService = configurationService;
		this.analysisServiceCore = analysisServiceCore;
		this.swaConfigurationService = swaConfigurationService;
		this.directiveServiceInterface = directiveServiceInterface;
		
	}
	
	/**
	 * Any exception is caught and logged by DomainObjectJobObserver.update and never reaches the caller.
	 */
	@Override
	protected void doUpdate(ObjectStateForDomainObjectMeta data) throws Exception {
		// A new builder is made for each update, using the locale captured at construction.
		NotificationInformationBuilder notificationInformationBuilder =
				new AnalysisNotificationInformationBuilder(data.getObject(), swaIdentityService,
						configurationService, analysisServiceCore, swaConfigurationService, directiveServiceInterface, getLocale());

		getWarrantyAlertNotificationService().sendNotification(notificationInformationBuilder);

	}
	/**
	 * @return the swaIdentityService
	 */
	public SWAIdentityService getSwaIdentityService() {
		return swaIdentityService;
	}
	/**
	 * @return the configurationService
	 */
	public ConfigurationServiceInterface getConfigurationService() {
		return configurationService;
	}
	/**
	 * @return the analysisServiceCore
	 */
	public AnalysisServiceCore getAnalysisServiceCore() {
		return analysisServiceCore;
	}
	/**
	 * @return the swaConfigurationService
	 */
	public SWAConfigurationService getSwaConfigurationService() {
		return swaConfigurationService;
	}
	/**
	 * @return the directiveServiceInterface
	 */
	public DirectiveServiceInterface getDirectiveServiceInterface() {
		return directiveServiceInterface;
	}  
	
}
