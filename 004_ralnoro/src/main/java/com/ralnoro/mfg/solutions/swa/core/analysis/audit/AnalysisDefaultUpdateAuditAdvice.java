/*
 * Audits AnalysisServiceCore.updateAnalysisDefaultOptions under the admin module. Both paths cast
 * the first argument to AnalysisType and the second to a list of AnalysisOptionDTO. Each then
 * writes one UPDATE record holding the template id, the type code and, for each option, its name
 * mapped to the list of its current actual values. Unlike the sibling advices it extends
 * AbstractMFGCAuditAdvice directly while still reporting an SWAAuditModule.
 */
package com.ralnoro.mfg.solutions.swa.core.analysis.audit;

import com.ralnoro.mfg.commons.client.analysis.AnalysisType;
import com.ralnoro.mfg.commons.client.audit.AbstractMFGCAuditAdvice;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisOptionDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisOptionValue;
import com.ralnoro.mfg.solutions.swa.core.common.audit.SWAAuditModule;
import com.ralnoro.mfg.solutions.swa.core.common.misc.SWAAuditConst;
import com.ralnoro.svcs.audit.client.Audit;
import com.ralnoro.svcs.audit.client.AuditableAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

/**
 * Update analysis default option audit advice for the analysis
 *
 */
@Aspect
public class AnalysisDefaultUpdateAuditAdvice extends
		AbstractMFGCAuditAdvice {

	@Pointcut("execution(* com.ralnoro.mfg.solutions.swa.core.analysis.services.AnalysisServiceCore.updateAnalysisDefaultOptions(..)) ")
    /**
     * Pointcut for updating the analysis default options for analysis
     */
	public void auditPointcut() {
	}

	@Override
	protected List<Audit> createAuditRecords(Object target, Object[] args,
			Object value) {
		AnalysisType analysisType = (AnalysisType) args[0];
		// The cast is unchecked because of type erasure; a list holding other element types would
		// only fail inside the loop below.
		@SuppressWarnings("unchecked")
		List<AnalysisOptionDTO> analysisOptionDTOs = (List<AnalysisOptionDTO>) args[1];
		Audit audit = getAuditObject(null,
				SWAAuditConst.ADMIN_ANALYSIS_DEFAULT_OBJECT_TYPE,
				AuditableAction.UPDATE, true);
		audit.setAuditInfo("Updated " + analysisType.getTypeCode()
				+ " analysis defaults");
		addAuditEntry(audit, "AnalysisTemplateId",
				analysisType.getDefaultTemplateId());
		addAuditEntry(audit, "AnalysisType", analysisType.getTypeCode());
		// Iterates every option, so the second argument must be a non-null list; an empty list
		// yields a record with only the template id and type.
		for (AnalysisOptionDTO analysisOptionDTO : analysisOptionDTOs) {
			addAuditEntry(audit, analysisOptionDTO.getName(),
					getCurrentValueList(analysisOptionDTO.getCurrentValues()));
		}
		return Arrays.asList(audit);
	}

	@Override
	protected List<Audit> createAuditRecordsAfterException(Object target,
			Object[] args, Exception e) {
		AnalysisType analysisType = (AnalysisType) args[0];
		@SuppressWarnings("unchecked")
		List<AnalysisOptionDTO> analysisOptionDTOs = (List<AnalysisOptionDTO>) args[1];
		Audit audit = getAuditObject(analysisType.getDefaultTemplateId(),
				SWAAuditConst.ADMIN_ANALYSIS_DEFAULT_OBJECT_TYPE,
				AuditableAction.UPDATE, false);
		audit.setAuditInfo("Unable to update analysis defaults for "
				+ analysisType.getTypeCode() + ", Error message: "
				+ e.getMessage());
		addAuditEntry(audit, "AnalysisTemplateId",
				analysisType.getDefaultTemplateId());
		addAuditEntry(audit, "AnalysisType", analysisType.getTypeCode());
		for (AnalysisOptionDTO analysisOptionDTO : analysisOptionDTOs) {
			addAuditEntry(audit, analysisOptionDTO.getName(),
					getCurrentValueList(analysisOptionDTO.getCurrentValues()));
		}
		return Arrays.asList(audit);
	}

	/**
	 * Flattens option values to their actual-value strings in original order, e.g. values whose
	 * actual values are A and B give [A, B]. A null input returns null rather than an empty list,
	 * and an empty input returns an empty list.
	 */
	private List<String> getCurrentValueList(
			List<AnalysisOptionValue> currentValues) {
		if (currentValues == null) {
			return null;
		}
		List<String> returnList = new ArrayList<String>();
		for (AnalysisOptionValue analysisOptionValue : currentValues) {
			returnList.add(analysisOptionValue.getActualValue());
		}
		return returnList;
	}

	@Override
	protected SWAAuditModule getModule() {
		return SWAAuditModule.ADMIN_MODULE;
	}

}
