/*
 * Holds the shared state of a SAS job and routes its life cycle to hooks that subclasses can
 * override. Callers set the priority and execution type, call preProcessSubmission before
 * submitting, and then set the execution job id and summary. Status events arrive through
 * processStatusChangeEvent, which picks the running hook or the final hook from the state.
 * Subclasses supply the job name and SAS code lines, and may add parameters, keywords and extra
 * toString text.
 */
package com.ralnoro.mfg.commons.client.sasexec.jobs;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.sasexec.JobExecutionSummary;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.jobexecution.client.CompletionCode;
import com.ralnoro.svcs.jobexecution.client.ExecutionState;
import com.ralnoro.svcs.jobexecution.client.JobExecutionType;
import com.ralnoro.svcs.jobexecution.client.JobPriorityType;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Base of SAS code jobs: keeps priority, execution type, the job id and summary of the run, who submitted it and when,
 * and turns status events into calls of the handle* hooks. Subclasses give the job name and the SAS code.
 */
public abstract class AbstractSASExecutionJob implements SASExecutionJob {

	private static final MfgCommonsLogger logger = LoggerUtil.getLogger(AbstractSASExecutionJob.class);

	/**
	 * Until set, a job has normal priority and immediate execution.
	 */
	private JobPriorityType priority = JobPriorityType.NORMAL;
	private JobExecutionType executionType = JobExecutionType.IMMEDIATE;
	/**
	 * These two fields are volatile so that a value set on one thread is seen on others without
	 * locking.
	 */
	private volatile String executionJobId;
	private volatile JobExecutionSummary jobExecSummary;
	private Date submissionTimestamp;
	private String submittedBy;
	private String submittedByDisplayName;
	/**
	 * The map is synchronized so subclasses can add entries while other threads read. Outside code
	 * only gets the read-only view.
	 */
	private final Map<String, Object> additionalDataMap = Collections.synchronizedMap(new HashMap<String, Object>());

	public abstract String getJobName();

	public abstract List<String> getSasCodeListing();

	public SASExecutionJobType getJobType() {
		return SASExecutionJobType.SAS_CODE;
	}

	public JobPriorityType getPriority() {
		return priority;
	}

	public void setPriority(JobPriorityType priority) {
		this.priority = priority;
	}

	public JobExecutionType getExecutionType() {
		return executionType;
	}

	public void setExecutionType(JobExecutionType executionType) {
		this.executionType = executionType;
	}

	/**
	 * By default a job has no keywords, inputs or outputs. A null server context and a null queue
	 * time mean the defaults, and a null long-running indicator means a workspace server.
	 */
	public Set<String> getKeywords() {
		return Collections.emptySet();
	}

	public Map<String, String> getInputParameters() {
		return Collections.emptyMap();
	}

	public Set<String> getOutputParameterNames() {
		return Collections.emptySet();
	}

	public String getServerContext() {
		return null;
	}

	public Integer getMaxQueuedTimeInSeconds() {
		return null;
	}

	public Boolean longRunningIndicator() {
		return null;
	}

	public String getExecutionJobId() {
		return executionJobId;
	}

	public void setExecutionJobId(String executionJobId) {
		this.executionJobId = executionJobId;
	}

	public JobExecutionSummary getJobExecSummary() {
		return jobExecSummary;
	}

	public void setJobExecSummary(JobExecutionSummary jobExecSummary) {
		this.jobExecSummary = jobExecSummary;
	}

	public Date getSubmissionTimestamp() {
		return submissionTimestamp;
	}

	public void setSubmissionTimestamp(Date submissionTimestamp) {
		this.submissionTimestamp = submissionTimestamp;
	}

	public String getSubmittedBy() {
		return submittedBy;
	}

	public String getSubmittedByDisplayName() {
		return submittedByDisplayName;
	}

	public void setSubmittedBy(String submittedBy, String submittedByDisplayName) {
		this.submittedBy = submittedBy;
		this.submittedByDisplayName = submittedByDisplayName;
	}

