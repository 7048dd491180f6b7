/*
 * Audits AnalysisServiceCore methods whose names start with updateAnalysisDefinition, writing one
 * UPDATE record keyed by the id of the Analysis passed first. Success and failure records carry
 * the same name, type, metadata-updated and parameter entries. They differ only in the success
 * flag and in the failure record holding the exception message.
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
 * analysis is updated
 *
 */
@Aspect
public class AnalysisUpdateAuditAdvice extends AbstractSWAAuditAdvice {

	@Pointcut("execution(* com.ralnoro.mfg.solutions.swa.core.analysis.services.AnalysisServiceCore.updateAnalysisDefinition*(..)) ")
	/**
	 * Pointcut for updating the analysis
	 */
	public void auditPointcut() {
	}

	@Override
	protected List<Audit> createAuditRecords(Object target, Object[] args, Object value) {
		// The first argument must be an Analysis; its id, name, type code and parameters fill the
		// record.
		Analysis analysis = (Analysis) args[0];
		Audit audit = getAuditObject(analysis.getId(), "document", AuditableAction.UPDATE, true);
		audit.setAuditInfo("Updated " + analysis.getName() + " analysis");
		addAuditEntry(audit, "AnalysisName", analysis.getName());
		addAuditEntry(audit, "AnalysisType", analysis.getAnalysisTypeCode());
		// The third argument is logged as MetadataUpdated while the second is never read, so every
		// matched overload needs at least three parameters with the flag in that position.
		addAuditEntry(audit, "MetadataUpdated", args[2]);
		addAuditEntry(audit, "AnalysisParam", analysis.getAnalyisParameters());

		return Arrays.asList(audit);
	}

	@Override
	protected List<Audit> createAuditRecordsAfterException(Object target, Object[] args, Exception e) {

		Analysis analysis = (Analysis) args[0];
		Audit audit = getAuditObject(analysis.getId(), "document", AuditableAction.UPDATE, false);
		audit.setAuditInfo(e.getMessage());
		addAuditEntry(audit, "AnalysisName", analysis.getName());
		addAuditEntry(audit, "AnalysisType", analysis.getAnalysisTypeCode());
		addAuditEntry(audit, "MetadataUpdated", args[2]);
		addAuditEntry(audit, "AnalysisParam", analysis.getAnalyisParameters());

		return Arrays.asList(audit);
	}

	@Override
	protected SWAAuditModule getModule() {

		return SWAAuditModule.ANALYSIS_MODULE;
	}

}
