package com.ralnoro.mfg.commons.work.util;

import com.ralnoro.mfg.commons.client.common.MFGCMiscConst;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.work.execmgr.WorkContext;
import com.ralnoro.mfg.commons.work.execmgr.dto.OperationFrame;
import com.ralnoro.mfg.commons.work.execmgr.dto.ResourceHitFrame;
import com.ralnoro.mfg.commons.work.util.dto.OperationFlowLine;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Utility class used to write and read the operation flow log.  Each line of
 * the flow log is associated with a user and a work operation and records
 * one of:
 * <ul>
 * <li>
 * The start or end of an operation, including the file name used for the
 * operation log and the operation timings.
 * </li>
 * <li>
 * The start or end of an item used within the operation.
 * </li>
 * <li>
 * SQL, catalog, SAS code and metadata calls with their timings.
 * </li>
 * <li>
 * The root cause message of an operation that failed.
 * </li>
 * </ul>
 */
public class MFGCWorkFlowLogUtil {
	
    /**
     * Indicates the comment is for the operation start.
     */
    public static final String FLOWLINETYPE_OPERATIONSTART = "OperStart";

    /**
     * Indicates the comment is for the operation end.
     */
    public static final String FLOWLINETYPE_OPERATIONEND = "OperEnd";

    /**
     * Indicates the comment is for a process member that is an operation start
     */
    public static final String FLOWLINETYPE_ITEMSTART = "ItemStart";

    /**
     * Indicates the comment is for a process member that is an operation end
     */
    public static final String FLOWLINETYPE_ITEMEND = "ItemEnd";
    
    
    /**
     * Indicates the comment is for a SQL API call
     */
    public static final String FLOWLINETYPE_SQL = "SQL";

    /**
     * Indicates the comment is for a SQL API timing time
     */
    public static final String FLOWLINETYPE_SQLTIME = "SQLTime";
    
    /**
     * Indicates the comment is for a catalog READ API call
     */
    public static final String FLOWLINETYPE_CAT_READ = "CatRead";

    /**
     * Indicates the comment is for a catalog WRITE API call
     */
    public static final String FLOWLINETYPE_CAT_WRITE = "CatWrite";
    
    
    /**
     * Indicates the comment is for a SAS Code part (section)
     */
    public static final String FLOWLINETYPE_SAS_CODE_PART = "SASPart";

    /**
     * Indicates the comment is for a SAS Code timing
     */
    public static final String FLOWLINETYPE_SAS_CODE_TIME = "SASTime";
    
    
    
    /**
     * Indicates the comment is for a Metadata section
     */
    public static final String FLOWLINETYPE_METADATA = "Metadata";
    
    /**
     * Indicates the comment is for a critical error
     */
    public static final String FLOWLINETYPE_ERROR = "Error";

    
    /** File Separator for this system. */
    public static final String FILE_SEPARATOR = System.getProperty("file.separator");

    public static final String FLOW_LOG_INDEX_ROOT_FILENAME = "OperationFlowLogIndex.txt";

    /**
     * Every read and write of the flow log in this class locks on this object, so lines appended
     * by concurrent callers never interleave and a reader never sees a half-written line. The lock
     * covers only callers inside this JVM.
     */
    private static Object operationFlowLogLockObject = new Object();
    
    
    /**
     * Writes an operation start record to the operation flow log.
     * 
     * @param logger Logger to use to write debug messages on failure
     * @param workContext Operation call context that has the context key and user
     */
    public static void writeOperationToFlowLogStart(MfgCommonsLogger logger, WorkContext workContext) {
        synchronized ( operationFlowLogLockObject ) {
            FileOutputStream fos = null;
        	try {
                final String simpleUserId = workContext.getUserName();
                final String flowLogFilePath = getOperationFlowLogPath();
                
                File flowLogFile = workContext.getOperationLogFile();
                String logFilePath = flowLogFile.getAbsolutePath();

                // Opened in append mode for each record and closed in finally, so no stream stays
                // open between calls.
                fos = new FileOutputStream(flowLogFilePath, true);

                String msgText = workContext.getLogRootFileName();
                String msgPrefix = FLOWLINETYPE_OPERATIONSTART;
                long dateToWrite = workContext.getOperationTimings().getStartMillis();

            	writeFlowLogLine(fos, simpleUserId, workContext.getWorkContextId(),
                        msgPrefix, msgText, logFilePath, dateToWrite);

            } catch (Exception ex) {
            	// Write failures are only logged, so a flow-log problem never fails the operation
            	// itself.
            	Throwable t = MFGCWorkLogUtil.getRootCause(ex);

            	logger.error("Failed to write start flow log index: " 
                        + t.getLocalizedMessage());

            } finally {
            	if ( fos != null ) {
            		try {
            			fos.close();
            		} catch ( Exception ex ) {
	                	Throwable t = MFGCWorkLogUtil.getRootCause(ex);
	
	                	logger.error("Failed to close failed operation flow log file: " 
	                            + t.getLocalizedMessage());
            		}
            	}
            }

        }
    }

