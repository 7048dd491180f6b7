/*
 * Holds the omrId, name and type of one job as plain strings. All three are null until set, and
 * nothing checks their format or consistency.
 */
package com.ralnoro.mfg.solutions.swa.api.model.domain;

import java.io.Serializable;

/**
 * A DI job found in metadata: id, name and type.
 */
public class JobInformation implements Serializable {

	private static final long serialVersionUID = 1L;

	private String omrId;
	private String jobName;
	private String jobType;

	public String getOmrId() {
		return omrId;
	}

	public void setOmrId(String omrId) {
		this.omrId = omrId;
	}

	public String getJobName() {
		return jobName;
	}

	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

	public String getJobType() {
		return jobType;
	}

	public void setJobType(String jobType) {
		this.jobType = jobType;
	}

}
