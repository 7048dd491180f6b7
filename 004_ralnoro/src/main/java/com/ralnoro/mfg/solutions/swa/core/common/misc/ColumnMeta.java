/*
 * Describes one column for display and export: name, format, stored and localized labels, data
 * type, owning table, visibility, a description-column flag and table-meta attributes. Readers get
 * the localized label when one is present, and suffix appends go to whichever label is shown. Type
 * checks compare dataType case-insensitively against ColumnDataType values. Two instances are
 * equal when their names match, ignoring case, within the same table name.
 */
package com.ralnoro.mfg.solutions.swa.core.common.misc;

import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableColumnAttribute;
import com.ralnoro.mfg.solutions.swa.core.common.misc.SWAColumnConst.ColumnDataType;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * Metadata of one result or table column as the UI and the exporters see it: name, SAS format,
 * label (a localized label wins over the stored one), data type (a SWAColumnConst.ColumnDataType
 * value), the table it belongs to and its table-meta attributes.
 */
public class ColumnMeta implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer columnId;
	private String name;
	private String format;
	private String label;
	private String localizedLabel;
	private String dataType;
	private String tableName;
	/**
	 * Columns start visible, including those made by either constructor; only setVisible(false)
	 * hides one.
	 */
	private boolean visible = true;
	private boolean descriptionColumn;
	private List<TableColumnAttribute> columnAttributes;

	public ColumnMeta() {
	}

	/**
	 * Leaves columnId, localizedLabel and columnAttributes null and descriptionColumn false.
	 */
	public ColumnMeta(String name, String format, String label, String dataType, String tableName) {
		this.name = name;
		this.format = format;
		this.label = label;
		this.dataType = dataType;
		this.tableName = tableName;
	}

	public Integer getColumnId() {
		return columnId;
	}

	public void setColumnId(Integer columnId) {
		this.columnId = columnId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	/**
	 * Returns the same format field as getFormat; there is no separate format name.
	 */
	public String getColumnFormatName() {
		return format;
	}

	/** The localized label when one was set, else the stored label. */
	public String getLabel() {
		return localizedLabel != null ? localizedLabel : label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getLocalizedLabel() {
		return localizedLabel;
	}

	public void setLocalizedLabel(String localizedLabel) {
		this.localizedLabel = localizedLabel;
	}

	/** Appends the suffix to the shown label (the localized one when set). */
	public void appendSuffixInLabel(String suffix) {
		if (suffix == null) {
			return;
		}
		if (localizedLabel != null) {
			localizedLabel = localizedLabel + suffix;
		} else {
			// With no localized label, a null stored label counts as empty, so label null plus
			// suffix X gives X, not nullX.
			label = (label == null ? "" : label) + suffix;
		}
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isDescriptionColumn() {
		return descriptionColumn;
	}

	public void setDescriptionColumn(boolean descriptionColumn) {
		this.descriptionColumn = descriptionColumn;
	}

	public List<TableColumnAttribute> getColumnAttributes() {
		return columnAttributes;
	}

	public void setColumnAttributes(List<TableColumnAttribute> columnAttributes) {
		this.columnAttributes = columnAttributes;
	}

	/** The first attribute of this column with the given name (case ignored), or null. */
	public TableColumnAttribute getColumnAttribute(String attributeName) {
		if (columnAttributes != null && attributeName != null) {
			for (TableColumnAttribute attribute : columnAttributes) {
				// The match ignores case, so KEY and key both find an attribute named Key. An
				// attribute with a null name never matches, because equalsIgnoreCase(null) is
				// false. A null list or a null requested name skips the loop and yields null.
				if (attributeName.equalsIgnoreCase(attribute.getAttributeName())) {
					return attribute;
				}
			}
		}
		return null;
	}

	private boolean isOfType(ColumnDataType type) {
		// A null dataType matches no type, so every isX method returns false for it; otherwise the
		// constant's value is compared ignoring case.
		return dataType != null && type.getValue().equalsIgnoreCase(dataType);
	}

	public boolean isBoolean() {
		return isOfType(ColumnDataType.BOOLEAN);
	}

	public boolean isCharacter() {
		return isOfType(ColumnDataType.CHARACTER);
	}

	public boolean isInteger() {
		return isOfType(ColumnDataType.INTEGER);
	}

	public boolean isDecimal() {
		return isOfType(ColumnDataType.DECIMAL);
	}

	/**
	 * Counts only integer and decimal as numeric; boolean, date, datetime and time columns are not
	 * numeric here.
	 */
	public boolean isNumeric() {
		return isInteger() || isDecimal();
	}

	public boolean isDate() {
		return isOfType(ColumnDataType.DATE);
	}

	public boolean isDateTime() {
		return isOfType(ColumnDataType.DATETIME);
	}

	public boolean isTime() {
		return isOfType(ColumnDataType.TIME);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// instanceof admits subclasses, unlike the exact class checks in the analysis key classes.
		if (!(obj instanceof ColumnMeta)) {
			return false;
		}
		ColumnMeta other = (ColumnMeta) obj;
		// A null name equals nothing but the same instance. For example, claim_id in table T
		// equals CLAIM_ID in T, but not in table U, and not when one side has a null table.
		return name != null && name.equalsIgnoreCase(other.name) && Objects.equals(tableName, other.tableName);
	}

	@Override
	public int hashCode() {
		// Upper-casing the name matches the case-insensitive equals, so claim_id and CLAIM_ID in
		// the same table hash alike.
		return Objects.hash(name == null ? null : name.toUpperCase(), tableName);
	}

	@Override
	public String toString() {
		// Prints the shown label through getLabel, so a localized label appears in place of the
		// stored one.
		return "ColumnMeta [name=" + name + ", label=" + getLabel() + ", format=" + format + ", dataType=" + dataType
				+ ", tableName=" + tableName + "]";
	}
}