    /**
     * Writes an operation end record (preceded by an error record if the
     * operation failed) to the operation flow log.
     * 
     * @param logger Logger to use to write debug messages on failure
     * @param workContext Operation call context that has the context key and user
     */
    public static void writeOperationToFlowLogEnd(MfgCommonsLogger logger, WorkContext workContext) {
        synchronized ( operationFlowLogLockObject ) {
            FileOutputStream fos = null;
        	try {
                final String simpleUserId = workContext.getUserName();
                final String flowLogFilePath = getOperationFlowLogPath();
                
                File flowLogFile = workContext.getOperationLogFile();
                String logFilePath = flowLogFile.getAbsolutePath();

                fos = new FileOutputStream(flowLogFilePath, true);

                String msgText = workContext.getLogRootFileName();
                String msgPrefix = FLOWLINETYPE_OPERATIONEND;
                long dateToWrite = workContext.getOperationTimings().getStopMillis();

                // Write an error line first (if there was an error)
                Throwable rootCause = workContext.getRootCause();

                // The Error line goes before the OperEnd line, so it follows the operation's other
                // lines and precedes its summary. Line breaks in the message are written as spaces
                // so it stays on one line.
                if ( rootCause != null ) {
	            	String rootCauseMessage = MFGCWorkLogUtil.getRootCauseMessage(rootCause);
	            	if ( rootCauseMessage != null ) {
	            		rootCauseMessage = rootCauseMessage.replaceAll("[\\r\\n]+", " ");
	            	}

                	writeFlowLogLine(fos, simpleUserId, workContext.getWorkContextId(),
                            FLOWLINETYPE_ERROR, rootCauseMessage);
                }

                // Finally write the regular timing line
            	OperationFrame operationTimings = workContext.getOperationTimings();

            	writeFlowLogLine(fos, simpleUserId, workContext.getWorkContextId(),
                        msgPrefix, msgText, logFilePath,
                        operationTimings.getDuration(),
                        operationTimings.getStartMillis(),
                        operationTimings.getWaitTime(),
                        operationTimings.getOverheadTime(),
                        dateToWrite);

            } catch (Exception ex) {
            	Throwable t = MFGCWorkLogUtil.getRootCause(ex);

            	logger.error("Failed to write operation flow log file: " 
                        + t.getLocalizedMessage());

            } finally {
            	if ( fos != null ) {
            		try {
            			fos.close();
            		} catch ( Exception ex ) {
	                	Throwable t = MFGCWorkLogUtil.getRootCause(ex);
	
	                	logger.error("Failed to close operation flow log file: " 
	                            + t.getLocalizedMessage());
            		}
            	}
            }

        }
    }

    /**
     * Writes an item start record to the operation flow log.
     * 
     * @param logger Logger to use to write debug messages on failure
     * @param workContext Operation call context that has the context key and user
     */
    public static void writeItemToFlowLogStart(MfgCommonsLogger logger, WorkContext workContext) {
    	writeItemToFlowLogInternal(logger, workContext, FLOWLINETYPE_ITEMSTART);
    }

