/*
 * Persistent subscription record, a plain bean with no logic. subscriptionId is both the String
 * key that EISubscriptionDAO is typed on and the property that its bulk delete matches. The active
 * and send-email settings are held as Strings here, not booleans.
 */
package com.ralnoro.mfg.solutions.swa.core.ei.subscription.domain;

public class EISubscription {
	
	/**
	 * The HQL delete in EISubscriptionDAOImpl names this property, so renaming it breaks that
	 * query.
	 */
	private String subscriptionId;	
	private String userName;
	private String eiType;
	private Double modifiedDate;
	private String alertGroupId;
	private String isActive;
	private String sendEmail;
	
	public String getSubscriptionId() {
		return subscriptionId;
	}
	public void setSubscriptionId(String subscriptionId) {
		this.subscriptionId = subscriptionId;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getEiType() {
		return eiType;
	}
	public void setEiType(String eiType) {
		this.eiType = eiType;
	}
	public Double getModifiedDate() {
		return modifiedDate;
	}
	public void setModifiedDate(Double modifiedDate) {
		this.modifiedDate = modifiedDate;
	}
	public String getAlertGroupId() {
		return alertGroupId;
	}
	public void setAlertGroupId(String alertGroupId) {
		this.alertGroupId = alertGroupId;
	}
	public String getIsActive() {
		return isActive;
	}
	public void setIsActive(String isActive) {
		this.isActive = isActive;
	}
	public String getSendEmail() {
		return sendEmail;
	}
	public void setSendEmail(String sendEmail) {
		this.sendEmail = sendEmail;
	}
}
