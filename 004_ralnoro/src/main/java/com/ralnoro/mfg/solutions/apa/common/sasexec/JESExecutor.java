package com.ralnoro.mfg.solutions.apa.common.sasexec;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.apa.common.PAMSpringBeanLocator;
import com.ralnoro.mfg.solutions.apa.common.command.CommandFlowUtil;
import com.ralnoro.mfg.solutions.apa.common.command.ExecutorBase;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMExceptionCode;
import com.ralnoro.mfg.solutions.apa.common.i18n.I18NUtil;
import com.ralnoro.mfg.solutions.apa.common.sasexec.metadata.JESParameter;
import com.ralnoro.mfg.solutions.apa.common.util.init.PAMApplicationInitializer;
import com.ralnoro.mfg.solutions.apa.common.util.PAMUtil;
import com.ralnoro.mfg.solutions.apa.common.util.PlatformServicesAndPropertiesReferent;
import com.ralnoro.mfg.solutions.apa.common.util.PAMConst;
import com.ralnoro.mfg.commons.common.MFGCI18NUtil;
import com.ralnoro.mfg.commons.common.MFGCTimeUtil;
import com.ralnoro.svcs.jobexecution.client.ExecutionState;
import com.ralnoro.svcs.jobexecution.client.JobException;
import com.ralnoro.svcs.jobexecution.client.JobExecutionServiceInterface;
import com.ralnoro.svcs.jobexecution.client.JobExecutionType;
import com.ralnoro.svcs.jobexecution.client.JobInterface;
import com.ralnoro.svcs.jobexecution.client.JobResults;
import com.ralnoro.svcs.jobexecution.client.JobRetrievalServiceInterface;
import com.ralnoro.svcs.jobexecution.client.JobStatus;
import com.ralnoro.svcs.jobexecution.client.TaskInterface;
import com.ralnoro.svcs.jobexecution.client.TaskResults;
import com.ralnoro.svcs.jobexecution.client.TaskStatus;
import com.ralnoro.svcs.jobexecution.client.TaskType;
import com.ralnoro.svcs.jobexecution.client.impl.SASTask;
import com.ralnoro.svcs.jobexecution.client.impl.StoredProcessTask;
import com.ralnoro.svcs.jobexecution.client.impl.Task;
import com.ralnoro.svcs.saslog.client.types.ReadSASLogListing;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 *
 * JES Executor class to execute Jobs using JES (Job Execution Services)
 *
 *
 */
public class JESExecutor extends ExecutorBase {
	
	private MfgCommonsLogger logger = LoggerUtil.getLogger(getClass());

	private String jobName;
	private JobRetrievalServiceInterface jrs;
	private JobExecutionServiceInterface jes;
	private LogRetriever logRetriever;
	private String jobId = null;
	private List<JESTaskSpecBase> tasks = new ArrayList<JESTaskSpecBase>();
	private boolean forceEnabledLogging = false;
	private JobInterface jesJobInterface;

	//When false, the job is submitted as the secured client identity instead of
	//on the pooled workspace server
	private boolean runOnPooledWorkspaceServer = true;
	
	private Map<String, String> outputParameters;
	
	
	/**
	 * Construct an executor with the job name
	 * 
	 * @param jobName
	 */
	public JESExecutor(String jobName) {
		this.jobName = jobName;
	}

	/**
	 * Set the local force-enabled logging flag to true. This is used by tools and utilities to override
	 * all config settings to capture full logs. When forced enabled, sas logs are always returned and available.
	 */
	public void setForceEnableLogging() {
		forceEnabledLogging = true;
	}

	/**
	 * Add a task of the Job
	 * 
	 * This is a generic method which can be used to add any of the supported task types including SAS Code Tasks and 
	 * Stored Process Tasks.
	 * 
	 * @param task the JES task spec
	 */
	public void addTask(JESTaskSpecBase task) {
		tasks.add(task);
	}

	/**
	 * Execute the job through the JES
	 * 
	 */

