package com.ralnoro.mfg.solutions.apa.common.housekeep;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.apa.common.PAMSpringBeanLocator;
import com.ralnoro.mfg.solutions.apa.common.command.CommandLogUtil;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.common.util.user.UserAttributesManager;
import com.ralnoro.mfg.solutions.apa.dao.hibernate.APACommandLogDAO;
import com.ralnoro.mfg.solutions.apa.model.domain.APACommandLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class performs housecleaning work on command log records and files
 */
public class HousekeepingCommandLogManagerImpl implements HousekeepingWorkUnitInterface {

    /** Local reference to logger */
    private MfgCommonsLogger logger = LoggerUtil.getLogger(this.getClass());
    
    /** Local instance variables */
    private  long runInterval;
    /**
     * Starts at 0, so the manager treats this unit as never run (lastRun <= 0) and runs it at the
     * first enabled poll.
     */
    private  long lastRun;
    private  long daysOldForNormalCommandLogsToExpire;
    private  long hoursOldForSystemCommandLogsToExpire;
    
   private UserAttributesManager userAttributesManager; 
    
    /**
     * Creates the work unit with its run interval and the expiration times for
     * normal and system command logs.
     */
    public HousekeepingCommandLogManagerImpl(long runInterval, long daysOldForNormalCommandLogsToExpire, 
                      long hoursOldForSystemCommandLogsToExpire) {
        
        this.runInterval = runInterval;
        this.daysOldForNormalCommandLogsToExpire = daysOldForNormalCommandLogsToExpire;
        this.hoursOldForSystemCommandLogsToExpire = hoursOldForSystemCommandLogsToExpire;
        
    }

    @Override
    public String getName() {
        return "commandLogPruner";
    }

    @Override
    public long getRunInterval() {
        return runInterval;
    }

    @Override
    public long getLastRun() {
        return lastRun;
    }
    
    /**
     * This is the 'doWork' method for this housecleaning work unit. It handles 
     * cleanup of older command log files for all users and all non-user commands, 
     * and then cleanup of older command log database records.  It also cleanups up command
     * log directories for non-existent users.
     * 
     * @throws PAMException
     */
    @Override
    public void doWork() throws PAMException {
        
        // Files are pruned first, then directories of unknown users, then database records. The
        // two file steps look only at the disk and do not read the database records.
        pruneOlderCommandLogFiles();

        pruneUnknownUserCommandLogFiles();

        pruneOlderCommandLogFromDB();
        
        // Set only after all three steps return, so the run interval is counted from when the work
        // ends. If a runtime exception escapes from the unknown-user step, lastRun keeps its old
        // value and the manager retries at the next poll.
        lastRun = System.currentTimeMillis();

    }

