// Stand-in for the vendor platform class com.ralnoro.svcs.audit.client.AuditReporterInterface (not available here).
package com.ralnoro.svcs.audit.client;

import java.util.Date;
import java.util.List;

public interface AuditReporterInterface {
	List<Audit> getUserHistory(String userId);

	List<Audit> getUserHistoryForTimeRange(String userId, Date start, Date end);

	List<Audit> getUserHistoryForAction(String userId, String action);

	List<Audit> getUserHistoryForObject(String userId, String objectId, String objectType);

	List<Audit> getUserHistoryForObjectForTimeRange(String userId, String objectId, String objectType, Date start,
			Date end);

	List<Audit> getObjectHistory(String objectId, String objectType);

	List<Audit> getObjectHistoryForTimeRange(String objectId, String objectType, Date start, Date end);

	List<Audit> getObjectHistoryByAction(String objectId, String objectType, String action);

	List<Audit> getActionHistory(String action);

	List<Audit> getActionHistoryForTimeRange(String action, Date start, Date end);
}
