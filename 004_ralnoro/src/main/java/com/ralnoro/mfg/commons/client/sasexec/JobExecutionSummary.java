package com.ralnoro.mfg.commons.client.sasexec;

import com.ralnoro.svcs.jobexecution.client.CompletionCode;

import java.io.Serializable;
import java.util.Collections;
import java.util.Map;

/**
 * Outcome of one SAS job run: its job id in the job execution service, the completion code of its task, whether the
 * SAS log shows errors or warnings, and the output parameters the task returned.
 */
public class JobExecutionSummary implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String jesId;
	private CompletionCode completionCode;
	private boolean errorsInSASLog;
	private boolean warningsInSASLog;
	private Map<String, String> outputParameters = Collections.emptyMap();

	public JobExecutionSummary(String jesId) {
		this.jesId = jesId;
	}

	public String getJesId() {
		return jesId;
	}

	public CompletionCode getCompletionCode() {
		return completionCode;
	}

	public void setCompletionCode(CompletionCode completionCode) {
		this.completionCode = completionCode;
	}

	public boolean isErrorsInSASLog() {
		return errorsInSASLog;
	}

	public void setErrorsInSASLog(boolean errorsInSASLog) {
		this.errorsInSASLog = errorsInSASLog;
	}

	public boolean isWarningsInSASLog() {
		return warningsInSASLog;
	}

	public void setWarningsInSASLog(boolean warningsInSASLog) {
		this.warningsInSASLog = warningsInSASLog;
	}

	/**
	 * @return true when the log shows errors or the task did not complete normally
	 */
	public boolean isErrorsInSASProcessing() {
		return errorsInSASLog || !CompletionCode.NORMAL.equals(completionCode);
	}

	public Map<String, String> getOutputParameters() {
		return outputParameters;
	}

	public void setOutputParameters(Map<String, String> outputParameters) {
		this.outputParameters = outputParameters == null ? Collections.<String, String> emptyMap() : outputParameters;
	}

	@Override
	public String toString() {
		return "JobExecutionSummary[jesId=" + jesId + ", completionCode=" + completionCode + ", errorsInSASLog=" + errorsInSASLog
				+ ", warningsInSASLog=" + warningsInSASLog + ", outputParameters=" + outputParameters + "]";
	}
}
