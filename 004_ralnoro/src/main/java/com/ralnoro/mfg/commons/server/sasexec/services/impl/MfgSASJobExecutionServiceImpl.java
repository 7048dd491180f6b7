package com.ralnoro.mfg.commons.server.sasexec.services.impl;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.sasexec.JobExecutionSummary;
import com.ralnoro.mfg.commons.client.sasexec.SASJobExecutionExceptionCode;
import com.ralnoro.mfg.commons.client.sasexec.jobs.AbstractSASStoredProcessExecutionJob;
import com.ralnoro.mfg.commons.client.sasexec.jobs.QueueableSASExecutionJob;
import com.ralnoro.mfg.commons.client.sasexec.jobs.SASExecutionJob;
import com.ralnoro.mfg.commons.client.sasexec.services.MfgSASJobExecutionService;
import com.ralnoro.mfg.commons.work.util.WorkSpringBeanLocator;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.jobexecution.client.CompletionCode;
import com.ralnoro.svcs.jobexecution.client.ExecutionState;
import com.ralnoro.svcs.jobexecution.client.JobException;
import com.ralnoro.svcs.jobexecution.client.JobExecutionException;
import com.ralnoro.svcs.jobexecution.client.JobExecutionServiceInterface;
import com.ralnoro.svcs.jobexecution.client.JobInterface;
import com.ralnoro.svcs.jobexecution.client.JobRetrievalException;
import com.ralnoro.svcs.jobexecution.client.JobRetrievalServiceInterface;
import com.ralnoro.svcs.jobexecution.client.JobStatus;
import com.ralnoro.svcs.jobexecution.client.JobSubmissionException;
import com.ralnoro.svcs.jobexecution.client.TaskResults;
import com.ralnoro.svcs.jobexecution.client.TaskStatus;
import com.ralnoro.svcs.jobexecution.client.TaskType;
import com.ralnoro.svcs.jobexecution.client.impl.SASTask;
import com.ralnoro.svcs.jobexecution.client.impl.StoredProcessTask;
import com.ralnoro.svcs.jobexecution.client.impl.Task;
import com.ralnoro.svcs.saslog.client.types.LogLineItem;
import com.ralnoro.svcs.saslog.client.types.LogLineItemList;
import com.ralnoro.svcs.saslog.client.types.ReadSASLogListing;
import com.ralnoro.svcs.saslog.client.types.SASLogSummary;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * Service that is responsible for job submission and job management bookkeeping.
 * 
 */
public class MfgSASJobExecutionServiceImpl implements MfgSASJobExecutionService {
	private MfgCommonsLogger logger = LoggerUtil.getLogger(this.getClass());

	private static final String JOB_PREFIX = "MFG_J_";
	private static final String TASK_PREFIX = "MFG_T_";
	/**
	 * This is both the default and the minimum allowed polling interval.
	 */
	private static final int POLLING_INTERVAL_IN_SECONDS = 5;
	// Default maximum amount of time in seconds that a synchronous job may stay queued in JES
	private static final int MAX_QUEUED_TIME_TIMEOUT_FOR_SYNC_JOBS_IN_SECONDS = 5;

	private JobRetrievalServiceInterface jrs;
	private JobExecutionServiceInterface jes;

	public void setJrs(JobRetrievalServiceInterface jrs) {
		this.jrs = jrs;
	}

	public void setJes(JobExecutionServiceInterface jes) {
		this.jes = jes;
	}

	/**
	 * The value is in seconds and converted to milliseconds at submission. Null means synchronous
	 * jobs get no queue limit unless the job sets one.
	 */
	private Integer defaultMaxQueuedTimeForSynchronousSubmissionsInSeconds = MAX_QUEUED_TIME_TIMEOUT_FOR_SYNC_JOBS_IN_SECONDS;

	/**
	 * This method can be used to set a default maximum queued time for synchronous job submissions. If this is not
	 * overridden, the value used is {@link #MAX_QUEUED_TIME_TIMEOUT_FOR_SYNC_JOBS_IN_SECONDS}
	 * 
	 * @param maxQueuedTimeForSynchronousSubmissions
	 *            the default max queued time in seconds, if specified as null, the jobs are never timedout
	 */
	public void setDefaultMaxQueuedTimeForSynchronousSubmissionsInSeconds(Integer maxQueuedTimeForSynchronousSubmissions) {

		if (logger.isInfoEnabled()) {
			logger.info("Overriding the default value of max queued time for synchronous job submissions from "
					+ this.defaultMaxQueuedTimeForSynchronousSubmissionsInSeconds + " seconds to "
					+ maxQueuedTimeForSynchronousSubmissions + " seconds");
		}
		this.defaultMaxQueuedTimeForSynchronousSubmissionsInSeconds = maxQueuedTimeForSynchronousSubmissions;

	}

