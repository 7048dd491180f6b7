/*
 * Runs two EI steps as SAS macro jobs through the injected job execution service and waits for
 * each to finish. Each method builds an anonymous AbstractQueueableSASMacroFQAJob whose job name,
 * macro name and input parameter map come from the method's final arguments, submits it, and turns
 * failures into WarrantyException. A failure can surface in two ways. The service can throw
 * MfgCommonsException, whose code is mapped to a warranty code, or the returned summary can report
 * SAS processing errors, which raises a code specific to the step.
 */
package com.ralnoro.mfg.solutions.swa.core.ei.services.impl;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.sasexec.JobExecutionSummary;
import com.ralnoro.mfg.commons.client.sasexec.services.MfgSASJobExecutionService;
import com.ralnoro.mfg.solutions.swa.core.analysis.services.impl.AnalysisServiceCoreImpl;
import com.ralnoro.mfg.solutions.swa.core.ei.services.EIWorkspaceServiceCore;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.sasexec.jobs.AbstractQueueableSASMacroFQAJob;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class EIWorkspaceServiceCoreImpl extends AnalysisServiceCoreImpl implements EIWorkspaceServiceCore{

	private MfgCommonsLogger logger = LoggerUtil.getLogger(getClass());

	/**
	 * Stays null until the setter runs, and both job methods call submitWithWait on it, so it must
	 * be set before either is used or they throw NullPointerException.
	 */
	private MfgSASJobExecutionService swaJobExecutionService;

	@Override
	public void setSwaJobExecutionService(MfgSASJobExecutionService swaJobExecutionService) {
		this.swaJobExecutionService = swaJobExecutionService;
	}

	@Override
	public void createAdditionalFilterCriteriaForEI(final String dataSelectionId, final String analysisId) throws WarrantyException {
		String macroName = "wrna_addsubsetclauseEI";
		JobExecutionSummary jobExecutionResults = null;
		try {
			// The anonymous job captures analysisId and dataSelectionId, which is why the
			// parameters are final; they reach the macro as parentanalysisid and newdataselid.
			jobExecutionResults = swaJobExecutionService.submitWithWait(new AbstractQueueableSASMacroFQAJob(){

				@Override
				public String getJobName() {
					return "CreateAdditionalFilterForEI (" + analysisId + ")";
				}

				@Override
				public String getMacroName() {
					return "wrna_addsubsetclauseEI";
				}

				@Override
				public Map<String,String> getInputParameters() {
					Map<String, String> map = new HashMap<String, String>();
					map.put("parentanalysisid",analysisId);
					map.put("newdataselid",dataSelectionId);
					return map;
				}

			}, true);
		} catch (MfgCommonsException e) {
			logger.error("Error while creating additional filter criteria for EI for analysis=" + analysisId , e);
			// The commons exception is kept as the cause and its code is translated, so callers
			// see a warranty code rather than the commons one.
			throw new WarrantyException(WarrantyCommonExceptionCode.getExceptionCodeFrom(e.getExceptionCode().getCode()), "Error while creating additional filter criteria for EI for analysis=" + analysisId, e);
		}

		// A null summary counts as success; only a non-null summary that flags SAS errors raises
		// CREATE_ADDITIONAL_CRITERIA_ERROR.
		if (jobExecutionResults != null && jobExecutionResults.isErrorsInSASProcessing()) {
			throw new WarrantyException(WarrantyCommonExceptionCode.CREATE_ADDITIONAL_CRITERIA_ERROR, "Error while creating additional filter criteria for analysis=" + analysisId);
		}
	}

	@Override
	public void copyAnalysisOutput(final String parentAnalysisId, final String newAnalysisId, final Map<String, String> macroParameters) throws WarrantyException {
		String macroName = "wrna_copyeioutput";
		JobExecutionSummary jobExecutionResults = null;
		try {
			jobExecutionResults = swaJobExecutionService.submitWithWait(new AbstractQueueableSASMacroFQAJob(){

				@Override
				public String getJobName() {
					return "CopyEIOutput (newAnalysisId=" + newAnalysisId + ")";
				}

				@Override
				public String getMacroName() {
					return "wrna_copyeioutput";
				}

				@Override
				public Map<String,String> getInputParameters() {
					Map<String, String> map = new HashMap<String, String>();
					map.put("g_parentanalysisid",parentAnalysisId);
					map.put("g_newanalysisid",newAnalysisId);

					// Only the uniq_de and uniq_dh entries are forwarded, renamed with a g_
					// prefix, and other keys are dropped; for example {uniq_de=A, x=B} adds just
					// g_uniq_de=A beside the two analysis ids. macroParameters must not be null,
					// while a null key is skipped.
					Set<String> keySet = macroParameters.keySet();
					for (String key : keySet) {
						if(key!=null && key.equals("uniq_de")) {
							map.put("g_uniq_de", macroParameters.get("uniq_de"));
						}
						if(key!=null && key.equals("uniq_dh")) {
							map.put("g_uniq_dh", macroParameters.get("uniq_dh"));
						}
					}
					return map;
				}

			}, true);
		} catch (MfgCommonsException e) {
			logger.error("Error while copying analysis output for newAnalysisId=" + newAnalysisId + ", parentAnalysisId=" + parentAnalysisId, e);
			throw new WarrantyException(WarrantyCommonExceptionCode.getExceptionCodeFrom(e.getExceptionCode().getCode()), "Error while copying analysis output for newAnalysisId=" + newAnalysisId + ", parentAnalysisId=" + parentAnalysisId, e);
		}

		// Same rule as above: no exception plus a null or error-free summary means the copy
		// succeeded.
		if (jobExecutionResults != null && jobExecutionResults.isErrorsInSASProcessing()) {
			throw new WarrantyException(WarrantyCommonExceptionCode.COPY_EI_ANALYSIS_OUTPUT_ERROR, "Error while copying analysis output for newAnalysisId=" + newAnalysisId + ", parentAnalysisId=" + parentAnalysisId);
		}
	}

}
