/*
 * Holds descriptive data for one ETL job as a plain bean of getters and setters, keyed by
 * ETLJobIdentifier. ETLJobDAO persists it, and ETLJobStatusDetails links to it.
 * ETLJobStatusDAOImpl discards any status row whose link to this object is null. No field is
 * validated or defaulted, so every String may be null.
 */
package com.ralnoro.mfg.solutions.swa.core.etlstatus.domain;

public class ETLJobDetails{

	
	/**
	 * Composite key made of level, job and ETL type ids, and the key type ETLJobDAO looks records
	 * up by.
	 */
	private ETLJobIdentifier jobIdentifier;
	private String levelDesc;
	private String jobName;
	private String jobDesc;
	private String jobComment;
	private String etlDesc;
	private String sourceStgTables;
	private String jobDependencyName;
	/**
	 * Stored as a String, with no parsing or checking of its value here.
	 */
	private String levelErrorSkipFlag;
	
	public ETLJobIdentifier getJobIdentifier() {
		return jobIdentifier;
	}
	public void setJobIdentifier(ETLJobIdentifier jobIdentifier) {
		this.jobIdentifier = jobIdentifier;
	}
	public String getLevelDesc() {
		return levelDesc;
	}
	public void setLevelDesc(String levelDesc) {
		this.levelDesc = levelDesc;
	}
	public String getJobName() {
		return jobName;
	}
	public void setJobName(String jobName) {
		this.jobName = jobName;
	}
	public String getJobDesc() {
		return jobDesc;
	}
	public void setJobDesc(String jobDesc) {
		this.jobDesc = jobDesc;
	}
	public String getJobComment() {
		return jobComment;
	}
	public void setJobComment(String jobComment) {
		this.jobComment = jobComment;
	}
	public String getEtlDesc() {
		return etlDesc;
	}
	public void setEtlDesc(String etlDesc) {
		this.etlDesc = etlDesc;
	}
	public String getSourceStgTables() {
		return sourceStgTables;
	}
	public void setSourceStgTables(String sourceStgTables) {
		this.sourceStgTables = sourceStgTables;
	}
	public String getJobDependencyName() {
		return jobDependencyName;
	}
	public void setJobDependencyName(String jobDependencyName) {
		this.jobDependencyName = jobDependencyName;
	}
	public String getLevelErrorSkipFlag() {
		return levelErrorSkipFlag;
	}
	public void setLevelErrorSkipFlag(String levelErrorSkipFlag) {
		this.levelErrorSkipFlag = levelErrorSkipFlag;
	}
	
	
	
	
}