    /**
     * This method looks at all command log records in the database and deletes any in
     * which the records' 'modified date' is older than the passed-in configuration values for
     * deleting normal-user command log files that are older than a number of days (as set by the 
     * value passed-in to this class as 'daysOldForNormalCommandLogsToExpire".
     * 
     * 
     * Values coming from the configuration...
     *         
     *   daysOldForNormalCommandLogsToExpire is the configuration parameter for deleting normal command log files (i.e. other than those related to administrative users/APA system internal commands)
     *   hoursOldForSystemCommandLogsToExpire is the configuration parameter for deleting administrative (or APA system internal command-related) command log files
     */
    private void pruneOlderCommandLogFromDB() {
        try {
            // Get the current date/time and compute time X days ago -- files older than this should be deleted
            long dateTimeNow = System.currentTimeMillis();
            // Days to milliseconds, e.g. 7 days = 7*24*60*60*1000 = 604,800,000 ms.
            long dateTimeGoingBackForNormalFiles = ((daysOldForNormalCommandLogsToExpire*24)*60)*60*1000;
            // Hours to milliseconds, e.g. 2 hours = 2*60*60*1000 = 7,200,000 ms.
            long dateTimeGoingBackForSystemFiles = (hoursOldForSystemCommandLogsToExpire*60)*60*1000;
            // Only records strictly older than this cutoff (modified < cutoff) are deleted.
            long dateTimeTooOldForNormalFiles = dateTimeNow-dateTimeGoingBackForNormalFiles;  // too old files are determined by days
            long dateTimeTooOldForSystemFiles = dateTimeNow-dateTimeGoingBackForSystemFiles;  // too old files are determined by hours

            APACommandLogDAO apaCommandLogDAO = PAMSpringBeanLocator.getAPACommandLogDAO();
            List<APACommandLog> commandLogs = apaCommandLogDAO.findAll();
            
            Iterator<APACommandLog> iterator = commandLogs.iterator();
            while(iterator.hasNext()) {
                APACommandLog apaCommandLog  = iterator.next();
                // The user name is matched ignoring case. Only "sastrust" records use the
                // hour-based cutoff; every other user uses the day-based one.
                boolean deleteUsingSystemRules = apaCommandLog.getUser().equalsIgnoreCase("sastrust"); // If "sastrust", the system-level server-related logs will use a different expiration time than normal files.
                // If we need to use system rules, then use that delete time for comparison, otherwise use the standard "day based" delete time.
                long dateTimeToUseForComparison = (deleteUsingSystemRules ? dateTimeTooOldForSystemFiles : dateTimeTooOldForNormalFiles);

                // Database records are aged by their own modified date, not by the timestamp of
                // any file on disk.
                long lastModified = apaCommandLog.getModifiedDate().getTime();
                
                // If files' modified dates are older than the delete time to use, delete them in the DB
                if (lastModified < dateTimeToUseForComparison) {
                    // Remove the APACommandLog record if it is older than the days allowed
                    apaCommandLogDAO.delete(apaCommandLog);
                }               
            }

        } catch (Exception e) {
            // Any failure ends the pass. Records already deleted stay deleted, and the rest wait
            // for the next run. The error is only logged.
            logger.error("Failure during old command log pruning: " + e.getLocalizedMessage());
        }    
    }

    /**
     * This method looks at all command log directories in the local filesystem and deletes any
     * whose name is not mapped to a known user.
     */
    private void pruneUnknownUserCommandLogFiles() {

        try {
            File commandLogFileRootPath = CommandLogUtil.getCommandLogDirectoryPath();
            // Only the root's immediate children are checked against known users. Files directly
            // in the root are left alone.
            File[] childFiles = commandLogFileRootPath.listFiles();

            userAttributesManager = PAMSpringBeanLocator.getUserAttributesManager();
            // The cache is built before the directory-name mapping is read from it.
            userAttributesManager.buildUserAttributesCache();
            Map<String, String> userDirectoryMapping = userAttributesManager.getDirectoryNameToUserMappings();

            
            for (int i = 0; childFiles != null && i < childFiles.length; i++) {
                File childFile = childFiles[i];
                String filePath = childFile.getAbsolutePath();
                if (childFile.isDirectory()) {
                    /*
                     * Check if name of directory exists
                     *    If it does not exist, then delete
                     * 
                     */
                    
                    String folderName = filePath.substring(filePath.lastIndexOf(File.separator)+1);                   

                    
                    // The directory name is matched against the mapping's keys, which are
                    // directory names, not user names.
                    if (!userDirectoryMapping.keySet().contains(folderName)) {
                        // Delete the files in the directory and then delete the directory
                        String[] innerDirectoryFiles = childFile.list();
                        // Only one level is emptied. File.delete returns false for a non-empty
                        // subdirectory, so such a subdirectory and its parent stay in place.
                        for (int j = 0;j<innerDirectoryFiles.length; j++) {
                            File fileInDirectory = new File(childFile,innerDirectoryFiles[j]);
                            fileInDirectory.delete();
                        }
                        
                        // This succeeds only if every inner delete succeeded. Otherwise the
                        // directory is tried again on a later run.
                        childFile.delete();
                    }
                }  
            }
        } catch (PAMException e) {
            // Only PAMException is caught here. Any other exception propagates to doWork and skips
            // the database step.
            logger.error("Failure during unknown user command log pruning: " + e.getLocalizedMessage());
        }
    }
    

