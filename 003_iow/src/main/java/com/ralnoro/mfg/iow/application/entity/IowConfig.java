/*
 * Carries one property name and value pair as a serializable bean with plain accessors; it defines
 * no equals, so two instances compare by identity.
 */
package com.ralnoro.mfg.iow.application.entity;

import java.io.Serializable;

/**
 * One row of the IOW configuration table: a property name and its value.
 */
public class IowConfig implements Serializable {

	private static final long serialVersionUID = 1L;

	private String propertyNm;
	private String propertyValue;

	public String getPropertyNm() {
		return propertyNm;
	}

	public void setPropertyNm(String propertyNm) {
		this.propertyNm = propertyNm;
	}

	public String getPropertyValue() {
		return propertyValue;
	}

	public void setPropertyValue(String propertyValue) {
		this.propertyValue = propertyValue;
	}

	@Override
	public String toString() {
		// Prints the pair as name=value, so a row with name a and value b prints as IowConfig
		// [a=b].
		return "IowConfig [" + propertyNm + "=" + propertyValue + "]";
	}
}
