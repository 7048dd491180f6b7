/*
 * Wraps one validated WorkPackage with a generated unique id and a WorkPackageOptimizer that picks
 * which work item runs next. Callers must call optimizeForRuntime first, since getFirstWorkItem
 * and runWorkItemSynchronously both reject an unoptimized manager. runWorkItemSynchronously loops:
 * it takes an item from the optimizer, marks it submitted and then running, executes it inside a
 * resource hit on the current work context, records any failure, and hands the finished item back
 * to the optimizer before asking for the next one. The package status starts at CREATED, switches
 * from SUBMITTED to RUNNING when an item starts, and ends as SUCCESS or ERROR.
 */
package com.ralnoro.mfg.commons.work.pkg;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsRuntimeException;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.work.broker.WorkDescriptor;
import com.ralnoro.mfg.commons.client.work.misc.MFGCWorkConst;
import com.ralnoro.mfg.commons.client.work.misc.WorkExceptionCode;
import com.ralnoro.mfg.commons.client.work.pkg.WorkPackage;
import com.ralnoro.mfg.commons.client.work.pkg.item.WorkItem;
import com.ralnoro.mfg.commons.common.IDGenerator;
import com.ralnoro.mfg.commons.work.execmgr.WorkContextHolder;
import com.ralnoro.mfg.commons.work.pkg.item.WorkItemImpl;
import com.ralnoro.mfg.commons.work.pkg.item.WorkItemTransactionStartImpl;

import org.springframework.security.core.context.SecurityContextHolder;