	public void execute() throws PAMException {
		try {
			long executorStartTime = System.currentTimeMillis();
			doExecutorStartup();
			jesJobInterface = jrs.newJob();
			
			// Set the job name
			jesJobInterface.setName(jobName);

			// Set the execution type and initialize
			jesJobInterface.setExecutionType(JobExecutionType.IMMEDIATE);

			buildTasks(jrs, jesJobInterface);

			long startServiceTime = System.currentTimeMillis();
			
			// This branch must agree with buildTasks, which marks SAS tasks to run as the client
			// identity only when this flag is false.
			if (!runOnPooledWorkspaceServer) {
			  jobId = PAMSpringBeanLocator.getRunJesJobAsSecuredUser().submitJobAndWait(jes, jesJobInterface);
			} else {

				// Submit job and wait for job to complete execution
				jobId = jes.submitJobAndWait(jesJobInterface);
				
			}
			
			long finishServiceTime = System.currentTimeMillis();
			
			// Get the job results state
			JobResults jobResults = jes.getJobResults(jobId);

			// Get the job execution statistics
			JobStatus jobStatus = jes.getJobStatus(jobId);

			Date submitted = jobStatus.getSubmittedTime();
			Date queued =    jobStatus.getQueuedTime();
			Date started =   jobStatus.getStartedTime();
			Date completed = jobStatus.getCompletedTime();
			
			// Durations come from the server timestamps. For example, submitted=0, queued=200,
			// started=500 and completed=2500 ms give complete=2500, submit=200, wait=500 and
			// run=2000.
			getStatistics().setJesCompleteTime(completed.getTime() - submitted.getTime());
			getStatistics().setJesSubmitTime(queued.getTime() - submitted.getTime());
			getStatistics().setJesWaitTime(started.getTime() - submitted.getTime());
			getStatistics().setJesRunTime(completed.getTime() - started.getTime());

			// Get the Task Results and LogRetrieval
			harvestTaskStatus(jobStatus, logRetriever, jobResults);

			//calculate some executor runtime statistics
			long executorFinishTime = System.currentTimeMillis();
            // Client-side time spent blocked in submit-and-wait; the job's own run time is
            // subtracted from it below to get the service overhead.
            getStatistics().setJesServiceCallAndWaitTime(finishServiceTime - startServiceTime);
			getStatistics().setExecutorRunTime(executorFinishTime - executorStartTime);
			//compute some overhead stats
			getStatistics().setJesServiceOverheadTime(getStatistics().getJesServiceCallAndWaitTime() - getStatistics().getJesRunTime());
			// Executor time not spent in submit-and-wait or log retrieval. For example, 5000 -
			// 3200 - 600 = 1200 ms.
			getStatistics().setJesOverheadTime(getStatistics().getExecutorRunTime() - getStatistics().getJesServiceCallAndWaitTime() - getStatistics().getJesLogRetrievalTime());
		
			//write some timings to the command flow log
			if(ci.isCommandTimingsEnabled()) {
				CommandFlowUtil.writeTimingsToCommandFlowLog("SASTime", ci.getUserUniqueName(), ci.getUniquifier(),
						executorStartTime, -1L, executorFinishTime);
			}
			
			// If any code units had SAS errors throw an exception.		
			if (ci.hasSASCodeErrors()) {
				
				// This exception is re-examined by the catch below and is wrapped unless it
				// carries an exception code.
				throw new PAMException("Job failed due to SAS errors. Please refer to the command log for the details.");
			}
			
		} catch ( PAMException e) {
			// rethrow PAMExceptions that already have an exception code and don't treat
			// those as generic errors
			if(e.getExceptionCode() != null) {
				// Only PAMExceptions that carry an exception code pass through unchanged; all
				// other failures become a generic "Failed to execute SAS code".
				throw e;
			}
			
			throw new PAMException("Failed to execute SAS code", e );
		} catch (Exception e) {
			throw new PAMException("Failed to execute SAS code", e );
		} finally {
			// Runs on success and failure alike, so timings are logged and any submitted job is
			// released.
			doExecutorCleanup();
		}
	}
	

	/**
	 * Returns values from the most recently harvested task only, or null before execute has
	 * harvested any results.
	 */
	public String getParameterValue(String name) {
		
		String value = null;
		if (outputParameters != null) {
			value = outputParameters.get(name);
		}
		
		return value;
	}

	

