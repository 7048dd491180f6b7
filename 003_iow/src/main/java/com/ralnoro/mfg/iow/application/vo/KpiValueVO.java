/*
 * Holds a single KPI reading: its date, its period indicator and a value that is null or NaN when
 * undefined.
 */
package com.ralnoro.mfg.iow.application.vo;

import java.io.Serializable;
import java.util.Date;

public class KpiValueVO implements Serializable {
	private static final long serialVersionUID = -4949334819324479437L;
	
	private static final Double UNDEFINED_DOUBLE = Double.NaN;
	
	private Date date;
	private Double value;
	private int periodIndicator;

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	/**
	 * Lazily replaces a null value with NaN, so callers never receive null from this getter and
	 * must check isNaN instead.
	 */
	public Double getValue() {
		if( value == null ){
			value = UNDEFINED_DOUBLE;
		}		
		return value;
	}

	/**
	 * Replaces the argument with null when it is the same object as UNDEFINED_DOUBLE, so that
	 * sentinel is stored as null.
	 */
	public void setValue(Double value) {
		if( value != null && value == UNDEFINED_DOUBLE ){
			value = null;
		}
		this.value = value;
	}

	public int getPeriodIndicator() {
		return periodIndicator;
	}

	public void setPeriodIndicator(int periodIndicator) {
		this.periodIndicator = periodIndicator;
	}
	
}
