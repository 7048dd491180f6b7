package com.ralnoro.mfg.commons.work.util.dto;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LogSummary implements Serializable{
	
	private static final long serialVersionUID = 16448L;
	private File   _logFile = null;
	private File   _lineTypeFile = null;
	private List<LogLine> _sasErrors;
	private List<LogLine> _sasWarnings;
	private long _logHarvestTime = 0;

	public LogSummary(File tempLogFile, File tempLineTypeFile) {

		_sasErrors = new ArrayList<LogLine>();
		_sasWarnings = new ArrayList<LogLine>();
		_logFile = tempLogFile;
		_lineTypeFile = tempLineTypeFile;

	}
	
	public void setLogHarvestTime(long time) {
		
		_logHarvestTime = time;
	}
	
	public long getLogHarvestTime() {
		
		return _logHarvestTime;
	}

	public File getTempLogFile() {
		return _logFile;
	}

	public File getTempLineTypeFile() {
		return _lineTypeFile;
	}

	public boolean addSasError(int lineNumber, String message) {

		return addItemToCollection(lineNumber, message, _sasErrors);
	}

	public boolean addSasWarning(int lineNumber, String message) {

		return addItemToCollection(lineNumber, message, _sasWarnings);
	}

	/**
	 * Merges the line into the last entry when it directly follows it, otherwise starts a new
	 * entry. Returns true only when a new entry was added.
	 */
	private boolean addItemToCollection(int lineNumber, String message, List<LogLine> collection) {

		boolean addNewItem = true;

		// We always check contiguity of the item being added to the last item in the collection.
		if(collection.size() > 0) {

			LogLine lastItem = collection.get(collection.size() - 1);

			// Check if this item is contiguous with the last item.
			if(lastItem.isLineNumberNextContiguous(lineNumber)) {

				lastItem.addContiguousLine(message);
				addNewItem = false;

			}

		}

		// If this does not follow the last item, or it is the first item, add it to the collection
		if(addNewItem) {

			collection.add(new LogLine(lineNumber, message));
		}

		return addNewItem;
	}


	/**
	 * Counts entries, not raw lines: errors on lines 5, 6 and 7 make one entry and a count of 1.
	 */
	public int getSASErrorCount() {

		return _sasErrors.size();
	}

	public int getSASWarningCount() {

		return _sasWarnings.size();
	}

	/**
	 * Returns the held list itself, so changes made by callers show up in this summary.
	 */
	public List<LogLine> getSASErrors() {
		return _sasErrors;
	}

	public List<LogLine> getSASWarnings() {
		return _sasWarnings;
	}

}
