package com.ralnoro.mfg.commons.work.execmgr;

import com.ralnoro.mfg.commons.client.common.MFGCMiscConst;
import com.ralnoro.mfg.commons.client.common.MFGCMiscUtil;
import com.ralnoro.mfg.commons.client.domainobject.vo.ContentTransaction;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.work.broker.WorkDescriptor;
import com.ralnoro.mfg.commons.client.work.misc.MFGCWorkConst;
import com.ralnoro.mfg.commons.client.work.misc.WorkExceptionCode;
import com.ralnoro.mfg.commons.common.IDGenerator;
import com.ralnoro.mfg.commons.common.MFGCI18NUtil;
import com.ralnoro.mfg.commons.common.MFGCTimeUtil;
import com.ralnoro.mfg.commons.work.execmgr.daemon.RequestBrokerProxy;
import com.ralnoro.mfg.commons.work.execmgr.dto.ContextFrame;
import com.ralnoro.mfg.commons.work.execmgr.dto.ErrorContextAssociation;
import com.ralnoro.mfg.commons.work.execmgr.dto.OperationFrame;
import com.ralnoro.mfg.commons.work.execmgr.dto.OperationFrameAccumulator;
import com.ralnoro.mfg.commons.work.execmgr.dto.ResourceHitFrame;
import com.ralnoro.mfg.commons.work.execmgr.dto.ResourceHitFrameJES;
import com.ralnoro.mfg.commons.work.execmgr.dto.ResourceHitFrameRSV;
import com.ralnoro.mfg.commons.work.util.MFGCWorkFlowLogUtil;
import com.ralnoro.mfg.commons.work.util.MFGCWorkLogUtil;
import com.ralnoro.mfg.commons.work.util.dto.LogLine;
import com.ralnoro.mfg.commons.work.util.dto.LogSummary;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Instances of this class represent the full context for unit of work. A unit of
 * work being one of the following:
 * 
 * A web service request from client to server
 * A remote method call from web service to EJB
 * A local method call from EJB session bean to entity bean
 * 
 * At each level of work, one should start an operation context frame and finish it to
 * enable capture of timing and error information for a controlled unit of work.
 * This enables us to track all of the resource hits for each level of our work and
 * provide this information in our operation log and run statistics.
 *
 */
public class WorkContext {

    //Reference to the request broker reference for controlled access of
    //restricted resources (sessions)
    private RequestBrokerProxy requestBrokerProxy;

    //Unique identifier for this work context
    private String workContextId;

    //Application context info about where this work item was generated
    private String appCode;
    private String workspaceCode;
    private String operationCode;

    //Let's let the world know what type of work this context will be used for.
    private String workType;

    //Who is doing this work?
    private String userName;

    //How will this work be executed?
    private String executionType;

    //Who/what is associated with this work (part number, etc.)
    private String subjectId;
    private String subjectType;

    //Where will we stick our log files and urgent communications?
    private String userDirectoryName;

    //An override for the default root name (operation code + _ + context id) of the operation log
    private String overrideLogRootName;

    //Do we need flow activity information?
    private boolean isFlowLogEnabled;

    //Logger handed to the flow log writer.
    private MfgCommonsLogger logger = LoggerUtil.getLogger(this.getClass());

    //Stack of local (as opposed to remote) context frames
    private List<ContextFrame> contextStack = new ArrayList<ContextFrame>();

    //Collection of the resource hits that constitute this operation
    private List<ResourceHitFrame> resourceHitHistory = new ArrayList<ResourceHitFrame>();

    //Encapsulate the information that is simply accumulated over time
    private OperationFrameAccumulator operationFrameAccumulator = new OperationFrameAccumulator();

    //Accumulate log data
    private List<Object> workLogAccumulator = new ArrayList<Object>();

    //Content object changes registered for the given work item.
    private List<ContentTransaction> domainObjectTransactions =
        new ArrayList<ContentTransaction>();

