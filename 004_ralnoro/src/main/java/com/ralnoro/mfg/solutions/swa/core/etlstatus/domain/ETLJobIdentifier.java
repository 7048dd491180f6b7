/*
 * Composite key for an ETL job, built from three int ids. It is Serializable, as Hibernate
 * requires for composite identifiers.
 */
package com.ralnoro.mfg.solutions.swa.core.etlstatus.domain;

import java.io.Serializable;

public class ETLJobIdentifier implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Primitive ints default to 0 when a setter is never called.
	 */
	private int levelId;
	private int jobId;
	private int etlTypeId;
	
	public int getLevelId() {
		return levelId;
	}
	public void setLevelId(int levelId) {
		this.levelId = levelId;
	}
	public int getJobId() {
		return jobId;
	}
	public void setJobId(int jobId) {
		this.jobId = jobId;
	}
	public int getEtlTypeId() {
		return etlTypeId;
	}
	public void setEtlTypeId(int etlTypeId) {
		this.etlTypeId = etlTypeId;
	}	
	
}
