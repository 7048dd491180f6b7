/*
 * Persistent detail row for a subscription, keyed by the composite EISubscriptionDetailsId and
 * carrying an exclude flag and variable values as Strings.
 */
package com.ralnoro.mfg.solutions.swa.core.ei.subscription.domain;

public class EISubscriptionDetails {

	/**
	 * The details bulk delete reaches this field's subscriptionId by property path, so the field
	 * name is tied to that HQL.
	 */
	private EISubscriptionDetailsId eiSubscriptionDetailsId;
	private String excludeValuesFlag;
	private String variableValues;

	public EISubscriptionDetailsId getEiSubscriptionDetailsId() {
		return eiSubscriptionDetailsId;
	}

	public void setEiSubscriptionDetailsId(
			EISubscriptionDetailsId eiSubscriptionDetailsId) {
		this.eiSubscriptionDetailsId = eiSubscriptionDetailsId;
	}

	public String getExcludeValuesFlag() {
		return excludeValuesFlag;
	}

	public void setExcludeValuesFlag(String excludeValuesFlag) {
		this.excludeValuesFlag = excludeValuesFlag;
	}

	public String getVariableValues() {
		return variableValues;
	}

	public void setVariableValues(String variableValues) {
		this.variableValues = variableValues;
	}

}
