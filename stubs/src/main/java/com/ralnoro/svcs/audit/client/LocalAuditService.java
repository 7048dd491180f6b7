// Stand-in for the vendor platform audit recorder and reporter: audit records are kept in memory.
package com.ralnoro.svcs.audit.client;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public class LocalAuditService implements AuditRecorderInterface, AuditReporterInterface {
	private final List<Audit> audits = new ArrayList<Audit>();

	public synchronized void recordAudit(Audit audit) {
		audits.add(audit);
	}

	private synchronized List<Audit> select(Predicate<Audit> p) {
		List<Audit> result = new ArrayList<Audit>();
		for (Audit audit : audits) {
			if (p.test(audit)) {
				result.add(audit);
			}
		}
		return result;
	}

	private static Predicate<Audit> user(String userId) {
		return a -> Objects.equals(a.getUserId(), userId);
	}

	private static Predicate<Audit> object(String objectId, String objectType) {
		return a -> Objects.equals(a.getObjectId(), objectId) && Objects.equals(a.getObjectType(), objectType);
	}

	private static Predicate<Audit> action(String action) {
		return a -> Objects.equals(a.getActionType(), action);
	}

	private static Predicate<Audit> range(Date start, Date end) {
		return a -> a.getTimestamp() != null && !a.getTimestamp().before(start) && !a.getTimestamp().after(end);
	}

	public List<Audit> getUserHistory(String userId) {
		return select(user(userId));
	}

	public List<Audit> getUserHistoryForTimeRange(String userId, Date start, Date end) {
		return select(user(userId).and(range(start, end)));
	}

	public List<Audit> getUserHistoryForAction(String userId, String action) {
		return select(user(userId).and(action(action)));
	}

	public List<Audit> getUserHistoryForObject(String userId, String objectId, String objectType) {
		return select(user(userId).and(object(objectId, objectType)));
	}

	public List<Audit> getUserHistoryForObjectForTimeRange(String userId, String objectId, String objectType,
			Date start, Date end) {
		return select(user(userId).and(object(objectId, objectType)).and(range(start, end)));
	}

	public List<Audit> getObjectHistory(String objectId, String objectType) {
		return select(object(objectId, objectType));
	}

	public List<Audit> getObjectHistoryForTimeRange(String objectId, String objectType, Date start, Date end) {
		return select(object(objectId, objectType).and(range(start, end)));
	}

	public List<Audit> getObjectHistoryByAction(String objectId, String objectType, String action) {
		return select(object(objectId, objectType).and(action(action)));
	}

	public List<Audit> getActionHistory(String action) {
		return select(action(action));
	}

	public List<Audit> getActionHistoryForTimeRange(String action, Date start, Date end) {
		return select(action(action).and(range(start, end)));
	}
}
