package com.ralnoro.mfg.commons.common.housekeep;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.common.MFGCI18NUtil;
import com.ralnoro.mfg.commons.common.MFGCTimeUtil;
import com.ralnoro.mfg.commons.work.util.MFGCWorkLogUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The general class that runs the housekeeping workunits.
 */
public class HousekeepingWorkUnitRunner implements Runnable
{
  /**
   * Logger
   */
  private MfgCommonsLogger logger = 
    LoggerUtil.getLogger(getClass());
  
  /**
   * The amount of sleep to wait if scheduling has been locked out.
   */
  private static final long LOCKED_OUT_SLEEP_INTERVAL_MILLISECONDS = 5000;

  /**
   * The amount of sleep to wait between iterations when scheduling is allowed.
   */
  private static final long MILLIS_IN_A_HALF_MINUTE = 1000 * 30;

  /**
   * If this is false, the thread should sit idle.<br/>
   * <br/>
   * <i>For the uber-theory folks, this is a flaw because the sleep needs to be shortened
   * and do it by implementing some messaging thing.</i>
   */
  private volatile boolean _allowThreadIterations = false;
  
  /**
   * If false, the thread should stop running.
   */
  private boolean _keepRunningThread = true;
  
  /** The thread that is running this instance. */
  private Thread _owningThread;
  
  /**
   * Units are held in registration order and run in that order within each pass. The same instance
   * can be registered twice and would then be checked twice per pass.
   */
  private List<HousekeepingWorkUnitInterface> workUnits = 
    new ArrayList<HousekeepingWorkUnitInterface>();
  
  /**
   * Set this to true/false to allow or prevent the background housekeeping process to
   * run. You might use this if you are restoring data to a system and you want to prevent
   * the background thread from running.
   */
  public void setAllowSystemBackgroundProcessing(boolean allowThreadIterations)
  {
    _allowThreadIterations = allowThreadIterations;
  }
  
  /**
   * Register a unit to run SYNC. Your unit's
   * {@link HousekeepingWorkUnitInterface#doWork()} method will be executed each
   * interval, per what you have requested in the {@link HousekeepingWorkUnitInterface}.
   */
  public void registerWorkUnit(HousekeepingWorkUnitInterface workUnit)
  {
    workUnits.add(workUnit);
  }

  /**
   * Return the last time you ran for the given unit. Returns null if the work unit
   * isn't registered.
   */
  public Date getLastRunDate(String unitName)
  {
    // If no registered unit has a matching name, this stays null. A null unitName never matches,
    // so it also yields null.
    Date lastRun = null;
    for (HousekeepingWorkUnitInterface hk: workUnits) 
    {
      // Names are matched ignoring case. When several units match, the last one in the list wins.
      if (hk.getName().equalsIgnoreCase(unitName))
      {
        lastRun = new Date(hk.getLastRunMilliseconds());
      }
    }
    
    return lastRun;
  }

  /**
   * Set the owning thread so this class can interrupt when it needs to.
   */
  public void setOwningThread(Thread owningThread)
  {
    _owningThread = owningThread;
  }

  /**
   * Set the flag telling the {@link HousekeepingWorkUnitRunner} to stop running, and
   * unlock the thread that is running.
   */
  public void notifyStopThread()
  {
    // Clear the flag before interrupting. The interrupted sleep then falls through to a loop check
    // that already sees false, so no further work is started.
    _keepRunningThread = false;
    if (_owningThread != null)
    {
      // After setting the 'keep running' flag, release the lock if we have one
      _owningThread.interrupt();
    }
  }

  @Override
  public void run()
  {
    while (_keepRunningThread)
    {
      try
      {
        try
        {
          long sleepInterval = MILLIS_IN_A_HALF_MINUTE;
          // While processing is disallowed, the thread wakes every 5 seconds instead of every 30.
          // Re-enabling therefore takes effect within about 5 seconds.
          if (!_allowThreadIterations)
          {
            sleepInterval = LOCKED_OUT_SLEEP_INTERVAL_MILLISECONDS;
          }
          
          // An interrupt from notifyStopThread ends this sleep early. The for-loop below re-checks
          // both flags before touching any unit.
          Thread.sleep(sleepInterval);
        }
        catch (InterruptedException ie)
        {
          // This is correct - nothing to do here.
        }
        
        // This will LOOP any time there is >1 work unit available.
        for (int i=0; _keepRunningThread && _allowThreadIterations && i < workUnits.size(); i++)
        {
          // Because this might be LOOPING over usually more than 1 Work Unit, we need to grab
          // the current time in the LOOP so that we are synchronized against the list.
          long rightNowMillis = System.currentTimeMillis();

          // Iterate the work units and compare the user's requested interval to the batch job
          // interval. If we need to run (or haven't run yet) we execute.
          HousekeepingWorkUnitInterface wui = workUnits.get(i);

          long lastRunMillis = wui.getLastRunMilliseconds();
          long runIntervalMillis = wui.getRunIntervalMilliseconds();
          
          // Worked example: last run 1,000,000, interval 60,000, now 1,061,000. That gives 61,000,
          // which is greater than 60,000, so the unit runs. Because passes are about 30 seconds
          // apart, the real period is the interval rounded up to the next pass.
          long intervalSinceLastRunMillis = rightNowMillis - lastRunMillis;

          // if we have never run, this should be zero.
          boolean neverRun = lastRunMillis <= 0;

          // If we have any last run value that is within the scheduling batch window, we
          // don't need to run again; 
          boolean needsToRun = intervalSinceLastRunMillis > runIntervalMillis;

          // A zero or negative last-run time always runs. A unit that never updates its last-run
          // time will run on every pass.
          if (neverRun || needsToRun)
          {
            try
            {
              // The runner records nothing itself. Each unit must advance its own
              // getLastRunMilliseconds(), or it is treated as due again next pass.
              wui.doWork();
            }
            catch (Throwable t)
            {
              // The catch is done "just in case" someone forgets to trap it somewhere...
              MFGCWorkLogUtil.generateErrorBracket(logger,
                MFGCI18NUtil.getHouseKeepingFailureMessage(
                  MFGCTimeUtil.formatDateTime(new Date()), 
                  MFGCWorkLogUtil.getRootCauseMessage(t)));
              // The failure is caught per unit, so one failing unit does not stop the remaining
              // units in this pass.
              t.printStackTrace();
            }
          }
        }
      }
      catch (Exception e)
      {
        // The catch is done "just in case" someone forgets to trap it somewhere...
        MFGCWorkLogUtil.generateErrorBracket(logger, 
          MFGCI18NUtil.getHouseKeepingFailureMessage(
            MFGCTimeUtil.formatDateTime(new Date()), 
            MFGCWorkLogUtil.getRootCauseMessage(e)));
        // This outer catch keeps the thread looping after any other exception in the pass.
        e.printStackTrace();
      }
    }
  }
}