    /**
     * Writes an item end record with the frame's duration to the operation flow log.
     */
    public static void writeItemToFlowLogEnd(MfgCommonsLogger logger, WorkContext workContext) {
    	writeItemToFlowLogInternal(logger, workContext, FLOWLINETYPE_ITEMEND);
    }
    
    
    /**
     * Writes user|frameId|prefix|name|duration|. The reader ignores the duration on ItemStart
     * lines.
     */
    private static void writeItemToFlowLogInternal(MfgCommonsLogger logger, WorkContext workContext, String msgPrefix) {
		
		synchronized ( operationFlowLogLockObject ) {
            FileOutputStream fos = null;
        	try {
        		
        		// Item lines use the frame's unique id, not the work context id, as the operation
        		// id field.
        		ResourceHitFrame frame = workContext.getResourceHitFrame();
                final String simpleUserId = workContext.getUserName();
                String msgText = frame.getName();
				final String flowLogFilePath = getOperationFlowLogPath();
				fos = new FileOutputStream(flowLogFilePath, true);

		        writeFlowLogLine(fos, simpleUserId, frame.getUniqueId(),
		                msgPrefix, frame.getDuration(), msgText);

            } catch (Exception ex) {
            	Throwable t = MFGCWorkLogUtil.getRootCause(ex);

            	logger.error("Failed to write operation flow log file: " 
                        + t.getLocalizedMessage());

            } finally {
            	if ( fos != null ) {
            		try {
            			fos.close();
            		} catch ( Exception ex ) {
	                	Throwable t = MFGCWorkLogUtil.getRootCause(ex);
	
	                	logger.error("Failed to close operation flow log file: " 
	                            + t.getLocalizedMessage());
            		}
            	}
            }

        }		

    }


	public static void writeCommentToOperationFlowLog(String userId, String operationId, String msgPrefix, String msgText) {
		
		synchronized ( operationFlowLogLockObject ) {
            FileOutputStream fos = null;
        	try {
                final String flowLogFilePath = getOperationFlowLogPath();
                fos = new FileOutputStream(flowLogFilePath, true);

		        writeFlowLogLine(fos, userId, operationId, msgPrefix, msgText);

            } catch (Exception ex) {
            	Throwable t = MFGCWorkLogUtil.getRootCause(ex);

            	// No logger is passed here, so failures go to standard error.
            	System.err.println("Failed to write comment to operation flow log file: " + t.getLocalizedMessage());

            } finally {
            	if ( fos != null ) {
            		try {
            			fos.close();
            		} catch ( Exception ex ) {
	                	Throwable t = MFGCWorkLogUtil.getRootCause(ex);
	
	                	System.err.println("Failed to close operation flow log file: " + t.getLocalizedMessage());
            		}
            	}
            }

        }
	}


	public static void writeTimingsToOperationFlowLog(String msgPrefix,
			long queryStartTime, long queryFinishTime, long finishTime) {
		// This overload has no user or operation id and writes "?" for both, which keeps the field
		// count the reader expects.
		writeTimingsToOperationFlowLog(msgPrefix, "?", "?", queryStartTime, queryFinishTime, finishTime);
	}
			
