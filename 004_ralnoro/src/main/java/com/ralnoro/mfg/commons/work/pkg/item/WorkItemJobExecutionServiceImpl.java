package com.ralnoro.mfg.commons.work.pkg.item;

import com.ralnoro.mfg.commons.client.common.MFGCMiscUtil;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsRuntimeException;
import com.ralnoro.mfg.commons.client.work.misc.WorkExceptionCode;
import com.ralnoro.mfg.commons.client.work.misc.dto.SASCodeParameter;
import com.ralnoro.mfg.commons.client.work.pkg.item.WorkItemSAS;
import com.ralnoro.mfg.commons.client.work.pkg.item.WorkItemSASCode;
import com.ralnoro.mfg.commons.client.work.pkg.item.WorkItemSASStoredProcess;
import com.ralnoro.mfg.commons.common.MFGCI18NUtil;
import com.ralnoro.mfg.commons.work.execmgr.WorkContextHolder;
import com.ralnoro.mfg.commons.work.execmgr.dto.ResourceHitFrameJES;
import com.ralnoro.mfg.commons.work.pkg.util.JESLogRetriever;
import com.ralnoro.mfg.commons.work.util.MFGCWorkFlowLogUtil;
import com.ralnoro.mfg.commons.work.util.PlatformServicesAndPropertiesReferent;
import com.ralnoro.mfg.commons.work.util.WorkSpringBeanLocator;
import com.ralnoro.mfg.commons.work.util.dto.LogSummary;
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
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Execute method runs a job using Job Execution Service. A job is made up of one or more tasks. The
 * Task's represent a single code unit of work (SAS block or stored process)
 */
public class WorkItemJobExecutionServiceImpl extends WorkItemImpl {

  private String jobName;
  private WorkItemSASGroup workItemSASGroup;
  private JobRetrievalServiceInterface jrs;
  private JobExecutionServiceInterface jes;
  private JESLogRetriever logRetriever;
  private String jobId = null;
  private JobInterface jesJobInterface;
  private boolean hasSASCodeErrors;
  private Map<String, String> outputParameters;

  /**
   * Construct instance for the given group of SAS work items.
   * 
   * @param wi work item.
   */
  public WorkItemJobExecutionServiceImpl(WorkItemSASGroup wi) {
    super(wi);
    if (wi instanceof WorkItemSASGroup) {
      workItemSASGroup = wi;
      jobName = deriveUniqueJESName(getGenericName());
    } else {
      // coding error
      throw new MfgCommonsRuntimeException(WorkExceptionCode.WEC_WORK_ITEM_CONSTRUCTOR_SAS_CODE_ITEM,
          "Expected SAS code work item, got type=" + wi.getClass().getName());
    }
  }

  /**
   * Runs all SAS work items of the group as tasks of one Job Execution Service job, records JES
   * timing statistics and harvests task results and logs. A submitted job is released afterwards.
   * 
   * @throws MfgCommonsException declared by the work item contract.
   */
  @Override
  public void execute() throws MfgCommonsException {
    try {
      // Setup the job
      doWorkItemStartup();

      // A new job is created on every call. Its name was fixed at construction, so repeated
      // executions of this instance reuse the same job name.
      jesJobInterface = jrs.newJob();
      jesJobInterface.setName(jobName);
      jesJobInterface.setExecutionType(JobExecutionType.IMMEDIATE);

      // Build one or more tasks for work items
      buildTasks(jrs, jesJobInterface);

      // Submit the job and wait for it to finish, in an synchronous request.
      long startServiceTime = System.currentTimeMillis();
      // jobId is assigned only after submission returns, so cleanup releases a job only when
      // submission succeeded. The timer pair around this call measures the whole synchronous round
      // trip.
      jobId = jes.submitJobAndWait(jesJobInterface);
      long finishServiceTime = System.currentTimeMillis();

      // now get the results and status of the executed job
      JobResults jobResults = jes.getJobResults(jobId);
      JobStatus jobStatus = jes.getJobStatus(jobId);

      //
      // grab relevant JES time statistics for reporting via ResourceHitFrame
      //
      Date submitted = jobStatus.getSubmittedTime();
      Date queued = jobStatus.getQueuedTime();
      Date started = jobStatus.getStartedTime();
      Date completed = jobStatus.getCompletedTime();

      // The cast requires the work context to hold a JES resource hit frame. Any other frame type
      // fails with a ClassCastException.
      ResourceHitFrameJES resourceHitFrame =
          (ResourceHitFrameJES) WorkContextHolder.getWorkContext().getResourceHitFrame();

      // Durations are in milliseconds and all start from the submitted time except run time.
      // Example: submitted 0, queued 50, started 200, completed 1200 gives complete 1200, submit
      // 50, wait 200 (queue time included) and run 1000.
      resourceHitFrame.setJesCompleteTime(completed.getTime() - submitted.getTime());
      resourceHitFrame.setJesSubmitTime(queued.getTime() - submitted.getTime());
      resourceHitFrame.setJesWaitTime(started.getTime() - submitted.getTime());
      resourceHitFrame.setJesRunTime(completed.getTime() - started.getTime());

      // More result harvest, and download logs.
      harvestTaskStatus(jobStatus, logRetriever, jobResults);

      // The round trip was measured before harvesting, so it excludes log retrieval. Overhead is
      // the round trip minus JES run time, e.g. 1500 - 1000 = 500.
      resourceHitFrame.setJesServiceCallAndWaitTime(finishServiceTime - startServiceTime);
      resourceHitFrame.setJesServiceOverheadTime(resourceHitFrame.getJesServiceCallAndWaitTime()
          - resourceHitFrame.getJesRunTime());

      // fail if SAS code errors were found in the logs.
      if (hasSASCodeErrors) {
        // This is raised only after all logs have been harvested and written, so the package log
        // already holds the errors it refers to.
        throw new RuntimeException(
            "Job failed due to SAS code errors. Please refer to the package log for the details.");
      }

    }
    catch (Exception e) {
      // pass RuntimeExceptions transparently up the chain.
      if (e instanceof RuntimeException) {
        // Runtime exceptions, including those from buildTasks and harvestTaskStatus, are rethrown
        // unchanged. Only checked exceptions are wrapped below.
        throw (RuntimeException) e;
      }
      // wrap all other exceptions in a RuntimeException and issue throw.
      throw new RuntimeException("Failed to execute SAS code", e);
    } finally {
      // This runs on success and on failure, so a submitted job is always released.
      doPostExecutionCleanup();
    }
  }