	private int jobStatusPollingIntervalInSeconds = POLLING_INTERVAL_IN_SECONDS;

	/**
	 * Allows overriding the job status polling interval; values below {@link #POLLING_INTERVAL_IN_SECONDS} are ignored.
	 * 
	 * @param jobStatusPollingIntervalInSeconds
	 *            polling interval in seconds
	 */
	public void setJobStatusPollingIntervalInSeconds(int jobStatusPollingIntervalInSeconds) {
		// Smaller values leave the current interval unchanged. For example, 3 keeps 5.
		if (jobStatusPollingIntervalInSeconds >= POLLING_INTERVAL_IN_SECONDS) {
			if (logger.isInfoEnabled()) {
				logger.info("Overriding the default value of job status polling interval from "
						+ this.jobStatusPollingIntervalInSeconds + " seconds to " + jobStatusPollingIntervalInSeconds
						+ " seconds");
			}
			this.jobStatusPollingIntervalInSeconds = jobStatusPollingIntervalInSeconds;
		} else {
			if (logger.isInfoEnabled()) {
				logger.info("Invalid value specified for jobStatusPollingIntervalInSeconds (value should be atleast "
						+ POLLING_INTERVAL_IN_SECONDS
						+ " seconds), hence ignoring it, value specified="
						+ jobStatusPollingIntervalInSeconds);
			}
		}
	}

	// Container to store the job's of interest for which we need to poll for status
	private Map<String, QueueableSASExecutionJob> submittedQueueableJobsMap = new ConcurrentHashMap<String, QueueableSASExecutionJob>();
	// Container to keep track of which jobs have already been notified of the running state
	private Set<String> runningStateNotified = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
	// Semaphore to block the job status retrieval polling while there are no jobs
	private Semaphore startPollingSemaphore = new Semaphore(0);

	private JobStatusPoller jobStatusPoller;

	@PostConstruct
	public void setup() {
		// The interval is read once here, so it must be configured before this runs.
		this.jobStatusPoller = new JobStatusPoller();
		this.jobStatusPoller.setupPoller(jobStatusPollingIntervalInSeconds);
	}

	@PreDestroy
	private void shutdownPoller() {
		// Interrupts the poller if it is waiting on the semaphore and stops further runs
		this.jobStatusPoller.executorService.shutdownNow();
	}

	@Override
	public Map<String, QueueableSASExecutionJob> getActiveQueueableJobs() {
		// The returned map is a read-only live view, so it reflects removals made by the poller.
		return Collections.unmodifiableMap(this.submittedQueueableJobsMap);
	}
	
	@Override
	public int getActiveJobCountOfQueueableJobs() {
	    // This counts async jobs not yet completed or dropped by the poller.
	    return this.submittedQueueableJobsMap.size();
    }

