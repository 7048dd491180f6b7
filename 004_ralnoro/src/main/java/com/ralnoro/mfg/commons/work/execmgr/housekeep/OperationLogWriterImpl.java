/*
 * Collects finished work contexts from callers and, on each doWork, writes each one's cached log
 * content to a file. It also adds a context to the error index when that context recorded errors.
 * addFinishedWorkContext and doWork share the pending list, which is guarded by its own monitor.
 */
package com.ralnoro.mfg.commons.work.execmgr.housekeep;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.common.housekeep.HousekeepingWorkUnitInterface;
import com.ralnoro.mfg.commons.work.execmgr.WorkContext;
import com.ralnoro.mfg.commons.work.util.MFGCWorkLogUtil;

import java.util.ArrayList;
import java.util.List;

public class OperationLogWriterImpl implements HousekeepingWorkUnitInterface{

	private MfgCommonsLogger logger = LoggerUtil.getLogger(getClass());

	private long runInterval;
	private long lastRun;
	private List<WorkContext> workContextsToWrite = new ArrayList<WorkContext>();
	
	public OperationLogWriterImpl(long runInterval){
		this.runInterval = runInterval;
	}
	
	public String getName() {
		return MFGCHousekeepingConst.HOUSEKEEPNAME_OPERATION_LOG_WRITER;
	}

	public long getRunIntervalMilliseconds() {
		return runInterval;
	}

	public long getLastRunMilliseconds() {
		return lastRun;
	}
	
	public void doWork() throws MfgCommonsException {
		writeLogsFromWorkContexts();
		lastRun = System.currentTimeMillis();
	}
	
	public void addFinishedWorkContext(WorkContext workContext){
		synchronized (workContextsToWrite){
			workContextsToWrite.add(workContext);
		}
	}
	
	private void writeLogsFromWorkContexts(){
		try{
			// do the writing based on work contexts
			List<WorkContext> toWrite = new ArrayList<WorkContext>();
			// Copying and clearing under the lock lets the file writes run without holding it, and
			// contexts added in the meantime wait for the next run.
			synchronized (workContextsToWrite){
				toWrite.addAll(workContextsToWrite);
				workContextsToWrite.clear();
			}
			for (WorkContext wc : toWrite){
				writeOperationLog(wc);
			}
		}catch(Exception e){
			logger.error("Failure during new operation log writing: "+e.getLocalizedMessage());
		}
	}
	
	/**
	 * The two steps sit in separate try blocks, so a failed log file write still lets the error
	 * index entry be written.
	 */
	private void writeOperationLog(WorkContext workContext){
		
		try{
			MFGCWorkLogUtil.writeCachedLogContentToFile(workContext);
		}catch(Throwable t){
			logger.error("Failed work operation logging", t);
		}
		
		try{
			if (workContext.getErrorCount() > 0)
				MFGCWorkLogUtil.writeOperationToErrorIndex(workContext);
		}catch(Throwable t){
			logger.error("Failed work operation logging", t);
		}
		
	}


}
