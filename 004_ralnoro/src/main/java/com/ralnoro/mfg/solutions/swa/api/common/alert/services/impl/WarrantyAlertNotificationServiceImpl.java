/*
 * Sends each notification a builder produces, one at a time, through the inherited
 * sendAlertNotification, after stamping addressee type 2 on all its recipients and groups. Nothing
 * is sent when the builder is null, reports sending disabled, or returns a null list.
 */
package com.ralnoro.mfg.solutions.swa.api.common.alert.services.impl;

import com.ralnoro.mfg.solutions.swa.api.common.alert.domain.NotificationInformation;
import com.ralnoro.mfg.solutions.swa.api.common.alert.domain.NotificationInformationBuilder;
import com.ralnoro.mfg.solutions.swa.api.common.alert.services.WarrantyAlertNotificationService;

import java.util.List;

/**
 * This class provides the implementation to send the warranty notifications.
 * This class extends the common alert notification service.
 * 
 */
public class WarrantyAlertNotificationServiceImpl extends AlertNotificationServiceImpl implements WarrantyAlertNotificationService
{
    
    @Override
    public void sendNotification( final NotificationInformationBuilder notificationInformationBuilder ) throws Exception
    {
        // Short-circuit order matters: the enabled check is never called on a null builder, and
        // nothing is built when sending is disabled.
        if( notificationInformationBuilder != null && notificationInformationBuilder.isSendNotificationEnabled())
        {
            final List<NotificationInformation> notificationsInformation = notificationInformationBuilder.getNotificationInformation();
            if( notificationsInformation != null )
            {
                for( final NotificationInformation notificationInformation : notificationsInformation )
                {
                    // Overwrites any addressee type the builder set, before the event is built
                    // from these same objects.
                    notificationInformation.setNotificationAddresseeType(2);
                    sendAlertNotification(notificationInformation);
                }
            }
        }
    }
}
