package com.ralnoro.mfg.commons.work.pkg.item;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.work.misc.WorkExceptionCode;
import com.ralnoro.mfg.commons.client.work.pkg.item.WorkItemJava;

/**
 * The work item implementation for an extension to the abstract work item, this is a custom POJO Java extension.
 */
public class WorkItemJavaImpl extends WorkItemImpl {
    
    /**
     * Create the POJO Java work item implementation
     * @param wi The work item
     */
    public WorkItemJavaImpl(WorkItemJava wi) {
        super(wi);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void execute() throws MfgCommonsException {
        // The constructor only accepts WorkItemJava, so this cast always succeeds.
        try {
            ((WorkItemJava)getWorkItem()).runJavaWork();
        }
        catch (Throwable t) {
           // Catches Throwable, so Errors are wrapped as well. The message names this
           // implementation's class, not the work item's class.
           throw new MfgCommonsException(WorkExceptionCode.WEC_FAILED_TO_RUN_JAVA_WORK_ITEM, "Failed to run Java work: " + getClass().getSimpleName(), t);
        }
        
    }
}