	public static void writeTimingsToOperationFlowLog(String msgPrefix, String userId, String operationId,
			long queryStartTime, long queryFinishTime, long finishTime) {
		
		synchronized ( operationFlowLogLockObject ) {
            FileOutputStream fos = null;
        	try {
                final String flowLogFilePath = getOperationFlowLogPath();
                fos = new FileOutputStream(flowLogFilePath, true);

                long queryTime = queryFinishTime - queryStartTime;
                
                long resultTime = finishTime - queryFinishTime;
                
                // -1 means "not measured". Start 100, query finish 250 and finish 400 give
                // 150|150. With query finish -1 they give 300|-1. With start -1 they give -1|150.
                // All three -1 give -1|-1.
                if ( queryStartTime == -1 && queryFinishTime == -1 && finishTime == -1 ) {
                	queryTime = -1;
                	resultTime = -1;
                	
                } else if ( queryFinishTime == -1 ) {
                	// Did not make output query but has time in 'finish'
                	queryTime = finishTime - queryStartTime;
                	resultTime = -1;
                	
                } else if ( queryStartTime == -1 ) {
                	// Like an update SQL statement with time in finish but not in start and not in 'finish'
                	queryTime = -1;
                }

                writeFlowLogLine(fos, userId, operationId, msgPrefix, "", queryTime, resultTime);

            } catch (Exception ex) {
            	Throwable t = MFGCWorkLogUtil.getRootCause(ex);

            	System.err.println("Failed to write comment to operation flow log file: " + t.getLocalizedMessage());

            } finally {
            	if ( fos != null ) {
            		try {
            			fos.close();
            		} catch ( Exception ex ) {
	                	Throwable t = MFGCWorkLogUtil.getRootCause(ex);
	
	                	System.err.println("Failed to close operation flow log file: " + t.getLocalizedMessage());
            		}
            	}
            }
        }
		
	}
	
	
    /**
     * Adds a line to the comment log.  Intended to be called from synchronized block.
     * @param fos - stream to write line into
     * @param msgPrefix the prefix that indicate the line type or 'SAS' for normal
     * @param logFileName name of the file where the error log for the item 
     * @param operationStartOrEndTime start time or finish time of operation
     */
    private static void writeFlowLogLine(FileOutputStream fos, 
    		String simpleUserId, String operationId,
    		String msgPrefix, String msgText, 
    		String logFileName, 
            long operationStartOrEndTime) throws IOException {

    	// Format: user|operation|type|text|logFile|time. This is the six-field shape read for
    	// OperStart.
    	String indexLine = getBasicOperationFlowLogLine(simpleUserId, operationId, msgPrefix, msgText)    		
                + "|" + logFileName
                + "|" + operationStartOrEndTime
                + MFGCMiscConst.EL;

        // Uses the platform default charset. FileReader on the read side uses the same one.
        fos.write(indexLine.getBytes());
    }

    
    private static void writeFlowLogLine(FileOutputStream fos, 
    		String simpleUserId, String operationId,
    		String msgPrefix, String msgText,             
            long queryTime, long resultTime) throws IOException {

    	String indexLine = getBasicOperationFlowLogLine(simpleUserId, operationId, msgPrefix, msgText)    		
                + "|" + queryTime
                + "|" + resultTime
                + MFGCMiscConst.EL;

        fos.write(indexLine.getBytes());
    }

    
    private static void writeFlowLogLine(FileOutputStream fos, 
    		String simpleUserId, String operationId,
    		String msgPrefix, long runTime,
            String msgText) throws IOException {

    	// The trailing "|" leaves an empty field, which the tokenizer drops on read.
    	String indexLine = getBasicOperationFlowLogLine(simpleUserId, operationId, msgPrefix, msgText)
                + "|" + runTime
                + "|" + MFGCMiscConst.EL;

        fos.write(indexLine.getBytes());
    }

    
    private static void writeFlowLogLine(FileOutputStream fos, 
    		String simpleUserId, String operationId,
    		String msgPrefix, String msgText)
    throws IOException {

    	String indexLine = getBasicOperationFlowLogLine(simpleUserId, operationId, msgPrefix, msgText) + MFGCMiscConst.EL;

        fos.write(indexLine.getBytes());
    }
    
    
    private static void writeFlowLogLine(FileOutputStream fos, 
    		String simpleUserId, String operationId,
    		String msgPrefix, String msgText, 
    		String logFileName, 
            long runTime, long startTime, long waitTime, long logTime,
            long operationStartOrEndTime) 
    throws IOException {

    	// Format: user|operation|type|text|logFile|run|start|wait|log|time. This is the ten-field
    	// shape read for OperEnd.
    	String indexLine = getBasicOperationFlowLogLine(simpleUserId, operationId, msgPrefix, msgText)    		
                + "|" + logFileName
                + "|" + runTime
                + "|" + startTime
                + "|" + waitTime
                + "|" + logTime
                + "|" + operationStartOrEndTime
                + MFGCMiscConst.EL;

        fos.write(indexLine.getBytes());
    }
    
    
    private static String getBasicOperationFlowLogLine(String simpleUserId,
			String operationId, String msgPrefix,
			String msgText) {

    	// A null prefix or text is written as an empty field, which is then skipped on read.
    	String indexLine = simpleUserId
		    	+ "|" + operationId
		        + "|" + ((msgPrefix != null) ? msgPrefix : "")
		        + "|" + ((msgText != null) ? msgText : "");
    	
		return indexLine;
	}


