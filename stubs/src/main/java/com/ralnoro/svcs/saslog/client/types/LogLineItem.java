// Stand-in for the vendor platform class com.ralnoro.svcs.saslog.client.types.LogLineItem (not available here).
package com.ralnoro.svcs.saslog.client.types;

public class LogLineItem {
	private final int lineNumber;
	private final String line;
	private final LineTypeEnum lineType;

	public LogLineItem(int lineNumber, String line) {
		this.lineNumber = lineNumber;
		this.line = line;
		if (line != null && line.startsWith("ERROR")) {
			lineType = LineTypeEnum.ERROR;
		} else if (line != null && line.startsWith("WARNING")) {
			lineType = LineTypeEnum.WARNING;
		} else if (line != null && line.startsWith("NOTE")) {
			lineType = LineTypeEnum.NOTE;
		} else {
			lineType = LineTypeEnum.SOURCE;
		}
	}

	public int getLineNumber() {
		return lineNumber;
	}

	public String getLine() {
		return line;
	}

	public LineTypeEnum getLineType() {
		return lineType;
	}

	public LogMessageTypeEnum getMessageType() {
		return LogMessageTypeEnum.SAS;
	}
}