    //Encapsulate the information for exceptions registered against the context frames.
    private List<ErrorContextAssociation> registeredErrors =
        new ArrayList<ErrorContextAssociation>();
    /**
     * Constructor
     * 
     * @param requestBrokerProxy the request broker instance supporting resources limitation activities.
     * @param appCode, the application context of the requesting item
     * @param workspaceCode, the workspace context of the requesting item
     * @param operationCode, the operation context of the requesting item
     * @param workType, the type of work being performed. Must be from controlled list of values
     * @param executionType, defines where/how the work is to be done
     * @param userName, identifies the person requesting the item
     * @param userDirectoryName, identifies where the user's login/operation records are stored
     * @param isFlowLogEnabled, whether to record information about this operation's resource hits that facilitates flow analysis
     */
    public WorkContext(RequestBrokerProxy requestBrokerProxy, String appCode,
            String workspaceCode, String operationCode, String workType,
            String executionType, String userName, String userDirectoryName,
            boolean isFlowLogEnabled) {

        // Checks run in declaration order, and the first failing one throws. No field is assigned
        // until every check passes.
        if (requestBrokerProxy == null) {
            throw new IllegalArgumentException("Must provide a reference to the request broker");
        }

        if (MFGCMiscUtil.isEmpty(appCode)) {
            throw new IllegalArgumentException("Must provide an application code for the work context");
        }

        if (MFGCMiscUtil.isEmpty(workspaceCode)) {
            throw new IllegalArgumentException("Must provide a workspace code for the work context");
        }

        if (MFGCMiscUtil.isEmpty(operationCode)) {
            throw new IllegalArgumentException("Must provide an operation code for the work context");
        }

        if (MFGCMiscUtil.isEmpty(workType)) {
            throw new IllegalArgumentException("Must provide an work type for the work context");
        }

        // The empty check runs first, so a null or empty work type is reported as missing rather
        // than invalid.
        if (!MFGCWorkConst.isValidWorkType(workType)) {
            throw new IllegalArgumentException("Invalid work type: [" + workType + "]");
        }

        if (MFGCMiscUtil.isEmpty(executionType)) {
            throw new IllegalArgumentException("Must provide an execution type for the work context");
        }

        if (!MFGCWorkConst.isValidExecutionType(executionType)) {
            throw new IllegalArgumentException("Invalid execution type: [" + executionType + "]");
        }

        if (MFGCMiscUtil.isEmpty(userName)) {
            throw new IllegalArgumentException("Must provide a user name for the work context");
        }
        
        if (MFGCMiscUtil.isEmpty(userDirectoryName)) {
            throw new IllegalArgumentException("Must provide a user directory name for the work context");
        }

        // The proxy must be set because startResourceHit and finishResourceHit call it without a
        // null check.
        this.requestBrokerProxy = requestBrokerProxy;
        // The id is generated per instance and is never reassigned, so it stays fixed for the
        // context's lifetime. It appears in the default log name and in every WorkDescriptor.
        this.workContextId = IDGenerator.generateUniqueID("WC");

        this.appCode = appCode;
        this.workspaceCode = workspaceCode;
        this.operationCode = operationCode;
        this.workType = workType;
        this.executionType = executionType;
        this.isFlowLogEnabled = isFlowLogEnabled;
        this.userName = userName;
        this.userDirectoryName = userDirectoryName;

        //Push an operation frame on the stack. This will be the basis for all other
        //frames that may follow
        OperationFrame operationFrame = new OperationFrame(operationCode);
        // Index 0 always holds this OperationFrame. The finish methods refuse to pop the last
        // frame, and several methods cast contextStack.get(0) to OperationFrame on that basis.
        this.contextStack.add(operationFrame);        
    }

    /**
     * Gets the value of userName
     * @return the value of userName
     */
    public String getUserName() {
        return userName;
    }

    /**
     * Sets the subject id of the work item.
     * 
     * @param subjectId the part id we wish to associate with this work item.
     */
    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    /**
     * Gets the subject id of the work item.
     * 
     * @return subjectId the part id associated with this work item.
     */
    public String getSubjectId() {
        return subjectId;
    }

    /**
     * Sets the subject type of the work item.
     * 
     * @param subjectType the subject type we wish to associate with this work item.
     */
    public void setSubjectType(String subjectType) {
        this.subjectType = subjectType;
    }

    /**
     * Gets the subject type of the work item.
     * 
     * @return subjectType the type associated with this work item.
     */
    public String getSubjectType() {
        return subjectType;
    }

    /**
     * Gets the value of userDirectoryName.
     * 
     * @return the value of userDirectoryName
     */
    public String getUserDirectoryName() throws MfgCommonsException {
        // Nothing here throws. The value is the constructor argument unless
        // setOverrideUserDirectoryName replaced it.
        return userDirectoryName;
    }
    
