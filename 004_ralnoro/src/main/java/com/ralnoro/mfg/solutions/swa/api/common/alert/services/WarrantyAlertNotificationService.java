package com.ralnoro.mfg.solutions.swa.api.common.alert.services;

import com.ralnoro.mfg.solutions.swa.api.common.alert.domain.NotificationInformationBuilder;

/**
 * This interface defines the method to send the warranty notifications.
 * 
 */
public interface WarrantyAlertNotificationService
{
    
    /**
     * Send warranty notifications built by the given builder
     * @param notificationInformationBuilder notificationInformationBuilder object.
     * @throws Exception
     */
    void sendNotification( NotificationInformationBuilder notificationInformationBuilder ) throws Exception;
    
}
