package com.ralnoro.mfg.commons.work.execmgr.daemon;

import com.ralnoro.mfg.commons.common.housekeep.HousekeepingWorkUnitRunner;
import com.ralnoro.mfg.commons.work.execmgr.WorkContext;
import com.ralnoro.mfg.commons.work.execmgr.housekeep.FinishedOperationCountWriterImpl;
import com.ralnoro.mfg.commons.work.execmgr.housekeep.FinishedOperationPerformanceWriterImpl;
import com.ralnoro.mfg.commons.work.execmgr.housekeep.OperationLogPrunerImpl;
import com.ralnoro.mfg.commons.work.execmgr.housekeep.OperationLogWriterImpl;

/**
 * This is a self contained "daemon" which runs in the background and performs the 
 * work logging (and long term "pruning").  
 * 
 * Note that in addition to the regular jobs which are configured inside this daemon, it also
 * permits an operation to "expire" itself.  This involves the operation updating 
 * its status to "FINISHED" (or some other terminal state) and then notifying this daemon
 * that it is complete. This then prompts the daemon to stream it out to the work logs.  
 *
 */
public class BackgroundProcessingDaemon {

    /**
     * Constant for converting seconds to milliseconds, since the timers
     * work in milliseconds while the intervals are given in seconds.
     */
    private static long MILLIS_IN_A_SECOND = 1000;
    
    /**
     * Time between attempts to write to the work log as an execution context completes (or terminates).
     * Note that "terminates" might be an unexpected operation kill.
     */
    private long workLogWriterRunIntervalSeconds;
    
    /**
     * Time between attempts to prune older work logs
     */
    private long workLogPrunerRunIntervalSeconds;
    
    /**
     * Days old before user operation logging expires
     */
    private long daysOldForNormalOperationLogsToExpire;
    
    /**
     * Hours old before "system" operation logging expires
     */
    private long hoursOldForSystemOperationLogsToExpire;

    /**
     * Time between writes of the finished operation counts
     */
    private long finishedOperationCountsWriterIntervalSeconds;

    /**
     * Time between writes of the finished operation performance tracking details
     */
    private long finishedOperationPerformanceWriterIntervalSeconds;
    
    /**
     * A combination of both a memory cache and the writer of said
     * cache to the operations finished counts and operations finished performance
     * tables.
     */
    private OperationFinishedCacheAndWriter operationFinishedTracker = new OperationFinishedCacheAndWriter();

    /**
     * Component which runs the registered housekeeping work units
     */
    private HousekeepingWorkUnitRunner workUnitRunner = new HousekeepingWorkUnitRunner();

    /**
     * Writer for logging completed operations
     */
    private OperationLogWriterImpl workLogWriter;
    
    /**
     * Constructor which holds and passes on the timing information for the specific jobs which 
     * rely on a timer for their execution.
     * 
     * @param workLogWriterRunIntervalSeconds
     * @param workLogPrunerRunIntervalSeconds
     * @param daysOldForNormalOperationLogsToExpire
     * @param hoursOldForSystemOperationLogsToExpire
     * @param finishedOperationCountsWriterIntervalSeconds
     * @param finishedOperationPerformanceWriterIntervalSeconds
     */
    public BackgroundProcessingDaemon(long workLogWriterRunIntervalSeconds, long workLogPrunerRunIntervalSeconds, 
            long daysOldForNormalOperationLogsToExpire, long hoursOldForSystemOperationLogsToExpire,
            long finishedOperationCountsWriterIntervalSeconds, long finishedOperationPerformanceWriterIntervalSeconds) {

        // Intervals are stored in seconds and converted to milliseconds only in initialize, so 30
        // becomes 30 * 1000 = 30000. The two expiry ages go to the pruner unconverted.
        this.workLogWriterRunIntervalSeconds = workLogWriterRunIntervalSeconds;
        this.workLogPrunerRunIntervalSeconds = workLogPrunerRunIntervalSeconds;
        this.daysOldForNormalOperationLogsToExpire = daysOldForNormalOperationLogsToExpire;
        this.hoursOldForSystemOperationLogsToExpire = hoursOldForSystemOperationLogsToExpire;
        this.finishedOperationCountsWriterIntervalSeconds = finishedOperationCountsWriterIntervalSeconds;
        this.finishedOperationPerformanceWriterIntervalSeconds = finishedOperationPerformanceWriterIntervalSeconds;

    }
    
    /**
     * Initializes the housekeeping jobs to run in this system daemon and registers
     * them with the work unit runner.
     */
    public void initialize() {
         
        /*
         * Our primary work logging instance
         */
        workLogWriter = new OperationLogWriterImpl(workLogWriterRunIntervalSeconds * MILLIS_IN_A_SECOND);
        // The writer is also kept in a field so that addFinishedWorkContext can hand it finished
        // contexts. The count and performance writers share the single operationFinishedTracker
        // that this daemon records into.
        workUnitRunner.registerWorkUnit(workLogWriter);
        
        /*
         * Add the work log pruner.
         */
        workUnitRunner.registerWorkUnit(new OperationLogPrunerImpl(workLogPrunerRunIntervalSeconds * MILLIS_IN_A_SECOND, daysOldForNormalOperationLogsToExpire, hoursOldForSystemOperationLogsToExpire));
        
        /*
         * Add the writer of the finished operation counts.
         */
        workUnitRunner.registerWorkUnit(new FinishedOperationCountWriterImpl(operationFinishedTracker, finishedOperationCountsWriterIntervalSeconds * MILLIS_IN_A_SECOND));
        
        /*
         * Add the writer of the finished operation performance statistics.
         */
        workUnitRunner.registerWorkUnit(new FinishedOperationPerformanceWriterImpl(operationFinishedTracker, finishedOperationPerformanceWriterIntervalSeconds * MILLIS_IN_A_SECOND));
        
    }

    /**
     * Starts the work unit runner thread and allows background processing.  
     */
    public void  start() {
        // Each call creates a new thread over the same runner and keeps no reference to it.
        // Stopping works only through the runner itself.
        Thread t = new Thread(workUnitRunner);
        t.start();
        // Background processing is allowed only after the thread has been started.
        workUnitRunner.setAllowSystemBackgroundProcessing(true);
    }

    /**
     * Stops the daemon by disallowing background processing and notifying
     * the runner thread to stop.
     */
    public void stop() {
        // This is the reverse order of start: processing is disallowed first, then the runner
        // thread is told to stop.
        workUnitRunner.setAllowSystemBackgroundProcessing(false);
        workUnitRunner.notifyStopThread();
    }

    /**
     * Accepts an already marked and finished work context from an operation
     * and passes it on to the work log writer and the finished operation
     * tracker.  <b>This call must be very fast.</b>  The amount of logic 
     * here is best kept to a minimum.
     * 
     * @param workContext
     */
    public void addFinishedWorkContext(WorkContext workContext) {
    
        // workLogWriter is null until initialize runs. Contexts arriving before that are not
        // logged, but they are still recorded by the tracker.
        if (workLogWriter != null) { 
            workLogWriter.addFinishedWorkContext(workContext);
        }
        
        // The tracker exists from construction, so it needs no null check. It takes its own locks
        // for every context.
        operationFinishedTracker.registerFinishedOperation(workContext);
        
    }

    
}
