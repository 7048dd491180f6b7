package com.ralnoro.mfg.commons.work.execmgr;

/**
 * The following class is a holder where referents can obtain a reference
 * to a per-thread version of the WorkContext reference.
 */
public class WorkContextHolder {
    
    /**
     * Each thread sees only the context it set itself. A thread with nothing set gets null.
     */
    private static final ThreadLocal<WorkContext> workContextHolder = 
        new ThreadLocal<WorkContext>();
    
    /**
     * Associates a work context with the current thread.
     * 
     * @param workContext the work context associated with the work item.
     */
    protected static void setWorkContext(WorkContext workContext) {
        // Only classes in this package or subclasses can set or remove the context.
        workContextHolder.set(workContext);
    }

    /**
     * This method is run when the operation is finished.
     */
    protected static void removeWorkContext() {
        // On pooled threads, removal stops the context from carrying over into the next task.
        workContextHolder.remove();
    }

    /**
     * Retrieves the work context associated with the current thread.
     */
    public static WorkContext getWorkContext() {
        return workContextHolder.get();
    }
}