  /**
   * Get SAS code work item output parameter, by parameter name.
   * 
   * @param name name of SAS code work item output parameter, case-sensitive.
   * @return work item output parameter.
   */
  public String getParameterValue(String name) {
    // The map belongs to the last task harvested, because harvestTaskStatus replaces it for each
    // task. The result is null before execute or when the name is absent.
    String value = null;

    if (outputParameters != null) {
      value = outputParameters.get(name);
    }

    return value;
  }

  // Helper methods
  /**
   * Do any start-up work for the work item.
   */
  private void doWorkItemStartup() {
    // Services are looked up at execute time, not at construction.
    PlatformServicesAndPropertiesReferent pfsRef =
        WorkSpringBeanLocator.getPlatformServicesBean();
    jrs = pfsRef.getJobRetrievalServiceInstance();
    jes = pfsRef.getJobExecutionServiceInstance();
    logRetriever = new JESLogRetriever(jes);
  }

  private void doPostExecutionCleanup() {
    if (jes != null && jobId != null) {
      try {
        // Release failures are swallowed so they cannot replace an exception already propagating
        // from execute.
        jes.releaseJob(jobId);
      } catch (JobException je) {
        // ignore
      }
    }
  }

  /**
   * Adds one task per SAS work item of the group to the job: SAS code work items become SAS code
   * tasks, stored process work items become stored process tasks.
   */
  private void buildTasks(JobRetrievalServiceInterface jrs, JobInterface job) {
    try {
      // One task per SAS work item in the group.
      int taskCount = workItemSASGroup.getSASWorkItems().size();
      // Tasks are added in group order. harvestTaskStatus pairs task statuses with work items by
      // this same index.
      for (int taskIdx = 0; taskIdx < taskCount; taskIdx++) {
        WorkItemSAS workItemSAS = workItemSASGroup.getSASWorkItems().get(taskIdx);

        if (workItemSAS instanceof WorkItemSASCode) {
          WorkItemSASCode workItemSASCode = (WorkItemSASCode) workItemSAS;

          // The 1-based position in the whole group becomes the task name, e.g. a SAS code item in
          // third place is "SASCode=3". Task results and logs are later looked up by this name, so
          // the two must stay identical.
          workItemSASCode.setCodeUnitName("SASCode=" + (taskIdx + 1));
          writeCodeUnitToCommandFlowLog(workItemSAS);

          List<String> sasCode = workItemSASCode.getSASCode();
          // The code is echoed into the work context log before the job is submitted.
          WorkContextHolder.getWorkContext().putLogContent(MFGCI18NUtil.getSASCodeToRunLabel());

          for (int i = 0; i < sasCode.size(); i++) {
            WorkContextHolder.getWorkContext().putLogContent(sasCode.get(i));
          }

          SASTask sasTask = (SASTask) jrs.newTask(TaskType.SAS_CODE);
          sasTask.setName(workItemSASCode.getCodeUnitName());
          sasTask.setSASCode(sasCode);

          // client is dependent on the SAS log being available for output.
          initializeTaskLoggingOptions(sasTask);

          // Call the bulk set parameter method.
          setParametersIntoTask(workItemSAS, sasTask);

          job.addTask(sasTask);

        } else if (workItemSAS instanceof WorkItemSASStoredProcess) {
          WorkItemSASStoredProcess workItemStoredProcess = (WorkItemSASStoredProcess) workItemSAS;

          workItemStoredProcess.setCodeUnitName("SASStoredProc=" + (taskIdx + 1));
          writeCodeUnitToCommandFlowLog(workItemSAS);

          StoredProcessTask storedProcTask =
              (StoredProcessTask) jrs.newTask(TaskType.STORED_PROCESS);
          storedProcTask.setName(workItemStoredProcess.getCodeUnitName());

          storedProcTask.setStoredProcessPath(workItemStoredProcess.getStoredProcessPath());

          storedProcTask.setPromptValues(workItemStoredProcess.getPromptValues());

          // Call the bulk set parameter method.
          setParametersIntoTask(workItemSAS, storedProcTask);

          job.addTask(storedProcTask);

        } else {
          // Reached for any SAS work item that is neither code nor a stored process. It is caught
          // below like every other build failure.
          throw new IllegalArgumentException(
              "Unknown JES task spec: " + workItemSAS.getClass().getName());
        }

      }
    } catch (Exception e) {
      // Any build failure is written to the work context log with its stack trace and then
      // wrapped. The exception leaves execute before submission, so a partial task list is never
      // submitted.
      String stackTrace = MFGCMiscUtil.getStackTrace(e);
      WorkContextHolder.getWorkContext().putLogContent(stackTrace);
      throw new RuntimeException("Failed to execute SAS code", e);
    }
  }

