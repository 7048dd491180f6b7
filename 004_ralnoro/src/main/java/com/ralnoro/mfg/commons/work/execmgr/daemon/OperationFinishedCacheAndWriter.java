package com.ralnoro.mfg.commons.work.execmgr.daemon;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.work.misc.MFGCWorkConst;
import com.ralnoro.mfg.commons.work.dcsvc.ReducedOperationFinishedDataInterface;
import com.ralnoro.mfg.commons.work.dcsvc.ReducedOperationPerformanceDataInterface;
import com.ralnoro.mfg.commons.work.dcsvc.pkg.FetchReducedOperationFinishedWorkPackage;
import com.ralnoro.mfg.commons.work.dcsvc.pkg.GetPerformanceTableStatisticsWorkPackage;
import com.ralnoro.mfg.commons.work.execmgr.WorkContext;
import com.ralnoro.mfg.commons.work.execmgr.dto.OperationPerform;
import com.ralnoro.mfg.commons.work.execmgr.dto.OperationPerformAccumulator;
import com.ralnoro.mfg.commons.work.execmgr.dto.UserPackageCounts;
import com.ralnoro.mfg.commons.work.util.WorkSpringBeanLocator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Keeps an in-memory cache of recently finished operations, both as per user
 * and hour counts and as performance tracking data, and provides the entry
 * points which take that data out of memory and which reduce the stored data.
 * It accepts any finished work context and does not make distinctions about
 * "daemon" work, batch work or interactive work.
 *
 */
public class OperationFinishedCacheAndWriter {
    
    /**
     * The logger for this class
     */
    private MfgCommonsLogger logger = LoggerUtil.getLogger(this.getClass());
    
    /*
     * Operations may finish on multiple threads.  In order for our memory
     * to stay consistent these data structures are locked whenever they
     * are used.
     */
    
    /**
     * Locked against multiple updating when new data is being recorded against the
     * person / day / hour data.
     */
    private static Object finishedCountsMemoryLockObject = new Object();

    /**
     * Locked against multiple access to the finished counts table.
     */
    private static Object finishedCountsTableLockObject = new Object();

    /**
     * Locked against multiple updating when new data is being recorded against the
     * work package calculated averaged execution time data.
     */
    private static Object performanceMemoryLockObject = new Object();

    /**
     * Locked against multiple access to the performance tracking table.
     */
    private static Object performanceTableLockObject = new Object();

    /**
     * Scratch object for placing the finish time information into
     * the appropriate day place for date formatting.
     */
    private static final Calendar dt = new GregorianCalendar();
    
    /**
     * The current day of the year which we are processing.  This 
     * allows us to determine when the processing has shifted from 
     * one day to the next.
     */
    private static int currentDayOfYear = -1;

    /**
     * Flag set when a day boundary is encountered.
     */
    private static boolean switchedDayOfYear = false;
    
    /**
     * Finished operation counts of the day in progress, keyed by user name.
     */
    private Map<String, UserPackageCounts> userOperationCountsDayInProgress = new HashMap<String, UserPackageCounts>();

    /**
     * Operations that finish after the day boundary are stored here, keyed
     * by user name.  Once the day in progress has been taken out this map 
     * becomes the day in progress.
     */
    private Map<String, UserPackageCounts> userOperationCountsTomorrow = new HashMap<String, UserPackageCounts>();
    
    /**
     * Map of operation codes of interactive operations with an averaging 
     * accumulator.  For each completed operation the runtime and the wait 
     * time are accumulated into the map.
     */
    private Map<String, OperationPerformAccumulator> interactivePerformance = new HashMap<String, OperationPerformAccumulator>();
    
    /**
     * Performance records of the individual finished batch operations.
     */
    private List<OperationPerform> batchPerformance = new ArrayList<OperationPerform>();
    
    

