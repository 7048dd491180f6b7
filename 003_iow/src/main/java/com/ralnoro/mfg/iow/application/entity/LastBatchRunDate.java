package com.ralnoro.mfg.iow.application.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * The date of the last batch run, read from the global properties table. The date itself is the
 * row's key.
 */
public class LastBatchRunDate implements Serializable {

	private static final long serialVersionUID = 1L;

	private Date dateValue;

	public Date getDateValue() {
		return dateValue;
	}

	public void setDateValue(Date dateValue) {
		this.dateValue = dateValue;
	}

	@Override
	public String toString() {
		return "LastBatchRunDate [" + dateValue + "]";
	}
}
