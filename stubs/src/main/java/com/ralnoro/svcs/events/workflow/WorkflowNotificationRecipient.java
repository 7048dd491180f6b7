// Stand-in for the vendor platform class com.ralnoro.svcs.events.workflow.WorkflowNotificationRecipient (not available here).
package com.ralnoro.svcs.events.workflow;

import com.ralnoro.svcs.events.client.messages.NotificationVariable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WorkflowNotificationRecipient implements Serializable {
	private final String userid;
	private int addresseeType;
	private List<NotificationVariable> variables = new ArrayList<NotificationVariable>();

	public WorkflowNotificationRecipient(String userid) {
		this.userid = userid;
	}

	public String getUserid() {
		return userid;
	}

	public int getAddresseeType() {
		return addresseeType;
	}

	public void setAddresseeType(int addresseeType) {
		this.addresseeType = addresseeType;
	}

	public List<NotificationVariable> getVariables() {
		return variables;
	}

	public void setVariables(List<NotificationVariable> variables) {
		this.variables = variables;
	}

	public String toString() {
		return userid + variables;
	}
}