	@Override
	public void submitAsync(QueueableSASExecutionJob sasCodeJob) throws MfgCommonsException {
		// Allow the job to pre-process with the logged in user context
		UserContextInterface loggedInUserContext = null;
		try {
			// A failure here is logged, and the job then pre-processes with a null user context.
			loggedInUserContext = WorkSpringBeanLocator.getPlatformServicesBean().getLoggedInUserContext();
		} catch (MfgCommonsException e1) {
			logger.warn("Could not get the logged in user context", e1);
		}
		// Pre-processing runs before the switch to the trusted context, so the job sees the
		// logged-in user.
		sasCodeJob.preProcessSubmission(loggedInUserContext);

		// Submission runs under the trusted context, and the original context is restored in
		// finally even when submission fails.
		SecurityContext originalContext = SecurityContextHolder.getContext();
		SecurityContext sasTrustContext = WorkSpringBeanLocator.getPlatformServicesBean().getTrustedSecurityContext();
		SecurityContextHolder.setContext(sasTrustContext);

		try {
			// by default submit the job to workspace in server context
			boolean useWorkspaceServer = true;
			// Null or true keeps the workspace server, and only an explicit false selects the
			// pooled context.
			Boolean longRunningIndicator = sasCodeJob.longRunningIndicator();
			// Only submit to pooled context if long running indicator is explicitly set to false
			if (longRunningIndicator != null && longRunningIndicator == false) {
	            useWorkspaceServer = false;
            } 
			// Async jobs are created with no queue limit.
			JobInterface jesJob = createJob(sasCodeJob, null, useWorkspaceServer);
			jesJob.addKeyword("ASYNC");
			String jobId = jes.submitJob(jesJob);
			// The job is put in the map before the semaphore is released, so a poller woken by the
			// release finds it and does not go back to waiting.
			this.submittedQueueableJobsMap.put(jobId, sasCodeJob);
			sasCodeJob.setExecutionJobId(jobId);

			// notify the status polling thread that it can get going
			this.startPollingSemaphore.release();
		} catch (JobRetrievalException e) {
			// JobRetrievalException comes from building the job and its task in createJob.
			throw new MfgCommonsException(SASJobExecutionExceptionCode.JOB_SUBMISSION_ERROR, "Error submitting job ="
					+ sasCodeJob, e);
		} catch (JobSubmissionException e) {
			throw new MfgCommonsException(SASJobExecutionExceptionCode.JOB_SUBMISSION_ERROR, "Error submitting job="
					+ sasCodeJob, e);
		} finally {
			SecurityContextHolder.setContext(originalContext);
		}
	}

