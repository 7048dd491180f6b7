package com.ralnoro.mfg.solutions.apa.common.housekeep;

import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;

/**
 * The manager runs doWork when getLastRun() <= 0 or when now - getLastRun() > getRunInterval(),
 * both in milliseconds. Each unit updates its own lastRun.
 */
public interface HousekeepingWorkUnitInterface {

    /**
     * This method is used to get the name of the work unit; this is intended for
     * use when referencing a single workUnit later on (such as retrieval of the
     * work unit's last run date).
     * 
     * @return the name of the work unit
     */
    String getName();

    /**
     * Retrieves configured interval in milliseconds between each execution of the 
     * work unit.
     * 
     * @return configured the interval in milliseconds between each execution of the work unit.
     */
    public long getRunInterval(); 
    
    /**
     * Retrieves the last recorded timestamp for the last execution of this 
     * work unit.
     * 
     * @return the last recorded timestamp for the last execution of this 
     * work unit.
     */
    public long getLastRun();
    
    /**
     * This contains the logic for the current work unit's processing.  It is 
     * run once the configured run interval has elapsed since the last run.
     * 
     * @throws PAMException
     */
    void doWork() throws PAMException;

}
