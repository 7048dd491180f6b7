/*
 * Holds the three-part key that identifies a domain object, with value equality over all three
 * parts. It is mutable through its setters, so its hash code changes whenever a part changes.
 */
package com.ralnoro.mfg.commons.client.domainobject.vo;

import java.io.Serializable;
import java.util.Objects;

/**
 * Composite key of a domain object: solution (application) code, object type code and the object's key id.
 */
public class DomainObjectMetaId implements Serializable {
	private static final long serialVersionUID = 1L;

	private String solutionCode;
	private String objectTypeCode;
	private String objectKeyId;

	/**
	 * Leaves all three parts null, and two such keys are equal to each other.
	 */
	public DomainObjectMetaId() {
	}

	public DomainObjectMetaId(String solutionCode, String objectTypeCode, String objectKeyId) {
		this.solutionCode = solutionCode;
		this.objectTypeCode = objectTypeCode;
		this.objectKeyId = objectKeyId;
	}

	public String getSolutionCode() {
		return solutionCode;
	}

	public void setSolutionCode(String solutionCode) {
		this.solutionCode = solutionCode;
	}

	public String getObjectTypeCode() {
		return objectTypeCode;
	}

	public void setObjectTypeCode(String objectTypeCode) {
		this.objectTypeCode = objectTypeCode;
	}

	public String getObjectKeyId() {
		return objectKeyId;
	}

	public void setObjectKeyId(String objectKeyId) {
		this.objectKeyId = objectKeyId;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof DomainObjectMetaId)) {
			return false;
		}
		DomainObjectMetaId other = (DomainObjectMetaId) obj;
		// Objects.equals makes each comparison null-safe, so a null part matches only a null part.
		return Objects.equals(solutionCode, other.solutionCode) && Objects.equals(objectTypeCode, other.objectTypeCode)
				&& Objects.equals(objectKeyId, other.objectKeyId);
	}

	/** Whether this is the key of the given solution, type and key id. */
	public boolean equals(String otherSolutionCode, String otherObjectTypeCode, String otherObjectKeyId) {
		// Lets a caller test a key against separate string values without building a
		// DomainObjectMetaId; the same null-safe rules apply.
		return Objects.equals(solutionCode, otherSolutionCode) && Objects.equals(objectTypeCode, otherObjectTypeCode)
				&& Objects.equals(objectKeyId, otherObjectKeyId);
	}

	@Override
	public int hashCode() {
		// Objects.hash over the same three parts keeps the hash consistent with equals.
		return Objects.hash(solutionCode, objectTypeCode, objectKeyId);
	}

	@Override
	public String toString() {
		// For solution SOL, type TYPE and key 42 this gives "SOL/TYPE/42"; a null part prints as
		// "null".
		return solutionCode + "/" + objectTypeCode + "/" + objectKeyId;
	}
}
