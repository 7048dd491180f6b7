/*
 * Describes one securable attribute of a solution, a column named within a namespace, and collects
 * the per-identity DataSecurityAttributeFilter objects defined on it. Two flags say whether
 * column-level and row-level security apply to it. getEffectiveCLSFlag folds the filters into one
 * visibility answer, optionally narrowed to a source table and column. A transient map carries
 * extra data that does not survive Java serialization.
 */
package com.ralnoro.mfg.commons.client.security.authorization.data.domain;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * An attribute (a column of a namespace table) that data security can restrict, with the filters defined on it.
 */
public class DataSecurityAttributeInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String attributeId;
	private String solutionCode;
	private String attributeNamespace;
	private String attributeNamespaceLabel;
	private String attributeName;
	private String attributeLabel;
	private String attributeDataFormat;
	/**
	 * Held as the DataType enum here, whereas each filter keeps its source column type as text.
	 */
	private DataType attributeDataType;
	private boolean clsApplicable;
	private boolean rlsApplicable;
	/**
	 * DataSecurityAttributeFilter does not override equals, so only the same object is treated as
	 * a duplicate.
	 */
	private Set<DataSecurityAttributeFilter> attributeFilters = new LinkedHashSet<DataSecurityAttributeFilter>();
	/** Not persisted: data a solution keeps with the attribute (for example where its values come from). */
	private transient Map<String, Object> additionalData = new HashMap<String, Object>();

	public String getAttributeId() {
		return attributeId;
	}

	public void setAttributeId(String attributeId) {
		this.attributeId = attributeId;
	}

	public String getSolutionCode() {
		return solutionCode;
	}

	public void setSolutionCode(String solutionCode) {
		this.solutionCode = solutionCode;
	}

	public String getAttributeNamespace() {
		return attributeNamespace;
	}

	public void setAttributeNamespace(String attributeNamespace) {
		this.attributeNamespace = attributeNamespace;
	}

	public String getAttributeNamespaceLabel() {
		return attributeNamespaceLabel;
	}

	public void setAttributeNamespaceLabel(String attributeNamespaceLabel) {
		this.attributeNamespaceLabel = attributeNamespaceLabel;
	}

	public String getAttributeName() {
		return attributeName;
	}

	public void setAttributeName(String attributeName) {
		this.attributeName = attributeName;
	}

	public String getAttributeLabel() {
		return attributeLabel;
	}

	public void setAttributeLabel(String attributeLabel) {
		this.attributeLabel = attributeLabel;
	}

	public String getAttributeDataFormat() {
		return attributeDataFormat;
	}

	public void setAttributeDataFormat(String attributeDataFormat) {
		this.attributeDataFormat = attributeDataFormat;
	}

	public DataType getAttributeDataType() {
		return attributeDataType;
	}

	public void setAttributeDataType(DataType attributeDataType) {
		this.attributeDataType = attributeDataType;
	}

	public boolean isClsApplicable() {
		return clsApplicable;
	}

	public void setClsApplicable(boolean clsApplicable) {
		this.clsApplicable = clsApplicable;
	}

	public boolean isRlsApplicable() {
		return rlsApplicable;
	}

	public void setRlsApplicable(boolean rlsApplicable) {
		this.rlsApplicable = rlsApplicable;
	}

	public Set<DataSecurityAttributeFilter> getAttributeFilters() {
		return attributeFilters;
	}

	public void setAttributeFilters(Set<DataSecurityAttributeFilter> attributeFilters) {
		this.attributeFilters = attributeFilters;
	}

	/**
	 * Null-safe: returns 0 when the set was replaced by null.
	 */
	public int getAttributeFilterCount() {
		return attributeFilters == null ? 0 : attributeFilters.size();
	}

	/**
	 * Recreates the set if setAttributeFilters left it null.
	 */
	public void addDataSecurityAttributeFilter(DataSecurityAttributeFilter filter) {
		if (attributeFilters == null) {
			attributeFilters = new LinkedHashSet<DataSecurityAttributeFilter>();
		}
		attributeFilters.add(filter);
	}

	/**
	 * Whether the column may be seen: false when any filter on the attribute hides it. A source table or column
	 * given restricts the filters considered to those on that table or column.
	 */
	public boolean getEffectiveCLSFlag(String sourceTableName, String sourceColumnName) {
		// A null filter set is treated like an empty one.
		if (attributeFilters != null) {
			for (DataSecurityAttributeFilter filter : attributeFilters) {
				// A null argument matches every filter. A non-null argument is compared ignoring
				// case and never matches a filter whose own table or column is null, since
				// equalsIgnoreCase(null) is false. Example: with filters (T1, C1, cls true) and
				// (T2, C1, cls false), asking for T1 and C1 gives true, while asking for null and
				// C1 reaches the second filter and gives false.
				if ((sourceTableName == null || sourceTableName.equalsIgnoreCase(filter.getSourceTableName()))
						&& (sourceColumnName == null || sourceColumnName.equalsIgnoreCase(filter.getSourceColumnName()))
						&& !filter.isClsFlag()) {
					return false;
				}
			}
		}
		// With no filters, or none that match and hide the column, the column counts as visible.
		return true;
	}

	public void addAdditionalData(String key, Object value) {
		// Needed because Java deserialization does not run field initializers, so this transient
		// map is null on a deserialized object.
		if (additionalData == null) {
			additionalData = new HashMap<String, Object>();
		}
		additionalData.put(key, value);
	}

	/**
	 * Can return null on a deserialized object until addAdditionalData or setAdditionalData is
	 * called.
	 */
	public Map<String, Object> getAdditionalData() {
		return additionalData;
	}

	public void setAdditionalData(Map<String, Object> additionalData) {
		this.additionalData = additionalData;
	}

	@Override
	public String toString() {
		// Prints the number of filters, not the filters themselves, for example
		// DataSecurityAttributeInfo[S1, NS.ATTR, id=5, filters=2].
		return "DataSecurityAttributeInfo[" + solutionCode + ", " + attributeNamespace + "." + attributeName + ", id=" + attributeId
				+ ", filters=" + getAttributeFilterCount() + "]";
	}
}
