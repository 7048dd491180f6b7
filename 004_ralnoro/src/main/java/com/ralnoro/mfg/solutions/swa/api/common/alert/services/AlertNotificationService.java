package com.ralnoro.mfg.solutions.swa.api.common.alert.services;

import com.ralnoro.mfg.solutions.swa.api.common.alert.domain.NotificationInformation;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

/**
 * This interface defines the method to send the notifications.
 * 
 */
public interface AlertNotificationService
{
    
    /**
     * Send notification to the recipients and groups of the notification information
     * @param notificationInformation Notification Information that could include the various Recepient and Group Information
     * @throws WarrantyException
     */
    void sendAlertNotification( NotificationInformation notificationInformation ) throws WarrantyException;
    
}