  /**
   * <p>
   * Bulk load input and output parameters for a job task. Each input parameter can be single or
   * multi-value, based on the passed in WorkItemSAS object's input macro parameters list. Output
   * parameters are registered by name.
   * 
   * @param workItemSAS WorkItemSAS object containing the input and output parameters to be loaded.
   * @param jesTask task that receives the parameters.
   */
  private void setParametersIntoTask(WorkItemSAS workItemSAS, TaskInterface jesTask) {
    // Input parameters
    List<SASCodeParameter> inParams = workItemSAS.getInputMacroParameters();
    if (inParams != null) {
      for (SASCodeParameter jp : inParams) {
        String name = jp.getName();
        // List parameters go through the multi-value setter, all others pass their single value. A
        // null input list sets no parameters.
        if (jp.isList()) {
          List<String> values = jp.getValues();
          jesTask.setParameter(name, values);
        } else {
          String value = jp.getValue();
          jesTask.setParameter(name, value);
        }
      }
    }
    // Output parameters
    List<SASCodeParameter> outParams = workItemSAS.getOutputMacroParameters();
    if (outParams != null) {
      // Names are collected into a set, so a duplicate output name is registered once. A null
      // output list registers no output parameters.
      Set<String> outputParameters = new HashSet<String>();
      for (SASCodeParameter jp : outParams) {
        String name = jp.getName();
        outputParameters.add(name);
      }
      jesTask.setOutputParameters(outputParameters);
    }
  }

  private void writeCodeUnitToCommandFlowLog(WorkItemSAS workItem) {
    // The flow log entry is written only when flow logging is enabled in the work context.
    if (WorkContextHolder.getWorkContext().isFlowLogEnabled()) {
      MFGCWorkFlowLogUtil.writeCommentToOperationFlowLog(
          WorkContextHolder.getWorkContext().getUserName(),
          WorkContextHolder.getWorkContext().getWorkContextId(), "SASPart",
          workItem.getCodeUnitName());
    }
  }

  /**
   * Handle Task logging options (log and listing retrieval). Log retrieval is always turned on,
   * listing retrieval is turned off.
   */
  private void initializeTaskLoggingOptions(Task task) {
    // Only SAS code tasks get these options. Stored process tasks are built without them.
    ReadSASLogListing readLogListing = new ReadSASLogListing();
    readLogListing.setReadLog(true); // turn on SAS log retrieval
    readLogListing.setReadListing(false); // not currently used
    task.setReadSASLogListingFromServer(readLogListing);
  }