    /**
     * Sets the value of overrideLogRootName
     * @param overrideLogRootName the name for the log file w/o the extension
     */
    public void setOverrideLogRootName(String overrideLogRootName) {
        this.overrideLogRootName = overrideLogRootName;
    }
    
    /**
     * Sets the value of the override user directory name
     * @param userDirectoryName the name for the user directory if it is not the one supplied by the request
     */
    public void setOverrideUserDirectoryName(String userDirectoryName) {
        // Unlike the constructor argument, this value is not checked for null or empty before
        // getOperationLogFile uses it in a path.
        this.userDirectoryName = userDirectoryName;
    }
    

    public String getWorkContextId() {
        return workContextId;
    }

    public String getAppCode() {
        return appCode;
    }

    public String getWorkspaceCode() {
        return workspaceCode;
    }

    public String getOperationCode() {
        return operationCode;
    }
    /**
     * @return the workType
     */
    public String getWorkType() {
        return workType;
    }
    public boolean isFlowLogEnabled() {
        return isFlowLogEnabled;
    }

    /**
     * Used to set the start of this object state - which is the start of the operation
     * @param startMillis the system time in milliseconds at the start of the operation
     */
    public void setStart(long startMillis) {
        // The constructor always pushes the root frame, so this check can only fail if the stack
        // is emptied some other way.
        if (contextStack.size() == 0) {
            throw new IllegalStateException("Cannot set state prior to state being available");
        }
        // This sets the start on the root operation frame, whatever sub-operation or resource hit
        // is currently on top.
        contextStack.get(0).setStartMillis(startMillis);
    }

    /**
     * Used to set the stop time for this object state.
     * 
     * @param stopMillis the system time in milliseconds at the end of the operation
     */
    public void setStop(long stopMillis) {
        if (contextStack.size() == 0) {
            throw new IllegalStateException("Cannot set state prior to state being available");
        }
        // Like setStart, this sets the stop on the root operation frame only.
        contextStack.get(0).setStopMillis(stopMillis);
    }

    /**
     * Returns a reference to the file where the operation log is written.
     * Creates any necessary sub-directories to facilitate this directive.
     * Throws an exception if the user directory does not exist and could not be created.
     * 
     * @return the full name (path + file) where the operation log file for the current user is to be written.
     */
    public File getOperationLogFile() throws MfgCommonsException {
        // The result is the log directory, then the user directory, then the root name plus
        // ".log". For example, operation "RUN" with id "WC1" gives <logdir>/<user>/RUN_WC1.log.
        File logFilePath = MFGCWorkLogUtil.getOperationLogDirectoryPath();
        String userDirectoryName = getUserDirectoryName();
        File userLogFilePath = new File(logFilePath.getAbsoluteFile() + MFGCMiscConst.FILE_SEPARATOR + userDirectoryName);
        // Missing directories are created on each call. A creation failure surfaces as a
        // RuntimeException, not as MfgCommonsException.
        if (!userLogFilePath.exists()) {            
            boolean madeDirs = userLogFilePath.mkdirs();
            if (!madeDirs) {
                throw new RuntimeException("Failed to create user logging directory at [" + userLogFilePath.getAbsolutePath() + "]");
            }
        }
        String rootFileName = getLogRootFileName() + ".log";
        return new File(userLogFilePath.getAbsolutePath() + MFGCMiscConst.FILE_SEPARATOR + rootFileName);
    }

    /**
     * Returns operation code + _ + work context id when there is no override for the log file name.
     * Otherwise returns the override.
     * 
     * @return the base part of the log file name to be used w/o suffix
     */
    public String getLogRootFileName() {
        // With no override, the name is the operation code, an underscore and the context id. For
        // example, "RUN" and "WC1" give "RUN_WC1". Any non-null override, including an empty one,
        // replaces it.
        String logRootFileName = operationCode + "_" + workContextId;
        if (overrideLogRootName != null) {
            logRootFileName = overrideLogRootName;
        }
        return logRootFileName;
    }
    
    /**
     * Returns the context frame stack as a simple string that represents the
     * stack in its current state.
     * 
     * @return a simple representation of the current context frame stack.
     */
    public String getContextFrameStack() {
        // Frame names are joined by single spaces from root to top, with no trailing space. For
        // example, "RUN LOAD PART1".
        StringBuffer sb = new StringBuffer();
        int size = contextStack.size();
        for (int idx = 0; idx < size; idx++) {
            ContextFrame contextFrame = contextStack.get(idx);
            sb.append(contextFrame.getName());
            if (idx < size - 1) {
                sb.append(" ");
            }
        }
        return sb.toString();
    }

