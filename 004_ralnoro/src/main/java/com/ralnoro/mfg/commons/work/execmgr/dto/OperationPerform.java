/*
 * Serializable row describing the performance of one work package operation. It records
 * identifiers, the work type, a batch flag, a run timestamp, an observation count, and run and
 * wait times. Every field is a boxed or reference type and has a plain getter and setter, so any
 * value, including the Long and Character ones, may be null.
 */
package com.ralnoro.mfg.commons.work.execmgr.dto;

import java.io.Serializable;
import java.util.Date;

public class OperationPerform implements Serializable {
	private static final long serialVersionUID = 16448L;

	private String workPackageId;
	private String workTypeCode;
	/**
	 * Boxed Character, so three states are possible: null and any two flag characters a caller
	 * chooses.
	 */
	private Character isBatchFlg;
	private String workPackageName;
	private String subjectId;
	private String subjectTypeCode;
	private String personOmrName;
	private Date runDttm;
	/**
	 * Long, not long, so callers that do arithmetic on it must handle null.
	 */
	private Long obsCount;
	private Long runTime;
	private Long waitTime;

	/**
	 * Arguments are stored in the order given, with no checks or defaults; a null here stays null
	 * until a setter replaces it.
	 */
	public OperationPerform(
			String workPackageId, String workTypeCode, Character isBatchFlg,
			String workPackageName, String subjectId, String subjectTypeCode,
			String personOmrName, Date runDttm, Long obsCount, Long runTime,
			Long waitTime) {
		super();
		this.workPackageId = workPackageId;
		this.workTypeCode = workTypeCode;
		this.isBatchFlg = isBatchFlg;
		this.workPackageName = workPackageName;
		this.subjectId = subjectId;
		this.subjectTypeCode = subjectTypeCode;
		this.personOmrName = personOmrName;
		this.runDttm = runDttm;
		this.obsCount = obsCount;
		this.runTime = runTime;
		this.waitTime = waitTime;
	}

	public String getWorkPackageId() {
		return workPackageId;
	}

	public void setWorkPackageId(String workPackageId) {
		this.workPackageId = workPackageId;
	}

	public String getWorkTypeCode() {
		return workTypeCode;
	}

	public void setWorkTypeCode(String workTypeCode) {
		this.workTypeCode = workTypeCode;
	}

	public Character getIsBatchFlg() {
		return isBatchFlg;
	}

	public void setIsBatchFlg(Character isBatchFlg) {
		this.isBatchFlg = isBatchFlg;
	}

	public String getWorkPackageName() {
		return workPackageName;
	}

	public void setWorkPackageName(String workPackageName) {
		this.workPackageName = workPackageName;
	}

	public String getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	public String getSubjectTypeCode() {
		return subjectTypeCode;
	}

	public void setSubjectTypeCode(String subjectTypeCode) {
		this.subjectTypeCode = subjectTypeCode;
	}

	public String getPersonOmrName() {
		return personOmrName;
	}

	public void setPersonOmrName(String personOmrName) {
		this.personOmrName = personOmrName;
	}

	public Date getRunDttm() {
		return runDttm;
	}

	public void setRunDttm(Date runDttm) {
		this.runDttm = runDttm;
	}

	public Long getObsCount() {
		return obsCount;
	}

	public void setObsCount(Long obsCount) {
		this.obsCount = obsCount;
	}

	public Long getRunTime() {
		return runTime;
	}

	public void setRunTime(Long runTime) {
		this.runTime = runTime;
	}

	public Long getWaitTime() {
		return waitTime;
	}

	public void setWaitTime(Long waitTime) {
		this.waitTime = waitTime;
	}

}
