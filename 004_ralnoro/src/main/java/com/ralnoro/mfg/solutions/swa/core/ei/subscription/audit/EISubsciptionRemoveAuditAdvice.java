/*
 * Audits each execution of EISubscriptionServiceCore.removeSubscription, matched by the AspectJ
 * pointcut. Both hooks treat the first argument as a list of subscription ids and emit one REMOVE
 * audit per id. On normal return each audit is flagged successful with a fixed message; when the
 * call throws it is flagged unsuccessful and carries the exception message.
 */
package com.ralnoro.mfg.solutions.swa.core.ei.subscription.audit;

import com.ralnoro.mfg.solutions.swa.core.common.audit.AbstractSWAAuditAdvice;
import com.ralnoro.mfg.solutions.swa.core.common.audit.SWAAuditModule;
import com.ralnoro.mfg.solutions.swa.core.common.misc.SWAAuditConst;
import com.ralnoro.svcs.audit.client.Audit;
import com.ralnoro.svcs.audit.client.AuditableAction;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class EISubsciptionRemoveAuditAdvice extends AbstractSWAAuditAdvice{

	@Pointcut("execution(* com.ralnoro.mfg.solutions.swa.core.ei.subscription.services.EISubscriptionServiceCore.removeSubscription(..)) ")
	public void auditPointcut() {
	}

	@SuppressWarnings("unchecked")
	@Override
	protected List<Audit> createAuditRecords(Object target, Object[] args,
			Object value) {
		// The cast is unchecked, so a list holding non-String elements fails with
		// ClassCastException only inside the loop. An empty list yields no audit records, and a
		// null list throws NullPointerException.
		List<String> subscriptionIds = (List<String>)args[0];
		List<Audit> auditList = new ArrayList<>();
		// Unlike the add and update advices, no detail entries are attached, because only ids are
		// at hand here.
		for(String subscriptionId :subscriptionIds){
			Audit audit = getAuditObject(subscriptionId, SWAAuditConst.EI_SUBSCRIPTION_OBJECT_TYPE, AuditableAction.REMOVE, true);
			audit.setAuditInfo("EI subscription removed");
			auditList.add(audit);
		}
		return auditList;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected List<Audit> createAuditRecordsAfterException(Object target, Object[] args, Exception e) {
		List<String> subscriptionIds = (List<String>)args[0];
		List<Audit> auditList = new ArrayList<>();
		for(String subscriptionId :subscriptionIds){
			// Failure record: the flag is false and the info holds the exception message.
			Audit audit = getAuditObject(subscriptionId, SWAAuditConst.EI_SUBSCRIPTION_OBJECT_TYPE, AuditableAction.REMOVE, false);
			audit.setAuditInfo(e.getMessage());
			auditList.add(audit);
		}
		return auditList;
	}

	@Override
	public SWAAuditModule getModule() {
		return SWAAuditModule.ANALYSIS_MODULE;
	}

}