    /**
     * Used by the caller to register a problem with the current operation or
     * resource hit.
     * 
     * @param t, the throwable encountered during processing of the current resource hit.
     */
    public void registerError(Throwable t) {

        // The error is attached to the innermost frame, but it is counted on the root operation
        // frame.
        if (contextStack.size() == 0) {
            throw new IllegalStateException("Cannot dump state prior to state being available");
        }

        OperationFrame operationFrame = (OperationFrame) contextStack.get(0);

        int idx = contextStack.size() - 1;

        if (idx < 0) {
            throw new IllegalStateException("Cannot register an error before state is available");
        }

        ContextFrame contextFrame = contextStack.get(idx);

        ErrorContextAssociation assoc = new ErrorContextAssociation(t, contextFrame);
        registeredErrors.add(assoc);
        operationFrame.incrementErrorCount();
        
        // The stack trace also goes into the work log. putLogContent drops it if it is empty.
        String stackTrace = MFGCMiscUtil.getStackTrace(t);
        putLogContent(stackTrace);
    }

    /**
     * Returns the error collections associated with the operation.
     * 
     * @return the collection of errors that have occurred within the current operation
     */
    public List<ErrorContextAssociation> getErrors() {
        // This returns the live list, so later registerError calls show up in a list obtained
        // earlier.
        return registeredErrors;
    }

    /**
     * Returns the number of errors encountered in this operation.
     * 
     * @return the number of errors that have occurred within the current operation
     */
    public int getErrorCount() {
        // This counts only registerError calls. The operation frame's error count, printed by
        // dumpBasicTimingsToOperationLog, also includes counts added by finished JES resource
        // hits.
        return registeredErrors.size();
    }

    /**
     * Returns the root cause for the error that was the first in the list. We do this
     * for those cases that don't really care at this point - but we want to supply
     * a sample
     * 
     * @return the first error that was encountered, otherwise null
     */
    public Throwable getRootCause() {
        Throwable rootCause = null;
        // Returns null when no error was registered.
        if (registeredErrors.size() > 0) {
            ErrorContextAssociation assoc = registeredErrors.get(0);
            rootCause = assoc.getThrowable();
        }
        return rootCause;
    }

    /**
     * Used when starting an abstract operation where there is no current resource hit.
     * 
     * @param name the name of the operation we wish to start
     */
    public void startSubOperation(String name) {
        // The frame is pushed before its start time is set. No resource broker permission is
        // requested for sub-operations.
        ContextFrame contextFrame = new ContextFrame(name);
        contextStack.add(contextFrame);
        contextFrame.setStartMillis(System.currentTimeMillis());
    }

    /**
     * Used to finish the abstract operation associated with the last startSubOperation() call.
     */
    public void finishSubOperation() {
        // A size of 1 means only the root operation frame is left. It must never be popped.
        if (contextStack.size() <= 1) {
            throw new IllegalStateException("Cannot pop root context frame");
        }

        //At this point, we assume that the top item is our new operation frame
        ContextFrame contextFrame = contextStack.get(contextStack.size() - 1);

        if (!(contextFrame instanceof ContextFrame)) {
            throw new IllegalStateException("Can only pop a context frame, " +
                "not a " + contextFrame.getClass().getSimpleName());
        }
        // The frame is popped first and then stamped with its stop time.
        contextStack.remove(contextFrame);

        contextFrame.setStopMillis(System.currentTimeMillis());
    }

    /**
     *
     * Used to start a timed unit of work.
     *
     * @param uniqueId
     *        a unique identifier for the resource to be created
     * 
     * @param code
     *        the code associated with the resource we are hitting
     * 
     * @param resourceType
     *        the resource type we are creating a hit against (who, what, project, etc.)
     *
     * @throws MfgCommonsException
     */
    public void startResourceHit(String uniqueId, String code, String resourceType) throws MfgCommonsException {
        // This is the generic timing model, matched case-insensitively by the four-argument
        // overload.
        startResourceHit(uniqueId, code, resourceType, "RESOURCETIMING_GENERIC");
    }