    /**
     * Records a finished operation into both the finished counts and the
     * performance tracking caches.
     * 
     * @param workContext
     */
    public void registerFinishedOperation(WorkContext workContext) {
        // Counts are registered before performance. Each step takes its own lock and logs errors
        // instead of throwing, so a failure in one does not skip the other.
        registerOperationToFinishedCounts(workContext);
        registerOperationToPerformanceTracking(workContext);
    }
    
    /**
     * Increments the user's count for the hour in which the operation stopped.
     * An operation which stopped on another day than the current one is
     * counted in the "tomorrow" map.
     * 
     * @param workContext
     */
    private void registerOperationToFinishedCounts(WorkContext workContext) { 
        
        // The lock objects, the dt calendar and the day state are static, so every instance shares
        // them. dt is only touched while holding this lock, both here and in
        // doFinishedOperationCountsTableWrites.
        synchronized (finishedCountsMemoryLockObject) {
            try { 
                // Any work type other than INTERACTIVE, ignoring case, counts as non-interactive.
                // A null work type throws, and the error is logged below.
                boolean isInteractive = workContext.getWorkType().equalsIgnoreCase("INTERACTIVE");
                String userId = workContext.getUserName();

                // The stop time is read in the default time zone of the JVM. For example, a stop
                // at 23:30 local time gives hourOfDay 23.
                dt.setTimeInMillis(workContext.getOperationTimings().getStopMillis());
                int year = dt.get(Calendar.YEAR);
                int hourOfDay = dt.get(Calendar.HOUR_OF_DAY);
                int dayOfYear = dt.get(Calendar.DAY_OF_YEAR);
                
                /*
                 * The map this data goes in
                 */
                Map<String, UserPackageCounts> userData = null;
                
                /*
                 * Test to see if we just crossed a day boundary
                 */
                if (currentDayOfYear != -1 && currentDayOfYear != dayOfYear) { 
                    // The first context ever recorded sets the day. A later stop on any other day
                    // of the year, earlier or later, goes into the tomorrow map and raises the
                    // flag. The day in progress stays unchanged until the write step flips the
                    // maps.
                    switchedDayOfYear = true;
                    userData = userOperationCountsTomorrow;
                }
                
                else { 
                    // This branch is also taken on the very first call, while currentDayOfYear is
                    // still -1.
                    currentDayOfYear = dayOfYear;
                    userData = userOperationCountsDayInProgress;
                }
                
                // Entries are keyed by user name only. The first context for a user in a map fixes
                // the year and day stored in that user's counts.
                UserPackageCounts ujc = userData.get(userId);
                
                if (ujc == null) { 
                    ujc = new UserPackageCounts(userId, year, dayOfYear);
                    userData.put(userId, ujc);
                }
                // The count goes into the hour bucket of the stop time, split by interactive or
                // not.
                ujc.incrementCount(hourOfDay, isInteractive);
            }
            catch (Exception e) { 
                // Errors are logged and swallowed, so a finishing operation never fails because of
                // tracking.
                logger.error("Failed to register a work context into the finished counts", e);
            }
        }
    }
    
    
    /**
     * Takes a copy of the finished counts of the day in progress.  If a
     * day boundary was crossed, the "tomorrow" counts become the day in
     * progress.
     * 
     * @throws MfgCommonsException
     */
    public void doFinishedOperationCountsTableWrites() throws MfgCommonsException {
        
        /*
         * Copy of the per user counts of the day in progress.
         */
        List<UserPackageCounts> currentUserCounts = new ArrayList<UserPackageCounts>();

        // Copies are built under the memory lock, so recording can continue on the live maps once
        // the lock is released.
        synchronized (finishedCountsMemoryLockObject)  { 
            
            /*
             * Copy the counts to the currently being processed list.
             */
            Iterator<String> userIds = userOperationCountsDayInProgress.keySet().iterator();
            
            while (userIds.hasNext()) {
                String userId = userIds.next();
                // A new UserPackageCounts is built from each entry rather than adding the live
                // object to the list.
                UserPackageCounts userNow = new UserPackageCounts(userOperationCountsDayInProgress.get(userId));
                currentUserCounts.add(userNow);
            }
            
            /*
             * Make "tomorrow" the day in progress
             */
            if (switchedDayOfYear) { 
                
                // The current day is reset from the clock, not from the stop time that caused the
                // switch.
                switchedDayOfYear = false;

                /*
                 * Set the current day of the year from the clock.
                 */
                dt.setTimeInMillis(System.currentTimeMillis());
                currentDayOfYear = dt.get(Calendar.DAY_OF_YEAR);
                
                // The day in progress is cleared only after it was copied above, so its counts are
                // already in currentUserCounts.
                userOperationCountsDayInProgress.clear();
                
                /*
                 * Flip out "today" and start a new "tomorrow" map.
                 */
                userOperationCountsDayInProgress = userOperationCountsTomorrow;
                // This is a new map rather than a cleared one, because the old tomorrow map is now
                // the day in progress.
                userOperationCountsTomorrow = new HashMap<String, UserPackageCounts>();
                
            }
        }

        /*
         * Don't obtain the lock unless we actually have items.  
         */
        if (currentUserCounts.size() > 0) { 
        
            /*
             * Obtains our table lock
             */
            synchronized (finishedCountsTableLockObject) { 
            }
        }
    }
    
