/*
 * Holds the settings of one attribute in the data selection tree. On top of the inherited type and
 * peer level it adds a group id, an input field type, column metadata for values and for limits, a
 * default value and four flags. Every field is a plain mutable property with no checks, so
 * references start null and flags start false until set.
 */
package com.ralnoro.mfg.solutions.swa.core.dataselection.tree;

import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;

import java.io.Serializable;

public class DataSelectionAttributeTreeNodeDescriptor extends DataSelectionTreeNodeDescriptor implements Serializable {

	private static final long serialVersionUID = 1L;
	private String groupId;
	/**
	 * Stored apart from blnCharacterField, and setting one never changes the other.
	 */
	private InputFieldType inputFieldType;
	private ColumnMeta columnMeta;
	private boolean blnRelatedAttribute;
	/**
	 * The flag is only stored here, and nothing in this class ties it to defaultValue.
	 */
	private boolean blnExcludeDefaultValue;
	private boolean blnCharacterField;
	private String defaultValue;
	private ColumnMeta limitsColumnMeta;
	/**
	 * Starts false, so an attribute counts as not mandatory until setBlnMandatoryAttribute(true)
	 * is called.
	 */
	private boolean blnMandatoryAttribute;

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public InputFieldType getInputFieldType() {
		return inputFieldType;
	}
	
	public void setInputFieldType(InputFieldType inputFieldType) {
		this.inputFieldType = inputFieldType;
	}
	
	public ColumnMeta getColumnMeta() {
		return columnMeta;
	}
	
	public void setColumnMeta(ColumnMeta columnMeta) {
		this.columnMeta = columnMeta;
	}
	
	public boolean isBlnRelatedAttribute() {
		return blnRelatedAttribute;
	}

	public void setBlnRelatedAttribute(boolean blnRelatedAttribute) {
		this.blnRelatedAttribute = blnRelatedAttribute;
	}

	public boolean isBlnExcludeDefaultValue() {
		return blnExcludeDefaultValue;
	}

	public void setBlnExcludeDefaultValue(boolean blnExcludeDefaultValue) {
		this.blnExcludeDefaultValue = blnExcludeDefaultValue;
	}

	public boolean isBlnCharacterField() {
		return blnCharacterField;
	}

	public void setBlnCharacterField(boolean blnCharacterField) {
		this.blnCharacterField = blnCharacterField;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public void setLimitsColumnMeta(ColumnMeta limitsColumnMeta) {
		this.limitsColumnMeta = limitsColumnMeta;
	}

	public ColumnMeta getLimitsColumnMeta() {
		return limitsColumnMeta;
	}

	/**
	 * Prints this class's own fields only; unlike the group descriptor, it does not prepend the
	 * inherited descriptor text.
	 */
	@Override
	public String toString() {
		return "DataSelectionAttributeTreeNodeDescriptor [groupId=" + groupId +", inputFieldType=" + inputFieldType + ", columnMeta=" + columnMeta + ", blnRelatedAttribute=" + blnRelatedAttribute + ", blnExcludeDefaultValue=" + blnExcludeDefaultValue + ", blnCharacterField=" + blnCharacterField + ", defaultValue=" + defaultValue + ", limitsColumnMeta=" + limitsColumnMeta + "]";
	}

	public void setBlnMandatoryAttribute(boolean blnMandatoryAttribute) {
		this.blnMandatoryAttribute = blnMandatoryAttribute;
	}

	public boolean isBlnMandatoryAttribute() {
		return blnMandatoryAttribute;
	}
	
	
}
