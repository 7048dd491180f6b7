/*
 * Audits AnalysisServiceCore methods whose names start with executeAnalysis, under the
 * ANALYSIS_EXECUTION module rather than the general analysis module. Each path casts the first
 * argument to AnalysisDescriptor and writes one EXECUTE record keyed by its id. The failure record
 * stores the exception message instead of a description.
 */
package com.ralnoro.mfg.solutions.swa.core.analysis.audit;

import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDescriptor;
import com.ralnoro.mfg.solutions.swa.core.common.audit.AbstractSWAAuditAdvice;
import com.ralnoro.mfg.solutions.swa.core.common.audit.SWAAuditModule;
import com.ralnoro.mfg.solutions.swa.core.common.util.StringUtil;
import com.ralnoro.svcs.audit.client.Audit;
import com.ralnoro.svcs.audit.client.AuditableAction;

import java.util.Arrays;
import java.util.List;

import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

/**
 * The purpose of this class is to assist in writing audit information when an
 * analysis is executed
 *
 */
@Aspect
public class AnalysisExecutionAuditAdvice extends AbstractSWAAuditAdvice {

	@Pointcut("execution(* com.ralnoro.mfg.solutions.swa.core.analysis.services.AnalysisServiceCore.executeAnalysis*(..)) ")
	/**
	 * Pointcut for executing the analysis
	 */
	public void auditPointcut() {
	}

	@Override
	protected List<Audit> createAuditRecords(Object target, Object[] args, Object value) {
		// Every matched overload must take an AnalysisDescriptor first, or this cast throws
		// ClassCastException.
		AnalysisDescriptor analysisDescriptor = (AnalysisDescriptor) args[0];
		Audit audit = getAuditObject(analysisDescriptor.getId(), "document", AuditableAction.EXECUTE, true);
		// Falls back to the id when the descriptor has no name. A descriptor named Q1 gives
		// Executing Q1, and an unnamed one with id 42 gives Executing 42.
		audit.setAuditInfo(
				"Executing " + (StringUtil.isEmpty(analysisDescriptor.getName()) ? analysisDescriptor.getId()
						: analysisDescriptor.getName()));
		return Arrays.asList(audit);
	}

	@Override
	protected List<Audit> createAuditRecordsAfterException(Object target, Object[] args, Exception e) {
		AnalysisDescriptor analysisDescriptor = (AnalysisDescriptor) args[0];
		Audit audit = getAuditObject(analysisDescriptor.getId(), "document", AuditableAction.EXECUTE, false);
		audit.setAuditInfo(e.getMessage());
		return Arrays.asList(audit);
	}

	@Override
	protected SWAAuditModule getModule() {

		return SWAAuditModule.ANALYSIS_EXECUTION;
	}

}