    /**
     * Submits a synchronous work package which fetches the reduced
     * operation finished data.
     * 
     * @param userId
     * @param displayEndReference
     * @param libName
     * @param reducedOperationFinishedStatsGraphObservationMax
     * @param reducedOperationFinishedStatsTableObservationMax
     * @return the work package holding the reduced data
     * @throws MfgCommonsException
     */
    public ReducedOperationFinishedDataInterface performCountsTableReduction(String userId, Date displayEndReference, String libName,
            int reducedOperationFinishedStatsGraphObservationMax, int reducedOperationFinishedStatsTableObservationMax) throws MfgCommonsException {
        
        ReducedOperationFinishedDataInterface dataIfc = null;
        
        /*
         * Hold the table lock while the data is reduced.
         */        
        synchronized (finishedCountsTableLockObject) { 
        

            // The package runs while the counts table lock is held. Because the lock is static,
            // two reductions through this class never overlap.
            FetchReducedOperationFinishedWorkPackage reduceDataWorkPackage = new 
                    FetchReducedOperationFinishedWorkPackage(userId, 
                                                             displayEndReference, 
                                                             libName, 
                                                             reducedOperationFinishedStatsGraphObservationMax, 
                                                             reducedOperationFinishedStatsTableObservationMax);
            // The submitted package itself is returned, so the caller reads the reduced data from
            // it.
            dataIfc = reduceDataWorkPackage;
            WorkSpringBeanLocator.getWorkExecutionManager().submitSynchronous(reduceDataWorkPackage);
            
        }
        
        return dataIfc;
        
        
    }
    
    
    /**
     * Accumulates the execution frequency and execution time per
     * interactive operation and records each batch operation.
     * 
     * @param workContext
     */
    private void registerOperationToPerformanceTracking(WorkContext workContext) {
        
        // Only interactive operations are averaged per operation code. Every other operation is
        // kept as its own record with a count of 1.
        synchronized (performanceMemoryLockObject) {
            try { 
                boolean isInteractive = workContext.getWorkType().equalsIgnoreCase("INTERACTIVE");
                String wpName = workContext.getOperationCode();
                
                if (isInteractive) {
                    
                    OperationPerformAccumulator performAccum = interactivePerformance.get(wpName);
                    
                    // The first run of an operation code seeds the accumulator with a count of 1
                    // and its own runtime and wait time. Later runs are added into it.
                    if (performAccum == null) { 
                        
                        OperationPerformAccumulator wpPerform = new OperationPerformAccumulator(workContext.getWorkType(), 
                                                                     MFGCWorkConst.FLG_FALSE, 
                                                                     wpName, 
                                                                     new Date(workContext.getOperationTimings().getStartMillis()), 
                                                                     1L, 
                                                                     workContext.getOperationTimings().getTotalRuntime(), 
                                                                     workContext.getOperationTimings().getWaitTime());
                        
                        // Entries are keyed by operation code only, so the start date kept is that
                        // of the first run since the last clear.
                        interactivePerformance.put(wpName, wpPerform);
                        
                    }
                    
                    else { 
                        
                        performAccum.add(workContext.getOperationTimings().getTotalRuntime(), 
                                         workContext.getOperationTimings().getWaitTime());
                        
                    }
                    
                }
                
                else { 
                    
                    // Batch records keep the context id, subject and user, which the interactive
                    // accumulators do not carry.
                    OperationPerform wpPerform = new OperationPerform(workContext.getWorkContextId(), 
                            workContext.getWorkType(),
                            MFGCWorkConst.FLG_TRUE,
                            wpName, 
                            workContext.getSubjectId(), 
                            workContext.getSubjectType(), 
                            workContext.getUserName(), 
                            new Date(workContext.getOperationTimings().getStartMillis()), 
                            1L, 
                            workContext.getOperationTimings().getTotalRuntime(), 
                            workContext.getOperationTimings().getWaitTime());
                    
                    batchPerformance.add(wpPerform);
                    
                }
            }
            catch (Exception e) { 
                // As with the counts, failures are logged so that the finishing operation is
                // unaffected.
                logger.error("Failed to register a work context into performance tracking", e);
            }
        }
    }
    
    
    /**
     * Takes the gathered statistics about operation run times out of
     * memory and clears the performance caches.
     * 
     * @throws MfgCommonsException
     */
    public void doOperationPerformanceTableWrites() throws MfgCommonsException {
        
        /*
         * The performance records taken out of memory.
         */
        List<OperationPerform> items = new ArrayList<OperationPerform>();
        
        // Both caches are drained under the memory lock, so a context registered meanwhile lands
        // either in these items or in the next write, never in both.
        synchronized (performanceMemoryLockObject) { 

            // Batch records come first, then one accumulator per interactive operation code, added
            // as OperationPerform items.
            items.addAll(batchPerformance);
            Iterator<String> keys = interactivePerformance.keySet().iterator();
            
            while (keys.hasNext()) {
                String key = keys.next();
                OperationPerformAccumulator interactPerform = interactivePerformance.get(key);
                items.add(interactPerform);
            }
            
            // Clearing restarts the averages. The next run of each operation code creates a fresh
            // accumulator with a count of 1.
            interactivePerformance.clear();
            batchPerformance.clear();
            
        }
        /*
         * Obtain the performance table lock
         */
        synchronized (performanceTableLockObject) { 
        }
    }
    
    
    /**
     * Submits a synchronous work package which gathers the statistics of
     * the performance table.
     * 
     * @param libName
     * @param isForBatch
     * @return the work package holding the reduced data
     * @throws MfgCommonsException
     */
    public ReducedOperationPerformanceDataInterface performOperationPerformanceTableReduction(String libName, boolean isForBatch) throws MfgCommonsException {
        
        ReducedOperationPerformanceDataInterface dataIfc;
        
        /*
         * Hold the table lock while the statistics are gathered.
         */        
        synchronized (performanceTableLockObject) { 

            // Statistics are gathered under the performance table lock, so no two gatherings
            // through this class overlap. The submitted package is then returned as the result.
            GetPerformanceTableStatisticsWorkPackage getPerformanceStatsWorkPackage = new GetPerformanceTableStatisticsWorkPackage(libName, isForBatch);
            dataIfc = getPerformanceStatsWorkPackage;
            WorkSpringBeanLocator.getWorkExecutionManager().submitSynchronous(getPerformanceStatsWorkPackage);
        }
        
        return dataIfc;
        
    }
    
}