	@Override
	public JobExecutionSummary submitWithWait(SASExecutionJob sasCodeJob, boolean cleanUpPostExecution)
			throws MfgCommonsException {

		// This stays null only on paths that throw, so the log call after the try always sees a
		// value.
		JobExecutionSummary results = null;
		// Allow the job to pre-process with the logged in user context
		UserContextInterface loggedInUserContext = null;
		try {
			loggedInUserContext = WorkSpringBeanLocator.getPlatformServicesBean().getLoggedInUserContext();
		} catch (MfgCommonsException e1) {
			logger.warn("Could not get the logged in user context", e1);
		}
		sasCodeJob.preProcessSubmission(loggedInUserContext);

		SecurityContext originalContext = SecurityContextHolder.getContext();
		SecurityContext sasTrustContext = WorkSpringBeanLocator.getPlatformServicesBean().getTrustedSecurityContext();
		SecurityContextHolder.setContext(sasTrustContext);

		if (logger.isInfoEnabled()) {
			logger.info("Submitting job synchronously, sasCodeJob=" + sasCodeJob);
		}
		try {
			// First determine the max queued time value to be set in the actual JES Job, first see if the input has
			// DO_NOT_TIMEOUT_WHEN_QUEUED setup for this specific job, if so, set to null, otherwise, use the input value
			// else use the default value of queued time.
			Integer maxQueuedTimeToSetInJesJob = this.defaultMaxQueuedTimeForSynchronousSubmissionsInSeconds;
			// The job-level value wins over the default, and DO_NOT_TIMEOUT_WHEN_QUEUED clears it.
			// For example, the default of 5 becomes 5000 ms, and a job value of 30 becomes 30000
			// ms.
			Integer inputJobLevelMaxQueuedTime = sasCodeJob.getMaxQueuedTimeInSeconds();
			if (inputJobLevelMaxQueuedTime != null) {
				if (inputJobLevelMaxQueuedTime == SASExecutionJob.DO_NOT_TIMEOUT_WHEN_QUEUED) {
					maxQueuedTimeToSetInJesJob = null;
				} else {
					maxQueuedTimeToSetInJesJob = inputJobLevelMaxQueuedTime;
				}
			}
			// JES MaxQueueTime Setting is in milliseconds
			if (maxQueuedTimeToSetInJesJob != null) {
				// The product must fit in an int, so second values up to 2147483 convert
				// correctly.
				maxQueuedTimeToSetInJesJob = maxQueuedTimeToSetInJesJob * 1000;
			}

			// Synchronous jobs always pass false, so SAS code tasks do not run as the client
			// identity.
			JobInterface jesJob = createJob(sasCodeJob, maxQueuedTimeToSetInJesJob, false);
			String jobId = jes.submitJobAndWait(jesJob);

			if (logger.isDebugEnabled()) {
				logger.debug("Synchronously submitted job completed and returned, job=" + sasCodeJob);
			}

			// Get the status of the task
			List<JobStatus> statusForJobs = jes.getStatusForJobs(Arrays.asList(jobId));
			// Exactly one status is expected because one id was requested.
			if (statusForJobs == null || statusForJobs.size() != 1) {
				logger.error("Unexpected error fetching status for jobId=" + jobId + " for job=" + sasCodeJob
						+ ", status fetched=" + statusForJobs);
				throw new MfgCommonsException(
						SASJobExecutionExceptionCode.JOB_SUBMISSION_ERROR,
						"Unexpected error fetching status for jobId=" + jobId + " for job=" + sasCodeJob
								+ ", status fetched=" + statusForJobs);
			}

			JobStatus jobStatus = statusForJobs.get(0);
			List<TaskStatus> statusForTasks = jobStatus.getTaskStatus();
			// Exactly one task is expected because createJob adds a single task.
			if (statusForTasks == null || statusForTasks.size() != 1) {
				logger.error("Unexpected error fetching status for jobId=" + jobId + " for job=" + sasCodeJob
						+ ", job status fetched=" + statusForJobs + ", task status fetched=" + statusForTasks);
				throw new MfgCommonsException(
						SASJobExecutionExceptionCode.JOB_SUBMISSION_ERROR,
						"Unexpected error fetching status for jobId=" + jobId + " for job=" + sasCodeJob
								+ ", job status fetched=" + statusForJobs + ", task status fetched=" + statusForTasks);
			}
			TaskStatus taskStatus = statusForTasks.get(0);

			// Check for timeout
			if (CompletionCode.TIMEOUT.equals(taskStatus.getCompletionCode())) {
				if (logger.isInfoEnabled()) {
					logger.info("Synchronously submitted job could not be run because of connection timeout, job="
							+ sasCodeJob);
				}
				throw new MfgCommonsException(SASJobExecutionExceptionCode.JOB_SUBMISSION_TIMEOUT_ERROR,
						"Timeout occurred while submitting SAS job=" + sasCodeJob);
			}

			results = new SimpleJobResultsProcessor(sasCodeJob, jobId, jobStatus).processResults();
			// Remember the exec summary at the job level
			sasCodeJob.setJobExecSummary(results);
			// clean up the job from job execution service
			if (cleanUpPostExecution) {
				try {
					jes.releaseJob(jobId);
				} catch (JobException e) {
					logger.error("Error cleaning up the job details for jobId=" + jobId + " for job=" + sasCodeJob, e);
				}
			} else {
				// Let's remember the JES Job Id with the job
				sasCodeJob.setExecutionJobId(jobId);				
			}
		} catch (JobRetrievalException e) {
			throw new MfgCommonsException(SASJobExecutionExceptionCode.JOB_SUBMISSION_ERROR, "Error submitting job="
					+ sasCodeJob, e);
		} catch (JobSubmissionException e) {
			throw new MfgCommonsException(SASJobExecutionExceptionCode.JOB_SUBMISSION_ERROR, "Error submitting job="
					+ sasCodeJob, e);
		} catch (JobExecutionException e) {
			throw new MfgCommonsException(SASJobExecutionExceptionCode.JOB_SUBMISSION_ERROR, "Error submitting job="
					+ sasCodeJob, e);
		} finally {
			SecurityContextHolder.setContext(originalContext);
		}
		if (logger.isInfoEnabled()) {
			logger.info("Synchronously submitted job completed with errorsInSASLog=" + results.isErrorsInSASLog()
					+ ", completionCode=" + results.getCompletionCode() + ", job=" + sasCodeJob);
		}
		
		return results;
	}

