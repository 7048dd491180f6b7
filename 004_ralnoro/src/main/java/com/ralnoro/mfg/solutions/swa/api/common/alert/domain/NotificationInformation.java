/*
 * Carries one notification: a template name, a description, and the workflow recipients and groups
 * who receive it through that template. The lists are stored and returned by reference, so
 * setNotificationAddresseeType changes the same recipient and group objects a caller passed in.
 * AlertNotificationServiceImpl copies these fields into a workflow event, and toString renders
 * them for its debug log line. Either list may be null; both setNotificationAddresseeType and
 * toString allow for that.
 */
package com.ralnoro.mfg.solutions.swa.api.common.alert.domain;

import com.ralnoro.svcs.events.workflow.WorkflowNotificationGroup;
import com.ralnoro.svcs.events.workflow.WorkflowNotificationRecipient;

import java.util.List;

/**
 * This entity will store the information of possible  Template Name and particular recipient who are supposed to receive notification. 
 * Each recipient will receive notification through particular notification Template
 * 
 */
public class NotificationInformation
{
    
    /**
     * Name of the template each recipient and group is notified through; it is passed to the
     * workflow event's constructor when sending.
     */
    private String templateName;
    /**
     * Individual users to notify; may be null or empty, and AlertNotificationServiceImpl only
     * sends when this list or the group list has at least one entry.
     */
    private List<WorkflowNotificationRecipient> notificationRecipients;
    private List<WorkflowNotificationGroup> notificationGroups;
    /**
     * Free text copied into the event description and logged at info level before each send.
     */
    private String description;
    
    /**
     * @return the templateName
     */
    public String getTemplateName()
    {
        return templateName;
    }
    
    /**
     * @param templateName the templateName to set
     */
    public void setTemplateName( final String templateName )
    {
        this.templateName = templateName;
    }
    
    /**
     * @return the notificationRecipients
     */
    public List<WorkflowNotificationRecipient> getNotificationRecipients()
    {
        return this.notificationRecipients;
    }
    
    /**
     * @param notificationRecipients the notificationRecipients to set
     */
    public void setNotificationRecipients( final List<WorkflowNotificationRecipient> notificationRecipients )
    {
        this.notificationRecipients = notificationRecipients;
    }
    
    /**
     * @param description the notificationDescription to set
     */
    public void setDescription( final String description )
    {
        this.description = description;
    }

    /**
     * @return description
     */
    public String getDescription()
    {
        return this.description;
    }
    
    /**
     * @param notificationGroups the notificationGroups to set
     */
    public void setNotificationGroups( final List<WorkflowNotificationGroup> notificationGroups )
    {
        this.notificationGroups = notificationGroups;
    }

    /**
     * @return the notificationGroups
     */
    public List<WorkflowNotificationGroup> getNotificationGroups()
    {
        return this.notificationGroups;
    }
    
    /**
     * Set the addressee type in all notification recipients and groups
     * @param addresseeTypeCode Recepient type code
     */
    public void setNotificationAddresseeType( final int addresseeTypeCode )
    {
        // A null list is skipped, so calling this before the lists are set changes nothing for
        // that list; an empty list likewise changes nothing.
        if( this.notificationRecipients != null )
        {
            for( final WorkflowNotificationRecipient notificationRecipient : notificationRecipients )
            {
                // Updates each recipient object in place rather than a copy, so every holder of
                // this list sees the new code.
                notificationRecipient.setAddresseeType(addresseeTypeCode);
            }
        }
        if( this.notificationGroups != null )
        {
            for( final WorkflowNotificationGroup notificationGroup : notificationGroups )
            {
                notificationGroup.setAddresseeType(addresseeTypeCode);
            }
        }
        
    }

    /**
     * Returns the Notification Information as String
     * @return String representation of Notification Information Object
     */
    @Override
    public String toString()
    {
        // Builds multi-line text with one field per line, indenting each recipient or group detail
        // with a tab.
        final StringBuilder notificationInfo = new StringBuilder();
        notificationInfo.append("\nTemplate Name=" + templateName);
        notificationInfo.append("\nDescription=" + description);
        // Only a non-empty list gets per-entry details; a null or empty list falls to the else
        // branch, which prints the list itself, so a null list appears as the text null.
        if( notificationRecipients != null && notificationRecipients.size() > 0 )
        {
            notificationInfo.append("\nNotificationRecipients:");
            for( final WorkflowNotificationRecipient workflowNotificationRecipient : notificationRecipients )
            {
                // Null entries are skipped, so fewer detail blocks than the list size may appear.
                if( workflowNotificationRecipient != null )
                {
                    notificationInfo.append("\nRecepient Details: \n\tAddressType: " + workflowNotificationRecipient.getAddresseeType());
                    notificationInfo.append("\n\tUser Id: "   + workflowNotificationRecipient.getUserid());
                    notificationInfo.append("\n\tVariables: " + workflowNotificationRecipient.getVariables() );
                    
                }
            }
        }
        else
        {
            notificationInfo.append("\nNotificationRecipients=" + notificationRecipients);
        }
        // Groups follow the same rules as recipients but show the group name where recipients show
        // the user id.
        if( notificationGroups != null && notificationGroups.size() > 0 )
        {
            notificationInfo.append("\nNotificationGroups:");
            for( final WorkflowNotificationGroup workflowNotificationGroup : notificationGroups )
            {
                if( workflowNotificationGroup != null )
                {
                    notificationInfo.append("\nGroup Details: \n\tAddressType" + workflowNotificationGroup.getAddresseeType());
                    notificationInfo.append("\n\tGroup Name: "   + workflowNotificationGroup.getGroupName());
                    notificationInfo.append("\n\tVariables: " + workflowNotificationGroup.getVariables() );
                    
                }
            }
        }
        else
        {
            notificationInfo.append("\nNotificationGroups=" + notificationGroups);
        }
        
        return notificationInfo.toString();
        
    }
    
    
}
