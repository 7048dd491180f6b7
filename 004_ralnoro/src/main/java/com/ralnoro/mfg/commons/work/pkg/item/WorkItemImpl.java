package com.ralnoro.mfg.commons.work.pkg.item;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsRuntimeException;
import com.ralnoro.mfg.commons.client.work.misc.MFGCWorkConst;
import com.ralnoro.mfg.commons.client.work.misc.MFGCWorkPackageConst;
import com.ralnoro.mfg.commons.client.work.misc.WorkExceptionCode;
import com.ralnoro.mfg.commons.client.work.pkg.item.WorkItem;
import com.ralnoro.mfg.commons.common.IDGenerator;
import com.ralnoro.mfg.commons.work.pkg.WorkItemImplContainerInterface;
import com.ralnoro.mfg.commons.work.pkg.dto.WorkItemMilestone;

import java.util.ArrayList;
import java.util.List;

/**
 * The abstract base work item implementation. All types of work derived from the work interface and abstract class are extended from
 * this.
 */
public abstract class WorkItemImpl {
    /**
     * The application code for this work.
     */
    private String appCode;

    /**
     * The resource type that will be used to run this work.
     */
    private String resourceType;

    /**
     * The resource timing type that will be used to calculate the run stats for the work.
     */
    private String resourceTimingType;

    /**
     * The work type for the associated work item
     */
    private String workType;

    /**
     * Cleanup files after the work item has executed
     */
    private boolean isCleanupTask;

    /**
     * The default status is CREATED
     */
    private List<WorkItemMilestone> statusCodeMilestones;

    /**
     * The unique Id of this work item. Will be used for general identification during lifetime of
     * work.
     */
    private String uniqueId;

    /**
     * The work item
     */
    private WorkItem workItem;

    /**
     * The container WIIC
     */
    private WorkItemImplContainerInterface workItemImplContainerInterface;

    /**
     * is this work item the first one in the container
     */
    private boolean isFirstInPackage;

    /**
     * any errors caught during execute
     */
    private Throwable executionError;

    /**
     * Create the work item implementation
     * 
     * @param wi
     *            The work item
     */
    public WorkItemImpl(WorkItem wi) {
        // The history starts with CREATED before any check runs, so the list is never empty and
        // getStatusCode can always read its last entry.
        statusCodeMilestones = new ArrayList<>();
        // The ID is fixed for the life of this object and forms the suffix of getRuntimeName.
        uniqueId = IDGenerator.generateUniqueID("WI");
        statusCodeMilestones.add(new WorkItemMilestone("CREATED", System.currentTimeMillis()));
        if (wi == null) {
            throw new MfgCommonsRuntimeException(WorkExceptionCode.WEC_NULL_REFERENCE_TO_CONTAINED_WORK_ITEM,
                    "WorkItemImpl must have WorkItem set");
        }
        // Assign the work item before the setters below run, because the error message in
        // setResourceType reads workItem.
        this.workItem = wi;
        String appCode = wi.getAppCode();
        // A null or empty application code is rejected here, since setAppCode itself does no
        // checking.
        if (appCode == null || appCode.length() == 0) {
            throw new MfgCommonsRuntimeException(WorkExceptionCode.WEC_WORK_ITEM_MISSING_APPLICATION_CODE,
                    "WorkItemImpl must have application code set: " + wi.toString());
        }
        else {
            setAppCode(appCode);
        }
        String workType = wi.getWorkType();
        if (workType == null || workType.length() == 0) {
            throw new MfgCommonsRuntimeException(WorkExceptionCode.WEC_WORK_ITEM_MISSING_WORK_TYPE,
                    "WorkItemImpl must have work type set: " + wi.toString());
        }
        else {
            // An empty type fails above, and setWorkType then throws for any value that
            // MFGCWorkConst does not recognise.
            setWorkType(workType);
        }
        String serverResourceType = wi.getServerResourceType();

        // Checks run in order: application code, then work type, then server resource type. The
        // first missing value decides which exception code is thrown.
        if (serverResourceType == null || serverResourceType.length() == 0) {
            throw new MfgCommonsRuntimeException(WorkExceptionCode.WEC_WORK_ITEM_MISSING_SERVER_TYPE,
                    "WorkItemImpl must have server type set: " + wi.toString());
        }
        else {
            setResourceType(serverResourceType);
        }
    }

