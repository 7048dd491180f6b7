/*
 * Audits deletions from four services: AnalysisServiceCore.deleteAnalysis and the deleteAlertGroup
 * methods of three EI services. Each path resolves an analysis id from the first argument and
 * writes a single DELETE record with no extra entries. The record is either successful or carries
 * the exception message.
 */
package com.ralnoro.mfg.solutions.swa.core.analysis.audit;

import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDescriptor;
import com.ralnoro.mfg.solutions.swa.api.ei.dto.ThresholdAlertGroupDTO;
import com.ralnoro.mfg.solutions.swa.core.common.audit.AbstractSWAAuditAdvice;
import com.ralnoro.mfg.solutions.swa.core.common.audit.SWAAuditModule;
import com.ralnoro.svcs.audit.client.Audit;
import com.ralnoro.svcs.audit.client.AuditableAction;

import java.util.Arrays;
import java.util.List;

import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

/**
 * The purpose of this class is to assist in writing audit information when a
 * analysis is deleted
 *
 */
@Aspect
public class AnalysisDeleteAuditAdvice extends AbstractSWAAuditAdvice {

	/**
	 * The joined execution clauses make alert-group deletions share this record layout, which is
	 * why the first argument is resolved by type instead of cast.
	 */
	@Pointcut("execution(* com.ralnoro.mfg.solutions.swa.core.analysis.services.AnalysisServiceCore.deleteAnalysis(..)) "
			+ "|| execution(* com.ralnoro.mfg.solutions.swa.core.ei.adhocanalytic.services.EIAdhocAnalyticWorkspaceServiceCore.deleteAlertGroup(..)) "
			+ "|| execution(* com.ralnoro.mfg.solutions.swa.core.ei.adhocthreshold.services.EIAdhocThresholdServiceCore.deleteAlertGroup(..))"
			+ "|| execution(* com.ralnoro.mfg.solutions.swa.core.ei.enterpriseanalytic.services.EIEnterpriseAnalyticWorkspaceServiceCore.deleteAlertGroup(..)) ")
	/**
	 * Pointcut for deleting the analysis
	 */
	public void auditPointcut() {
	}

	@Override
	protected List<Audit> createAuditRecords(Object target, Object[] args, Object value) {
		String analysisId = getanalysisId(args[0]);
		Audit audit = getAuditObject(analysisId, "document", AuditableAction.DELETE, true);
		audit.setAuditInfo("Deleted analysis");
		return Arrays.asList(audit);
	}

	/**
	 * Resolves an id from three argument types: a plain id string, an AnalysisDescriptor, or a
	 * ThresholdAlertGroupDTO whose analysis id is used. Any other type, including null, fails
	 * every instanceof test and returns null, so the record gets a null object id instead of
	 * throwing.
	 */
	private String getanalysisId(Object object){
		if (object instanceof String){
			return object.toString();
		}
		if (object instanceof AnalysisDescriptor){
			AnalysisDescriptor analDecriptor = (AnalysisDescriptor)object;
			return analDecriptor.getId();
		}
		if (object instanceof ThresholdAlertGroupDTO){
			ThresholdAlertGroupDTO alertGrp = (ThresholdAlertGroupDTO)object;
			return alertGrp.getAnalysisId();
		}
		return null;
	}

	@Override
	protected List<Audit> createAuditRecordsAfterException(Object target, Object[] args, Exception e) {
		String analysisId = getanalysisId(args[0]);
		Audit audit = getAuditObject(analysisId, "document", AuditableAction.DELETE, false);
		audit.setAuditInfo(e.getMessage());
		return Arrays.asList(audit);
	}

	@Override
	protected SWAAuditModule getModule() {

		return SWAAuditModule.ANALYSIS_MODULE;
	}

}
