/*
 * Carries one line of an operation flow. It holds identifying text for a command, its run, start,
 * wait and log times, and per-category counts and times for SQL, catalog, SAS code and metadata
 * work. Callers build it through one of three constructors. They then fill in counters with
 * setters and add query and result timing with the increment methods, which start from a "not yet
 * recorded" value of -1. Every field except the serial version is mutable, so one instance can be
 * updated step by step as timing data arrives.
 */
package com.ralnoro.mfg.commons.work.util.dto;

import java.io.Serializable;

public class OperationFlowLine implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userId;
	private String commandId;
	private String type;
	private String name;
	private String lineText;
	private String commandLogPath;
	private long commandStartOrStopTime;
	private long runTime;
	private long startTime;
	private long waitTime;
	private long logTime;
	/**
	 * Only stored and returned through its getter and setter. Nothing in this class sets it on its
	 * own when timings are added.
	 */
	private boolean updatedWithRetrievalTiming;

	/**
	 * -1 marks that no query or result time has been added yet, so a getter returning -1 means no
	 * timing rather than a zero-length time.
	 */
	private long queryTime = -1;
	private long resultTime = -1;
	private int nestedQueryCount;
	private int taskCount;
	private int sqlCount;
	private long sqlTime;
	private int catalogCount;
	private long catalogTime;
	private int sasCodeCount;
	private long sasCodeTime;
	private int metadataCount;
	private long metadataTime;

	public OperationFlowLine(
			String userId,
			String commandId,
			String type,
			String name,
			String lineText,
			long runTime) {

		this.userId = userId;
		this.commandId = commandId;
		this.type = type;
		this.name = name;
		this.lineText = lineText;
		this.runTime = runTime;
	}

	public OperationFlowLine(
			String userId,
			String commandId,
			String type,
			String name,
			String lineText,
			String commandLogPath,
			long commandStartOrStopTime) {

		// Run time is passed as 0, and start, wait and log times stay at their default of zero.
		this(userId, commandId, type, name, lineText, 0);
		this.commandLogPath = commandLogPath;
		this.commandStartOrStopTime = commandStartOrStopTime;
	}

	public OperationFlowLine(
			String userId,
			String commandId,
			String type,
			String name,
			String lineText,
			String commandLogPath,
			long runTime,
			long startTime,
			long waitTime,
			long logTime,
			long commandStartOrStopTime) {

		// The shared fields are set by the six-argument constructor first, and the extra timing
		// fields are assigned afterwards.
		this(userId, commandId, type, name, lineText, runTime);
		this.commandLogPath = commandLogPath;
		this.startTime = startTime;
		this.waitTime = waitTime;
		this.logTime = logTime;
		this.commandStartOrStopTime = commandStartOrStopTime;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getCommandId() {
		return commandId;
	}

	public void setCommandId(String commandId) {
		this.commandId = commandId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLineText() {
		return lineText;
	}

	public void setLineText(String lineText) {
		this.lineText = lineText;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getCommandStartOrStopTime() {
		return commandStartOrStopTime;
	}

	public void setCommandStartOrStopTime(long commandStartOrStopTime) {
		this.commandStartOrStopTime = commandStartOrStopTime;
	}

	public long getRunTime() {
		return runTime;
	}

	public void setRunTime(long runTime) {
		this.runTime = runTime;
	}

	public long getWaitTime() {
		return waitTime;
	}

	public void setWaitTime(long waitTime) {
		this.waitTime = waitTime;
	}

	public long getLogTime() {
		return logTime;
	}

	public void setLogTime(long logTime) {
		this.logTime = logTime;
	}

	public String getCommandLogPath() {
		return commandLogPath;
	}

	public void setCommandLogPath(String commandLogPath) {
		this.commandLogPath = commandLogPath;
	}


	public long getQueryTime() {
		return queryTime;
	}

	/**
	 * Negative input is ignored. The first non-negative value replaces -1 instead of adding to it,
	 * which keeps the sentinel from skewing the sum. Example: -1, then add 5 gives 5, then add 3
	 * gives 8, and adding -2 leaves 8.
	 */
	public void incrementQueryTime(long queryTime) {

		if(queryTime >= 0) {
			if(this.queryTime == -1) {
				this.queryTime = queryTime;
			}
			else {
				this.queryTime += queryTime;
			}
		}
	}

	public long getResultTime() {
		return resultTime;
	}

	public boolean isUpdatedWithRetrievalTiming() {
		return updatedWithRetrievalTiming;
	}

	public void setUpdatedWithRetrievalTiming(boolean updatedWithRetrievalTiming) {
		this.updatedWithRetrievalTiming = updatedWithRetrievalTiming;
	}

	/**
	 * Follows the same rules as incrementQueryTime. Adding 0 first turns -1 into 0, which records
	 * that a timing was seen even though it was zero.
	 */
	public void incrementResultTime(long resultTime) {

		if(resultTime >= 0) {

			if(this.resultTime == -1) {
				this.resultTime = resultTime;
			}
			else {
				this.resultTime += resultTime;
			}
		}
	}

	public int getNestedQueryCount() {
		return nestedQueryCount;
	}

	public void setNestedQueryCount(int nestedQueryCount) {
		this.nestedQueryCount = nestedQueryCount;
	}

	/**
	 * True for any count above zero. A count of zero or less means the line is not nested.
	 */
	public boolean isNestedQuery() {
		return (nestedQueryCount > 0);
	}

	/**
	 * Returns the value stored by setTaskCount; there is no separate executor field.
	 */
	public int getExecutorCount() {
		return taskCount;
	}

	public void setTaskCount(int taskCount) {
		this.taskCount = taskCount;
	}

	public int getSqlCount() {
		return sqlCount;
	}

	public void setSqlCount(int sqlCount) {
		this.sqlCount = sqlCount;
	}

	public long getSqlTime() {
		return sqlTime;
	}

	public void setSqlTime(long sqlTime) {
		this.sqlTime = sqlTime;
	}

	public int getCatalogCount() {
		return catalogCount;
	}

	public void setCatalogCount(int catalogCount) {
		this.catalogCount = catalogCount;
	}

	public long getCatalogTime() {
		return catalogTime;
	}

	public void setCatalogTime(long catalogTime) {
		this.catalogTime = catalogTime;
	}

	public int getSASCodeCount() {
		return sasCodeCount;
	}

	public void setSASCodeCount(int sasCodeCount) {
		this.sasCodeCount = sasCodeCount;
	}

	public long getSASCodeTime() {
		return sasCodeTime;
	}

	public void setSASCodeTime(long sasCodeTime) {
		this.sasCodeTime = sasCodeTime;
	}

	public int getMetadataCount() {
		return metadataCount;
	}

	public void setMetadataCount(int metadataCount) {
		this.metadataCount = metadataCount;
	}

	public long getMetadataTime() {
		return metadataTime;
	}

	public void setMetadataTime(long metadataTime) {
		this.metadataTime = metadataTime;
	}
}
