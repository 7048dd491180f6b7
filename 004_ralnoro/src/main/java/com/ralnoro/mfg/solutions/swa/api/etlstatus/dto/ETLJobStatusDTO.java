package com.ralnoro.mfg.solutions.swa.api.etlstatus.dto;

import com.ralnoro.mfg.solutions.swa.core.etlstatus.domain.ETLJobStatusDetails;

import java.io.Serializable;

/**
 * Read-only view of one ETL job run inside a cycle, built from ETLJobStatusDetails for the service
 * layer. It is Serializable with a fixed serialVersionUID of 1L. Keep that value unless a field
 * change should stop older serialized copies from loading.
 */
public class ETLJobStatusDTO implements Serializable{
	private static final long serialVersionUID = 1L;
	private String cycleNumber;
	/**
	 * Ids are primitives, so an instance made with the no-argument constructor reports 0 for them
	 * rather than null.
	 */
	private int levelId;
	private int jobId;
	private int etlTypeId;
	private String levelDesc;
	private String jobName;
	private String jobDesc;
	private String jobComment;
	private String etlDesc;
	private String sourceStgTables;
	private String jobDependencyName;
	private String levelErrorSkipFlag;
	/**
	 * Times are boxed Doubles, so a missing start, end or duration can stay null. Callers must
	 * null-check before unboxing.
	 */
	private Double jobStartTime;
	private Double jobEndTime;
	private Double jobTimeTaken;
	private String jobStatus;

	public ETLJobStatusDTO(){

	}