	/**
	 * Must run before newJob, because it is what sets jrs, jes and logRetriever.
	 */
	private void doExecutorStartup() throws PAMException {
		
		if(ci.isCommandTimingsEnabled()) {
		  CommandFlowUtil.writeExecutorToFlowLog(logger, this, false);
		}
		
		PlatformServicesAndPropertiesReferent pfsRef = (PlatformServicesAndPropertiesReferent)
		  PAMApplicationInitializer.getApplicationContext().getBean("apaBeanPFSProperties");
		
		jrs = pfsRef.getJobRetrievalServiceInstance();

		jes = pfsRef.getJobExecutionServiceInstance();

		logRetriever = new LogRetriever(jes);		
	}
	
	/**
	 * Errors while writing statistics are swallowed so the job release below still happens. jobId
	 * stays null if submission never returned, and then nothing is released.
	 */
	private void doExecutorCleanup() {
		
		try {
			dumpBasicStatsToCommandLog();
			ci.accumulateExecutorTimings(getStatistics(), 1);
			if(ci.isCommandTimingsEnabled()) {
				CommandFlowUtil.writeExecutorToFlowLog(logger, this, true);
			}
		} catch(Exception e) {
			//ignore the exception and keep going
		}
		
		if (jes != null) {
			if (jobId != null) {

				try {
					jes.releaseJob(jobId);
				} catch (JobException e) {
				}
			}
		}		
	}


	/**
	 * Build the JES tasks from the task specs and add them to the Job
	 * 
	 * @param jrs
	 *            the JobRetrievalService to use to create the tasks
	 * @param job
	 *            the Job the tasks will be added to
	 * @throws PAMException 
	 */
	private void buildTasks(JobRetrievalServiceInterface jrs, JobInterface job) throws PAMException {
		try {
			for (JESTaskSpecBase taskSpec : tasks) {
				
				// Get the name of the task, should be immutable and unchanging
				String codeUnitName = taskSpec.getCodeUnitName();
				// The code unit name forms the JES task name, and harvestTaskStatus uses that name
				// to look up the task's results.
				if (codeUnitName == null || codeUnitName.length() == 0) {
					throw new IllegalArgumentException(
							"Cannot have null or empty code unit name");
				}
				// For example, code unit "prep" with uniquifier 42 becomes "prep_42".
				String uniqueSASTaskName = deriveUniqueSASTaskName(codeUnitName);

				writeCodeUnitToCommandFlowLog(taskSpec);

				if (taskSpec instanceof JESTaskSpecSASCodeBase) {
					// If this is a SAS task, set its code and name
					JESTaskSpecSASCodeBase sasTaskSpec = (JESTaskSpecSASCodeBase) taskSpec;
					List<String> sasCode = sasTaskSpec.getSASCode();

					// setup the DC log writing information
					ci.putLogContent(MFGCI18NUtil.getSASCodeToRunLabel());
					// The SAS code is echoed into the command log before submission, so it is
					// there even if the job fails.
					for (int i = 0; i < sasCode.size(); i++) {
						ci.putLogContent(sasCode.get(i));
					}

					SASTask sasTask = (SASTask) jrs.newTask(TaskType.SAS_CODE);
					sasTask.setName(uniqueSASTaskName);
					sasTask.setSASCode(sasCode);

					// Add the SERVERCONTEXTNAME to the JES Task
					sasTask.setControl("SERVERCONTEXTNAME", PAMSpringBeanLocator.getConfigProvider().getServerContextName());
					// Required so the task matches a job submitted through the secured-user path
					// in execute.
					if(!runOnPooledWorkspaceServer) {
					  sasTask.setRunAsClientIdentityOnServer(true);
					}
					// Get whether we should log the SAS logs
					initializeTaskLoggingOptions(sasTask);
				
					//Apply the parameters to the task (including session locale data) and add them to job
					setParametersIntoTask(taskSpec, sasTask);

					job.addTask(sasTask);
				} else if (taskSpec instanceof JESTaskSpecSTP) {
					// If this is a STP task, set its information
					JESTaskSpecSTP stpTaskSpec = (JESTaskSpecSTP) taskSpec;
					StoredProcessTask storedProcTask = (StoredProcessTask) jrs.newTask(TaskType.STORED_PROCESS);
					storedProcTask.setName(uniqueSASTaskName);

					// Add the SERVERCONTEXTNAME to the JES Task
					storedProcTask.setControl("SERVERCONTEXTNAME", PAMSpringBeanLocator.getConfigProvider().getServerContextName());
					
					storedProcTask.setStoredProcessPath(stpTaskSpec.getStoredProcessPath());
					storedProcTask.setPromptValues(stpTaskSpec.getPromptValues());

					//Apply the parameters to the task (including session locale data) and add them to job
					setParametersIntoTask(taskSpec, storedProcTask);

					job.addTask(storedProcTask);		
				} else {
					throw new  IllegalArgumentException("Unknown JES task spec: " + taskSpec);
				}
			}
		} catch (Exception e) {
			// Any failure while building, including a bad spec or a getSASCode error, is logged
			// with its stack trace and aborts before submission.
			String stackTrace = PAMUtil.getStackTrace(e);
			ci.putLogContent(stackTrace);
			throw new PAMException("Failed to execute SAS code", e );
		}
	}

