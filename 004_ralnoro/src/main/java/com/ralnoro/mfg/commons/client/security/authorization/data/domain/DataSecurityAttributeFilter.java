/*
 * Data holder for one identity's security settings on one attribute, optionally tied to a source
 * table and column. Its column-level flag is read by
 * DataSecurityAttributeInfo.getEffectiveCLSFlag, which matches the source table and column
 * ignoring case. The row-level conditions are kept as an insertion-ordered set of RLSFilter
 * objects. The stored data type text is turned into a DataType only when asked for.
 */
package com.ralnoro.mfg.commons.client.security.authorization.data.domain;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The data security of one identity on one attribute: whether the column is visible (column level) and the row level filters, optionally for a given source table column.
 */
public class DataSecurityAttributeFilter implements Serializable {
	private static final long serialVersionUID = 1L;

	private String filterId;
	private String attributeId;
	private String identityName;
	private String identityType;
	/** Not persisted: the display name of the identity. */
	private transient String identityLabel;
	/**
	 * False hides the column: getEffectiveCLSFlag in DataSecurityAttributeInfo returns false as
	 * soon as one matching filter has this flag false.
	 */
	private boolean clsFlag;
	private String sourceTableName;
	private String sourceColumnName;
	private String sourceColumnDataType;
	/**
	 * RLSFilter does not override equals, so the set drops only the very same object added twice;
	 * equal-looking conditions are all kept.
	 */
	private Set<RLSFilter> rlsFilters = new LinkedHashSet<RLSFilter>();

	public String getFilterId() {
		return filterId;
	}

	public void setFilterId(String filterId) {
		this.filterId = filterId;
	}

	public String getAttributeId() {
		return attributeId;
	}

	public void setAttributeId(String attributeId) {
		this.attributeId = attributeId;
	}

	public String getIdentityName() {
		return identityName;
	}

	public void setIdentityName(String identityName) {
		this.identityName = identityName;
	}

	public String getIdentityType() {
		return identityType;
	}

	public void setIdentityType(String identityType) {
		this.identityType = identityType;
	}

	/**
	 * Returns null on an object that came through Java serialization, because the field is
	 * transient and is not restored.
	 */
	public String getIdentityLabel() {
		return identityLabel;
	}

	public void setIdentityLabel(String identityLabel) {
		this.identityLabel = identityLabel;
	}

	public boolean isClsFlag() {
		return clsFlag;
	}

	public void setClsFlag(boolean clsFlag) {
		this.clsFlag = clsFlag;
	}

	public String getSourceTableName() {
		return sourceTableName;
	}

	public void setSourceTableName(String sourceTableName) {
		this.sourceTableName = sourceTableName;
	}

	public String getSourceColumnName() {
		return sourceColumnName;
	}

	public void setSourceColumnName(String sourceColumnName) {
		this.sourceColumnName = sourceColumnName;
	}

	public String getSourceColumnDataType() {
		return sourceColumnDataType;
	}

	public void setSourceColumnDataType(String sourceColumnDataType) {
		this.sourceColumnDataType = sourceColumnDataType;
	}

	public Set<RLSFilter> getRlsFilters() {
		return rlsFilters;
	}

	public void setRlsFilters(Set<RLSFilter> rlsFilters) {
		this.rlsFilters = rlsFilters;
	}

	/**
	 * Null-safe: returns 0 when the set was replaced by null through setRlsFilters.
	 */
	public int getRLSFilterCount() {
		return rlsFilters == null ? 0 : rlsFilters.size();
	}

	/**
	 * Recreates the set when setRlsFilters left it null, so adding never fails on a null set.
	 */
	public void addRLSFilter(RLSFilter filter) {
		if (rlsFilters == null) {
			rlsFilters = new LinkedHashSet<RLSFilter>();
		}
		rlsFilters.add(filter);
	}

	/** The data type of the source column, null when none or an unknown one is stored. */
	public DataType getSourceColumnDataTypeConst() {
		// The lookup trims and ignores case, so " decimal " gives DECIMAL, while an unlisted name
		// such as VARCHAR gives null.
		return DataType.getDataSubType(sourceColumnDataType);
	}

	@Override
	public String toString() {
		// Each RLSFilter prints as its operator code followed by its values, for example EQ[A].
		// The identity label is not included.
		return "DataSecurityAttributeFilter[id=" + filterId + ", attributeId=" + attributeId + ", identity=" + identityType + ":"
				+ identityName + ", cls=" + clsFlag + ", source=" + sourceTableName + "." + sourceColumnName + ", rlsFilters="
				+ rlsFilters + "]";
	}
}