	/**
	 * The argument, its getJobStatusIdentifier() and its getEltJobDetails() must all be non-null.
	 * Otherwise this constructor throws NullPointerException before the object is fully populated.
	 */
	public ETLJobStatusDTO(ETLJobStatusDetails etlJobStatusDetails){
		// Key fields come from the job status identifier. Descriptive fields come from the job
		// details. Timings and status come from the outer object itself.
		this.cycleNumber = etlJobStatusDetails.getJobStatusIdentifier().getCycleNumber();
		this.levelId = etlJobStatusDetails.getJobStatusIdentifier().getLevelId();
		this.jobId = etlJobStatusDetails.getJobStatusIdentifier().getJobId();
		this.etlTypeId = etlJobStatusDetails.getJobStatusIdentifier().getEtlTypeId();
		this.levelDesc = etlJobStatusDetails.getEltJobDetails().getLevelDesc();
		this.jobName = etlJobStatusDetails.getEltJobDetails().getJobName();
		this.jobDesc = etlJobStatusDetails.getEltJobDetails().getJobDesc();
		this.jobComment = etlJobStatusDetails.getEltJobDetails().getJobComment();
		this.sourceStgTables = etlJobStatusDetails.getEltJobDetails().getSourceStgTables();
		this.jobDependencyName = etlJobStatusDetails.getEltJobDetails().getJobDependencyName();
		this.levelErrorSkipFlag = etlJobStatusDetails.getEltJobDetails().getLevelErrorSkipFlag();
		this.jobStartTime = etlJobStatusDetails.getJobStartTime();
		this.jobEndTime = etlJobStatusDetails.getJobEndTime();
		this.jobTimeTaken = etlJobStatusDetails.getJobTimeTaken();
		this.jobStatus = etlJobStatusDetails.getJobStatus();

	}
	/**
	 * @return the cycleNumber
	 */
	public String getCycleNumber() {
		return cycleNumber;
	}
	/**
	 * @param cycleNumber the cycleNumber to set
	 */
	public void setCycleNumber(String cycleNumber) {
		this.cycleNumber = cycleNumber;
	}
	/**
	 * @return the levelId
	 */
	public int getLevelId() {
		return levelId;
	}
	/**
	 * @param levelId the levelId to set
	 */
	public void setLevelId(int levelId) {
		this.levelId = levelId;
	}
	/**
	 * @return the jobId
	 */
	public int getJobId() {
		return jobId;
	}
	/**
	 * @param jobId the jobId to set
	 */
	public void setJobId(int jobId) {
		this.jobId = jobId;
	}
	/**
	 * @return the etlTypeId
	 */
	public int getEtlTypeId() {
		return etlTypeId;
	}
	/**
	 * @param etlTypeId the etlTypeId to set
	 */
	public void setEtlTypeId(int etlTypeId) {
		this.etlTypeId = etlTypeId;
	}
	/**
	 * @return the levelDesc
	 */
	public String getLevelDesc() {
		return levelDesc;
	}
	/**
	 * @param levelDesc the levelDesc to set
	 */
	public void setLevelDesc(String levelDesc) {
		this.levelDesc = levelDesc;
	}
	/**
	 * @return the jobName
	 */
	public String getJobName() {
		return jobName;
	}
	/**
	 * @param jobName the jobName to set
	 */
	public void setJobName(String jobName) {
		this.jobName = jobName;
	}
	/**
	 * @return the jobDesc
	 */
	public String getJobDesc() {
		return jobDesc;
	}
	/**
	 * @param jobDesc the jobDesc to set
	 */
	public void setJobDesc(String jobDesc) {
		this.jobDesc = jobDesc;
	}
	/**
	 * @return the jobComment
	 */
	public String getJobComment() {
		return jobComment;
	}
	/**
	 * @param jobComment the jobComment to set
	 */
	public void setJobComment(String jobComment) {
		this.jobComment = jobComment;
	}
	/**
	 * @return the etlDesc
	 */
	public String getEtlDesc() {
		return etlDesc;
	}
	/**
	 * @param etlDesc the etlDesc to set
	 */
	public void setEtlDesc(String etlDesc) {
		this.etlDesc = etlDesc;
	}
	/**
	 * @return the sourceStgTables
	 */
	public String getSourceStgTables() {
		return sourceStgTables;
	}
	/**
	 * @param sourceStgTables the sourceStgTables to set
	 */
	public void setSourceStgTables(String sourceStgTables) {
		this.sourceStgTables = sourceStgTables;
	}
	/**
	 * @return the jobDependencyName
	 */
	public String getJobDependencyName() {
		return jobDependencyName;
	}
	/**
	 * @param jobDependencyName the jobDependencyName to set
	 */
	public void setJobDependencyName(String jobDependencyName) {
		this.jobDependencyName = jobDependencyName;
	}
	/**
	 * @return the levelErrorSkipFlag
	 */
	public String getLevelErrorSkipFlag() {
		return levelErrorSkipFlag;
	}
	/**
	 * @param levelErrorSkipFlag the levelErrorSkipFlag to set
	 */
	public void setLevelErrorSkipFlag(String levelErrorSkipFlag) {
		this.levelErrorSkipFlag = levelErrorSkipFlag;
	}
	/**
	 * @return the jobStartTime
	 */
	public Double getJobStartTime() {
		return jobStartTime;
	}
	/**
	 * @param jobStartTime the jobStartTime to set
	 */
	public void setJobStartTime(Double jobStartTime) {
		this.jobStartTime = jobStartTime;
	}
	/**
	 * @return the jobEndTime
	 */
	public Double getJobEndTime() {
		return jobEndTime;
	}
	/**
	 * @param jobEndTime the jobEndTime to set
	 */
	public void setJobEndTime(Double jobEndTime) {
		this.jobEndTime = jobEndTime;
	}
	/**
	 * @return the jobTimeTaken
	 */
	public Double getJobTimeTaken() {
		return jobTimeTaken;
	}
	/**
	 * @param jobTimeTaken the jobTimeTaken to set
	 */
	public void setJobTimeTaken(Double jobTimeTaken) {
		this.jobTimeTaken = jobTimeTaken;
	}
	/**
	 * @return the jobStatus
	 */
	public String getJobStatus() {
		return jobStatus;
	}
	/**
	 * @param jobStatus the jobStatus to set
	 */
	public void setJobStatus(String jobStatus) {
		this.jobStatus = jobStatus;
	}
}