	/**
	 * Apply the parameters from the JESTaskSpec to this JES Task.
	 * 
	 * @param taskSpec The JESTaskSpec for this task
	 * @param jesTask The newly created JES TaskInterface
	 */
	private void setParametersIntoTask(JESTaskSpecBase taskSpec, TaskInterface jesTask) {

		// Set the parameters
		List<JESParameter> params = taskSpec.getParameters();
		for (JESParameter jp : params) {

			String name = jp.getName();
			
			if(jp.isInput()) {
				if(jp.isList()) {
					List<String> values = jp.getValues();
					jesTask.setParameter(name, values);
				} else {
					String value = jp.getValue();
					jesTask.setParameter(name, value);
				}
			} else {
				
				//if this param is an output there...they won't be any pre-populated
				//value (it will always be empty)
				//...the caller can consume output in anyways he likes.
				if(!name.equalsIgnoreCase("pam_message")) {
					// Outputs other than pam_message (matched case-insensitively) are seeded with
					// an empty value; pam_message is only registered as an output.
					jesTask.setParameter(name, "");
				}
				jesTask.addOutputParameter(name);
			}
		}	
	}

	private void writeCodeUnitToCommandFlowLog(JESTaskSpecBase taskSpec) throws PAMException {
		
		if (ci.isCommandTimingsEnabled()) {
			CommandFlowUtil.writeCommentToCommandFlowLog(ci.getUserUniqueName(),
				ci.getUniquifier(), "SASPart", taskSpec.getCodeUnitName());
		}
	}
	
	
	private void initializeTaskLoggingOptions(Task task) throws PAMException {
		
		// Any command type other than INTERACTIVE, compared case-insensitively, counts as batch.
		boolean isBatch = !(ci.getCommandType().equalsIgnoreCase("INTERACTIVE"));
		boolean enableLogging = isBatch ? ci.getConfigProvider().isBatchSASLoggingEnabled() : 
			ci.getConfigProvider().isInteractiveSASLoggingEnabled();
		
		if(!enableLogging && forceEnabledLogging) {
			enableLogging = true;	//override the prop if forced-enabled is on
		}
	
		// When logging is off, the server reads neither the log nor the listing; otherwise the
		// task keeps its default read settings.
		if (!enableLogging) {
			ReadSASLogListing readLogListing = new ReadSASLogListing();
			readLogListing.setReadLog(false);
			readLogListing.setReadListing(false);
			task.setReadSASLogListingFromServer(readLogListing);
		} 
	}

