/*
 * Plain mutable record pairing an alert group id with an alert count, handled by the metadata DAO.
 */
package com.ralnoro.mfg.solutions.swa.core.ei.adhocanalytic.domain;

public class EIAdhocMetaInformation {
	private String alertGroupId;
	/**
	 * Primitive int, so it reads zero until set.
	 */
	private int alertCount;
	
	public String getAlertGroupId() {
		return alertGroupId;
	}
	public void setAlertGroupId(String alertGroupId) {
		this.alertGroupId = alertGroupId;
	}
	public int getAlertCount() {
		return alertCount;
	}
	public void setAlertCount(int alertCount) {
		this.alertCount = alertCount;
	}
}