	public Map<String, Object> getAdditionalDataMap() {
		// The view is live, so later puts through putDataInAdditionalDataMap show through it.
		return Collections.unmodifiableMap(additionalDataMap);
	}

	protected Object putDataInAdditionalDataMap(String key, Object value) {
		return additionalDataMap.put(key, value);
	}

	/**
	 * Records who submits and when, then calls {@link #handlePreProcessSubmission()}.
	 */
	public final void preProcessSubmission(UserContextInterface loggedInUserContext) throws MfgCommonsException {
		// The timestamp is set first, so it is recorded even when no user context is given.
		this.submissionTimestamp = new Date();
		if (loggedInUserContext != null) {
			try {
				String name = loggedInUserContext.getName();
				setSubmittedBy(name, name);
			} catch (Exception e) {
				// A failure to read the name is logged and does not stop submission. The submitter
				// fields then keep their earlier values.
				logger.warn("Could not read the name of the submitting user for job=" + this, e);
			}
		}
		// The hook runs last, after the timestamp and user are recorded, so overrides can read
		// them. Any exception it throws reaches the caller.
		handlePreProcessSubmission();
	}

	/**
	 * Hook run just before submission.
	 */
	public void handlePreProcessSubmission() throws MfgCommonsException {
	}

	public void processStatusChangeEvent(ExecutionState executionState, Date timeAt) {
		// This short form reacts only to RUNNING and ignores every other state.
		if (ExecutionState.RUNNING.equals(executionState)) {
			handleRunningStatusChangeEvent(timeAt);
		}
	}

	public void processStatusChangeEvent(ExecutionState executionState, CompletionCode completionCode, Date timeAt, boolean errorsInSASLog,
			boolean warningsInSASLog) {
		// COMPLETED goes to the final hook with the code and the log flags, and RUNNING goes to
		// the running hook. Any other state does nothing.
		if (ExecutionState.COMPLETED.equals(executionState)) {
			handleFinalStatusChangeEvent(completionCode, errorsInSASLog, warningsInSASLog, timeAt);
		} else if (ExecutionState.RUNNING.equals(executionState)) {
			handleRunningStatusChangeEvent(timeAt);
		}
	}

	/**
	 * Hook run once when the job starts running.
	 */
	protected void handleRunningStatusChangeEvent(Date timeAt) {
		// The guard stops the message, including the job's toString, from being built when debug
		// is off.
		if (logger.isDebugEnabled()) {
			logger.debug("Job started running at " + timeAt + ", job=" + this);
		}
	}

	/**
	 * Hook run once when the job has ended.
	 */
	protected void handleFinalStatusChangeEvent(CompletionCode completionCode, boolean errorsInSASLog, boolean warningsInSASLog, Date timeAt) {
		if (logger.isDebugEnabled()) {
			logger.debug("Job ended at " + timeAt + " with completionCode=" + completionCode + ", errorsInSASLog=" + errorsInSASLog + ", job=" + this);
		}
	}

	/**
	 * Only NORMAL counts, so a null code gives false.
	 */
	protected boolean isCompletionNormal(CompletionCode completionCode) {
		return CompletionCode.NORMAL.equals(completionCode);
	}

	/**
	 * @return more state for {@link #toString()}, or null
	 */
	protected String additionalToString() {
		return null;
	}

	@Override
	public String toString() {
		String name;
		// getJobName is abstract and may throw in a subclass that is not fully set up. Falling
		// back to "?" keeps logging of the job working.
		try {
			name = getJobName();
		} catch (RuntimeException e) {
			name = "?";
		}
		// A null result adds nothing. Any other text is appended after a comma, for example ",
		// macro=X".
		String more = additionalToString();
		return getClass().getSimpleName() + "[name=" + name + ", executionJobId=" + executionJobId + ", priority=" + priority
				+ ", executionType=" + executionType + (more == null ? "" : ", " + more) + "]";
	}
}