    /**
     * The unique Id of the container
     * 
     * @return The unique Id
     */
    public String getContainerUniqueId() {
        // The container is null until setContainer is called, so calling this earlier throws a
        // NullPointerException.
        return getContainer().getUniqueId();
    }

    /**
     * Get the application code for this work.
     * 
     * @return The application code for this work.
     */
    public String getAppCode() {
        return appCode;
    }

    /**
     * Set the application code.
     * 
     * @param appCode
     *            The application code.
     */
    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    /**
     * Get the resource name used to run the work
     * 
     * @return The resource name type
     */
    public String getResourceType() {
        return resourceType;
    }

    /**
     * Set the resource name used to run the work
     * 
     * @param resourceType
     *            The resource type
     */
    public void setResourceType(String resourceType) {
        // A type that is not recognised throws, and the field keeps its previous value.
        if (!MFGCWorkConst.isValidResourceType(resourceType)) {
            throw new MfgCommonsRuntimeException(WorkExceptionCode.WEC_UNKNOWN_RESOURCE_TYPE_USED_IN_WORK_ITEM,
                    "Failed to find resource type [" + resourceType + "] when requesting to run " + workItem.toString());
        }
        this.resourceType = resourceType;
    }

    /**
     * The resource timing type used for this work item
     * 
     * @param resourceTimingType
     *            The resource timing type
     * 
     */
    public void setResourceTimingType(String resourceTimingType) {
        this.resourceTimingType = resourceTimingType;
    }

    /**
     * Get the resource timing that will be used to create the run stats
     * 
     * @return The resource timing type
     */
    public String getResourceTimingType() {
        return resourceTimingType;
    }

    /**
     * Get the work type, either server side or client side.
     * 
     * @return The work type.
     */
    public String getWorkType() {
        return workType;
    }

    /**
     * Set the work type for the work item, runs on either client or server.
     * 
     * @param workType
     *            The work type.
     * @throws MfgCommonsRuntimeException
     *             if the work type is unknown
     */
    public void setWorkType(String workType) {
        if (!MFGCWorkConst.isValidWorkType(workType)) {
            throw new MfgCommonsRuntimeException(WorkExceptionCode.WEC_UNKNOWN_WORK_ITEM_TYPE,
                    "Unknown work item type: " + workType);
        }
        this.workType = workType;
    }

    /**
     * Returns the unique run time name or identifier for the work item.
     * 
     * @return The run time name, unique identifier.
     */
    public String getRuntimeName() {
        // For example, a work item of class LoadJob gives "LoadJob_" followed by this object's
        // unique ID.
        return getGenericName() + "_" + uniqueId;
    }

    /**
     * Returns the generic name or identifier for the work.
     *
     * @return The generic name or identifier for the work.
     */
    public String getGenericName() {
        // Uses the wrapped work item's class, not this implementation's class.
        return this.getWorkItem().getClass().getSimpleName();
    }

    /**
     * Get the cleanup task flag.
     * 
     * @return The cleanup task flag.
     */
    public boolean isCleanupTask() {
        return isCleanupTask;
    }

    /**
     * Set the cleanup task flag.
     * 
     * @param isCleanupTask
     *            The cleanup task flag.
     */
    public void setCleanupTask(boolean isCleanupTask) {
        this.isCleanupTask = isCleanupTask;
    }

    /**
     * Get the unique ID
     * 
     * @return The unique ID
     */
    public String getUniqueId() {
        return uniqueId;
    }

    /**
     * Get the work item
     * 
     * @return The work item
     */
    public WorkItem getWorkItem() {
        return workItem;
    }

    /**
     * Get the work item implementation container
     * 
     * @return The work item implementation container
     */
    public WorkItemImplContainerInterface getContainer() {
        return workItemImplContainerInterface;
    }

    /**
     * Set the work item implementation container
     * 
     * @param workItemImplContainerInterface
     *            The work item implementation container
     */
    public void setContainer(WorkItemImplContainerInterface workItemImplContainerInterface) {
        this.workItemImplContainerInterface = workItemImplContainerInterface;
    }

