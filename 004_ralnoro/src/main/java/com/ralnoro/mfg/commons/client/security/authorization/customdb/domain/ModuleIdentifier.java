/*
 * Value key for a module. Two identifiers are equal when both solution code and module id match,
 * with two nulls counting as a match, so it can serve as a hash map or set key.
 */
package com.ralnoro.mfg.commons.client.security.authorization.customdb.domain;

import java.io.Serializable;
import java.util.Objects;

/**
 * Key of a module: the solution it belongs to and its id.
 */
public class ModuleIdentifier implements Serializable {
	private static final long serialVersionUID = 1L;

	private String solutionCode;
	private String moduleId;

	public ModuleIdentifier() {
	}

	public ModuleIdentifier(String solutionCode, String moduleId) {
		this.solutionCode = solutionCode;
		this.moduleId = moduleId;
	}

	public String getSolutionCode() {
		return solutionCode;
	}

	public void setSolutionCode(String solutionCode) {
		this.solutionCode = solutionCode;
	}

	public String getModuleId() {
		return moduleId;
	}

	public void setModuleId(String moduleId) {
		this.moduleId = moduleId;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// instanceof also rejects null and accepts subclasses.
		if (!(obj instanceof ModuleIdentifier)) {
			return false;
		}
		ModuleIdentifier other = (ModuleIdentifier) obj;
		return Objects.equals(solutionCode, other.solutionCode) && Objects.equals(moduleId, other.moduleId);
	}

	@Override
	public int hashCode() {
		// Uses the same two fields as equals. Changing either field while the object sits in a
		// hash set or map leaves the entry under its old hash.
		return Objects.hash(solutionCode, moduleId);
	}

	@Override
	public String toString() {
		// Example: solution code SC and module id M1 print as SC/M1; a null field prints as null.
		return solutionCode + "/" + moduleId;
	}
}
