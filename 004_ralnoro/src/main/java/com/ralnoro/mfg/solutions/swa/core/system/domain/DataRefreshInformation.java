/*
 * Serializable holder for three refresh-related values, all stored as nullable Double rather than
 * as a date type. The no-argument constructor leaves all three null; the three-argument one sets
 * them all at once.
 */
package com.ralnoro.mfg.solutions.swa.core.system.domain;

import java.io.Serializable;

/**
 * Domain Class for DataRefreshInformation
 */
public class DataRefreshInformation implements Serializable {

	private static final long serialVersionUID = 1L;
	private Double martRefreshDate;
	private Double etlRefreshDate;
	private Double lastDataEntryDate;
	
	public DataRefreshInformation(){
	}
	
	/**
	 * The argument order is mart refresh, then ETL refresh, then last data entry; refDate goes
	 * into martRefreshDate.
	 */
	public DataRefreshInformation(Double refDate, Double etlRefDate, Double lastDataEntryDate) {
		this.martRefreshDate = refDate;
		this.etlRefreshDate = etlRefDate;
		this.lastDataEntryDate = lastDataEntryDate;
	}


	public Double getEtlRefreshDate() {
		return etlRefreshDate;
	}
	
	public void setEtlRefreshDate(Double etlRefreshDate) {
		this.etlRefreshDate = etlRefreshDate;
	}
	
	public Double getMartRefreshDate() {
		return martRefreshDate;
	}
	
	public void setMartRefreshDate(Double martRefreshDate) {
		this.martRefreshDate = martRefreshDate;
	}
	
	public void setLastDataEntryDate(Double lastDataEntryDate) {
		this.lastDataEntryDate = lastDataEntryDate;
	}
	
	public Double getLastDataEntryDate() {
		return lastDataEntryDate;
	}
}