	/**
     * Retrieves the lines of the operation flow log to allow operations to be
     * processed quicky when used by a system that wants to report on what
     * operations were run.
     * 
     * @param logger Logger to use for progress feedback
     * @return flow log lines, empty list if cannot find it
     * @throws MfgCommonsException 
     */
    public static List<OperationFlowLine> readOperationFlowLogItems(MfgCommonsLogger logger)
    throws MfgCommonsException {

    	// Reads under the same lock as the writers, so the file cannot grow while it is being
    	// read.
    	synchronized ( operationFlowLogLockObject ) {
    		return readOperationFlowLogItemsInternal(logger);
    	}
    	
	}
	
	private static List<OperationFlowLine> readOperationFlowLogItemsInternal(MfgCommonsLogger logger)
	throws MfgCommonsException {
    	
		List<OperationFlowLine> items = new ArrayList<OperationFlowLine>();

    	BufferedReader bfr = null;

		try {
	    	String flowLogFilePath = getOperationFlowLogPath();

			bfr = new BufferedReader(new FileReader(flowLogFilePath));

			List<String> sasParts = new ArrayList<String>();

			// StringTokenizer skips empty fields, so "u|op|SQLTime||120|-1" gives the tokens u,
			// op, SQLTime, 120, -1. The timing branches depend on this, because the writer always
			// puts an empty text field before the two timings. An empty user or operation id
			// shifts every later field by one. A "|" inside a text field splits that field.
			for (String line = bfr.readLine(); line != null; line = bfr.readLine()) {
								
				// username|storedprocessid|operstart|comment|logfilename|timestamp
				// username|storedprocessid|operstart|comment|logfilename|operDurSec|operStartSec|operWaitSec|operTraceSec|timestamp
				// suppress the SAS code line type (never displayed ever)

				boolean isShortFormat = true;  // Like "Start Operation"
				
				// SASPart lines are never returned. Their names are joined into the name of the
				// next SASTime line. The list is cleared only at ItemStart, so each later SASTime
				// line in the same item lists every part since then.
				boolean suppressLine = false;   // LOG or no LOG or the info is going to be used to update something else
				
				boolean isOperationStart = false;
				boolean isSqlTime = false;
	    		StringTokenizer tokens = new StringTokenizer(line, "|");

				String userId = tokens.nextToken();
				String operationId = tokens.nextToken();
	    		String type = tokens.nextToken();
	    		
	    		String name = null;
	    		String logFilePath = null;
	    		String lineText = null;
	    		String timeText = null;

	    		long runTime = 0;
	    		long startTime = 0;
	    		long waitTime = 0;
	    		long logTime = 0;
	    		long operationStartOrStopTime = 0;
	    		
				// Type matching ignores case, so "operstart" matches as well.
				if ( type.equalsIgnoreCase(FLOWLINETYPE_OPERATIONSTART)) {
					isOperationStart = true;
					
					name = extractSimpleName(tokens.nextToken());            
					logFilePath = tokens.nextToken();
					timeText = tokens.nextToken();
					operationStartOrStopTime = parseTimingValue(timeText, logger);
		    		
				} else if ( type.equalsIgnoreCase(FLOWLINETYPE_OPERATIONEND)) {
					isShortFormat = false;
					
					name = extractSimpleName(tokens.nextToken());            
					logFilePath = tokens.nextToken();
					timeText = tokens.nextToken();
					runTime = parseTimingValue(timeText, logger);

					timeText = tokens.nextToken();
					startTime = parseTimingValue(timeText, logger);

					timeText = tokens.nextToken();
					waitTime = parseTimingValue(timeText, logger);

					timeText = tokens.nextToken();
					logTime = parseTimingValue(timeText, logger);

					timeText = tokens.nextToken();
					operationStartOrStopTime = parseTimingValue(timeText, logger);
					
				} else if ( type.equalsIgnoreCase(FLOWLINETYPE_ITEMSTART)) {
					
					// Reset indicator of next item
					sasParts.clear();

					// ItemStart reads only the name. Its duration field is not used.
					name = extractSimpleName(tokens.nextToken());
					
				} else if ( type.equalsIgnoreCase(FLOWLINETYPE_ITEMEND) ) {
					
					isShortFormat = false;
					
					name = extractSimpleName(tokens.nextToken());            
					timeText = tokens.nextToken();
					runTime = parseTimingValue(timeText, logger);

				} else if ( type.equalsIgnoreCase(FLOWLINETYPE_SAS_CODE_PART) ) {
					suppressLine = true;
					
					name = extractSimpleName(tokens.nextToken());
					
					// Skip writing it to output lines --> only keep combined of all SAS parts
					sasParts.add(name);
					
				} else if ( type.equalsIgnoreCase(FLOWLINETYPE_SAS_CODE_TIME) 
						 || type.equalsIgnoreCase(FLOWLINETYPE_METADATA)) {

					if ( type.equalsIgnoreCase(FLOWLINETYPE_SAS_CODE_TIME)) {
						
						StringBuffer sb = new StringBuffer();
						
						for ( String sasPart : sasParts ) {
							
							if ( sb.length() > 0 ) sb.append(", ");
							
							sb.append(sasPart);
							
						}
						
						name = sb.toString();
						
					}
					
				    timeText = tokens.nextToken();
					long queryTime = parseTimingValue(timeText, logger);

					timeText = tokens.nextToken();
					long resultTime = parseTimingValue(timeText, logger);

					// A resultTime of -1 adds nothing. 120 and -1 give a run time of 120. 120 and
					// 30 give 150.
					runTime = queryTime + (resultTime > 0 ? resultTime : 0);

				} else if ( type.equalsIgnoreCase(FLOWLINETYPE_SQLTIME)) {
					isSqlTime = true;
										
				    timeText = tokens.nextToken();
					long queryTime = parseTimingValue(timeText, logger);

					timeText = tokens.nextToken();
					long resultTime = parseTimingValue(timeText, logger);
					
					// A SQLTime line is applied only when the last kept line is a SQL line.
					// Otherwise its timings are dropped. SQLTime lines themselves are never added
					// to the result.
					int count = items.size();
					if ( count > 0 ) {
				        OperationFlowLine prevLine = items.get(count-1);
				        if ( prevLine.getType().equalsIgnoreCase(FLOWLINETYPE_SQL) ) {
				        	// Update the prior query line
				        	findQueryAndIncrementTimings(items, queryTime, resultTime);
				        }
				        // else {} : Some other direct update using a direct API call (--> just ignore it)
				    }

				} else {
					// Unknown types such as Error keep only the next field as text. A line with no
					// such field throws NoSuchElementException. That stops the read, and only the
					// lines kept so far are returned.
					lineText = tokens.nextToken();
				}
				
				if ( ! isSqlTime ) {
					// If this is not control information for SQL then treat as normal line
					
					OperationFlowLine logLine = null;
					
					// OperStart uses the log-file form. OperEnd and ItemEnd use the full timing
					// form. Every other type, including unknown ones, uses the short form with
					// runTime.
					if ( isOperationStart ) {
						
						logLine = new OperationFlowLine(userId, operationId, type, name, lineText, logFilePath, operationStartOrStopTime);
						
					} else if ( isShortFormat ) {
			
						logLine = new OperationFlowLine(userId, operationId, type, name, lineText, runTime);
						
					} else {
						
						logLine = new OperationFlowLine(userId, operationId, type, name, lineText,
								logFilePath, runTime, startTime, waitTime, logTime, operationStartOrStopTime);
						
					}
					
					if ( !suppressLine ) {
						items.add(logLine);
					}
				}
				
			}	
	    					
				
			// Second pass. Counters are reset at each OperStart and copied onto both that start
			// line and the matching OperEnd. Counters are not tracked per operation id, so lines
			// from interleaved operations are added to the most recent OperStart. An OperEnd with
			// no earlier OperStart throws NullPointerException, which the general catch logs.
			OperationFlowLine startOperationLogLine = null;
		
			int taskCount       = 0;
			
			int sqlCount        = 0;
			int catalogCount    = 0;
			int sasCodeCount    = 0;
			int metadataCount   = 0;
			
			long sqlTime        = 0;
			long catalogTime    = 0;
			long sasCodeTime    = 0;
			long metadataTime   = 0;
				
			int cnt = items.size();
			for ( int lineIdx = 0; lineIdx < cnt; lineIdx++ ) {
				
				OperationFlowLine logLine = items.get(lineIdx);
				
				String type = logLine.getType();

				if ( type.equalsIgnoreCase(FLOWLINETYPE_OPERATIONSTART) ) {
					
			    	startOperationLogLine = logLine;

			    	taskCount     = 0;
					sqlCount      = 0;
					catalogCount  = 0;
					sasCodeCount  = 0;
					metadataCount = 0;

					sqlTime       = 0;
					catalogTime   = 0;
					sasCodeTime   = 0;
					metadataTime  = 0;

				} else if ( type.equalsIgnoreCase(FLOWLINETYPE_ITEMSTART) ) {
					
			    	taskCount++;
			    	
				} else if ( type.equalsIgnoreCase(FLOWLINETYPE_SQL) ) {
					
					sqlCount++;

					// NOTE: query + result may each count as -1 because ...
					// executeSQL and executeSQLAsXML -> do not need an 'update'
					// executeSQLStream -> has query time and an update time
					//                  -> Can have a query without an update if it goes into error
					//                  -> Can have an update without a query if it is an update sql statement
					// executeSQLBulk -> should always have both timings
					
					long queryTime = logLine.getQueryTime();
					long resultTime = logLine.getResultTime();
					
					// Timings of -1 are not counted. 200 and -1 add 200.
					sqlTime += (queryTime > 0 ? queryTime : 0) + (resultTime > 0 ? resultTime : 0);
					
				} else if ( type.equalsIgnoreCase(FLOWLINETYPE_CAT_READ) ||
					        type.equalsIgnoreCase(FLOWLINETYPE_CAT_WRITE) ) {
					
					catalogCount++;

					catalogTime += logLine.getCatalogTime();
					
				} else if ( type.equalsIgnoreCase(FLOWLINETYPE_SAS_CODE_TIME) ) {
					
					sasCodeCount++;
					sasCodeTime += logLine.getRunTime();
					
				} else if ( type.equalsIgnoreCase(FLOWLINETYPE_METADATA) ) {
					
					metadataCount++;
					metadataTime += logLine.getRunTime();
					
				} else if ( type.equalsIgnoreCase(FLOWLINETYPE_OPERATIONEND) ) {
					
					// add the summary children info to the start operation log line
					// Add any summary info to this OPEREND log-line
					
					startOperationLogLine.setTaskCount(taskCount);
			      	
					startOperationLogLine.setSqlCount(sqlCount);
					startOperationLogLine.setSqlTime(sqlTime);
			
					startOperationLogLine.setCatalogCount(catalogCount);
					startOperationLogLine.setCatalogTime(catalogTime);
					
					startOperationLogLine.setSASCodeCount(sasCodeCount);
					startOperationLogLine.setSASCodeTime(sasCodeTime);
					
					startOperationLogLine.setMetadataCount(metadataCount);
					startOperationLogLine.setMetadataTime(metadataTime);
					
					// Also add it to the END line as information
					logLine.setTaskCount(taskCount);
			      	
					logLine.setSqlCount(sqlCount);
					logLine.setSqlTime(sqlTime);
			
					logLine.setCatalogCount(catalogCount);
					logLine.setCatalogTime(catalogTime);
					
					logLine.setSASCodeCount(sasCodeCount);
					logLine.setSASCodeTime(sasCodeTime);
					
					logLine.setMetadataCount(metadataCount);
					logLine.setMetadataTime(metadataTime);
			      	
				}
				
			}
			
			// return the list
			
		} catch (FileNotFoundException ex) {
			// Eat the exception (no biggie)
			
		} catch (Exception ex) {
			// Any other failure is only logged. Lines read before the failure are still returned,
			// without the summary pass if it had not been reached.
			String message = MFGCWorkLogUtil.getRootCauseMessage(ex);

			logger.error("Failed to read operation information from flow log file: " 
                    + message);
		
		} finally {
			if ( bfr != null ) {
				// Close any open file reader		
				try {
					bfr.close();
				} catch ( Exception ex ) {
					String message = MFGCWorkLogUtil.getRootCauseMessage(ex);

					logger.error("Failed to close operation flow log file: " 
                            + message);
				}
				
			}
		}
		
		return items;
	}




