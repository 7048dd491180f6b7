/*
 * Holds one logged message together with any directly following lines that were merged into it.
 * The start line number plus the contiguous count gives the number the next merged line must have.
 */
package com.ralnoro.mfg.commons.work.util.dto;

import com.ralnoro.mfg.commons.client.common.MFGCMiscConst;

import java.io.Serializable;

public class LogLine implements Serializable {
	
	private static final long serialVersionUID = 16448L;
	
	private int	  _lineNumber;
	/**
	 * The count starts at zero and is raised to one by the constructor, so a fresh line counts
	 * itself.
	 */
	private int   _contiguousLineCount = 0;
	private String _appName;
	private String _message;

	public LogLine(int lineNumber, String message) {

		_lineNumber = lineNumber;
		_message = message;
		_contiguousLineCount++;
	}

	/**
	 * Creates a log line that is tagged with the name of the application it belongs to.
	 */
	public LogLine(int lineNumber, String appName, String message) {

		// Chaining runs the two-argument constructor first, so the count is already one before the
		// application name is set.
		this(lineNumber, message);
		_appName = appName;
	}

	public boolean isLineNumberNextContiguous(int incomingLineNumber) {

		boolean isNextContiguousLine = false;

		// Example: a line created at 10 has a count of 1, so only 11 matches. After one merge the
		// count is 2 and 12 is expected next.
		if(incomingLineNumber == (_lineNumber + _contiguousLineCount)) {

			isNextContiguousLine = true;
		}

		return isNextContiguousLine;
	}

	public void addContiguousLine(String message) {

		// The merged text is joined with the MFGCMiscConst.EL separator, and the count advances so
		// the next expected number moves on by one.
		_message += MFGCMiscConst.EL + message;
		_contiguousLineCount++;
	}

	public int getLineNumber() {
		return _lineNumber;
	}

	public int getContiguousLineCount() {
		return _contiguousLineCount;
	}

	public String getAppName() {
		return _appName;
	}

	public String getMessage() {
		return _message;
	}

}
