// Stand-in for the vendor platform class com.ralnoro.svcs.audit.client.ActionExecutor (not available here).
package com.ralnoro.svcs.audit.client;

import java.io.Serializable;

/** Who carried out an audited action. */
public class ActionExecutor implements Serializable {
	private String executorName;
	private String executorType;

	public String getExecutorName() {
		return executorName;
	}

	public void setExecutorName(String executorName) {
		this.executorName = executorName;
	}

	public String getExecutorType() {
		return executorType;
	}

	public void setExecutorType(String executorType) {
		this.executorType = executorType;
	}
}