    /**
     *
     * Used to start a timed unit of work.
     *
     * @param uniqueId
     *        a unique identifier for the resource to be created
     * 
     * @param code
     *        the code associated with the resource we are hitting
     * 
     * @param resourceType
     *        the resource type we are creating a hit against (who, what, project, etc.)
     *
     * @param timingType, the model associated with the resource we want to measure
     *
     * @throws MfgCommonsException
     */
    public void startResourceHit(String uniqueId, String code, String resourceType,
        String timingType) throws MfgCommonsException {

        try {

            ResourceHitFrame resourceHitFrame = null;
            // The match ignores case. A null timing type fails here, and, like an unknown type, it
            // is rethrown as MfgCommonsException by the catch below.
            if (timingType.equalsIgnoreCase("RESOURCETIMING_GENERIC")) {
                resourceHitFrame = new ResourceHitFrame(uniqueId, code, resourceType);
            }
            else if (timingType.equalsIgnoreCase("RESOURCETIMING_RSV")) {
                resourceHitFrame = new ResourceHitFrameRSV(uniqueId, code, resourceType);
            }
            else if (timingType.equalsIgnoreCase("RESOURCETIMING_JES")) {
                resourceHitFrame = new ResourceHitFrameJES(uniqueId, code, resourceType);
            }
            else {
                throw new IllegalArgumentException("Invalid resource timing type: [" + timingType + "]");
            }

            // The start time is taken before the broker permission request below, so time spent in
            // requestToRun falls inside the frame's timing. If anything after this push throws,
            // the frame stays on the stack and in the history.
            contextStack.add(resourceHitFrame);
            resourceHitFrame.setStartMillis(System.currentTimeMillis());

            // The history is never popped. Its size is the "Item count" that
            // dumpBasicTimingsToOperationLog reports.
            boolean isFirstItem = resourceHitHistory.isEmpty();
            resourceHitHistory.add(resourceHitFrame);

            //If there is a resource limit, request the privilege to access it and it will
            //only come back after it is granted.
            if (requestBrokerProxy.needsPermissionToRun(workType, resourceType)) {
                // The descriptor is rebuilt from the same arguments in finishResourceHit. That
                // call must pass the same workType/resourceType pair to get the matching release.
                WorkDescriptor workDescriptor = new WorkDescriptor(
                    workContextId, uniqueId, appCode, code, resourceType, workType,
                    userName, executionType, isFirstItem);
                requestBrokerProxy.requestToRun(this, workDescriptor);
            }

            // The flow log entry is written only after any required permission was requested.
            if (isFlowLogEnabled()) {
                MFGCWorkFlowLogUtil.writeItemToFlowLogStart(logger, this);
            }
        }
        catch (Exception e) {
            // Every failure in this method, including the argument errors above, reaches the
            // caller as this single exception code.
            throw new MfgCommonsException(WorkExceptionCode.WEC_FAILED_TO_START_RESOURCE_HIT, "Failed to start resource hit", e);
        }
    }

    /**
     * Retrieves the resource hit frame for the item registered last on the context frame stack.
     * 
     * @return the resource hit frame
     */
    public ResourceHitFrame getResourceHitFrame() {        
        // Only the top frame is examined. If a sub-operation is open above the resource hit, this
        // throws.
        if (contextStack.size() < 1) {
            throw new IllegalStateException("Cannot access context frame of uninitialized work context");
        }
        ContextFrame contextFrame = contextStack.get(contextStack.size() - 1);
        // The frame is returned but not popped; it stays on the stack.
        if (!(contextFrame instanceof ResourceHitFrame)) {
            throw new IllegalStateException("Expected a resource hit frame, not a " +  contextFrame.getClass().getSimpleName());
        }
        return (ResourceHitFrame) contextFrame;
    }

