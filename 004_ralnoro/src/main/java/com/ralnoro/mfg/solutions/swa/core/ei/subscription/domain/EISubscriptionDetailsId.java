/*
 * Composite key value of a subscription id, an Integer component id and a variable name, set
 * through the constructor or the setters. Equality and hashing cover all three fields.
 */
package com.ralnoro.mfg.solutions.swa.core.ei.subscription.domain;

import java.io.Serializable;
import java.util.Objects;

/**
 * Composite id of an EI subscription details row: subscription, component and variable.
 */
public class EISubscriptionDetailsId implements Serializable {

	private static final long serialVersionUID = 1L;

	private String subscriptionId;
	/**
	 * Boxed Integer, compared through Integer.equals, so ids match by number and not by object
	 * identity. For example, two separately boxed 1000 values still count as equal.
	 */
	private Integer componentId;
	private String variableName;

	/**
	 * Leaves every field null; the setters fill them afterwards.
	 */
	public EISubscriptionDetailsId() {
	}

	public EISubscriptionDetailsId(String subscriptionId, Integer componentId, String variableName) {
		this.subscriptionId = subscriptionId;
		this.componentId = componentId;
		this.variableName = variableName;
	}

	public String getSubscriptionId() {
		return subscriptionId;
	}

	public void setSubscriptionId(String subscriptionId) {
		this.subscriptionId = subscriptionId;
	}

	public Integer getComponentId() {
		return componentId;
	}

	public void setComponentId(Integer componentId) {
		this.componentId = componentId;
	}

	public String getVariableName() {
		return variableName;
	}

	public void setVariableName(String variableName) {
		this.variableName = variableName;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		EISubscriptionDetailsId other = (EISubscriptionDetailsId) obj;
		return Objects.equals(subscriptionId, other.subscriptionId)
				&& Objects.equals(componentId, other.componentId)
				&& Objects.equals(variableName, other.variableName);
	}

	@Override
	public int hashCode() {
		// Hashes the same three fields that equals compares, so equal ids always hash alike; a
		// null field contributes 0.
		return Objects.hash(subscriptionId, componentId, variableName);
	}

	@Override
	public String toString() {
		return "EISubscriptionDetailsId [subscriptionId=" + subscriptionId + ", componentId=" + componentId + ", variableName=" + variableName + "]";
	}
}