	/**
	 * Walks back from the newest line to the latest SQL line that has not yet received its
	 * retrieval timing, and adds both timings to it. Each completed SQL line passed on the way
	 * counts as nested. Its total is taken out of resultTime, but only while that total is
	 * smaller. Example: resultTime 500 and one nested line with 100 + 150 credits 250 to the open
	 * line, with nested count 1.
	 */
	private static void findQueryAndIncrementTimings(
			List<OperationFlowLine> logItems,
			long queryTime, long resultTime) {
				
		// Do not want to find the last query unless it was NOT incremented with a resultTime
		boolean foundLine = false;
		int nestedQueryCount = 0;
		
		// Stops at the first open SQL line, so older open lines keep their timings.
		for ( int i = logItems.size() - 1; !foundLine && i >= 0; i-- ) {
			
	        OperationFlowLine prevLine = logItems.get(i);

	        if ( prevLine.getType().equalsIgnoreCase(FLOWLINETYPE_SQL) ) {

	        	if ( ! prevLine.isUpdatedWithRetrievalTiming() ){
	        		
	        		foundLine = true;

		        	prevLine.setNestedQueryCount(nestedQueryCount);

		        	prevLine.incrementQueryTime(queryTime);
	        		prevLine.incrementResultTime(resultTime);
	        		
	        		// A resultTime of -1 leaves the line open, so a later SQLTime line can still
	        		// supply its result time.
	        		if ( resultTime >= 0 ) {
	        			// Only mark it as completely updated if it gotthe result time
	        			// Otherwise it may get the result time in a later fix-up
	        			prevLine.setUpdatedWithRetrievalTiming(true);
	        		}

	        	} else {
	        		// subtract the previous timing from result (because it was nested)
	        		
	        		if ( resultTime > 0 ) {
	        			// Only subtract if it is actually being used and not set to -1
	        			nestedQueryCount++;
	        			
		        		long nestedQueryTime = prevLine.getQueryTime() + prevLine.getResultTime(); 
		        		
	        			if ( nestedQueryTime < resultTime ) {
	        				resultTime -= nestedQueryTime;
	        			}
	        		}
	        	}
	        }
	    }
		
	}



