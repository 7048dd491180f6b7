package com.ralnoro.mfg.solutions.swa.api.common.alert.domain;

import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

/**
 * Abstract builder class which defines methods that needs to be implemented by derived class 
 * for building the details needed to send notification email.
 *
 */
public abstract class AbstractDefaultNotificationBuilder implements
		NotificationInformationBuilder {

	/**
	 * Notifications are always enabled here. Subclasses override this to gate sending.
	 */
	@Override
	public boolean isSendNotificationEnabled() throws WarrantyException {
		return true;
	}

}