	/**
	 * Creates a job based on the input job specification
	 * 
	 * @param jobSpecification
	 *            Value Object (VO) representing the job and related meta data (name, description, input parameters, the job's
	 *            SAS code etc.)
	 * @return JobInterface representing Job for JES
	 * @throws JobRetrievalException
	 */
	private JobInterface createJob(SASExecutionJob jobSpecification, Integer maxQueuedTime, boolean useWorkspaceServer)
			throws JobRetrievalException {
		// Create a job
		JobInterface jesJob = this.jrs.newJob();
		// Names get a fixed prefix. For example, a job name "Load" gives job "MFG_J_Load" and task
		// "MFG_T_Load".
		jesJob.setName(JOB_PREFIX + jobSpecification.getJobName());
		jesJob.setExecutionType(jobSpecification.getExecutionType());
		// setKeywords replaces the keyword list, so it must come before addKeyword. The "ASYNC"
		// keyword that submitAsync adds later is kept as well.
		jesJob.setKeywords(jobSpecification.getKeywords());
		jesJob.addKeyword("MFGJOB");
		jesJob.setPriorityType(jobSpecification.getPriority());

		// The primary task for this job
		Task task = null;

		// A stored-process job must be an AbstractSASStoredProcessExecutionJob, or the cast below
		// throws ClassCastException.
		if (jobSpecification.getJobType() == SASExecutionJob.SASExecutionJobType.SAS_STORED_PROCEDURE) {
			// Create a "stored process" task
			StoredProcessTask storedProcessTask = (StoredProcessTask) this.jrs.newTask(TaskType.STORED_PROCESS);
			// Set the stored process path and the task for the job
			storedProcessTask.setStoredProcessPath(((AbstractSASStoredProcessExecutionJob) jobSpecification)
					.getStoredProcessPath());

			// Remember the last configured task
			task = storedProcessTask;
		} else {
			// Create a SAS Task
			SASTask sasCodeTask = (SASTask) this.jrs.newTask(TaskType.SAS_CODE);
			// Dump the code into JES Task
			sasCodeTask.setSASCode(jobSpecification.getSasCodeListing());

			// Remember the last configured task
			task = sasCodeTask;
			// Only SAS code tasks receive this flag, so useWorkspaceServer has no effect on
			// stored-process tasks.
			task.setRunAsClientIdentityOnServer(useWorkspaceServer);
		}

		task.setName(TASK_PREFIX + jobSpecification.getJobName());
		// When null, no queue limit is set on the task.
		if (maxQueuedTime != null) {
			task.setMaxQueuedTime(maxQueuedTime);
		}

		// Read back the SAS Log and listing
		ReadSASLogListing readLogListing = new ReadSASLogListing();
		// The log is read back so that result processing can inspect the log summary for errors
		// and warnings.
		readLogListing.setReadLog(true);
		readLogListing.setReadListing(true);
		task.setReadSASLogListingFromServer(readLogListing);

		// add the inputs to the task
		for (Map.Entry<String, String> paramMapEntry : jobSpecification.getInputParameters().entrySet()) {
			task.setParameter(paramMapEntry.getKey(), paramMapEntry.getValue());
		}

		// Use specific server context for job execution if so configured
		String specificServerContext = jobSpecification.getServerContext();
		// A blank or whitespace-only server context is ignored.
		if (specificServerContext != null && specificServerContext.trim().length() > 0) {
			task.setControl("SERVERCONTEXTNAME", specificServerContext);
		}

		// read the output parameters from the task
		task.setOutputParameters(jobSpecification.getOutputParameterNames());

		jesJob.addTask(task);
		return jesJob;
	}

	/**
	 * Helper class that can be used to process results of a response returned directly by JES.
	 * 
	 */
	private class SimpleJobResultsProcessor {
		private String jobId;
		private SASExecutionJob sasCodeJob;
		private JobStatus jobStatus;

		SimpleJobResultsProcessor(SASExecutionJob sasCodeJob, String jobId, JobStatus jobStatus) {
			this.sasCodeJob = sasCodeJob;
			this.jobId = jobId;
			this.jobStatus = jobStatus;
		}

