package com.ralnoro.mfg.solutions.apa.common.housekeep;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.apa.common.command.CommandLogUtil;
import com.ralnoro.mfg.commons.common.MFGCI18NUtil;
import com.ralnoro.mfg.commons.common.MFGCTimeUtil;
import com.ralnoro.mfg.commons.work.util.MFGCWorkLogUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * This class is responsible for executing housekeeping work units to accomplish
 * various automatic system housecleanings, etc.
 */
public class HousekeepingManager implements Runnable {

   /** Local reference to logger */
   private static MfgCommonsLogger logger = LoggerUtil.getLogger(HousekeepingManager.class);

   /* Constants */
   private static final long LOCKED_OUT_SLEEP_INTERVAL_MILLISECONDS = 5000;  // milliseconds
   /**
    * Poll period once processing is enabled. Because elapsed time must exceed the interval, a
    * 60,000 ms unit polled every 30 s usually runs about 90 s apart.
    */
   private static final long MILLIS_IN_A_HALF_MINUTE = 30000;  // milliseconds  -- 30 seconds

   /* Local variables used by the housekeeping thread */
   private volatile boolean _allowThreadIterations = false;
   private boolean _keepRunningThread = true;
   private Thread _owningThread;

   /* List of units of work */
   private List<HousekeepingWorkUnitInterface> workUnits = new ArrayList<HousekeepingWorkUnitInterface>();

   /**
    * Set a local value that will allow the housekeeping manager to continue processing
    * work units; set as 'false' initially so that system can finish starting up
    * before work is done against it 
    * 
    * @param allowThreadIterations default value is 'false'
    */
   public void setAllowSystemBackgroundProcessing (boolean allowThreadIterations) {
       this._allowThreadIterations = allowThreadIterations;
   }
   
   /**
    * This method is used to register a newly-created work unit with this manager.
    * 
    * @param workUnit The individual work unit instance
    */
   public void registerWorkUnit(HousekeepingWorkUnitInterface workUnit) {
       workUnits.add(workUnit);
   }
   
   /**
    * Retrieve the date of the specified work unit's last run time  
    * 
    * @param unitName the name of the workUnit for which to retrieve
    * @return the last run date, or null if no work unit has that name
    */
   public Date getLastRunDate(String unitName) {
       Date lastRun = null;
       for (HousekeepingWorkUnitInterface hk : workUnits) {
           if (hk.getName().equalsIgnoreCase(unitName)) {
               // Names match ignoring case. If several units share a name, the last one registered
               // wins.
               lastRun = new Date(hk.getLastRun());
           }
       }
       return lastRun;
   }
   
   /**
    * This method is called by the owning thread so we can let it go if we ever 
    * need to trigger stopping of the owning thread.
    */
   public void setOwningThread (Thread owningThread) {
       _owningThread = owningThread;
   }
   
   /**
    * Called to stop the thread in which the run() method is running.
    */
   public void notifyStopThread () {
       _keepRunningThread = false;
       /* If we know about the owning thread, give it an interrupt to stop any sleeps, etc. */
       if (_owningThread != null) {
           // The interrupt wakes the sleep in run(), so the loop ends without waiting out a full
           // poll.
           _owningThread.interrupt();
       }
   }

   /**
    * This method is for the methods that actually iterate and execute the work units --
    * each iteration runs the work units in the order they were added to the workUnits list
    */
   @Override
   public void run() {
       boolean neverRun = false,needsToRun= false;
       long intervalSinceLastRun = 0;
       HousekeepingWorkUnitInterface wui;
       long sleepInterval;
       while (_keepRunningThread) {
           try {
               /* Sleep a little while to simulate 'polling'... 
                * If waiting until the system is ready, check more often; 
                * otherwise poll the work units every half minute
                */
               try {
                   sleepInterval = MILLIS_IN_A_HALF_MINUTE;
                   if (!_allowThreadIterations) {
                       sleepInterval = LOCKED_OUT_SLEEP_INTERVAL_MILLISECONDS;
                   }
                   // An interrupt is swallowed here. The work loop re-checks _keepRunningThread
                   // and runs no units once a stop was requested.
                   Thread.sleep(sleepInterval);
               } catch (java.lang.InterruptedException e) {
               }

               /* If we are ready to iterate, do so understanding that this all happens in a thread within a container */
               // Loop through work units in the order in which they were registered
               for (int i = 0; _keepRunningThread == true && _allowThreadIterations == true && i < workUnits.size(); i++) {
                   // Read per unit, since earlier units in the same poll may take a long time.
                   long millisRightNow = System.currentTimeMillis();
                   wui = workUnits.get(i);
                   long lastRun = wui.getLastRun();
                   long runInterval = wui.getRunInterval();
                   intervalSinceLastRun = millisRightNow - lastRun;
                   // If the work unit has never been run yet, or enough time has elapsed since the last run, do the work
                   neverRun = lastRun <= 0;
                   needsToRun = intervalSinceLastRun > runInterval;
                   if (neverRun || needsToRun) {
                       try {
                           // Throwable is caught so that one failing unit neither stops later
                           // units nor ends the thread. A unit that sets lastRun only after
                           // success retries at every poll.
                           wui.doWork();
                       } catch (Throwable t) {
                           MFGCWorkLogUtil.generateErrorBracket(logger,
                                   MFGCI18NUtil.getHouseKeepingFailureMessage(MFGCTimeUtil.formatDateTime(new Date(System.currentTimeMillis())), CommandLogUtil.getRootCauseMessage(t)));
                           logger.error(t);
                       }
                   }
               }
           } catch (Exception e) {
               // This catch keeps the polling thread alive after unexpected failures outside the
               // units.
               MFGCWorkLogUtil.generateErrorBracket(logger,
                                           MFGCI18NUtil.getHouseKeepingFailureMessage(MFGCTimeUtil.formatDateTime(new Date(System.currentTimeMillis())), CommandLogUtil.getRootCauseMessage(e)));
               logger.error(e);
           }
       }
    }

}
