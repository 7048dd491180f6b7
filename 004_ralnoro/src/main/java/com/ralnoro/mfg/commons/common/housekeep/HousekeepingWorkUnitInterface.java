package com.ralnoro.mfg.commons.common.housekeep;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;

/**
 * This lovely interface requires a class to provide a name, and an interval it needs to
 * run, and the date it last ran. The OS or a background process or a special
 * implementation of {@link HousekeepingWorkUnitRunner} will read these values and run the
 * method {@link #doWork()} when it is time to do so.
 */
public interface HousekeepingWorkUnitInterface
{
  /**
   * This method should return the name of the work unit.
   */
  public String getName();
  
  /**
   * This should return the milliseconds to wait between runs.<br>
   * <br>
   * <b>Note:</b> Make sure to return milliseconds and not seconds!!
   */
  public long getRunIntervalMilliseconds();
  
  /**
   * This method should return the time in milliseconds when this unit ran last.
   */
  public long getLastRunMilliseconds();
  
  /**
   * This method should do the work for which it was created! If the work completes
   * normally, the {@link #getLastRunMilliseconds()} method should return the time in
   * millis when it last ran. You can throw an exception or not per your knowledge.
   */
  public void doWork() throws MfgCommonsException;
}
