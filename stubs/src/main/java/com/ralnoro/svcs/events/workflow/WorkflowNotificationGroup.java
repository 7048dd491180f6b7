// Stand-in for the vendor platform class com.ralnoro.svcs.events.workflow.WorkflowNotificationGroup (not available here).
package com.ralnoro.svcs.events.workflow;

import com.ralnoro.svcs.events.client.messages.NotificationVariable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WorkflowNotificationGroup implements Serializable {
	private final String groupName;
	private int addresseeType;
	private List<NotificationVariable> variables = new ArrayList<NotificationVariable>();

	public WorkflowNotificationGroup(String groupName) {
		this.groupName = groupName;
	}

	public String getGroupName() {
		return groupName;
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
		return groupName + variables;
	}
}