	private void harvestTaskStatus(JobStatus jobStatus, LogRetriever logRetriever,
			JobResults jobResults) throws PAMException {
		
		Throwable jobException = null;
		int taskIdx = 0;
		
		List<TaskStatus> taskStati = jobStatus.getTaskStatus();		
		String errorMsgFromStoredProc = null;

		for (TaskStatus ts : taskStati) {
			// Task statuses are paired with specs by position, so they must come back in the order
			// and number the tasks were added.
			JESTaskSpecBase taskSpec = tasks.get(taskIdx);

			String uniqueSASTaskName = deriveUniqueSASTaskName(taskSpec.getCodeUnitName());
			TaskResults taskResults = jobResults.getResultsForTask(uniqueSASTaskName);
			
			// Cache the output parameters
			outputParameters = taskResults.getOutputParameters();
			
			// The interval measured from here to the increment below also covers the status
			// checks, not only the log fetch.
			long startLogRetrievalTime = System.currentTimeMillis();
			LogSummary myLogSummary = logRetriever.retrieveLogFromJES(jobStatus.getID(), uniqueSASTaskName, taskResults);
			//Dump Log to User log from JES return
			if (myLogSummary != null) {
				ci.putLogContent(taskSpec.getCodeUnitName(), myLogSummary);	
			}

			ExecutionState es = ts.getExecutionState();
			
			//ExceptionResult should report us any exceptions
			Throwable t = ts.getException();
			
			if (t == null) {
				//If ExceptionResult was empty, then let's get check at completion-code values, to determine
				//if they exist and aren't errors.
				
				String syscc = outputParameters.get("SYSCC");
				String sysrc = outputParameters.get("SYSRC");
				String syserr = outputParameters.get("SYSERR");
				
				// Codes are checked only when SYSCC was returned. A value of 1000 or more in any
				// of the three is an error, for example syscc=0, sysrc=0, syserr=1012. A missing
				// SYSRC or SYSERR also counts as an error, because parseInt(null) throws
				// NumberFormatException.
				if (syscc != null) {
					try {
						int syscc_int = Integer.parseInt(syscc);
						int sysrc_int = Integer.parseInt(sysrc);
						int syserr_int = Integer.parseInt(syserr);
						
						if (syscc_int >= 1000 || syserr_int >= 1000 || sysrc_int >= 1000) {
							
							t = new PAMException("Completion code error: syscc=" + syscc + " sysrc=" + sysrc + " syserr=" + syserr);
						}
						
					} catch (NumberFormatException e) {
						//If we can't parse syscc/sysrc/syserr as numbers, throw an error
						t = new PAMException("Completion code error: syscc=" + syscc + " sysrc=" + sysrc + " syserr=" + syserr);
					}
					
				}
				
			}
			
			//format results and dump to command log
			String taskExecutionMessage = MessageFormat.format(MFGCI18NUtil.getSASRunTaskStatusFormat(), 
					taskSpec.getCodeUnitName(), es.getState());
			ci.putLogContent(taskExecutionMessage);
			
			if (t != null) {
				// Only the last failing task's exception is kept. The loop goes on so every task's
				// status is logged before the final throw.
				jobException = t;
				String taskExceptionLabel =  MFGCI18NUtil.getSASRunTaskExceptionLabel();
				ci.putLogContent(taskExceptionLabel);
				String stackTrace = PAMUtil.getStackTrace(t);
				ci.putLogContent(stackTrace);;
			}
			
			taskIdx++;
			long finishLogRetrievalTime = System.currentTimeMillis();
			getStatistics().incrementJesLogRetrievalTime(finishLogRetrievalTime - startLogRetrievalTime);
			
			// process specfic logic...look for pam_messages coming back from the stored
			// processes.
			
			if (taskSpec instanceof JESTaskSpecSTP) {
				//get the pam_message
				errorMsgFromStoredProc = getParameterValue("pam_message");
				
				//if we find an error message, then terminate the flow with the error
				if (errorMsgFromStoredProc != null && errorMsgFromStoredProc.length() > 0 &&  !JESTaskSpecSTP.PAM_MSG_DEFAULT_STATUS.equalsIgnoreCase(errorMsgFromStoredProc)) {
					
					//if we detect an error in JES, then that error will be the cause....otherwise, we will throw our own error
					if (jobException != null) {
						// A stored-process message other than the default status stops harvesting
						// at once, and the remaining tasks are not logged.
						throw new PAMException(PAMExceptionCode.PAM_ERROR_FROM_SERVER_TXT, errorMsgFromStoredProc, jobException);	
					} else {
						throw new PAMException(PAMExceptionCode.PAM_ERROR_FROM_SERVER_TXT, errorMsgFromStoredProc);	
					}
				} 	
				//if we find an unhandled SAS automation error  
				checkAndThrowAnyUnhandledErrorFromStoredProcess(myLogSummary);
			} 
		}
		
		if (jobException != null) {
			throw new PAMException("Job Execution Service job failed, see command log for the details", jobException);
		}
	}

