package com.ralnoro.mfg.solutions.apa.common.sasexec;

import com.ralnoro.svcs.saslog.client.types.LogLineItem;
import com.ralnoro.svcs.saslog.client.types.LogLineItemList;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds a parsed summary of the log content and related information from the
 * job execution service. Certain content from the log is captured separately to make it
 * easier for various tooling to examine the resulting objects.
 *
 */
public class LogSummary implements Serializable{
        private static final long           serialVersionUID      = 16448L;

		private File _logFile = null;
		private File _lineTypeFile = null;

		/**
		 * SAS errors and warnings merge contiguous lines into one entry. Application errors and
		 * messages keep one entry per item.
		 */
		private List<LogLine> _sasErrors            = new ArrayList<LogLine>();
		private List<LogLine> _sasWarnings          = new ArrayList<LogLine>();
		private List<LogLine> _appErrors            = new ArrayList<LogLine>();
		private List<LogLine> _appMessages          = new ArrayList<LogLine>();

		private long          _logHarvestTime       = 0;


		/**
		 * Only references to the temp files are kept. Nothing here deletes them.
		 */
		public LogSummary(File logFile, File lineTypeFile) {
			super();
			_logFile = logFile;
			_lineTypeFile = lineTypeFile;
		}
		public void setLogHarvestTime(long logHarvestTime){
			_logHarvestTime = logHarvestTime;
		}
		public long getLogHarvestTime(){
			return _logHarvestTime;
		}

		public File getTempLogFile(){
			return _logFile;
		}
		public File getTempLineTypeFile(){
			return _lineTypeFile;
		}

		public boolean addSasError(int lineNumber, String message){
			return addItemToCollection(lineNumber, message, _sasErrors);
		}

		public boolean addSasWarning(int lineNumber, String message){
			return addItemToCollection(lineNumber, message, _sasWarnings);
		}

		/**
		 * Compares only with the last entry, so merging depends on lines arriving in ascending
		 * order. Returns true only when a new entry was created, and false when the text was
		 * appended to the last one.
		 */
		private boolean addItemToCollection(int lineNumber, String message, List<LogLine> collection){
			boolean addNewItem = true;
			if (collection.size() > 0){
				LogLine lastItem = collection.get(collection.size()-1);
				if (lastItem.isLineNumberNextContiguous(lineNumber)){
					lastItem.addContiguousLine(message);
					addNewItem=false;
				}
			}

			if (addNewItem){
				LogLine newItem = new LogLine(lineNumber, message);
				collection.add(newItem);
			}

			return addNewItem;

		}
		public void addApplicationErrors(LogLineItemList inItems){
			harvestItemsIntoList(inItems, _appErrors);
		}
		public void addApplicationMessages(LogLineItemList inItems){
			harvestItemsIntoList(inItems, _appMessages);
		}

		private void harvestItemsIntoList(LogLineItemList inItems, List<LogLine> saveItems){
			// A null list or null items adds nothing.
			if (inItems != null && inItems.getItems() != null){
				List<LogLineItem> items = inItems.getItems();
				for (LogLineItem lli : items){
					saveItems.add(new LogLine(lli.getLineNumber(), lli.getLine()));
				}
			}
		}

		/**
		 * These counts are entries, not raw lines. A run of contiguous SAS error lines counts
		 * once.
		 */
		public int getSASErrorCount(){
			return _sasErrors.size();
		}
		public int getSASWarningCount(){
			return _sasWarnings.size();
		}
		public int getApplicationErrorCount(){
			return _appErrors.size();
		}
		public int getApplicationMessageCount(){
			return _appMessages.size();
		}

		/**
		 * Provide access to SAS error list
		 * @return
		 */
		public List<LogLine> getSASErrors(){
			// The live list is returned, so caller changes alter this summary.
			return _sasErrors;
		}
		/**
		 * Provide access to SAS warning list
		 * @return
		 */
		public List<LogLine> getSASWarnings(){
			return _sasWarnings;
		}
		/**
		 * Provide access to SAS Application (SAS_USER) message list
		 * @return
		 */
		public List<LogLine> getApplicationUserMessages(){
			return _appMessages;
		}
		/**
		 * Provide access to Application error list (SOLUTION_ERROR)
		 * @return
		 */
		public List<LogLine> getApplicationErrorMessages(){
			return _appErrors;
		}
}
