// Stand-in for the vendor platform class com.ralnoro.svcs.events.workflow.SimpleWorkflowNotifiableEvent (not available here).
package com.ralnoro.svcs.events.workflow;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A notification to send with a template to users and groups. */
public class SimpleWorkflowNotifiableEvent implements Serializable {
	private final String templateName;
	private String description;
	private int notificationType;
	private List<WorkflowNotificationRecipient> recipients = new ArrayList<WorkflowNotificationRecipient>();
	private List<WorkflowNotificationGroup> recipientGroups = new ArrayList<WorkflowNotificationGroup>();

	public SimpleWorkflowNotifiableEvent(String templateName) {
		this.templateName = templateName;
	}

	public String getTemplateName() {
		return templateName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getNotificationType() {
		return notificationType;
	}

	public void setNotificationType(int notificationType) {
		this.notificationType = notificationType;
	}

	public List<WorkflowNotificationRecipient> getRecipients() {
		return recipients;
	}

	public void setRecipients(List<WorkflowNotificationRecipient> recipients) {
		this.recipients = recipients;
	}

	public List<WorkflowNotificationGroup> getRecipientGroups() {
		return recipientGroups;
	}

	public void setRecipientGroups(List<WorkflowNotificationGroup> recipientGroups) {
		this.recipientGroups = recipientGroups;
	}

	public String toString() {
		return "Notification[" + templateName + ": " + description + " to " + recipients + " " + recipientGroups + "]";
	}
}