public class WorkPackageManager
    implements WorkItemImplContainerInterface
{
    private MfgCommonsLogger            logger          = LoggerUtil.getLogger (this.getClass ());

    /**
     * Id prefixed "WP", set once in the constructor; both equals overloads compare it and
     * getRuntimeName appends it.
     */
    private String                      uniqueId;
    private WorkPackage                 workPackage;
    private WorkPackageOptimizer        optimizer;
    /**
     * Set only after optimizer.optimizeForRuntime returns without throwing, so a failed
     * optimization leaves it false and can be retried.
     */
    private boolean                     isOptimized;

    public WorkPackageManager (WorkPackage workPackage)
    {
        if (workPackage == null)
            throw (new MfgCommonsRuntimeException (WorkExceptionCode.WEC_NULL_WORK_PACKAGE_ARGUMENT_TO_WORK_MANAGER_CONSTRUCTION, "Must provide work package"));

        // Validation runs before any field is set, so an invalid package throws before its status
        // is touched.
        validateWorkPackage (workPackage);

        this.workPackage = workPackage;
        this.workPackage.setExecutionStatusCode ("CREATED");

        uniqueId = IDGenerator.generateUniqueID ("WP");

        // The optimizer receives this manager while it is still in its constructor; uniqueId and
        // workPackage are already set here, and isOptimized is still false.
        optimizer = new WorkPackageOptimizer (this);
    }

    /**
     * An overload, not an override of equals(Object), so it is chosen only when the argument's
     * static type is String; a null id gives false because equalsIgnoreCase returns false for
     * null.
     */
    public boolean equals (String id)
    {
        return (uniqueId.equalsIgnoreCase(id));
    }

    public WorkPackage getWorkPackage ()
    {
        return (workPackage);
    }

    public boolean equals (WorkPackageManager workPackageManager)
    {
        // A null argument throws NullPointerException on the field access rather than returning
        // false.
        return (uniqueId.equalsIgnoreCase (workPackageManager.uniqueId));
    }

    public String getRuntimeName ()
    {
        // Example: a package of class a.b.Pkg with id U gives "a.b.Pkg_U".
        return (workPackage.getClass().getName() + "_" + uniqueId);
    }

    public void setExecutionStatus (String executionStatus)
    {
        getWorkPackage().setExecutionStatusCode (executionStatus);
    }

    public String getExecutionStatusCode ()
    {
        return (getWorkPackage().getExecutionStatusCode ());
    }

    @Override
    public String getUserName ()
    {
        // The package's run-as login takes priority; only when it is null is the name read from
        // the current Spring Security authentication.
        String userName = workPackage.getBatchRunAsFullyResolvedUserLoginId ();

        if (userName == null)
        {
            userName = SecurityContextHolder.getContext ().getAuthentication ().getName ();
        }

        return (userName);
    }

    @Override
    public String getExecutionType ()
    {
        return (workPackage.getExecutionType ());
    }

    @Override
    public boolean isPackageDoingPersistenceUpdates()
    {
        return (optimizer.isPackageDoingPersistenceUpdates ());
    }

    @Override
    public boolean isPackageInErrorState()
    {
        // True once the optimizer has recorded at least one work item error; the same list sets
        // ERROR in cleanup and triggers the interactive failure exception.
        return (optimizer.getWorkItemErrors().size() > 0);
    }

    @Override
    public WorkItemTransactionStartImpl getStartTransactionWorkItem (WorkItemImpl wiiReference)
    {
        return (optimizer.getStartTransactionWorkItem (wiiReference));
    }

    /**
     * Checks run in order: null package, missing work type, unknown work type, missing app code;
     * the first failure throws a runtime exception with its own code.
     */
    private void validateWorkPackage (WorkPackage wp) 
    {
        if (wp == null)
            throw (new MfgCommonsRuntimeException (WorkExceptionCode.WEC_NULL_WORK_PACKAGE_ARGUMENT_TO_WORK_MANAGER_CONSTRUCTION, "Null work package"));

        String workType = wp.getWorkType ();
        if ((workType == null) || (workType.length() == 0))
            throw (new MfgCommonsRuntimeException (WorkExceptionCode.WEC_WORK_PACKAGE_MISSING_WORK_TYPE, "WorkPackage must have work type set"));

        if (!MFGCWorkConst.isValidWorkType (workType))
            throw (new MfgCommonsRuntimeException (WorkExceptionCode.WEC_WORK_PACKAGE_INVALID_WORK_TYPE, "Invalid work type: [" + workType + "]"));

        String appCode = wp.getAppCode ();
        if ((appCode == null) || (appCode.length() == 0))
            throw (new MfgCommonsRuntimeException (WorkExceptionCode.WEC_WORK_PACKAGE_MISSING_APP_CODE, "Invalid application code: [" + appCode + "]"));
    }

    @Override
    public  String  getUniqueId                 ()
    {
        return (uniqueId);
    }

    public  void    optimizeForRuntime          () throws MfgCommonsException
    {
        // The optimizer runs at most once per manager; if it throws, isOptimized stays false and a
        // later call tries again.
        if (!isOptimized)
        {
            optimizer.optimizeForRuntime ();
            isOptimized = true;
        }
    }

    public WorkDescriptor getBatchQueueRequiredWorkDescriptor() throws MfgCommonsException
    {
        // The first item that needs permission to run decides the queued resource type; with no
        // such item the descriptor asks for BATCH_THREAD.
        String queuedResourceHitType = "BATCH_THREAD";

        for (WorkItem wi : workPackage.getWorkItems ())
        {
            if (wi.needsPermissionToRun ())
            {
                queuedResourceHitType = wi.getServerResourceType ();
                break;
            }
        }

        WorkDescriptor batchTestDescr = new WorkDescriptor
            (
                    uniqueId,
                    IDGenerator.generateUniqueID ("TI"),
                    workPackage.getAppCode (),
                    WorkItem.class.getSimpleName (),
                    queuedResourceHitType,
                    workPackage.getWorkType (),
                    workPackage.getBatchRunAsFullyResolvedUserLoginId (),
                    workPackage.getExecutionType (),
                    true
            );

        return (batchTestDescr);
    }

    public  WorkItemImpl    getFirstWorkItem                () throws MfgCommonsException
    {
        if (!isOptimized)
            throw (new MfgCommonsException (WorkExceptionCode.WEC_ATTEMPTED_WORK_MANAGER_API_CALL_WHEN_NOT_OPTIMIZED, "Tried to run work package without first optimizing"));

        String executionStatus = getWorkPackage().getExecutionStatusCode ();
        // Only a package still at CREATED or SUBMITTED may hand out its first item, so a running
        // or finished package cannot be restarted this way.
        if ((!executionStatus.equalsIgnoreCase ("CREATED")) && (!executionStatus.equalsIgnoreCase ("SUBMITTED")))
            throw (new MfgCommonsException (WorkExceptionCode.WEC_ATTEMPTED_WORK_MANAGER_FIRST_ITEM_RETRIEVAL_WHEN_PAST_SUBMITTED, "Tried to retrieve the first item from a work package when past submitted stage"));

        return (optimizer.getNextWorkItemToRun ());
    }

    /**
     * Unlike getFirstWorkItem, this checks neither optimization nor package status.
     */
    protected WorkItemImpl getNextWorkItemToRun ()
    {
        return (optimizer.getNextWorkItemToRun ());
    }

    public  void            runWorkItemSynchronously        () throws MfgCommonsException
    {
        // Throws when not optimized; if the first item is null the loop is skipped and cleanup
        // still sets the final status.
        WorkItemImpl    nextItem = doWorkPackageStartup ();

        while (nextItem != null)
        {
            try
            {
                nextItem.setStatusSubmitted ();

                // The work context records the hit after the item is marked submitted and before
                // it is marked running.
                WorkContextHolder.getWorkContext ().startResourceHit
                    (
                        nextItem.getUniqueId (),
                        nextItem.getGenericName (),
                        nextItem.getResourceType (),
                        nextItem.getResourceTimingType ()
                    );

                nextItem.setStatusRunning ();
                String executionStatus = getWorkPackage ().getExecutionStatusCode ();
                // Only a package at SUBMITTED becomes RUNNING here; one still at CREATED keeps
                // that status until cleanup.
                if (executionStatus.equalsIgnoreCase ("SUBMITTED"))
                    getWorkPackage ().setExecutionStatusCode ("RUNNING");

                nextItem.execute ();
            }
            catch (Throwable t)
            {
                // Any Throwable, including Errors, is caught so the loop goes on to the next item;
                // an error the item already recorded is kept rather than replaced by t.
                WorkContextHolder.getWorkContext ().registerError (t);
                if (nextItem.getExecutionError () == null)
                    nextItem.setExecutionError (t);
            }
            finally
            {
                // Runs on success and failure alike, so every started hit is finished and the item
                // is marked finished before the optimizer sees it.
                nextItem.setStatusFinished ();
                WorkContextHolder.getWorkContext ().finishResourceHit
                (
                        nextItem.getUniqueId (),
                        nextItem.getGenericName (),
                        nextItem.getResourceType ()
                );
            }

            // The finished item is reported before the next one is requested, so the optimizer
            // chooses after this item's outcome is known; a null next item ends the loop.
            optimizer.optimizeForNextFinishedWorkItem (nextItem);
            nextItem = optimizer.getNextWorkItemToRun ();
        }

        doWorkPackageManagerCleanup ();

        // Only INTERACTIVE packages surface failures to the caller; other work types return
        // normally and leave the outcome in the ERROR status.
        if ((getWorkPackage().getWorkType().equalsIgnoreCase ("INTERACTIVE")) && (optimizer.getWorkItemErrors().size() > 0))
        {
            // The first recorded error becomes the cause of the thrown exception.
            Throwable rootCause = optimizer.getWorkItemErrors ().get (0);

            throw (new MfgCommonsException (
                    WorkExceptionCode.WEC_WORK_ITEM_FAILURES_DURING_INTERATIVE_WORK_PACKAGE,
                    "Failed to run interactive work package=" + getWorkPackage().getClass ().getSimpleName (), rootCause));
        }
    }

    private WorkItemImpl doWorkPackageStartup () throws MfgCommonsException
    {
        if (!isOptimized)
            throw (new MfgCommonsRuntimeException (WorkExceptionCode.WEC_MUST_OPTIMIZE_WORK_PACKAGE_MANAGER_BEFORE_RUNNING, "Tried to run work package without first optimizing: [" + getRuntimeName () + "]"));

        // Logs the plan once the optimization check has passed and before any item is taken.
        optimizer.emitWorkPackageExecutionPlanIntoLog ("Initial Plan");
        return (optimizer.getNextWorkItemToRun ());
    }

    private void doWorkPackageManagerCleanup ()
    {
        // ERROR when any item error is recorded, otherwise SUCCESS.
        if (optimizer.getWorkItemErrors().size() > 0)
            getWorkPackage().setExecutionStatusCode ("ERROR");
        else
            getWorkPackage().setExecutionStatusCode ("SUCCESS");

        optimizer.emitWorkPackageExecutionPlanIntoLog ("Final Status");

        // A failure to read the operation log file is logged and swallowed, so it cannot replace
        // the status set above or skip the interactive error check that follows.
        try
        {
            workPackage.setLogFilePath (WorkContextHolder.getWorkContext ().getOperationLogFile ().getAbsolutePath ());
        }
        catch (Throwable t)
        {
            logger.error ("Failed work package log file set", t);
        }
    }
}
