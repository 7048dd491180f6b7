/*
 * Serializable record of finished-job counts for one user on one day, where the day is a year plus
 * a day-of-year number; the user and day are fixed by the constructor, while the two counts can be
 * changed afterwards.
 */
package com.ralnoro.mfg.commons.work.dcsvc.dto;

import java.io.Serializable;

public class OperationFinishedInfo implements Serializable {

	private static final long serialVersionUID = 16448L;

	private String userId;
	private int year;
	/**
	 * The fetch package stores "ALL" as userId for overall rows, and compares year first, then
	 * dayOfYear, to keep a row inside its date range.
	 */
	private int dayOfYear;
	private int jobCountInteractive;
	private int jobCountBatch;

	public OperationFinishedInfo(String userId, int year, int dayOfYear, int jobCountInteractive, int jobCountBatch) {
		super();
		this.userId = userId;
		this.year = year;
		this.dayOfYear = dayOfYear;
		this.jobCountInteractive = jobCountInteractive;
		this.jobCountBatch = jobCountBatch;
	}

	public String getUserId() {
		return userId;
	}

	public int getYear() {
		return year;
	}

	public int getDayOfYear() {
		return dayOfYear;
	}

	public void setJobCountInteractive(int count) {
		this.jobCountInteractive = count;
	}

	public int getJobCountInteractive() {
		return jobCountInteractive;
	}

	public void setJobCountBatch(int count) {
		this.jobCountBatch = count;
	}

	public int getJobCountBatch() {
		return jobCountBatch;
	}

}
