/*
 * Deletes operation log files older than a cutoff beneath the operation log root, walking
 * subdirectories recursively. Files in a directory named 00000000 use an hour-based cutoff, files
 * in other subdirectories use a day-based one, and files lying directly in the root are kept.
 * Deleted paths are collected and handed to the error index rewrite, and afterwards the
 * directories found empty during the walk are deleted.
 */
package com.ralnoro.mfg.commons.work.execmgr.housekeep;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.common.housekeep.HousekeepingWorkUnitInterface;
import com.ralnoro.mfg.commons.work.util.MFGCWorkLogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OperationLogPrunerImpl implements HousekeepingWorkUnitInterface{

	private MfgCommonsLogger logger = LoggerUtil.getLogger(getClass());
	
	private long	runInterval;
	private long	lastRun;
	/**
	 * Age in days after which files outside a 00000000 directory are pruned.
	 */
	private long	daysOldForNormalOperationLogsToExpire;
	private long	hoursOldForSystemOperationLogsToExpire;
	
	public OperationLogPrunerImpl(long runInterval, long daysOldForNormalOperationLogsToExpire, long hoursOldForSystemOperationLogsToExpire){
		this.runInterval = runInterval;
		this.daysOldForNormalOperationLogsToExpire = daysOldForNormalOperationLogsToExpire;
		this.hoursOldForSystemOperationLogsToExpire = hoursOldForSystemOperationLogsToExpire;
	}
	
	public String getName() {
		return MFGCHousekeepingConst.HOUSEKEEPNAME_OPERATION_LOG_PRUNER;
	}

	public long getRunIntervalMilliseconds() {
		return runInterval;
	}

	public long getLastRunMilliseconds() {
		return lastRun;
	}

	public void doWork() throws MfgCommonsException {
		// Exceptions are logged inside the prune pass, so lastRun is updated after a failed pass
		// as well.
		pruneOlderOperationLogFiles();
		lastRun = System.currentTimeMillis();
	}
	
	private void pruneOlderOperationLogFiles(){
		try{
			List<String> filePathsPruned = new ArrayList<String>();
			List<File> emptyDirectories = new ArrayList<File>();
			long dateTimeNow = System.currentTimeMillis();
			// Example: 7 days gives 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms, and a file is pruned
			// when its last modified time is earlier than now minus this.
			long dateTimeGoingBackForNormalFiles = (daysOldForNormalOperationLogsToExpire*24)*60*60*1000;
			long dateTimeGoingBackForSystemFiles = (hoursOldForSystemOperationLogsToExpire*60)*60*1000;
			long dateTimeTooOldForNormalFiles = dateTimeNow - dateTimeGoingBackForNormalFiles;
			long dateTimeTooOldForSystemFiles = dateTimeNow - dateTimeGoingBackForSystemFiles;
			File operationLogFileRootPath = MFGCWorkLogUtil.getOperationLogDirectoryPath();
			File[] childFiles = operationLogFileRootPath.listFiles();
			// The root call skips files at the root level and starts out with normal rules. Each
			// subdirectory then picks its own rule from its name.
			pruneOperationLogFilesInternal(childFiles, dateTimeTooOldForNormalFiles, dateTimeTooOldForSystemFiles, true, false, filePathsPruned, emptyDirectories);
			
			// rewrite/prune the error index if needed and write updated one 
			if (filePathsPruned.size() > 0){
				MFGCWorkLogUtil.rewriteErrorIndex(filePathsPruned);
			}
			
			// clean up the directories that may now be empty of all files
			for (int i=emptyDirectories.size()-1; i>=0; i--){
				File emptyDir = emptyDirectories.get(i);
				try{
					emptyDir.delete();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}catch(Exception e){
			logger.error("Failure during old operation log pruning: "+e.getLocalizedMessage());
		}
		
	}
	
	private void pruneOperationLogFilesInternal(File[] files, long dateTimeTooOldForNormalFiles, long dateTimeTooOldForSystemFiles, boolean skipDeletingAtThislevel, boolean deleteUsingSystemRules, List<String> filePathsPruned, List<File> emptyDirectories){
		for (int i=0; i<files.length;i++){
			File childFile = files[i];
			if (childFile.isDirectory()){
				String fName = childFile.getName();
				// The hour rule covers only the files directly inside this directory, and its
				// subdirectories are judged by their own names.
				boolean isSystemDirectory = (fName.equalsIgnoreCase("00000000"));
				File[] childFiles = childFile.listFiles();
				pruneOperationLogFilesInternal(childFiles, dateTimeTooOldForNormalFiles, dateTimeTooOldForSystemFiles, false, isSystemDirectory, filePathsPruned, emptyDirectories);
				// The directory is listed again after the recursive call, so files that were just
				// deleted no longer count.
				if (childFile.listFiles().length == 0)
					emptyDirectories.add(childFile);
			}else{
				if (skipDeletingAtThislevel)
					continue;  // files directly under the root log directory are never pruned
				long dateTimeToUseForComparison = (deleteUsingSystemRules) ? dateTimeTooOldForSystemFiles : dateTimeTooOldForNormalFiles;
				long lastModified = childFile.lastModified();
				if ( lastModified < dateTimeToUseForComparison ){
					filePathsPruned.add(childFile.getAbsolutePath());
					childFile.delete();
				}
			}
		}
	}

}