  /**
   * Harvests the results of each executed task: publishes its output parameters to the container,
   * retrieves its log, writes its status and exception to the command log and updates the resource
   * statistics. Throws if a stored process reported an error message or a task failed.
   * 
   * @param jobStatus jobStatus reference.
   */
  private void harvestTaskStatus(JobStatus jobStatus, JESLogRetriever logRetriever,
      JobResults jobResults) {

    Throwable jobException = null;

    // Check each task
    int taskIdx = 0;
    String errorMsgFromStoredProc = null;
    // Statuses are matched to group work items by position, so their order must follow the order
    // in which buildTasks added the tasks.
    List<TaskStatus> taskStati = jobStatus.getTaskStatus();
    for (TaskStatus ts : taskStati) {
      WorkItemSAS workItemSAS = workItemSASGroup.getSASWorkItems().get(taskIdx);
      TaskResults taskResults = jobResults.getResultsForTask(workItemSAS.getCodeUnitName());

      // Output parameters
      outputParameters = taskResults.getOutputParameters();
      // Each task's output parameters are published to the container in task order.
      Iterator<String> paramKeys = outputParameters.keySet().iterator();
      while (paramKeys.hasNext()) {
        String key = paramKeys.next();
        String value = outputParameters.get(key);
        this.getWorkItem().getContainer().putOutputParameter(key, value);
      }

      //
      // retrieve/parse the log for this step and record whether it contains SAS code errors.
      //
      long startLogRetrievalTime = System.currentTimeMillis();

      LogSummary myLogSummary = logRetriever.retrieveLogFromJES(jobStatus.getID(),
          workItemSAS.getCodeUnitName(), taskResults);
      if (myLogSummary != null) {
        hasSASCodeErrors |=
            WorkContextHolder.getWorkContext().putLogContent(workItemSAS.getCodeUnitName(),
                myLogSummary);
      }

      // Task status
      ExecutionState es = ts.getExecutionState();
      Throwable t = ts.getException();

      // Write task message
      String taskExecutionMessage = MessageFormat
          .format(MFGCI18NUtil.getSASRunTaskStatusFormat(), workItemSAS.getCodeUnitName(),
              es.getState());
      WorkContextHolder.getWorkContext().putLogContent(taskExecutionMessage);

      // Write the task exception to the command log.
      if (t != null) {
        // Only the most recent task exception is kept as the cause. Earlier ones reach the command
        // log only.
        jobException = t;

        // Write task exception message preamble
        String taskExceptionLabel = MFGCI18NUtil.getSASRunTaskExceptionLabel();
        WorkContextHolder.getWorkContext().putLogContent(taskExceptionLabel);

        // Write stack trace of exception to command log.
        String stackTrace = MFGCMiscUtil.getStackTrace(t);
        WorkContextHolder.getWorkContext().putLogContent(stackTrace);
      }

      taskIdx++; // advance to the next work item

      // update resource information
      long finishLogRetrievalTime = System.currentTimeMillis();
      ResourceHitFrameJES resourceHitFrame =
          (ResourceHitFrameJES) WorkContextHolder.getWorkContext().getResourceHitFrame();
      // Log retrieval time accumulates across tasks and also covers the status messages written in
      // between.
      resourceHitFrame.incrementJesLogRetrievalTime(finishLogRetrievalTime - startLogRetrievalTime);
      if (myLogSummary != null) {
        resourceHitFrame.incrementErrorCount(myLogSummary.getSASErrorCount());
        resourceHitFrame.incrementWarningCount(myLogSummary.getSASWarningCount());
      }

      // Throw Exception if error_message output parameter returned with
      // a message specified. A non null or blank value indicates that an error
      // occured that should be passed back to calling client.
      errorMsgFromStoredProc = getParameterValue("work_error_message_macro_var_name");
      // The value comes from the current task's output parameters. Any non-empty value other than
      // "no_error" (in any case) aborts at once, so later tasks are neither harvested nor logged.
      if (errorMsgFromStoredProc != null && errorMsgFromStoredProc.length() > 0
          && // must have some value
      !"no_error".equalsIgnoreCase(errorMsgFromStoredProc)) {
        if (jobException != null) {
          throw new RuntimeException(errorMsgFromStoredProc, jobException);
        } else {
          throw new RuntimeException(errorMsgFromStoredProc);
        }
      }
    } // end for task loop

    // If job failed, throw exception and pass value up to calling context
    if (jobException != null) {
      // Reached only when no task returned an error message. The job fails if any task reported an
      // exception.
      throw new RuntimeException("Job Execution Service job failed, see command log for the details",
          jobException);
    }
  }

  private String deriveUniqueJESName(String codeUnitName) {

    // make sure job name meets length requirements
    // Job Exec Service limits to 60 char job names

    // set max length to meet JES 60 character max
    String uniqueId = getUniqueId();
    // The result is the name, "_" and the unique id, kept within 60 characters. Example: a
    // 20-character id and a 50-character name exceed 60, so the name is cut to 39 characters,
    // giving 39 + 1 + 20 = 60.
    int uniqueIdLength = uniqueId.length();
    int inNameLength = codeUnitName.length();
    if ((inNameLength + uniqueIdLength + 1) > 60) {
      codeUnitName = codeUnitName.substring(0, 60 - uniqueIdLength - 1);
    }

    return codeUnitName + "_" + getUniqueId();
  }

}
