package com.ralnoro.mfg.solutions.swa.api.common.alert.services.impl;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.swa.api.common.alert.domain.NotificationInformation;
import com.ralnoro.mfg.solutions.swa.api.common.alert.services.AlertNotificationService;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.svcs.events.client.senders.LocalEventSender;
import com.ralnoro.svcs.events.workflow.SimpleWorkflowNotifiableEvent;

/**
 * This class provides the common implementation to send the notifications.
 * The LocalEventSender set on it is used to send the notification.
 * 
 */
public class AlertNotificationServiceImpl implements AlertNotificationService
{
    private LocalEventSender localEventSender;
    private MfgCommonsLogger logger = LoggerUtil.getLogger(this.getClass());

    /**
     * Send notification to the recipients and groups of the notification information
     * @param notificationInformation Notification Information that could include the various Recepient and Group Information
     * @throws WarrantyException
     */
    @Override
    public void sendAlertNotification( final NotificationInformation notificationInformation ) throws WarrantyException
    {
        // Sends only when at least one of the two lists has an entry. A null object, or two null
        // or empty lists, is only logged at debug level with no exception, so callers cannot tell
        // that nothing was sent.
        if( notificationInformation != null && 
            ((notificationInformation.getNotificationGroups() != null && notificationInformation.getNotificationGroups().size() > 0) ||
             (notificationInformation.getNotificationRecipients() != null && notificationInformation.getNotificationRecipients().size() > 0)))
        {
            // Info level logs only the description. The full text, with every user id and its
            // variables, goes only to debug.
            logger.info("Sending notification for Notification Information=" + notificationInformation.getDescription());
            logger.debug("Sending notification for Notification Information=" + notificationInformation);
            
            final SimpleWorkflowNotifiableEvent workFlowEvent = new SimpleWorkflowNotifiableEvent(
            		notificationInformation.getTemplateName());
            workFlowEvent.setDescription(notificationInformation.getDescription());
            // The notification type is fixed at 1 for every event sent here.
            workFlowEvent.setNotificationType(1);
            workFlowEvent.setRecipients(notificationInformation.getNotificationRecipients());
            workFlowEvent.setRecipientGroups(notificationInformation.getNotificationGroups());
            
            // Goes through the getter rather than the field, so a subclass that overrides
            // getLocalEventSender changes the sender. The sender must be set before the first
            // send.
            getLocalEventSender().send(workFlowEvent);
        }
        else
        {
            logger.debug("Invalid notification information received, no notification will be send for, Notification Information=" + notificationInformation);
        }
    }
    
    /**
     * @param localEventSender the localEventSender to set
     */
    public void setLocalEventSender( final LocalEventSender localEventSender )
    {
        this.localEventSender = localEventSender;
    }
    
    /**
     * @return the localEventSender
     */
    public LocalEventSender getLocalEventSender()
    {
        return localEventSender;
    }
    
}
