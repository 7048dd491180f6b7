// Stand-in for the vendor platform class com.ralnoro.svcs.audit.aop.AbstractAuditBeforeAdvice (not available here).
package com.ralnoro.svcs.audit.aop;

import com.ralnoro.svcs.audit.client.Audit;
import com.ralnoro.svcs.audit.client.AuditRecorderInterface;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;

/** Records, before each method matched by the subclass's auditPointcut, the audit the subclass builds. */
@Aspect
public abstract class AbstractAuditBeforeAdvice {
	private AuditRecorderInterface auditRecorder;

	public void setAuditRecorder(AuditRecorderInterface auditRecorder) {
		this.auditRecorder = auditRecorder;
	}

	@Pointcut
	public abstract void auditPointcut();

	protected abstract Audit createAuditRecord(Object target, Object[] args);

	protected Audit initAudit() {
		Audit audit = new Audit();
		org.springframework.security.core.Authentication auth = org.springframework.security.core.context.SecurityContextHolder
				.getContext().getAuthentication();
		audit.setUserId(auth == null ? null : auth.getName());
		return audit;
	}

	@Before("auditPointcut()")
	public void audit(JoinPoint jp) {
		Audit audit = createAuditRecord(jp.getTarget(), jp.getArgs());
		if (audit != null && auditRecorder != null) {
			auditRecorder.recordAudit(audit);
		}
	}
}