    /**
     * Deletes command log files older than the configured expiration times and
     * removes the directories left empty.
     */
    private void pruneOlderCommandLogFiles() {
        try {
            List<String> filePathsPruned = new ArrayList<String>();
            List<File> emptyDirectories = new ArrayList<File>();
            // Get the current date/time and compute time X days ago -- files older than this should be deleted
            long dateTimeNow = System.currentTimeMillis();
            long dateTimeGoingBackForNormalFiles = ((daysOldForNormalCommandLogsToExpire*24)*60)*60*1000;
            long dateTimeGoingBackForSystemFiles = (hoursOldForSystemCommandLogsToExpire*60)*60*1000;
            long dateTimeTooOldForNormalFiles = dateTimeNow-dateTimeGoingBackForNormalFiles;  // too old files are determined by days
            long dateTimeTooOldForSystemFiles = dateTimeNow-dateTimeGoingBackForSystemFiles;  // too old files are determined by hours

            // Launch the per-directory prune process
            File commandLogFileRootPath = CommandLogUtil.getCommandLogDirectoryPath();
            File[] childFiles = commandLogFileRootPath.listFiles();
            // The top call passes skip=true, so plain files directly in the root are never
            // deleted. Day-based rules apply until a directory named "00000000" is entered.
            pruneCommandLogFilesInternal(childFiles, dateTimeTooOldForNormalFiles,dateTimeTooOldForSystemFiles,true, false, filePathsPruned, emptyDirectories);
            
            // If we pruned any files so far, rewrite the errorIndex files removing any reference to those files
            if (filePathsPruned.size() > 0) {
               // The error index is rewritten only when something was pruned, using the absolute
               // paths collected before each delete.
               CommandLogUtil.rewriteErrorIndex(filePathsPruned);
            }
            
            // Now remove the collected empty directories, traversing the list backwards
            for (int i = emptyDirectories.size()-1; i >= 0; i--){
               File emptyDir = emptyDirectories.get(i);
               try {
                   // File.delete reports failure through its return value. A directory that gained
                   // files since the scan is kept.
                   emptyDir.delete();
               }
               catch (Exception ex)
               {
                   logger.error(ex);
               }
            }

        } catch (Exception e) {
            logger.error("Failure during old command log pruning: " + e.getLocalizedMessage());
        }

    }
    
    /**
     * Recursive walk. Each nested directory is visited with skip=false, and its system flag comes
     * only from its own name.
     */
    private void pruneCommandLogFilesInternal(File[] files,long dateTimeTooOldForNormalFiles, long dateTimeTooOldForSystemFiles, boolean skipDeletingAtThislevel, boolean deleteUsingSystemRules, 
                                              List<String> filePathsPruned, List<File> emptyDirectories ) {
        for (int i = 0; i < files.length; i++) {
            File childFile = files[i];
            if (childFile.isDirectory()) {
                // Files under the system directory are pruned using the system expiration rules
                String fName = childFile.getName();
                // The hour-based cutoff applies only to files directly inside a directory named
                // "00000000" (any case). Its subdirectories compute the flag from their own names.
                boolean isSystemDirectory = fName.equalsIgnoreCase("00000000");
                File[] childFiles = childFile.listFiles();
                pruneCommandLogFilesInternal(childFiles,dateTimeTooOldForNormalFiles,dateTimeTooOldForSystemFiles,false, isSystemDirectory, filePathsPruned, emptyDirectories);
                // Checked after the recursion, with a fresh listing, so files pruned just now
                // count toward emptiness.
                if (childFile.listFiles().length == 0) emptyDirectories.add(childFile);
            } else {
                // Only delete non-directories if we are processing files in the children of the first-level
                // of directories.
                if (!skipDeletingAtThislevel) {
                    // If we need to use system rules, then use that delete time for comparison, otherwise use the standard "day based" delete time.
                    long dateTimeToUseForComparison = (deleteUsingSystemRules ? dateTimeTooOldForSystemFiles : dateTimeTooOldForNormalFiles);
            
                    // Milliseconds since the epoch, the same base as currentTimeMillis.
                    // File.lastModified returns 0 when it cannot read the time, which falls below
                    // any positive cutoff.
                    long lastModified = childFile.lastModified();
                    
                    // If a file's lastModified is older than the too old files date/time, delete them
                    if (lastModified < dateTimeToUseForComparison) {
                        // The path is recorded before the delete, whether or not the delete
                        // succeeds.
                        filePathsPruned.add(childFile.getAbsolutePath());
                        childFile.delete();
                    }               
                }
            }
        }
    }
}
