/*
 * Housekeeping work unit that, on each doWork, asks the shared tracker to write operation
 * performance data. It reports its fixed run interval and last run time through the interface
 * getters.
 */
package com.ralnoro.mfg.commons.work.execmgr.housekeep;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.common.housekeep.HousekeepingWorkUnitInterface;
import com.ralnoro.mfg.commons.work.execmgr.daemon.OperationFinishedCacheAndWriter;

public class FinishedOperationPerformanceWriterImpl implements HousekeepingWorkUnitInterface{

	private MfgCommonsLogger logger = LoggerUtil.getLogger(getClass());

	private OperationFinishedCacheAndWriter operationFinishedTracker;
	private long runInterval;
	/**
	 * Epoch milliseconds of the last doWork; stays 0 until doWork first runs.
	 */
	private long lastRun;
	
	public FinishedOperationPerformanceWriterImpl(OperationFinishedCacheAndWriter operationFinishedTracker, long runInterval){
		this.operationFinishedTracker = operationFinishedTracker;
		this.runInterval	= runInterval;
	}
	
	public String getName() {
		return MFGCHousekeepingConst.HOUSEKEEPNAME_OPERATION_PERFORMANCE_DATA_WRITER;
	}

	public long getRunIntervalMilliseconds() {
		return runInterval;
	}

	public long getLastRunMilliseconds() {
		return lastRun;
	}

	public void doWork() throws MfgCommonsException {
		// Exceptions from the tracker are logged with their stack trace and not passed on to the
		// caller.
		try{
			operationFinishedTracker.doOperationPerformanceTableWrites();
		}catch(Exception e){
			logger.error("Operation performance table write failed", e);
		}
		// Set even when the write failed, since any exception above is logged and not rethrown. The next attempt
		// then waits a full interval.
		lastRun = System.currentTimeMillis();		
	}

}