    /**
     * Is this work item first in the container
     * 
     * @return True if first in the container
     */
    public boolean isFirstInPackage() {
        return isFirstInPackage;
    }

    /**
     * Set the status of this work item being first in the container
     * 
     * @param isFirstInPackage
     *            True if first in the container
     */
    public void setFirstInPackage(boolean isFirstInPackage) {
        this.isFirstInPackage = isFirstInPackage;
    }

    /**
     * The work item class name
     * 
     * @return The work item class name
     */
    public String getWorkItemClassName() {
        return workItem.getClass().getName();
    }

    /**
     * Get the status code
     * 
     * @return The status code
     */
    public String getStatusCode() {
        // Safe to index because the constructor adds CREATED and entries are only ever appended.
        return statusCodeMilestones.get(statusCodeMilestones.size() - 1).getMilestoneCode();
    }

    /**
     * Get the list comprising of all the state transitions as part of the work item execution
     * 
     * @return The list of all state transitions
     */
    public List<WorkItemMilestone> getStatusMilestones() {
        // Returns the internal list itself, so callers who change it also change the history and
        // the current status.
        return statusCodeMilestones;
    }

    /**
     * Set the status code to disabled
     */
    public void setStatusDisabled() {
        setStatusCode("DISABLED");
    }

    /**
     * Set the status code back to created
     */
    public void setStatusEnabled() {
        // Going back to CREATED is still checked as a transition from the current status, so it
        // may throw.
        setStatusCode("CREATED");
    }

    /**
     * Is the status code disabled
     * 
     * @return True if the status is disabled
     */
    public boolean isStatusDisabled() {
        // The comparison ignores case, although setStatusCode always stores the code in upper
        // case.
        return getStatusCode().equalsIgnoreCase("DISABLED");
    }

    /**
     * Set the status code to submitted
     */
    public void setStatusSubmitted() {
        setStatusCode("SUBMITTED");
    }

    /**
     * Set the status code to running
     */
    public void setStatusRunning() {
        setStatusCode("RUNNING");
    }

    /**
     * Set the status code to finished, all work completed
     */
    public void setStatusFinished() {
        setStatusCode("FINISHED");
    }

    /**
     * execution error, if occured
     * 
     * @param t
     *            The exception to be set
     */
    public void setExecutionError(Throwable t) {
        executionError = t;
    }

    /**
     * execution error, if one occured
     * 
     * @return The exception
     */
    public Throwable getExecutionError() {
        return executionError;
    }

    /**
     * Set the status code after validating it and its transition from the current one
     * 
     * @param nextStatusCode
     *            the status code of the work item to be set
     */
    private void setStatusCode(String nextStatusCode) {
        // The code is checked on its own before the transition, so an unknown code gets its own
        // exception code.
        if (!MFGCWorkPackageConst.isValidWorkItemStatusCode(nextStatusCode)) {
            String message = "Invalid work item status code=[" + nextStatusCode + "]";
            throw new MfgCommonsRuntimeException(WorkExceptionCode.WEC_INVALID_WORK_ITEM_STATUS_CODE, message);
        }
        String currentStatusCode = getStatusCode();
        {
            // The transition is judged against the latest milestone only, not the earlier history.
            if (!MFGCWorkPackageConst.isValidWorkItemStatusCodeTransition(currentStatusCode, nextStatusCode)) {
                String message = "Invalid work item status code transition, current=[" + currentStatusCode + "], next=["
                        + nextStatusCode + "]";
                throw new MfgCommonsRuntimeException(WorkExceptionCode.WEC_INVALID_WORK_ITEM_STATUS_CODE_TRANSITION, message);
            }
        }
        // A milestone is added only after both checks pass, so a failed call leaves the history
        // unchanged.
        statusCodeMilestones.add(new WorkItemMilestone(nextStatusCode, System.currentTimeMillis()));
    }

    /**
     * Execute the work item
     * 
     * @throws MfgCommonsException
     */
    public abstract void execute() throws MfgCommonsException;
}
