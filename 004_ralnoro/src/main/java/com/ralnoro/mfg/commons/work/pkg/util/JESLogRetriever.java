/*
 * Pages through a SAS job log from the job execution service 1000 lines at a time. Each line is
 * copied into one temporary file and its line type into a second, while error and warning lines
 * are recorded in a LogSummary. retrieveLogFromJES drives the run: createCommonResources opens
 * both files, starts the timer and builds the summary around them, processLogLine handles each
 * line, and cleanUpCommonResources closes the streams and stores the elapsed time. The streams and
 * timestamps live in instance fields, so one instance handles one retrieval at a time.
 */
package com.ralnoro.mfg.commons.work.pkg.util;

import com.ralnoro.mfg.commons.client.common.MFGCMiscConst;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsRuntimeException;
import com.ralnoro.mfg.commons.client.work.misc.WorkExceptionCode;
import com.ralnoro.mfg.commons.work.util.dto.LogSummary;
import com.ralnoro.svcs.jobexecution.client.JobExecutionServiceInterface;
import com.ralnoro.svcs.jobexecution.client.TaskResults;
import com.ralnoro.svcs.saslog.client.types.LineTypeEnum;
import com.ralnoro.svcs.saslog.client.types.LogLineItem;
import com.ralnoro.svcs.saslog.client.types.LogLineItemList;
import com.ralnoro.svcs.saslog.client.types.LogMessageTypeEnum;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class JESLogRetriever {
   public static final String TEMPFILE_QUEUE_PREFIX = "QTemp_";
   public static final String TEMPFILE_QUEUE_LOG_SUFFIX = "_Log.log";
   public static final String TEMPFILE_QUEUE_LINE_TYPE_SUFFIX = "_Log.type";
   
   /**
    * Page size for each getSASLogSegment call; a page shorter than this marks the end of the log.
    */
   private static final int LOG_LINE_READ_LIMIT = 1000;

   private JobExecutionServiceInterface jes = null;
   /**
    * Passed as the directory to File.createTempFile; it is not assigned in this class, so it stays
    * null and both files go to the default temporary-file directory.
    */
   private File tempFileDir;
   private File logFile;
   private File lineTypeFile;
   private FileOutputStream fosLog;
   private FileOutputStream fosLineType;
   /**
    * Set when resources are created and read in cleanUpCommonResources to compute the harvest
    * time.
    */
   private long logHarvestStartTime = -1;
   private long logHarvestEndTime = -1;
   
   public JESLogRetriever(JobExecutionServiceInterface jes){
      this.jes = jes;
   }
   
   /**
    * Returns the summary only after its streams are closed. Any failure, including one from
    * resource creation or a single line, is rethrown as MfgCommonsRuntimeException, and the
    * finally block still closes the streams first.
    */
   public LogSummary retrieveLogFromJES(String jobId, String codeUnitName, TaskResults taskResults){
      LogSummary logSummary = null;
      
      try {
         logSummary = createCommonResources();
         
         //retrieve lines in 1K chunks
         int startLineNumber = 1;
         // Line numbers are 1-based. For a 2500-line log the calls start at 1, 1001 and 2001; the
         // third returns 500 items and ends the loop. An exact multiple such as 1000 lines takes
         // one extra call that returns no items.
         boolean keepGoing = true;
         while(keepGoing){
            LogLineItemList logLines = this.jes.getSASLogSegment(jobId, codeUnitName, startLineNumber, LOG_LINE_READ_LIMIT);
            
            //now process each log line...
            List<LogLineItem> items = logLines.getItems();
            int itemCount = items.size();

            //now process each line...
            for(LogLineItem lli : items){
              int lineNumber = lli.getLineNumber();
              String logLine = lli.getLine();
              
              //sometimes there are null log lines...
              //TODO: probably we should treat null log lines as ERROR - think about this...
              if(logLine == null){
                 logLine = "";
              }
              
              LineTypeEnum lineType = lli.getLineType();
              LogMessageTypeEnum logMessageType = lli.getMessageType();
              // Called for every item, so the log file and the line type file stay line-for-line
              // aligned.
              processLogLine(logSummary, lineNumber, logLine, lineType, logMessageType);
            }
            
            if(itemCount < LOG_LINE_READ_LIMIT){
               keepGoing = false;
            }
            else{
               startLineNumber += LOG_LINE_READ_LIMIT;
            }
         }
      }
      catch (Exception e) {
         throw new MfgCommonsRuntimeException(WorkExceptionCode.WEC_WORK_ITEM_FAILED_SAS_LOG_RETRIEVAL, "Failed to retrieve log file from JES", e);
      }
      finally {
         // Null only when createCommonResources failed, in which case there is no summary to
         // stamp.
         if (logSummary != null){
            cleanUpCommonResources(logSummary);
         }
      }
      return logSummary;

   }
   
   private void processLogLine(LogSummary summary, int lineNumber, String logLine, LineTypeEnum lineType, LogMessageTypeEnum messageType) throws Exception{

      try {

         //record SAS errors and warnings in the summary
         if (lineType == LineTypeEnum.ERROR) {
            summary.addSasError(lineNumber, logLine);
         }
         else if(lineType == LineTypeEnum.WARNING){
            summary.addSasWarning(lineNumber, logLine);
         }

         //add log line and its line type info to the temp files...
         this.fosLog.write(logLine.getBytes());
         this.fosLog.write(MFGCMiscConst.EL.getBytes());

         this.fosLineType.write(lineType.toString().getBytes());
         this.fosLineType.write(MFGCMiscConst.EL.getBytes());
      }
      catch (Exception e) {
         // The message holds the line text; retrieveLogFromJES wraps this into its runtime
         // exception.
         throw new Exception("Failed to process log line: " + logLine.toString());
      }
   }
   private LogSummary createCommonResources() throws Exception {
      LogSummary summary = null;
      
      try {
         logHarvestStartTime = System.currentTimeMillis();
         
         //get log on file...
         logFile = File.createTempFile(TEMPFILE_QUEUE_PREFIX, TEMPFILE_QUEUE_LOG_SUFFIX, this.tempFileDir);
         fosLog = new FileOutputStream(logFile);

         //get line type log file...
         lineTypeFile = File.createTempFile(TEMPFILE_QUEUE_PREFIX, TEMPFILE_QUEUE_LINE_TYPE_SUFFIX, this.tempFileDir);
         fosLineType = new FileOutputStream(lineTypeFile);

         summary = new LogSummary(logFile, lineTypeFile);
      } 
      catch (Exception e) {
         throw new Exception("Failed to create resources for SAS log and list content capture", e);
      }
      
      return summary;
   }

   /*
    * clean up the log and line type streams and record the harvest time
    */
   private void cleanUpCommonResources(LogSummary summary) {
      if(fosLog != null){
         try{
            fosLog.flush();
            fosLog.close();
         }
         catch(Exception e){
            //ignore - perhaps log a warning?
         }
         fosLog = null;
      }
      if(fosLineType != null){
         try{
            fosLineType.flush();
            fosLineType.close();
         }
         catch(Exception e){
            //ignore - perhaps log a warning?
         }
         fosLineType = null;
      }
      
      logHarvestEndTime = System.currentTimeMillis();
      summary.setLogHarvestTime(logHarvestEndTime - logHarvestStartTime);
   }
}
