/*
 * Audits AnalysisServiceCore methods whose names start with createAnalysisDefinition, writing one
 * CREATE record keyed by the id of the Analysis passed first. Success and failure records carry
 * the same name, type, security-stub flag, project and parameter entries. The failure record puts
 * the exception message in the audit info and is marked unsuccessful.
 */
package com.ralnoro.mfg.solutions.swa.core.analysis.audit;

import com.ralnoro.mfg.commons.client.analysis.Analysis;
import com.ralnoro.mfg.solutions.swa.core.common.audit.AbstractSWAAuditAdvice;
import com.ralnoro.mfg.solutions.swa.core.common.audit.SWAAuditModule;
import com.ralnoro.svcs.audit.client.Audit;
import com.ralnoro.svcs.audit.client.AuditableAction;

import java.util.Arrays;
import java.util.List;

import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

/**
 * The purpose of this class is to assist in writing audit information when an
 * analysis is created
 *
 */
@Aspect
public class AnalysisCreateAuditAdvice extends AbstractSWAAuditAdvice {

	@Pointcut("execution(* com.ralnoro.mfg.solutions.swa.core.analysis.services.AnalysisServiceCore.createAnalysisDefinition*(..)) ")
	/**
	 * Pointcut for creating the analysis
	 */
	public void auditPointcut() {
	}

	@Override
	protected List<Audit> createAuditRecords(Object target, Object[] args, Object value) {
		Analysis analysis = (Analysis) args[0];
		Audit audit = getAuditObject(analysis.getId(), "document", AuditableAction.CREATE, true);
		audit.setAuditInfo("Created " + analysis.getName() + " analysis");
		addAuditEntry(audit, "AnalysisName", analysis.getName());
		addAuditEntry(audit, "AnalysisType", analysis.getAnalysisTypeCode());
		// Positions 1 and 2 are logged as raw objects without casting, so every matched overload
		// needs at least three arguments or this throws ArrayIndexOutOfBoundsException.
		addAuditEntry(audit, "HasSecurityStub", args[1]);
		addAuditEntry(audit, "AnalysisProject", args[2]);
		// The fourth argument is optional: it is recorded only when an overload supplies it and it
		// is non-null, so three-argument calls skip ForUser.
		if (args.length > 3 && args[3] != null) {
			addAuditEntry(audit, "ForUser", args[3]);
		}
		addAuditEntry(audit, "AnalysisParam", analysis.getAnalyisParameters());

		return Arrays.asList(audit);
	}

	@Override
	protected List<Audit> createAuditRecordsAfterException(Object target, Object[] args, Exception e) {
		Analysis analysis = (Analysis) args[0];
		Audit audit = getAuditObject(analysis.getId(), "document", AuditableAction.CREATE, false);
		audit.setAuditInfo(e.getMessage());
		addAuditEntry(audit, "AnalysisName", analysis.getName());
		addAuditEntry(audit, "AnalysisType", analysis.getAnalysisTypeCode());
		addAuditEntry(audit, "HasSecurityStub", args[1]);
		addAuditEntry(audit, "AnalysisProject", args[2]);
		// Same optional check as the success path, so both records carry the same entries.
		if (args.length > 3 && args[3] != null) {
			addAuditEntry(audit, "ForUser", args[3]);
		}
		addAuditEntry(audit, "AnalysisParam", analysis.getAnalyisParameters());
		return Arrays.asList(audit);
	}

	@Override
	protected SWAAuditModule getModule() {

		return SWAAuditModule.ANALYSIS_MODULE;
	}

}
