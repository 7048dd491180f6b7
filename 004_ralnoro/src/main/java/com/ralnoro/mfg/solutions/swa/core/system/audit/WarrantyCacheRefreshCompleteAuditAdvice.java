/*
 * Writes the closing audit record for a full warranty cache load, matched by a pointcut on
 * WarrantyCacheManager.loadEntireCache. One success record is produced when the load returns and
 * one failure record when it throws, both filed under the admin module.
 */
package com.ralnoro.mfg.solutions.swa.core.system.audit;

import com.ralnoro.mfg.commons.client.audit.AbstractMFGCAuditAdvice;
import com.ralnoro.mfg.solutions.swa.core.common.audit.SWAAuditModule;
import com.ralnoro.svcs.audit.client.Audit;
import com.ralnoro.svcs.audit.client.AuditableAction;

import java.util.Arrays;
import java.util.List;

import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class WarrantyCacheRefreshCompleteAuditAdvice extends AbstractMFGCAuditAdvice {

	@Pointcut("execution(* com.ralnoro.mfg.solutions.swa.core.system.misc.WarrantyCacheManager.loadEntireCache(..)) ")
	public void auditPointcut() {
	}

	protected List<Audit> createAuditRecords(Object target, Object[] args, Object value) {

		// Marks the COMPLETE action as succeeded and sets a fixed message; the arguments and
		// return value are not used.
		Audit audit = getAuditObject(null, null, AuditableAction.COMPLETE, true);
		audit.setAuditInfo("Cache refreshed successfully");
		return Arrays.asList(audit);
	}

	protected List<Audit> createAuditRecordsAfterException(Object target, Object[] args, Exception e) {
		// The same COMPLETE record, marked failed, carries the exception's message, which is null
		// for exceptions created without one.
		Audit audit = getAuditObject(null, null, AuditableAction.COMPLETE, false);
		audit.setAuditInfo(e.getMessage());
		return Arrays.asList(audit);
	}

	@Override
	protected SWAAuditModule getModule() {
		return SWAAuditModule.ADMIN_MODULE;
	}

}
