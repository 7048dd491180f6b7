// Stand-in for the vendor platform class com.ralnoro.svcs.audit.client.AuditRecorderInterface (not available here).
package com.ralnoro.svcs.audit.client;

public interface AuditRecorderInterface {
	void recordAudit(Audit audit);
}