	private static String extractSimpleName(String itemName) {

		// "a.b.Step" becomes "Step". Null or a name without a dot is returned unchanged. A
		// trailing dot gives "".
		int lastIdx = (itemName == null) ? -1 : itemName.lastIndexOf('.');
		
		if ( lastIdx != -1 ) {
			itemName = itemName.substring(lastIdx+1);
		}
		
		// returns original name if it was null or if there was no "."
		return itemName;
		
	}



	/**
	 * Unparseable or null text is logged and counts as 0, so one bad field does not stop the read.
	 */
	private static long parseTimingValue(String timingText, MfgCommonsLogger logger) {

		long timing = 0;
		
		try {
			timing = Long.parseLong(timingText);
		} catch ( Exception ex ) {
			logger.error("Failed to parse timing from value [" + timingText + "]");
		}

		return timing;
	}


    /**
     * Returns the path to operation flow log file, which may or may not exist.
     * @return path to the flow log file
     * @throws MfgCommonsException 
     */
    public static String getOperationFlowLogPath() throws MfgCommonsException {

        final String logRootPath = MFGCWorkLogUtil.getOperationLogDirectoryPath().getAbsolutePath();

        // Always the fixed file name inside the operation log directory. The file may not exist.
        return logRootPath 
                + FILE_SEPARATOR + FLOW_LOG_INDEX_ROOT_FILENAME;
    }

    
    /**
     * Does not take the flow-log lock. The delete result and any path error are ignored.
     */
    public static void deleteOperationFlowTimingsLogFile() {
    	try {
            final String flowLogFilePath = getOperationFlowLogPath();
        	File flowLogFile = new File(flowLogFilePath);
        	
        	flowLogFile.delete();
        	
    	} catch ( Exception ex ) {
    		// DO NOTHING
    	}
    }

    
}