	/**
	 * The message quotes at most the first two SAS errors, giving for example "\" msgA msgB\"".
	 */
	private void checkAndThrowAnyUnhandledErrorFromStoredProcess(LogSummary logSummary) throws PAMException {
		
		if (logSummary != null && logSummary.getSASErrorCount() > 0) {	
			StringBuilder errorMsg = new StringBuilder();
			errorMsg.append("\"");
			List<LogLine>  errLogs = logSummary.getSASErrors();
			for (int i = 0; i < 2 && i < logSummary.getSASErrorCount() ; i++) {
				  errorMsg.append(" ");
				  errorMsg.append(errLogs.get(i).getMessage());
			}
			errorMsg.append("\"");
			throw new PAMException(PAMExceptionCode.PAM_ERROR_FROM_SERVER_TXT, 
					I18NUtil.getStringResource("PAM.ERROR.EXECUTING.STP.fmt", errorMsg.toString()));
		}
	}

	/**
	 * Create a unique name for the SAS task 
	 * @param codeUnitName
	 * @return The uniquified task name
	 */
	private String deriveUniqueSASTaskName(String codeUnitName) {
		return codeUnitName + "_" + uniquifier;
	}

	/**
	 * Every figure is read from the statistics, so any that execute never reached are reported as
	 * their unset values.
	 */
	@Override
	protected void dumpBasicStatsToCommandLog() {
		boolean suppressMillis = false;
		StringBuffer sb = new StringBuffer();
		sb.append(PAMConst.EL).append(PAMConst.EL);
		sb.append("Job Execution Service Timings: " ).append(getExecutorGenericName()).append(PAMConst.EL);
		sb.append("  Executor run time=").append(MFGCTimeUtil.displayTimeStandard(getStatistics().getExecutorRunTime(), suppressMillis)).append(PAMConst.EL);
		sb.append("  JES log retrieval time=").append(MFGCTimeUtil.displayTimeStandard(getStatistics().getJesLogRetrievalTime(), suppressMillis)).append(PAMConst.EL);
		sb.append("  JES call-and-wait time=").append(MFGCTimeUtil.displayTimeStandard(getStatistics().getJesServiceCallAndWaitTime(), suppressMillis)).append(PAMConst.EL);
		sb.append("  JES job run time=").append(MFGCTimeUtil.displayTimeStandard(getStatistics().getJesCompleteTime(), suppressMillis)).append(PAMConst.EL);
		sb.append("  JES SAS run time=").append(MFGCTimeUtil.displayTimeStandard(getStatistics().getJesRunTime(), suppressMillis)).append(PAMConst.EL);
		sb.append("  JES wait time=").append(MFGCTimeUtil.displayTimeStandard(getStatistics().getJesWaitTime(), suppressMillis)).append(PAMConst.EL);
		sb.append("  JES submitted time=").append(MFGCTimeUtil.displayTimeStandard(getStatistics().getJesSubmitTime(), suppressMillis)).append(PAMConst.EL);
		sb.append("  JES service overhead time=").append(MFGCTimeUtil.displayTimeStandard(getStatistics().getJesServiceOverheadTime(), suppressMillis)).append(PAMConst.EL);
		sb.append("  JES overhead time=").append(MFGCTimeUtil.displayTimeStandard(getStatistics().getJesOverheadTime(), suppressMillis)).append(PAMConst.EL);
		
		String runStats = sb.toString();
		ci.putLogContent(runStats);
	}

	public boolean getRunOnPooledWorkspaceServer() {
	
		return runOnPooledWorkspaceServer;
	}
	
	/**
	 * This takes effect only if set before execute, because both task building and submission read
	 * it.
	 */
	public void setRunOnPooledWorkspaceServer(boolean runOnPooledWorkspaceServer) {
		
		this.runOnPooledWorkspaceServer = runOnPooledWorkspaceServer;
	}
}
