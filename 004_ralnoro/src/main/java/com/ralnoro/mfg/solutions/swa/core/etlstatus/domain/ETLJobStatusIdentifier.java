/*
 * Extends the three-id job key with a cycle number, which yields a four-part key that tells apart
 * runs of the same job in different cycles.
 */
package com.ralnoro.mfg.solutions.swa.core.etlstatus.domain;

public class ETLJobStatusIdentifier extends ETLJobIdentifier{

	private static final long serialVersionUID = 1L;
	
	private String cycleNumber;

	/**
	 * A no-argument constructor leaves cycleNumber null and the ids at 0.
	 */
	public ETLJobStatusIdentifier(){
		
	}
	/**
	 * The inherited ids are set through setters because the parent fields are private.
	 */
	public ETLJobStatusIdentifier(String cycleNumber, int levelId, int jobId, int etlTypeId){
		this.cycleNumber = cycleNumber;
		setLevelId(levelId);
		setJobId(jobId);
		setEtlTypeId(etlTypeId);
	}
	
	public String getCycleNumber() {
		return cycleNumber;
	}

	public void setCycleNumber(String cycleNumber) {
		this.cycleNumber = cycleNumber;
	}
	
	
}
