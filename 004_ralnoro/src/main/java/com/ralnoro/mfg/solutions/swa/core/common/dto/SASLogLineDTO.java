package com.ralnoro.mfg.solutions.swa.core.common.dto;

import com.ralnoro.svcs.saslog.client.types.LogLineItem;

import java.io.Serializable;

/**
 * One line of a SAS log as the UI shows it: its number, its text and its kind (ERROR, WARNING,
 * NOTE or SOURCE), copied from the log service's line item.
 */
public class SASLogLineDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private int lineNumber;
	private String line;
	private String lineType;

	public SASLogLineDTO() {
	}

	public SASLogLineDTO(LogLineItem logLineItem) {
		this.lineNumber = logLineItem.getLineNumber();
		this.line = logLineItem.getLine();
		this.lineType = logLineItem.getLineType() == null ? null : logLineItem.getLineType().toString();
	}

	public int getLineNumber() {
		return lineNumber;
	}

	public void setLineNumber(int lineNumber) {
		this.lineNumber = lineNumber;
	}

	public String getLine() {
		return line;
	}

	public void setLine(String line) {
		this.line = line;
	}

	public String getLineType() {
		return lineType;
	}

	public void setLineType(String lineType) {
		this.lineType = lineType;
	}
}
