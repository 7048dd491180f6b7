/*
 * Provides the base for audit aspects. Around each method matched by a subclass's auditPointcut,
 * it stores the subclass's pre-call data in a per-thread map, calls the target, and then asks the
 * subclass for audit records built from the result or from the exception. Each record goes to the
 * configured recorder, or to the log when no recorder is set. The pre-call map is restored when
 * the call ends, so nested audited calls on one thread each see their own data. Helper methods
 * build Audit objects carrying the user, a timestamp and the module name.
 */
package com.ralnoro.mfg.commons.client.audit;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.web.ThreadLocalUtil;
import com.ralnoro.svcs.audit.client.Audit;
import com.ralnoro.svcs.audit.client.AuditEntry;
import com.ralnoro.svcs.audit.client.AuditRecorderInterface;
import com.ralnoro.svcs.audit.client.AuditableAction;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

/**
 * Base of the audit aspects: around each method matched by the subclass's auditPointcut it lets
 * the subclass note data before the call, then records the audits the subclass builds for the
 * result or for the exception (which is thrown on). A failure to audit never fails the call.
 */
@Aspect
public abstract class AbstractMFGCAuditAdvice {

	private final MfgCommonsLogger logger = LoggerUtil.getLogger(AbstractMFGCAuditAdvice.class);

	/**
	 * Per thread because the advice instance is shared by all threads that run audited methods.
	 */
	private final ThreadLocal<Map<String, Object>> beforeExecutionInfo = new ThreadLocal<Map<String, Object>>();

	/**
	 * When this is left null, audits are only logged at info level.
	 */
	private AuditRecorderInterface auditRecorder;

	public void setAuditRecorder(AuditRecorderInterface auditRecorder) {
		this.auditRecorder = auditRecorder;
	}

	/**
	 * Subclasses override this with the pointcut expression that selects the audited methods.
	 */
	@Pointcut
	public abstract void auditPointcut();

	protected abstract List<Audit> createAuditRecords(Object target, Object[] args, Object value);

	protected abstract List<Audit> createAuditRecordsAfterException(Object target, Object[] args, Exception e);

	protected abstract MFGAuditModule getModule();

	/**
	 * Returning true runs the target with no auditing at all, so no pre-call data is collected and
	 * no records are made.
	 */
	protected boolean skipAuditing(JoinPoint jp) {
		return false;
	}

	/**
	 * Data to keep from before the call, read back with getBeforeExecutionInfo.
	 */
	protected Map<String, Object> addAdditionalInfoBeforeExecuion(Object target, Object[] args) {
		return Collections.emptyMap();
	}

	/**
	 * Returns null when no audited call is running on this thread, or when the key is missing.
	 */
	protected Object getBeforeExecutionInfo(String key) {
		Map<String, Object> info = beforeExecutionInfo.get();
		return info == null ? null : info.get(key);
	}

	@Around("auditPointcut()")
	public Object audit(ProceedingJoinPoint jp) throws Throwable {
		if (skipAuditing(jp)) {
			return jp.proceed();
		}
		// Saved so that an audited call nested inside another restores the outer call's data, not
		// null.
		Map<String, Object> previous = beforeExecutionInfo.get();
		// Runs before the try, so an exception thrown here propagates and the target method is not
		// called.
		beforeExecutionInfo.set(addAdditionalInfoBeforeExecuion(jp.getTarget(), jp.getArgs()));
		try {
			Object value;
			try {
				value = jp.proceed();
			} catch (Exception e) {
				// Only Exceptions are caught here; an Error or other Throwable skips auditing and
				// propagates directly.
				record(createAuditRecordsSafely(jp, null, e));
				throw e;
			}
			record(createAuditRecordsSafely(jp, value, null));
			return value;
		} finally {
			// Runs on success, on a rethrown exception and on an Error alike.
			beforeExecutionInfo.set(previous);
		}
	}

	/**
	 * Passing a null exception selects the success path; otherwise the exception builder is used.
	 */
	private List<Audit> createAuditRecordsSafely(JoinPoint jp, Object value, Exception e) {
		try {
			return e == null ? createAuditRecords(jp.getTarget(), jp.getArgs(), value)
					: createAuditRecordsAfterException(jp.getTarget(), jp.getArgs(), e);
		} catch (RuntimeException re) {
			// A subclass's RuntimeException is logged and results in no records instead of
			// replacing the call's outcome.
			logger.error("Failed to create the audit records for " + jp.getSignature(), re);
			return null;
		}
	}

	private void record(List<Audit> audits) {
		if (audits == null) {
			return;
		}
		// Each audit is recorded on its own, so one failure does not stop the ones after it.
		for (Audit audit : audits) {
			try {
				if (auditRecorder == null) {
					logger.info("Audit: " + audit);
				} else {
					auditRecorder.recordAudit(audit);
				}
			} catch (Exception e) {
				logger.error("Failed to record an audit", e);
			}
		}
	}

	/**
	 * Builds a bare audit with the current thread's user id and the current time; callers add
	 * entries with addAuditEntry.
	 */
	protected Audit getAuditObject(String objectId, String objectType, AuditableAction action, boolean succeeded) {
		Audit audit = new Audit();
		audit.setObjectId(objectId);
		audit.setObjectType(objectType);
		// A null action leaves the action type null instead of throwing.
		audit.setActionType(action == null ? null : action.toString());
		audit.setActionSucceeded(succeeded);
		audit.setTimestamp(new Date());
		audit.setUserId(ThreadLocalUtil.getUserId());
		MFGAuditModule module = getModule();
		if (module != null) {
			// Every audit gets a "Module" entry unless getModule returns null.
			addAuditEntry(audit, "Module", module.getModuleName());
		}
		return audit;
	}

	protected void addAuditEntry(Audit audit, String name, Object value) {
		// Stores the value as its toString text, or null for a null value.
		audit.getAuditEntries().add(new AuditEntry(name, value == null ? null : value.toString()));
	}

	/**
	 * One entry holding a value before and after the audited call.
	 */
	protected void addAuditEntry(Audit audit, String name, Object oldValue, Object newValue) {
		// For example, name "Status" with "A" and "B" stores the text "old=A, new=B"; a null
		// prints as "null".
		addAuditEntry(audit, name, "old=" + oldValue + ", new=" + newValue);
	}
}