		/**
		 * This method can be used to process the results of the input job and to return a job execution summary
		 * 
		 * @return A summary of the execution results
		 * @throws JobExecutionException
		 */
		public JobExecutionSummary processResults() throws JobExecutionException {

			JobExecutionSummary returnValue = new JobExecutionSummary(this.jobId);

			List<TaskResults> taskResults = jes.getJobResults(this.jobId).getTaskResults();

			boolean errorsInSASLog = false;
			boolean warningsInSASLog = false;

			// Only the first task is examined, which matches the single task createJob adds.
			TaskResults taskResult = taskResults.get(0);
			SASLogSummary sasLogSummary = taskResult.getSASLogSummary();
			if (sasLogSummary == null) {
				// Without a log summary the outcome cannot be verified, so treat it as an error
				logger.error("Marking the execution to error since log summary could not be obtained for jesJobId="
						+ jobId + ", jobName=" + this.jobStatus.getName() + ", task=" + taskResult.getTaskName()
						+ ", sasCodeJob=" + this.sasCodeJob + ", this may have occurred due to some error "
						+ "in log processing in JES");
				errorsInSASLog = true;
			} else {
				@SuppressWarnings("deprecation")
				LogLineItemList sasErrors = sasLogSummary.getSASErrors();
				// Errors count only when the error list exists and is non-empty.
				errorsInSASLog = (sasErrors != null) && (sasErrors.getItems() != null)
						&& !sasErrors.getItems().isEmpty();
				if (errorsInSASLog) {
					// Log the errors if any
					StringWriter stringWriter = new StringWriter();
					// Auto-flush is enabled, so each println reaches the StringWriter immediately.
					PrintWriter printWriter = new PrintWriter(stringWriter, true);
					for (LogLineItem logLineItem : sasErrors.getItems()) {
						printWriter.println(logLineItem.toString());
					}

					logger.error("Following SAS errors have occurred in a SAS execution task for jesJobId=" + jobId
							+ ", jobName=" + this.jobStatus.getName() + ", task=" + taskResult.getTaskName() + ", job="
							+ this.sasCodeJob + System.getProperty("line.separator") + stringWriter.toString());
				}

				// This branch has already confirmed that the summary is non-null.
				LogLineItemList sasWarnings = taskResult.getSASLogSummary().getSASWarnings();
				warningsInSASLog = (sasWarnings != null) && (sasWarnings.getItems() != null)
						&& !sasWarnings.getItems().isEmpty();
			}
			// TODO: Watch this, this will need to handle tasks when we support more than one task this way.
			TaskStatus taskStatus = this.jobStatus.getTaskStatus().get(0);
			// The completion code comes from the status passed in, not from the fetched results.
			returnValue.setCompletionCode(taskStatus.getCompletionCode());
			returnValue.setErrorsInSASLog(errorsInSASLog);
			returnValue.setWarningsInSASLog(warningsInSASLog);
			returnValue.setOutputParameters(taskResult.getOutputParameters());

			if (logger.isDebugEnabled()) {
				logger.debug("JobExecution summary for job=" + this.sasCodeJob + " is " + returnValue);
			}
			return returnValue;
		}
	}

	/**
	 * Job status poller thread designed to query status of jobs periodically and push status updates
	 * 
	 */
	private class JobStatusPoller implements Runnable {
		/**
		 * This is a single thread with fixed-delay scheduling, so runs never overlap. The next run
		 * starts one interval after the previous one returns, including any time spent blocked on
		 * the semaphore.
		 */
		ScheduledExecutorService executorService = Executors.newSingleThreadScheduledExecutor();
		JobIdBasedJobStatusFetcher statusFetcher = null;

		public void setupPoller(int pollinIntervalInSeconds) {
			// The interval is fixed at this point, so changes made to the polling interval after
			// setup() do not reschedule the poller.
			this.executorService.scheduleWithFixedDelay(this, 0, pollinIntervalInSeconds, TimeUnit.SECONDS);
			// jes must already be set when setup() runs, or the fetcher constructor throws
			// IllegalArgumentException.
			this.statusFetcher = new JobIdBasedJobStatusFetcher(jes);
		}

		@Override
		public void run() {

			// While no async job is tracked, the single poller thread blocks here until
			// submitAsync releases a permit. The extra permits are then drained so that later
			// empty cycles block again. For example, three submissions leave three permits:
			// acquire takes one and drain removes two.
			if (submittedQueueableJobsMap.isEmpty()) {
				try {
					// Do not hog the resources if there is no job to poll for status
					startPollingSemaphore.acquire();
					// leisurely drain off the remaining permits if any
					startPollingSemaphore.drainPermits();
				} catch (InterruptedException e) {
					// interrupted while waiting, go on with the polling
				}
			}

			// The poller runs on its own thread, which does not carry the submitting thread's
			// security context, so the trusted context is set on every run.
			SecurityContext sasTrustContext = WorkSpringBeanLocator.getPlatformServicesBean()
					.getTrustedSecurityContext();
			SecurityContextHolder.setContext(sasTrustContext);
			fetchStatusOfJobs();
		}

