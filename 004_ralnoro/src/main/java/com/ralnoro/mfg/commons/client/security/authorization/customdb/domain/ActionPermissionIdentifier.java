/*
 * A value key for an action permission, made of the solution code and the permission id. Equality,
 * hash and text form are all built from these two fields.
 */
package com.ralnoro.mfg.commons.client.security.authorization.customdb.domain;

import java.io.Serializable;
import java.util.Objects;

/**
 * Key of an action permission: its id and the solution it belongs to.
 */
public class ActionPermissionIdentifier implements Serializable {
	private static final long serialVersionUID = 1L;

	private String solutionCode;
	private String permissionId;

	public ActionPermissionIdentifier() {
	}

	public ActionPermissionIdentifier(String solutionCode, String permissionId) {
		this.solutionCode = solutionCode;
		this.permissionId = permissionId;
	}

	public String getSolutionCode() {
		return solutionCode;
	}

	public void setSolutionCode(String solutionCode) {
		this.solutionCode = solutionCode;
	}

	public String getPermissionId() {
		return permissionId;
	}

	public void setPermissionId(String permissionId) {
		this.permissionId = permissionId;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof ActionPermissionIdentifier)) {
			return false;
		}
		ActionPermissionIdentifier other = (ActionPermissionIdentifier) obj;
		// The comparison is null-safe, so two identifiers with both fields null are equal. An
		// instance of a subclass can also be equal to one of this class.
		return Objects.equals(solutionCode, other.solutionCode) && Objects.equals(permissionId, other.permissionId);
	}

	@Override
	public int hashCode() {
		// The hash uses the same fields as equals. If a field changes after the key is put in a
		// hash set, the entry can no longer be found.
		return Objects.hash(solutionCode, permissionId);
	}

	@Override
	public String toString() {
		// The text form is "solution/permission", with "null" for a missing part.
		return solutionCode + "/" + permissionId;
	}
}
