// Stand-in for the vendor platform class com.ralnoro.svcs.audit.client.AuditableAction (not available here).
package com.ralnoro.svcs.audit.client;

public enum AuditableAction {
	ADD, COMPLETE, COPY, CREATE, DELETE, EXECUTE, EXPORT, IMPORT, MOVE, PUBLISH, REMOVE, START, UPDATE
}