    /**
     * This method updates the final statistics clean-up of the current resource hit frame. 
     * It is assumed that the last resource hit frame registered is the one closing. This method
     * accumulates the necessary statistics and ends the effect of the frame on the operation frame
     * statistics.
     *
     * @param uniqueId
     *        a unique identifier for the resource to be created
     * 
     * @param code
     *        the code associated with the resource we are hitting
     * 
     * @param resourceType
     *        the resource type we are creating a hit against (who, what, project, etc.)
     * 
     * @throws MfgCommonsException
     */
    public void finishResourceHit(String uniqueId, String code, String resourceType)
       throws MfgCommonsException {

        try {

            // The uniqueId and code arguments only feed the WorkDescriptor. The frame that gets
            // popped is whatever resource hit frame is on top, not one matched by id.
            if (contextStack.size() == 0) {
                throw new IllegalStateException("Cannot dump state prior to state being available");
            }
            OperationFrame operationFrame = (OperationFrame) contextStack.get(0);
    
            //If this required permission to access the resource, release the permission to run here.
            if (requestBrokerProxy.needsPermissionToRun(workType, resourceType)) {
                // The permission is released before the stack checks below. It is released even if
                // popping then fails.
                WorkDescriptor workDescriptor = new WorkDescriptor(
                    workContextId, uniqueId, appCode, code, resourceType, workType,
                    userName, executionType, resourceHitHistory.size() == 0);
                requestBrokerProxy.registerFinished(workDescriptor);
            }
    
            //Pop the currently active frame on the stack. Verify that it is a resource hit frame.
            if (contextStack.size() <= 1) {
                throw new IllegalStateException("Cannot pop root context frame");
            }
            ContextFrame contextFrame = contextStack.get(contextStack.size() - 1);
            if (!(contextFrame instanceof ResourceHitFrame)) {
                throw new IllegalStateException("Can only pop a resource hit frame, " +
                    "not a " + contextFrame.getClass().getSimpleName());
            }
    
            // The frame is removed before its stop time is set. The timing dumps below read it
            // after both have happened.
            contextStack.remove(contextFrame);
    
            contextFrame.setStopMillis(System.currentTimeMillis());
    
            //Write the timings of the finished resource hit to the work log content
            if (contextFrame instanceof ResourceHitFrameRSV) {
                // RSV and generic frames are only written to the work log. Only JES frames feed
                // counts and overhead into the operation frame.
                dumpTimingsToOperationLogRSV((ResourceHitFrameRSV) contextFrame);
            }
            else if (contextFrame instanceof ResourceHitFrameJES) {
                // The JES check is made before the generic branch because both JES and RSV frames
                // are also ResourceHitFrame.
                finishJESResourceHit(operationFrame, (ResourceHitFrameJES) contextFrame);
                
            }
            else {
                dumpTimingsToOperationLog((ResourceHitFrame) contextFrame);
            }
    
            if (isFlowLogEnabled()) {
                MFGCWorkFlowLogUtil.writeItemToFlowLogEnd(logger, this);
            }
        }
        catch (Exception e) {
            throw new MfgCommonsException(WorkExceptionCode.WEC_FAILED_TO_FINISH_RESOURCE_HIT, "Failed to finish resource hit", e);
        }
    }

    //Logs the JES timings and adds the frame's counts and overhead to the operation frame
    private void finishJESResourceHit(OperationFrame operationFrame, ResourceHitFrameJES resourceHitFrame) {
        // The timings are logged first, then the flow log is written, then the frame's totals are
        // added to the root operation frame.
        dumpTimingsToOperationLogJES(resourceHitFrame);
        if (isFlowLogEnabled()) {         
            MFGCWorkFlowLogUtil.writeTimingsToOperationFlowLog("SASTime", resourceHitFrame.getName(), workContextId, resourceHitFrame.getStartMillis(), -1L, resourceHitFrame.getStopMillis());
        }
        // These adds accumulate across every finished JES hit in the operation.
        operationFrame.incrementErrorCount(resourceHitFrame.getErrorCount());
        operationFrame.incrementWarningCount(resourceHitFrame.getWarningCount());
        // The overhead added is JES overhead plus log retrieval time. For example, 200 ms plus 50
        // ms adds 250 ms.
        operationFrame.incrementOverheadTime(resourceHitFrame.getJesOverheadTime() + resourceHitFrame.getJesLogRetrievalTime());
    }
    
    /**
     * Returns the operation frame information accumulated to this date by the context using this object.
     * 
     * @return the operation timing information accumulated on this context
     */
    public OperationFrameAccumulator getOperationTimings() {
        return operationFrameAccumulator;
    }

    
    /**
     * Accumulates some provided content into the working log.
     * 
     * @param comment the content of the work log
     */
    public void putLogContent(String comment) {
        // Null and empty strings are ignored and never reach the log.
        if (!(MFGCMiscUtil.isEmpty(comment))) {
            workLogAccumulator.add(comment);
        }
    }

