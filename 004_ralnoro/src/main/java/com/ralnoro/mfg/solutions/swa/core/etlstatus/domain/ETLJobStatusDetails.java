/*
 * Holds one job's run status within one ETL cycle. Its key adds a cycle number to the job ids, and
 * it links to the job's descriptive ETLJobDetails. The DAO keeps only instances whose job details
 * link is non-null.
 */
package com.ralnoro.mfg.solutions.swa.core.etlstatus.domain;

public class ETLJobStatusDetails{

	private ETLJobStatusIdentifier jobStatusIdentifier;
	/**
	 * When this is null, ETLJobStatusDAOImpl removes the row from its results.
	 */
	private ETLJobDetails eltJobDetails;
	/**
	 * Start, end and taken times are held as nullable Double wrappers, so a missing value stays
	 * null instead of becoming 0.
	 */
	private Double jobStartTime;
	private Double jobEndTime;
	private Double jobTimeTaken;
	private String jobStatus;
	private String logFileName;
	
	
	public ETLJobStatusIdentifier getJobStatusIdentifier() {
		return jobStatusIdentifier;
	}
	public void setJobStatusIdentifier(ETLJobStatusIdentifier jobStatusIdentifier) {
		this.jobStatusIdentifier = jobStatusIdentifier;
	}
	public ETLJobDetails getEltJobDetails() {
		return eltJobDetails;
	}
	public void setEltJobDetails(ETLJobDetails eltJobDetails) {
		this.eltJobDetails = eltJobDetails;
	}
	
	public Double getJobStartTime() {
		return jobStartTime;
	}
	public void setJobStartTime(Double jobStartTime) {
		this.jobStartTime = jobStartTime;
	}
	public Double getJobEndTime() {
		return jobEndTime;
	}
	public void setJobEndTime(Double jobEndTime) {
		this.jobEndTime = jobEndTime;
	}
	public Double getJobTimeTaken() {
		return jobTimeTaken;
	}
	public void setJobTimeTaken(Double jobTimeTaken) {
		this.jobTimeTaken = jobTimeTaken;
	}
	public String getJobStatus() {
		return jobStatus;
	}
	public void setJobStatus(String jobStatus) {
		this.jobStatus = jobStatus;
	}
	public String getLogFileName() {
		return logFileName;
	}
	public void setLogFileName(String logFileName) {
		this.logFileName = logFileName;
	}
	
	
	
	
}
