/*
 * Base for observers that react when a domain-object job changes state. update is final and
 * delegates to the subclass's doUpdate, so every subclass gets the same catch-and-log handling.
 * The locale is captured once, at construction, so notifications built later reflect the locale
 * that was current when the observer was created.
 */
package com.ralnoro.mfg.solutions.swa.core.common.domain;

import com.ralnoro.mfg.commons.client.common.util.Observer;
import com.ralnoro.mfg.commons.client.domainobject.ObjectStateForDomainObjectMeta;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.web.ThreadLocalUtil;
import com.ralnoro.mfg.solutions.swa.api.common.alert.services.WarrantyAlertNotificationService;

import java.util.Locale;

/**
 * Observer for domain object related actions. 
 * 
 *
 */
public abstract class DomainObjectJobObserver implements Observer<ObjectStateForDomainObjectMeta> {

	private MfgCommonsLogger logger = LoggerUtil.getLogger(this.getClass());
	
	private WarrantyAlertNotificationService warrantyAlertNotificationService;
	private Locale locale;
	
	public DomainObjectJobObserver(
			WarrantyAlertNotificationService warrantyAlertNotificationService) {
		setWarrantyAlertNotificationService(warrantyAlertNotificationService);
		// Reads the locale on the constructing thread; a later update may run on a thread without
		// that value.
		this.setLocale(ThreadLocalUtil.getLocale(Locale.getDefault()));
	}

	/**
	 * Final so subclasses cannot bypass the catch: any exception from doUpdate is logged and never
	 * reaches the notifying code.
	 */
	public final void update(ObjectStateForDomainObjectMeta data) {
		try {
			doUpdate(data);
		} catch (Exception e) {
			// The message text names analysis completion for every subclass; data.toString()
			// supplies the object details.
			logger.error("Error sending notification for analysis completion: " + data.toString(), e);
		}
	}

	protected abstract void doUpdate(ObjectStateForDomainObjectMeta data)
			throws Exception;

	protected void setWarrantyAlertNotificationService(
			WarrantyAlertNotificationService warrantyAlertNotificationService) {
		this.warrantyAlertNotificationService = warrantyAlertNotificationService;
	}

	protected WarrantyAlertNotificationService getWarrantyAlertNotificationService() {
		return warrantyAlertNotificationService;
	}

	public Locale getLocale() {
		return locale;
	}

	protected void setLocale(Locale locale) {
		this.locale = locale;
	}
	
}