    /**
     * Accumulates a log summary into the working log. If the summary holds
     * SAS errors, a label and one line per error are added before it and the
     * returned flag is true.
     * 
     * @param codeUnitName, the name of the code unit appearing in the log.
     * @param summary, the log summary Log data to be added to the contents of the log
     * 
     * @return boolean indicating whether or not errors have been added.
     */
    public boolean putLogContent(String codeUnitName, LogSummary summary) {

        // A null summary adds nothing and returns false.
        boolean hasSASCodeErrors = false;
        if (summary != null) {
            List<LogLine> sasCodeErrors = summary.getSASErrors();
            if (sasCodeErrors != null && sasCodeErrors.size() > 0) {
                hasSASCodeErrors = true;
                //Always start out with a label for the errors
                // The label, then one line per error, then the summary itself are added in that
                // order.
                workLogAccumulator.add(MFGCI18NUtil.getSASRunLogErrorSummaryLabel());
                
                //Now, add actual errors to the log list
                for (LogLine logLine : sasCodeErrors) {
                    String sasErrorMessage = MessageFormat.format(
                        MFGCI18NUtil.getSASErrorLogLineFormat(),
                        Integer.valueOf(logLine.getLineNumber()), logLine.getMessage());
                    workLogAccumulator.add(sasErrorMessage);
                }
            }
            
            //The summary itself is always added
            // The summary is added even when it holds no SAS errors.
            workLogAccumulator.add(summary);
        }
        
        return hasSASCodeErrors;
    }
    
    /**
     * Retrieves the work log information from the work context, optional clearing the log information.
     * 
     * @param clear, flag indicating whether or not to clear the log items while gathering the data.
     * 
     * @return an immutable list capturing the elements of the current work log to date
     */
    public List<Object> getLogContents(boolean clear) {
        // The returned list is a read-only view. Without clearing, it reflects content added
        // later.
        List <Object> logInfo = Collections.unmodifiableList(workLogAccumulator);
        if (clear) {
            // Replacing the list, rather than clearing it, keeps the returned view's contents
            // fixed.
            workLogAccumulator = new ArrayList <Object> ();
        }
        return logInfo;
    }
    
    //Dumps the timings for this item into the log content
    private void dumpTimingsToOperationLog(ResourceHitFrame resourceHitFrame) {

        // Milliseconds are kept in every displayed time.
        boolean suppressMillis = false;
        StringBuffer sb = new StringBuffer();
        // Two line ends separate this block from the content before it.
        sb.append(MFGCMiscConst.EL).append(MFGCMiscConst.EL);
        sb.append("Resource Hit Timings: ")
            .append(resourceHitFrame.getName()).append(MFGCMiscConst.EL);
        sb.append("  Run time=")
            .append(MFGCTimeUtil.displayTimeStandard(resourceHitFrame.getDuration(), suppressMillis))
            .append(MFGCMiscConst.EL);
        putLogContent(sb.toString());
    }

    //Dumps the timings for this item into the log content
    private void dumpTimingsToOperationLogRSV(ResourceHitFrameRSV resourceHitFrame) {

        boolean suppressMillis = false;
        StringBuffer sb = new StringBuffer();
        sb.append(MFGCMiscConst.EL).append(MFGCMiscConst.EL);
        sb.append("Result Set Viewing Service Timings: ")
            .append(resourceHitFrame.getName()).append(MFGCMiscConst.EL);
        sb.append("  Work item run time=")
            .append(MFGCTimeUtil.displayTimeStandard(resourceHitFrame.getDuration(), suppressMillis))
            .append(MFGCMiscConst.EL);
        sb.append("  Query time=")
            .append(MFGCTimeUtil.displayTimeStandard(resourceHitFrame.getRsvQueryTime(), suppressMillis))
            .append(MFGCMiscConst.EL);
        sb.append("  Result set retrieval time=")
            .append(MFGCTimeUtil.displayTimeStandard(resourceHitFrame.getRsvRetrievalTime(), suppressMillis))
            .append(MFGCMiscConst.EL);
        putLogContent(sb.toString());
    }

