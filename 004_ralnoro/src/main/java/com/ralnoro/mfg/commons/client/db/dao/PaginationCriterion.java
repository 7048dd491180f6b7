package com.ralnoro.mfg.commons.client.db.dao;

import java.io.Serializable;

/**
 * A page of results: the index of the first record (from 0) and the most records to fetch.
 */
public class PaginationCriterion implements Serializable {

	private static final long serialVersionUID = 1L;

	private final int firstRecord;
	private final int maxRecords;

	public PaginationCriterion(int firstRecord, int maxRecords) {
		if (firstRecord < 0 || maxRecords <= 0) {
			throw new IllegalArgumentException("Invalid page: first record " + firstRecord + ", max records " + maxRecords);
		}
		this.firstRecord = firstRecord;
		this.maxRecords = maxRecords;
	}

	public int getFirstRecord() {
		return firstRecord;
	}

	public int getMaxRecords() {
		return maxRecords;
	}

	@Override
	public String toString() {
		return "first=" + firstRecord + ", max=" + maxRecords;
	}
}
