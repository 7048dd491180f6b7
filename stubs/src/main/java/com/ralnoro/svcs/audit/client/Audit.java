// Stand-in for the vendor platform class com.ralnoro.svcs.audit.client.Audit (not available here).
package com.ralnoro.svcs.audit.client;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** One audit record: who did what to which object, when, whether it succeeded, and details. */
public class Audit implements Serializable {
	private String userId;
	private String objectId;
	private String objectType;
	private String actionType;
	private boolean actionSucceeded;
	private Date timestamp = new Date();
	private String auditInfo;
	private ActionExecutor executor;
	private final List<AuditEntry> auditEntries = new ArrayList<AuditEntry>();

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public String getObjectType() {
		return objectType;
	}

	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	public String getActionType() {
		return actionType;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	public boolean isActionSucceeded() {
		return actionSucceeded;
	}

	public void setActionSucceeded(boolean actionSucceeded) {
		this.actionSucceeded = actionSucceeded;
	}

	public Date getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Date timestamp) {
		this.timestamp = timestamp;
	}

	public String getAuditInfo() {
		return auditInfo;
	}

	public void setAuditInfo(String auditInfo) {
		this.auditInfo = auditInfo;
	}

	public ActionExecutor getExecutor() {
		return executor;
	}

	public void setExecutor(ActionExecutor executor) {
		this.executor = executor;
	}

	public List<AuditEntry> getAuditEntries() {
		return auditEntries;
	}

	public String toString() {
		return "Audit[" + userId + " " + actionType + " " + objectType + ":" + objectId + " ok=" + actionSucceeded
				+ " at " + timestamp + " " + auditInfo + " " + auditEntries + "]";
	}
}