    //Dumps the timings for this item into the log content
    private void dumpTimingsToOperationLogJES(ResourceHitFrameJES resourceHitFrame) {

        boolean suppressMillis = false;
        StringBuffer sb = new StringBuffer();
        sb.append(MFGCMiscConst.EL).append(MFGCMiscConst.EL);
        sb.append("Job Execution Service Timings: ")
            .append(resourceHitFrame.getName()).append(MFGCMiscConst.EL);
        sb.append("  Work item run time=")
            .append(MFGCTimeUtil.displayTimeStandard(resourceHitFrame.getDuration(), suppressMillis))
            .append(MFGCMiscConst.EL);
        sb.append("  JES log retrieval time=")
            .append(MFGCTimeUtil.displayTimeStandard(resourceHitFrame.getJesLogRetrievalTime(), suppressMillis))
            .append(MFGCMiscConst.EL);
        sb.append("  JES call-and-wait time=")
            .append(MFGCTimeUtil.displayTimeStandard(resourceHitFrame.getJesServiceCallAndWaitTime(), suppressMillis))
            .append(MFGCMiscConst.EL);
        sb.append("  JES job run time=")
            .append(MFGCTimeUtil.displayTimeStandard(resourceHitFrame.getJesCompleteTime(), suppressMillis))
            .append(MFGCMiscConst.EL);
        sb.append("  JES SAS run time=")
            .append(MFGCTimeUtil.displayTimeStandard(resourceHitFrame.getJesRunTime(), suppressMillis))
            .append(MFGCMiscConst.EL);
        sb.append("  JES wait time=")
            .append(MFGCTimeUtil.displayTimeStandard(resourceHitFrame.getJesWaitTime(), suppressMillis))
            .append(MFGCMiscConst.EL);
        sb.append("  JES submitted time=")
            .append(MFGCTimeUtil.displayTimeStandard(resourceHitFrame.getJesSubmitTime(), suppressMillis))
            .append(MFGCMiscConst.EL);
        sb.append("  JES service overhead time=")
            .append(MFGCTimeUtil.displayTimeStandard(resourceHitFrame.getJesServiceOverheadTime(), suppressMillis))
            .append(MFGCMiscConst.EL);
        sb.append("  JES overhead time=")
            .append(MFGCTimeUtil.displayTimeStandard(resourceHitFrame.getJesOverheadTime(), suppressMillis))
            .append(MFGCMiscConst.EL);
        putLogContent(sb.toString());
    }

    //Dumps the counts and timings of the operation into the log content
    public void dumpBasicTimingsToOperationLog() {

        // This reports on the root operation frame, whether or not frames above it are still open.
        if (contextStack.size() == 0) {
            throw new IllegalStateException("Cannot dump state prior to state being available");
        }
        OperationFrame operationFrame = (OperationFrame) contextStack.get(0);

        boolean suppressMillis = false;
        StringBuffer sb = new StringBuffer();
        sb.append("Work Counts and Timings: ")
            .append(operationFrame.getName()).append(MFGCMiscConst.EL);
        sb.append("  Item count=")
            .append(resourceHitHistory.size()).append(MFGCMiscConst.EL);
        // This count includes registerError increments and the error counts added by JES hits.
        sb.append("  Error count=")
            .append(operationFrame.getErrorCount()).append(MFGCMiscConst.EL);
        sb.append("  Warning count=")
            .append(operationFrame.getWarningCount()).append(MFGCMiscConst.EL);
        sb.append("  Run time=")
            .append(MFGCTimeUtil.displayTimeStandard(operationFrame.getDuration(), suppressMillis))
            .append(MFGCMiscConst.EL);
        sb.append("  Wait time=")
            .append(MFGCTimeUtil.displayTimeStandard(operationFrame.getWaitTime(), suppressMillis))
            .append(MFGCMiscConst.EL);
        // Only finished JES hits add to this overhead here.
        sb.append("  Overhead time=")
            .append(MFGCTimeUtil.displayTimeStandard(operationFrame.getOverheadTime(), suppressMillis))
            .append(MFGCMiscConst.EL);
        sb.append("  Connect time=")
            .append(MFGCTimeUtil.displayTimeStandard(operationFrame.getConnectTime(), suppressMillis))
            .append(MFGCMiscConst.EL);
        putLogContent(sb.toString());
    }

    /**
     * Adds a content transaction action to the list.
     * 
     * @param transactionItem the content action requiring transactional support.
     */
    public void addContentTransaction(ContentTransaction transactionItem) {
        // Items are kept in the order added, and duplicates are not checked.
        domainObjectTransactions.add(transactionItem);
    }

    /**
     * Clears the content transactions registered with this context.
     */
    public void commitContentTransactions() {
        // Committing only empties the list; no action is taken on the items.
        domainObjectTransactions.clear();
    }

    /**
     * Rolling back content transactions is not supported; this method does nothing.
     */
    public void rollBackContentTransactions() throws MfgCommonsException {
    }
}
