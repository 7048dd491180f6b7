/*
 * Composite key of a parameter metadata record, made of a warranty type and a parameter code.
 * Equality compares the warranty type ignoring case and the parameter code exactly. The hash code
 * follows the same split, so keys that differ only in warranty-type case land in the same hash
 * bucket.
 */
package com.ralnoro.mfg.solutions.swa.core.warrantytypeparam.domain;

import java.io.Serializable;
import java.util.Locale;

/**
 * The identifier POJO for WarrantyTypeParamMeta.
 * 
 * 
 */
public class WarrantyTypeParamMetaIdentifier implements Serializable {

	private static final long serialVersionUID = 1L;

	private String warrantyType;

	private String paramCode;

	/**
	 * Leaves both fields null; both setters must be called before the key is hashed or compared.
	 */
	public WarrantyTypeParamMetaIdentifier() {
	}

	public WarrantyTypeParamMetaIdentifier(String warrantyType, String paramCode) {
		this.warrantyType = warrantyType;
		this.paramCode = paramCode;
	}

	/**
	 * @return the warrantyType
	 */
	public String getWarrantyType() {
		return warrantyType;
	}

	/**
	 * @param warrantyType the warrantyType to set
	 */
	public void setWarrantyType(String warrantyType) {
		this.warrantyType = warrantyType;
	}

	/**
	 * @return the paramCode
	 */
	public String getParamCode() {
		return paramCode;
	}

	/**
	 * @param paramCode the paramCode to set
	 */
	public void setParamCode(String paramCode) {
		this.paramCode = paramCode;
	}

	/**
	 * Both fields must be non-null, since they are dereferenced here and in equals and a null
	 * throws NullPointerException.
	 */
	@Override
    public int hashCode() {
		int result = 17;
		// warrantyType is compared ignoring case, so hash it case-insensitively
		result = 31 * result + this.paramCode.hashCode() + this.warrantyType.toLowerCase(Locale.ROOT).hashCode();
		return result;
	}

	@Override
	public boolean equals(Object obj) {

		if (obj == this) {
			return true;
		}
		if (!(obj instanceof WarrantyTypeParamMetaIdentifier)) {
			return false;
		}
		WarrantyTypeParamMetaIdentifier objToCompare = (WarrantyTypeParamMetaIdentifier) obj;
		// Example: ("STD", "A1") equals ("std", "A1") but not ("STD", "a1"); the instanceof check
		// above also returns false for null.
		return this.paramCode.equals(objToCompare.getParamCode())
		        && this.warrantyType.equalsIgnoreCase(objToCompare.getWarrantyType());
	}

	@Override
	public String toString() {
		StringBuilder toStringBuilder = new StringBuilder(getClass().getName());
		toStringBuilder.append('[');
		toStringBuilder.append("warrantyType=").append(this.warrantyType);
		toStringBuilder.append(", paramCode=").append(this.paramCode);
		toStringBuilder.append(']');
		return toStringBuilder.toString();
	}

}
