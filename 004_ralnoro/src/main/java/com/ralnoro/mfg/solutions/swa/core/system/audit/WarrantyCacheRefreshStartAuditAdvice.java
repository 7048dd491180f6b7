/*
 * Writes a START audit record before each full warranty cache load, matched by the same
 * loadEntireCache pointcut as the completion advice, so that each refresh is bracketed by a start
 * record and a completion record. The record carries a timestamp, server and client IP entries
 * when they are available, and a Module entry set to ADMIN.
 */
package com.ralnoro.mfg.solutions.swa.core.system.audit;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.web.ThreadLocalUtil;
import com.ralnoro.svcs.audit.aop.AbstractAuditBeforeAdvice;
import com.ralnoro.svcs.audit.client.Audit;
import com.ralnoro.svcs.audit.client.AuditEntry;
import com.ralnoro.svcs.audit.client.AuditableAction;

import java.util.Date;

import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class WarrantyCacheRefreshStartAuditAdvice extends AbstractAuditBeforeAdvice {
	
	/**
	 * Only used to note a failed IP lookup at debug level.
	 */
	private MfgCommonsLogger logger = LoggerUtil.getLogger(this.getClass());

	@Pointcut("execution(* com.ralnoro.mfg.solutions.swa.core.system.misc.WarrantyCacheManager.loadEntireCache(..)) ")
	public void auditPointcut() {
	}

	/**
	 * Builds the record by hand from initAudit instead of a module helper, so the action type,
	 * success flag, timestamp and module entry are all set here.
	 */
	protected Audit createAuditRecord(Object target, Object[] args) {				
		Audit audit = initAudit();
		audit.setActionSucceeded(true);		
		audit.setTimestamp(new Date());	
		audit.setActionType(AuditableAction.START.toString());
		audit.setAuditInfo("Cache refresh start");
		
		// Capture IP Address Info	
		try {
			// Both lookups share one try, so if the server IP lookup throws, the client IP entry
			// is skipped as well. The audit still goes ahead without them.
			audit.getAuditEntries().add(new AuditEntry("server_ip_address",ThreadLocalUtil.getServerIpAddress()));
			audit.getAuditEntries().add(new AuditEntry("client_ip_address",ThreadLocalUtil.getClientIpAddress()));
		} catch (Exception e) {
			logger.debug("Unable to find server and client ip address  from thread local util class, error message: "+e.getMessage());
		}
		
		// Added after the IP block, so the module entry is present even when the IP capture fails.
		audit.getAuditEntries().add(new AuditEntry("Module", "ADMIN"));		
		return audit;		
	}
		
}
