/*
 * Carries the settings for transposing selected data: transpose, interpolate and aggregate flags,
 * a periodicity number with an interval code, an interpolation method code, and a list of dynamic
 * attributes. Every field is a wrapper type or reference, so an unset value stays null rather than
 * defaulting to false or zero. equals and hashCode both cover the same seven fields, so two
 * instances with equal settings match in hash-based collections.
 */
package com.ralnoro.mfg.solutions.swa.api.dataselection.dto;

import java.io.Serializable;
import java.util.List;

public class TransposeInformationDTO implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * These flags are Boolean rather than boolean, so callers must check for null before using one
	 * in a condition. Auto-unboxing a null Boolean throws NullPointerException.
	 */
	private Boolean blnTranspose;
	/**
	 * Null means no periodicity number was given. Nothing here limits its range or checks it
	 * against periodicityIntervalCode.
	 */
	private Long periodicityNumber;
	
	private Boolean blnInterpolate;
	private Boolean blnAggregate;
	private String interpolationMethodCode;
	private String periodicityIntervalCode;
	
	/**
	 * The setter stores the caller's list and the getter returns that same list. Changes made
	 * through either side therefore show up in this object and shift its equals and hashCode
	 * results.
	 */
	private List<DataSelectionTranposeDynamicAttribute> dataSelectionTranposeDynamicAttributes;
	
	public Boolean getBlnTranspose() {
		return blnTranspose;
	}
	public void setBlnTranspose(Boolean blnTranspose) {
		this.blnTranspose = blnTranspose;
	}
	public Long getPeriodicityNumber() {
		return periodicityNumber;
	}
	public void setPeriodicityNumber(Long periodicityNumber) {
		this.periodicityNumber = periodicityNumber;
	}
	public Boolean getBlnInterpolate() {
		return blnInterpolate;
	}
	public void setBlnInterpolate(Boolean blnInterpolate) {
		this.blnInterpolate = blnInterpolate;
	}
	public Boolean getBlnAggregate() {
		return blnAggregate;
	}
	public void setBlnAggregate(Boolean blnAggregate) {
		this.blnAggregate = blnAggregate;
	}
	public String getInterpolationMethodCode() {
		return interpolationMethodCode;
	}
	public void setInterpolationMethodCode(String interpolationMethodCode) {
		this.interpolationMethodCode = interpolationMethodCode;
	}
	public String getPeriodicityIntervalCode() {
		return periodicityIntervalCode;
	}
	public void setPeriodicityIntervalCode(String periodicityIntervalCode) {
		this.periodicityIntervalCode = periodicityIntervalCode;
	}
	
	public void setDataSelectionTranposeDynamicAttributes(List<DataSelectionTranposeDynamicAttribute> dataSelectionTranposeDynamicAttributes) {
		this.dataSelectionTranposeDynamicAttributes = dataSelectionTranposeDynamicAttributes;
	}
	
	public List<DataSelectionTranposeDynamicAttribute> getDataSelectionTranposeDynamicAttributes() {
		return dataSelectionTranposeDynamicAttributes;
	}	
	@Override
	public String toString() {
		return "TransposeInformationDTO [blnTranspose=" + blnTranspose
				+ ", periodicityNumber=" + periodicityNumber
				+ ", blnInterpolate=" + blnInterpolate + ", blnAggregate="
				+ blnAggregate + ", interpolationMethodCode="
				+ interpolationMethodCode + ", periodicityIntervalCode="
				+ periodicityIntervalCode
				+ ", dataSelectionTranposeDynamicAttributes="
				+ dataSelectionTranposeDynamicAttributes + "]";
	}
	
	/**
	 * Starts at 1 and folds in each field in a fixed order, multiplying by 31 and adding the
	 * field's hash, or 0 for null. Example: with only blnTranspose set to TRUE (hash 1231), the
	 * first two steps give 31 and then 961. The third step gives 961*31+1231 = 31022, and the
	 * remaining four steps multiply by 31 again. Int overflow in those steps wraps silently, which
	 * is acceptable for a hash. The field set must stay in step with equals.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((blnAggregate == null) ? 0 : blnAggregate.hashCode());
		result = prime * result
				+ ((blnInterpolate == null) ? 0 : blnInterpolate.hashCode());
		result = prime * result
				+ ((blnTranspose == null) ? 0 : blnTranspose.hashCode());
		result = prime
				* result
				+ ((dataSelectionTranposeDynamicAttributes == null) ? 0
						: dataSelectionTranposeDynamicAttributes.hashCode());
		result = prime
				* result
				+ ((interpolationMethodCode == null) ? 0
						: interpolationMethodCode.hashCode());
		result = prime
				* result
				+ ((periodicityIntervalCode == null) ? 0
						: periodicityIntervalCode.hashCode());
		result = prime * result
				+ ((periodicityNumber == null) ? 0 : periodicityNumber.hashCode());
		return result;
	}
	
	/**
	 * Returns true at once for the same instance. It then requires the exact same runtime class,
	 * so an instance of a subclass never equals one of this class. Next it compares each field in
	 * the same order as hashCode. Two nulls count as equal, and a null against a non-null returns
	 * false. The dynamic attribute lists are compared with List.equals, so element order matters.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		// The cast cannot fail because the getClass check above has already matched the runtime
		// classes.
		TransposeInformationDTO other = (TransposeInformationDTO) obj;
		if (blnAggregate == null) {
			if (other.blnAggregate != null)
				return false;
		} else if (!blnAggregate.equals(other.blnAggregate))
			return false;
		if (blnInterpolate == null) {
			if (other.blnInterpolate != null)
				return false;
		} else if (!blnInterpolate.equals(other.blnInterpolate))
			return false;
		if (blnTranspose == null) {
			if (other.blnTranspose != null)
				return false;
		} else if (!blnTranspose.equals(other.blnTranspose))
			return false;
		if (dataSelectionTranposeDynamicAttributes == null) {
			if (other.dataSelectionTranposeDynamicAttributes != null)
				return false;
		} else if (!dataSelectionTranposeDynamicAttributes
				.equals(other.dataSelectionTranposeDynamicAttributes))
			return false;
		if (interpolationMethodCode == null) {
			if (other.interpolationMethodCode != null)
				return false;
		} else if (!interpolationMethodCode.equals(other.interpolationMethodCode))
			return false;
		if (periodicityIntervalCode == null) {
			if (other.periodicityIntervalCode != null)
				return false;
		} else if (!periodicityIntervalCode.equals(other.periodicityIntervalCode))
			return false;
		if (periodicityNumber == null) {
			if (other.periodicityNumber != null)
				return false;
		} else if (!periodicityNumber.equals(other.periodicityNumber))
			return false;
		return true;
	}
}
