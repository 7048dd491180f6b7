package com.ralnoro.mfg.solutions.swa.api.common.alert.domain;

import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.List;

/**
 * This interface is implemented for building the notification information to be sent
 * 
 */
public interface NotificationInformationBuilder
{
    
    /**
     * Builds the notification information to be sent.
     * 
     * @return The notification information
     * @throws Exception
     */
    List<NotificationInformation> getNotificationInformation() throws Exception;
    
    /**
     * Check if send notification is enabled or not.
     * @return true if notification send is enabled otherwise false.
     * @throws WarrantyException
     */
    boolean isSendNotificationEnabled() throws WarrantyException;
}