		/**
		 * Returns true if any task of the job reports running.
		 */
		private boolean isAnyTaskRunning(JobStatus jobStatus) {
			List<TaskStatus> taskStatusList = jobStatus.getTaskStatus();
			for (TaskStatus taskStatus : taskStatusList) {
				if (taskStatus.isRunning()) {
					return true;
				}
			}
			return false;
		}

		public void fetchStatusOfJobs() {
			if (submittedQueueableJobsMap.isEmpty()) {
				return;
			}

			// This takes a snapshot of the ids. Jobs submitted during a pass are picked up on the
			// next pass.
			List<String> jobIds = new ArrayList<>(submittedQueueableJobsMap.keySet());
			try {

				Map<String, JobStatus> jobStatusMap = statusFetcher.fetchJobStatusByJobId(jobIds);
				for (String jobId : jobIds) {
					JobStatus jobStatus = jobStatusMap.get(jobId);
					if (jobStatus != null) {
						try {
							QueueableSASExecutionJob sasCodeJob = submittedQueueableJobsMap.get(jobId);
							if (sasCodeJob == null) {
								continue;
							}
							if (jobStatus.isCompleted()) {
								// TODO: check if we may need to do something wrt JOB_RELEASED
								List<TaskStatus> taskStatusList = jobStatus.getTaskStatus();

								boolean allTasksHaveCompleted = true;
								TaskStatus incompleteTask = null;
								for (TaskStatus taskStatus : taskStatusList) {
									if (!taskStatus.isCompleted()) {
										incompleteTask = taskStatus;
										allTasksHaveCompleted = false;
										break;
									}
								}

								// JES API has to be accessed to get the log details and completion code if the job was actually and still is completed
								if (!allTasksHaveCompleted) {
									logger.warn("Job status seems to have completed, but task hasn't, task="
											+ incompleteTask.getName() + ", job=" + jobStatus.getName()
											+ ", sasCodeJob=" + sasCodeJob);
									continue;
								}

								// If result processing or notification throws, the catch below
								// logs it and the job stays tracked, so it is processed again on
								// the next poll.
								JobExecutionSummary resultsSummary = new SimpleJobResultsProcessor(sasCodeJob, jobId,
										jobStatus).processResults();
								// Remember the exec summary at the job level
								sasCodeJob.setJobExecSummary(resultsSummary);
								sasCodeJob.processStatusChangeEvent(ExecutionState.COMPLETED,
										resultsSummary.getCompletionCode(), jobStatus.getCompletedTime(),
										resultsSummary.isErrorsInSASLog(), resultsSummary.isWarningsInSASLog());
								// Reset the internal maps/sets etc, as needed
								runningStateNotified.remove(jobId);
								submittedQueueableJobsMap.remove(jobId);

								// TODO: Would you want to sleep so that JES api is not hammered too
								cleanupAsyncJobResources(jobId);
							} else if (jobStatus.isRunning() && this.isAnyTaskRunning(jobStatus)) {
								Date jobStartedTime = jobStatus.getStartedTime();
								if (!runningStateNotified.contains(jobId)) {
									sasCodeJob.processStatusChangeEvent(ExecutionState.RUNNING, jobStartedTime);
									runningStateNotified.add(jobId);
								}
							}
						} catch (Exception e) {
							logger.error("Error processing status for job=" + jobId, e);
						}
					} else {
						// A job with no status is dropped without any completion notification to
						// the job.
						logger.info("Removing job='"
								+ jobId
								+ "' from the status polling mechanism since this jobId is not available in the system, "
								+ "this may have occurred due to an unexpected concurrent cleanup while the job was executing");
						// remove the jobId from submittedQueueableJobsMap
						submittedQueueableJobsMap.remove(jobId);
						runningStateNotified.remove(jobId);
					}

				}
			} catch (Exception e) {
				logger.error("Error fetching the status for jobs=" + jobIds, e);
			}
		}
	}

	/**
	 * Class that can fetch status of jobs based on job-id using job execution service.
	 * 
	 */
	private static class JobIdBasedJobStatusFetcher {

		private JobExecutionServiceInterface jes;
		MfgCommonsLogger localLogger = LoggerUtil.getLogger(MfgSASJobExecutionServiceImpl.class);

