/*
 * Aggregates many operations of one work type into a single OperationPerform row, with blank
 * per-package identifiers.
 */
package com.ralnoro.mfg.commons.work.execmgr.dto;

import java.util.Date;

public class OperationPerformAccumulator extends OperationPerform  {

    private static final long serialVersionUID = 16448L;

    public OperationPerformAccumulator(String workTypeCode,
			Character isBatchFlg, String operationName, Date runDttm,
			Long obsCount, Long runTime, Long waitTime) {
		super("", workTypeCode, isBatchFlg, operationName, "", "", "", runDttm, obsCount, runTime, waitTime);
	}

	/**
	 * Adds one observation. For example, counts 2/300/40 become 3/310/45 after add(10, 5). Null
	 * obsCount, runTime or waitTime throws a NullPointerException on unboxing.
	 */
	public void add(long runTime, long waitTime) {
    	this.setObsCount(this.getObsCount()+1);
    	this.setRunTime(this.getRunTime() + runTime);
    	this.setWaitTime(this.getWaitTime() + waitTime);
    }

	/**
	 * These overrides return "" whatever value was set.
	 */
	@Override
	public String getWorkPackageId() {
		return "";
	}

	@Override
	public String getSubjectId() {
		return "";
	}

	@Override
	public String getPersonOmrName() {
		return "";
	}

}
