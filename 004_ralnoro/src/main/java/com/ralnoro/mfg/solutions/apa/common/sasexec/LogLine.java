/*
 * Holds a log message that starts at a given line number and grows as the text of each following
 * contiguous line is appended to it.
 */
package com.ralnoro.mfg.solutions.apa.common.sasexec;

import java.io.Serializable;

public class LogLine implements Serializable {

	private static final long serialVersionUID = 16448L;
	
	public static final String EL = System.getProperty("line.separator");
	
	private int _lineNumber;
	/**
	 * Counts the lines merged into this entry; every constructor raises it to 1.
	 */
	private int _contiguousLineCount = 0;
	private String _appName;
	private String _message;
	
	
	public LogLine(int lineNumber, String message) {
		_lineNumber = lineNumber;
		_message = message;
		_contiguousLineCount++;
	}
	
	public LogLine(int lineNumber, String appName, String message) {
		this(lineNumber, message);
		_appName = appName;
	}


	/**
	 * @param incomingLineNumber
	 * @return true if it is the next contiguous lineNumber
	 */	
	public boolean isLineNumberNextContiguous(int incomingLineNumber) {
		boolean isNextContiguousLine = false;
	
		// The next contiguous line is the start line plus the lines held, e.g. starting at 10 with
		// 2 lines it expects 12.
		if (incomingLineNumber == (_lineNumber + _contiguousLineCount)) {
			isNextContiguousLine = true;
		}
		
		return isNextContiguousLine;
	}
	
	
	public void addContiguousLine(String message) {
		
		// Lines are joined with the platform line separator.
		_message = _message + EL + message;
		_contiguousLineCount++;
	}
	
	public int getLineNumber() {
		return _lineNumber;
	}

	public int getContiguousLineCount() {
		
		return _contiguousLineCount;
	}
	
	public String getAppName(){
		return _appName;		
	}
	
	public String getMessage() {
		return _message;
	}

}
