// Stand-in for the vendor platform class com.ralnoro.svcs.saslog.client.types.SASLogSummary (not available here).
package com.ralnoro.svcs.saslog.client.types;

import java.util.List;

/** Summary of a job log: line count and the error and warning lines picked out of it. */
public class SASLogSummary {
	private final int numLogLines;
	private final LogLineItemList errors = new LogLineItemList();
	private final LogLineItemList warnings = new LogLineItemList();

	public SASLogSummary(List<String> lines) {
		numLogLines = lines.size();
		for (int i = 0; i < lines.size(); i++) {
			LogLineItem item = new LogLineItem(i + 1, lines.get(i));
			if (item.getLineType() == LineTypeEnum.ERROR) {
				errors.getItems().add(item);
			} else if (item.getLineType() == LineTypeEnum.WARNING) {
				warnings.getItems().add(item);
			}
		}
	}

	public int getNumLogLines() {
		return numLogLines;
	}

	public LogLineItemList getSASErrors() {
		return errors;
	}

	public LogLineItemList getSASWarnings() {
		return warnings;
	}

	public LogLineItemList getApplicationErrors() {
		return new LogLineItemList();
	}

	public LogLineItemList getApplicationMessages() {
		return new LogLineItemList();
	}
}
