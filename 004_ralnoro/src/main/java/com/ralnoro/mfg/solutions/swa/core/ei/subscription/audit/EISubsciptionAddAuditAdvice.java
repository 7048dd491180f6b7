/*
 * Records an audit around each execution of EISubscriptionServiceCore.addSubscription, as chosen
 * by the AspectJ pointcut. Both hooks read the subscription being added from the intercepted
 * call's first argument and build a single ADD audit keyed by its subscription id. That audit
 * carries the alert group id, EI type, active flag and user name as entries. A normal return marks
 * the audit successful with a fixed message, while an exception marks it unsuccessful and stores
 * the exception message instead.
 */
package com.ralnoro.mfg.solutions.swa.core.ei.subscription.audit;

import com.ralnoro.mfg.solutions.swa.core.common.audit.AbstractSWAAuditAdvice;
import com.ralnoro.mfg.solutions.swa.core.common.audit.SWAAuditModule;
import com.ralnoro.mfg.solutions.swa.core.common.misc.SWAAuditConst;
import com.ralnoro.mfg.solutions.swa.core.ei.subscription.domain.EISubscription;
import com.ralnoro.svcs.audit.client.Audit;
import com.ralnoro.svcs.audit.client.AuditableAction;

import java.util.Arrays;
import java.util.List;

import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class EISubsciptionAddAuditAdvice extends AbstractSWAAuditAdvice{

	@Pointcut("execution(* com.ralnoro.mfg.solutions.swa.core.ei.subscription.services.EISubscriptionServiceCore.addSubscription(..)) ")
	public void auditPointcut() {
	}

	@Override
	protected List<Audit> createAuditRecords(Object target, Object[] args,
			Object value) {
		// Assumes addSubscription takes an EISubscription as its first argument; any other type
		// there fails with ClassCastException.
		EISubscription eiSubscription = (EISubscription) args[0];
		Audit audit = getAuditObject(eiSubscription.getSubscriptionId(), SWAAuditConst.EI_SUBSCRIPTION_OBJECT_TYPE, AuditableAction.ADD, true);
		audit.setAuditInfo("EI subscription added");
		addAuditEntry(audit, "AlertGroupId", eiSubscription.getAlertGroupId());
		addAuditEntry(audit, "EIType", eiSubscription.getEiType());
		addAuditEntry(audit, "IsActive", eiSubscription.getIsActive());
		addAuditEntry(audit, "UserName", eiSubscription.getUserName());
		return Arrays.asList(audit);
	}

	@Override
	protected List<Audit> createAuditRecordsAfterException(Object target, Object[] args, Exception e) {
		EISubscription eiSubscription = (EISubscription) args[0];
		Audit audit = getAuditObject(eiSubscription.getSubscriptionId(), SWAAuditConst.EI_SUBSCRIPTION_OBJECT_TYPE, AuditableAction.ADD, false);
		// The exception message becomes the audit info, so an exception without a message leaves
		// the info null.
		audit.setAuditInfo(e.getMessage());
		addAuditEntry(audit, "AlertGroupId", eiSubscription.getAlertGroupId());
		addAuditEntry(audit, "EIType", eiSubscription.getEiType());
		addAuditEntry(audit, "IsActive", eiSubscription.getIsActive());
		addAuditEntry(audit, "UserName", eiSubscription.getUserName());
		return Arrays.asList(audit);
	}

	@Override
	public SWAAuditModule getModule() {
		// Files these audits under the analysis module, like the remove and update advices.
		return SWAAuditModule.ANALYSIS_MODULE;
	}

}
