/*
 * A value key for an action, made of the solution code and the action id. Equality, hash and text
 * form are all built from these two fields.
 */
package com.ralnoro.mfg.commons.client.security.authorization.customdb.domain;

import java.io.Serializable;
import java.util.Objects;

/**
 * Key of an action: the solution it belongs to and its id.
 */
public class ActionIdentifier implements Serializable {
	private static final long serialVersionUID = 1L;

	private String solutionCode;
	private String actionId;

	public ActionIdentifier() {
	}

	public ActionIdentifier(String solutionCode, String actionId) {
		this.solutionCode = solutionCode;
		this.actionId = actionId;
	}

	public String getSolutionCode() {
		return solutionCode;
	}

	public void setSolutionCode(String solutionCode) {
		this.solutionCode = solutionCode;
	}

	public String getActionId() {
		return actionId;
	}

	public void setActionId(String actionId) {
		this.actionId = actionId;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof ActionIdentifier)) {
			return false;
		}
		ActionIdentifier other = (ActionIdentifier) obj;
		// The comparison is null-safe, so two identifiers with both fields null are equal. An
		// instance of a subclass can also be equal to one of this class.
		return Objects.equals(solutionCode, other.solutionCode) && Objects.equals(actionId, other.actionId);
	}

	@Override
	public int hashCode() {
		// The hash uses the same fields as equals. If a field changes after the key is put in a
		// hash map, the entry can no longer be found.
		return Objects.hash(solutionCode, actionId);
	}

	@Override
	public String toString() {
		// The text form is "solution/action", with "null" for a missing part.
		return solutionCode + "/" + actionId;
	}
}