		public JobIdBasedJobStatusFetcher(JobExecutionServiceInterface jes) {
			if (jes == null) {
				throw new IllegalArgumentException("Invalid input: JobExecutionServiceInterface is null");
			}
			this.jes = jes;
		}

		/**
		 * Fetches the jobstatus for input jobId's
		 * 
		 * @param jobIds
		 * @return
		 * @throws JobException
		 */
		public Map<String, JobStatus> fetchJobStatusByJobId(List<String> jobIds) throws JobException {

			List<JobStatus> statusForJobs = Collections.emptyList();
			try {
				if (localLogger.isInfoEnabled()) {
					localLogger.info("Job status requested for jobIds=" + jobIds);
				}
				statusForJobs = this.jes.getStatusForJobs(jobIds);
			} catch (JobExecutionException e) {

				// A failed status request is retried once with only the ids JES still lists. For
				// example, a request for [a, b, c] while JES holds [a, c] is retried with [a, c],
				// and b then has no entry, so the poller drops it. If every id is known, the
				// original failure is rethrown.
				List<String> jobsInJESSystem = this.jes.getJobsInSystem();
				List<String> copyOfInputJobIdsForInvalidIds = new ArrayList<String>(jobIds);
				copyOfInputJobIdsForInvalidIds.removeAll(jobsInJESSystem);

				if (copyOfInputJobIdsForInvalidIds.size() > 0) {

					// Let's retry by removing the invalid id's
					List<String> copyOfInputJobIdsForValidIds = new ArrayList<String>(jobIds);
					copyOfInputJobIdsForValidIds.retainAll(jobsInJESSystem);

					if (localLogger.isInfoEnabled()) {
						localLogger
								.info("It appears that some job Id's (in status request) are not available in the system, "
										+ "hence excluding them from status request, invalidJobIds="
										+ copyOfInputJobIdsForInvalidIds
										+ ", validJobIds=" + copyOfInputJobIdsForValidIds);
					}
					// A failure of this retry propagates to the poller, which logs it and keeps
					// all jobs for the next pass.
					statusForJobs = this.jes.getStatusForJobs(copyOfInputJobIdsForValidIds);
				} else {
					throw e;
				}
			}

			Map<String, JobStatus> returnMap = new HashMap<String, JobStatus>();
			// A null result from JES gives an empty map, so the poller treats every requested job
			// as missing and drops them all from tracking.
			if (statusForJobs != null) {
				for (JobStatus jobStatus : statusForJobs) {
					// Statuses are keyed by job id, and if an id repeats, the last status wins.
					returnMap.put(jobStatus.getID(), jobStatus);
				}
			}
			return returnMap;
		}
	}

	public List<String> getSASLogByJESJobId(String jobExecutionId, int startIndex, int maxRecords)
			throws MfgCommonsException {
		try {
			JobStatus jobStatus = jes.getJobStatus(jobExecutionId);
			// Only the first task's log is read. A job without tasks throws
			// NoSuchElementException, which is not wrapped.
			TaskStatus taskStatus = jobStatus.getTaskStatus().iterator().next();
			return jes.getSASLogLines(jobExecutionId, taskStatus.getName(), startIndex, maxRecords);
		} catch (JobExecutionException e) {
			logger.error("Unable to fetch log for jobExecutionId: " + jobExecutionId, e);
			throw new MfgCommonsException(SASJobExecutionExceptionCode.JOB_LOG_RETRIVAL_EXCEPTION,
					"Unable to fetch log for jobExecutionId: " + jobExecutionId);
		}
	}

	@Override
	public void cleanupJobResources(String jobId) throws MfgCommonsException {
		try {
			// clean up the job details from JES
			this.jes.releaseJob(jobId);
		} catch (JobException e) {
			logger.error("Error releasing job resources from JES for jobId=" + jobId, e);
			throw new MfgCommonsException(SASJobExecutionExceptionCode.JOB_CLEANUP_EXCEPTION,
					"Error releasing job resources from JES for jobId=" + jobId, e);
		}
	}

	/**
	 * The poller calls this after each completed async job. Since it releases nothing, completed
	 * async jobs stay in JES.
	 */
	@Override
	public void cleanupAsyncJobResources(String jobId) throws MfgCommonsException {
		// DO NOTHING, RETAINING THE JOB PROPERTIES
	}
}
