/*
 * Audits calls to AnalysisServiceCore methods whose names start with copyAnalysis. On success it
 * writes two records: a COPY on the source analysis id and a CREATE on the new id taken from the
 * returned Analysis. On failure it writes one unsuccessful COPY record holding the exception
 * message. Both paths read the same three leading arguments, so any matched method must take the
 * source id, the new name and the folder path in that order.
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
 * analysis is copied
 *
 */
@Aspect
public class AnalysisCopyAuditAdvice extends AbstractSWAAuditAdvice {

	/**
	 * The trailing wildcard and (..) match every copyAnalysis overload whatever its parameters, so
	 * each overload must keep the argument layout cast below.
	 */
	@Pointcut("execution(* com.ralnoro.mfg.solutions.swa.core.analysis.services.AnalysisServiceCore.copyAnalysis*(..)) ")
	/**
	 * Pointcut for copying the analysis
	 */
	public void auditPointcut() {
	}

	@Override
	protected List<Audit> createAuditRecords(Object target, Object[] args, Object value) {
		String analysisId = (String) args[0];
		String newName = (String) args[1];
		String newFolderPath = (String) args[2];
		// The return value must be an Analysis, since the new copy's id is read from it and used
		// to link the COPY record to the CREATE record.
		Analysis analysis = (Analysis) value;
		Audit copyAudit = getAuditObject(analysisId, "document", AuditableAction.COPY, true);
		copyAudit.setAuditInfo("Copied " + analysisId + " analysis");
		addAuditEntry(copyAudit, "NewAnalysisId", analysis.getId());
		addAuditEntry(copyAudit, "NewAnalysisName", newName);
		addAuditEntry(copyAudit, "NewAnalysisFolderPath", newFolderPath);
		/*
		 * create the audit record for the created object.
		 */
		Audit createdAudit = getAuditObject(analysis.getId(), "document", AuditableAction.CREATE, true);
		createdAudit.setAuditInfo("Created copy of " + analysisId + " analysis");
		addAuditEntry(createdAudit, "AnalysisId", analysis.getId());
		addAuditEntry(createdAudit, "Name", newName);
		addAuditEntry(createdAudit, "FolderPath", newFolderPath);
		addAuditEntry(createdAudit, "Description", analysis.getDescription());
		addAuditEntry(createdAudit, "DataSelectionId", analysis.getDataSelectionId());
		addAuditEntry(createdAudit, "AnalysisParams", analysis.getAnalyisParameters());

		return Arrays.asList(copyAudit, createdAudit);
	}

	@Override
	protected List<Audit> createAuditRecordsAfterException(Object target, Object[] args, Exception e) {
		String analysisId = (String) args[0];
		String newName = (String) args[1];
		String newFolderPath = (String) args[2];
		Audit audit = getAuditObject(analysisId, "document", AuditableAction.COPY, false);
		audit.setAuditInfo(e.getMessage());
		addAuditEntry(audit, "NewName", newName);
		addAuditEntry(audit, "NewFolderPath", newFolderPath);
		return Arrays.asList(audit);

	}

	@Override
	protected SWAAuditModule getModule() {

		return SWAAuditModule.ANALYSIS_MODULE;
	}

}
