/*
 * Serializable composite key of a global analysis default, made of the solution code and the
 * parameter code. Equality and hash code both come from these two fields, so the key is consistent
 * for use in hash-based collections. Since the setters change those same fields, a key changed
 * after it has been stored in such a collection is no longer found there.
 */
package com.ralnoro.mfg.commons.client.admin.analysismeta.domain;

import java.io.Serializable;
import java.util.Objects;

/**
 * Key of a global analysis default: solution and parameter code.
 */
public class AnalysisGlobalDefaultMetaIdentifier implements Serializable {
	private static final long serialVersionUID = 1L;

	private String solutionCode;
	private String code;

	public AnalysisGlobalDefaultMetaIdentifier() {
	}

	public AnalysisGlobalDefaultMetaIdentifier(String solutionCode, String code) {
		this.solutionCode = solutionCode;
		this.code = code;
	}

	public String getSolutionCode() {
		return solutionCode;
	}

	public void setSolutionCode(String solutionCode) {
		this.solutionCode = solutionCode;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// A null argument fails this test and returns false; a subclass instance can pass it.
		if (!(obj instanceof AnalysisGlobalDefaultMetaIdentifier)) {
			return false;
		}
		AnalysisGlobalDefaultMetaIdentifier other = (AnalysisGlobalDefaultMetaIdentifier) obj;
		// Objects.equals treats two nulls as equal, so two identifiers made with the no-argument
		// constructor are equal.
		return Objects.equals(solutionCode, other.solutionCode) && Objects.equals(code, other.code);
	}

	@Override
	public int hashCode() {
		// Hashes the same two fields that equals compares, so equal keys always have equal hash
		// codes.
		return Objects.hash(solutionCode, code);
	}

	@Override
	public String toString() {
		// For example, S1 and P1 give "S1/P1", and an empty key gives "null/null".
		return solutionCode + "/" + code;
	}
}
