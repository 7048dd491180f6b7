/*
 * Value key of three strings whose equals and hashCode both use all three fields. Two ids match
 * only when parent, child and component type are each equal or each null, which keeps hash-based
 * lookups consistent with equality.
 */
package com.ralnoro.mfg.solutions.swa.core.dataselection.domain;

import java.io.Serializable;
import java.util.Objects;

/**
 * Composite id of a data-selection tree entry: parent group, child (group or attribute) and component type.
 */
public class DataSelectionTreeNodeId implements Serializable {

	private static final long serialVersionUID = 1L;

	private String parentId;
	private String childId;
	private String componentTypeCode;

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getChildId() {
		return childId;
	}

	public void setChildId(String childId) {
		this.childId = childId;
	}

	public String getComponentTypeCode() {
		return componentTypeCode;
	}

	public void setComponentTypeCode(String componentTypeCode) {
		this.componentTypeCode = componentTypeCode;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// The getClass comparison rejects null and any other class, subclasses included.
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		DataSelectionTreeNodeId other = (DataSelectionTreeNodeId) obj;
		// Example: the same parent and child with a different componentTypeCode gives false, so
		// one parent-child pair yields a distinct id for each component type.
		return Objects.equals(parentId, other.parentId)
				&& Objects.equals(childId, other.childId)
				&& Objects.equals(componentTypeCode, other.componentTypeCode);
	}

	@Override
	public int hashCode() {
		return Objects.hash(parentId, childId, componentTypeCode);
	}

	@Override
	public String toString() {
		return "DataSelectionTreeNodeId [parentId=" + parentId + ", childId=" + childId + ", componentTypeCode=" + componentTypeCode + "]";
	}
}
