/*
 * Holds the cycle-level status of one ETL run. ETLStatusDAO keys it by its String cycle number and
 * sorts it by start time to find the latest cycles.
 */
package com.ralnoro.mfg.solutions.swa.core.etlstatus.domain;

public class ETLStatusDetails {

	private String cycleNumber;
	/**
	 * ETLStatusDAOImpl orders by this field descending, so the record with the largest value
	 * counts as the current cycle.
	 */
	private Double etlStartDateTime;
	private Double etlEndDateTime;
	private String etlJobLogPath;
	
	public String getCycleNumber() {
		return cycleNumber;
	}
	public void setCycleNumber(String cycleNumber) {
		this.cycleNumber = cycleNumber;
	}
	public Double getEtlStartDateTime() {
		return etlStartDateTime;
	}
	public void setEtlStartDateTime(Double etlStartDateTime) {
		this.etlStartDateTime = etlStartDateTime;
	}
	public Double getEtlEndDateTime() {
		return etlEndDateTime;
	}
	public void setEtlEndDateTime(Double etlEndDateTime) {
		this.etlEndDateTime = etlEndDateTime;
	}
	public String getEtlJobLogPath() {
		return etlJobLogPath;
	}
	public void setEtlJobLogPath(String etlJobLogPath) {
		this.etlJobLogPath = etlJobLogPath;
	}

	/**
	 * Only the class name and cycleNumber are printed, for example
	 * com.ralnoro.mfg.solutions.swa.core.etlstatus.domain.ETLStatusDetails[ cycleNumber=12].
	 */
	@Override
	public String toString() {
		StringBuilder toStringBuilder = new StringBuilder(getClass().getName()).append('[');
		toStringBuilder.append(" cycleNumber=").append(cycleNumber);				
		toStringBuilder.append(']');
		return toStringBuilder.toString();
	}
	
	
}
