/*
 * Holds the settings of one data selection attribute: a column name, an optional input-field
 * source table with its filter, row count, value and label columns, an optional numeric selection
 * range, and an optional group table. Every field is plain mutable state filled through setters,
 * and the input-field, range and group-table fields may stay unset. Identity rests on the id
 * alone, because equals and hashCode both read only it, so two instances with different settings
 * but the same id count as one in hashed collections. hasGroupTableInformation is the only method
 * that checks several fields together.
 */
package com.ralnoro.mfg.solutions.swa.core.dataselection.domain;

import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;

/**
 * This entity is used to store the actual DataSelectionAttribute columns
 * like table name, table row count etc.
 */
public class DataSelectionAttribute implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable as long as the class shape
     * stays compatible.
     */
    private static final long serialVersionUID = 1L;

    // Identifies the attribute; equality and hash code are based on it.
    private String id;
    
    // Name of the column in the attribute table columns that we are interested in.
    private String columnName;
    // Can be null
    private String inputFieldType;
    // Can be null
    private String inputFieldTableLibrary;
    // Can be null
    private String inputFieldTable;
    // Can be null
    private String inputFieldTableWhere;
    // Can be null
    private Integer inputFieldTableRowCount;
    // Can be null
    private String inputFieldValueColumnName;
    // Can be null
    private String inputFieldValueColumnLabel;
    // Can be null
    private Double minSelValue;
    // Can be null
    private Double maxSelValue;
    // Can be null
    private String groupTableLibrary;
    // Can be null
    private String groupTable;
    // Can be null
    private Integer groupTableRowCount;
    // Can be null
    private String groupTableColumnName;
    
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getColumnName() {
        return columnName;
    }
    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }
    public String getInputFieldType() {
        return inputFieldType;
    }
    public void setInputFieldType(String inputFieldType) {
        this.inputFieldType = inputFieldType;
    }
    public String getInputFieldTableLibrary() {
        return inputFieldTableLibrary;
    }
    public void setInputFieldTableLibrary(String inputFieldTableLibrary) {
        this.inputFieldTableLibrary = inputFieldTableLibrary;
    }
    public String getInputFieldTable() {
        return inputFieldTable;
    }
    public void setInputFieldTable(String inputFieldTable) {
        this.inputFieldTable = inputFieldTable;
    }
    public String getInputFieldTableWhere() {
        return inputFieldTableWhere;
    }
    public void setInputFieldTableWhere(String inputFieldTableWhere) {
        this.inputFieldTableWhere = inputFieldTableWhere;
    }
    public Integer getInputFieldTableRowCount() {
        return inputFieldTableRowCount;
    }
    public void setInputFieldTableRowCount(Integer inputFieldTableRowCount) {
        this.inputFieldTableRowCount = inputFieldTableRowCount;
    }
    public String getInputFieldValueColumnName() {
        return inputFieldValueColumnName;
    }
    public void setInputFieldValueColumnName(String inputFieldValueColumnName) {
        this.inputFieldValueColumnName = inputFieldValueColumnName;
    }
    public String getInputFieldValueColumnLabel() {
        return inputFieldValueColumnLabel;
    }
    public void setInputFieldValueColumnLabel(String inputFieldValueColumnLabel) {
        this.inputFieldValueColumnLabel = inputFieldValueColumnLabel;
    }
    public Double getMinSelValue() {
        return minSelValue;
    }
    public void setMinSelValue(Double minSelValue) {
        this.minSelValue = minSelValue;
    }
    public Double getMaxSelValue() {
        return maxSelValue;
    }
    public void setMaxSelValue(Double maxSelValue) {
        this.maxSelValue = maxSelValue;
    }
    public String getGroupTableLibrary() {
        return groupTableLibrary;
    }
    public void setGroupTableLibrary(String groupTableLibrary) {
        this.groupTableLibrary = groupTableLibrary;
    }
    public String getGroupTable() {
        return groupTable;
    }
    public void setGroupTable(String groupTable) {
        this.groupTable = groupTable;
    }
    public Integer getGroupTableRowCount() {
        return groupTableRowCount;
    }
    public void setGroupTableRowCount(Integer groupTableRowCount) {
        this.groupTableRowCount = groupTableRowCount;
    }
    public String getGroupTableColumnName() {
        return groupTableColumnName;
    }
    public void setGroupTableColumnName(String groupTableColumnName) {
        this.groupTableColumnName = groupTableColumnName;
    }

    /**
     * Reports whether the group table is fully described: groupTable, groupTableColumnName and
     * groupTableLibrary must all be non-blank, and StringUtils.isBlank treats null, empty and
     * whitespace-only strings as blank. groupTableRowCount is not consulted, so it may be null
     * even when this returns true. For example, library "LIB", table "T" and column " " give false
     * because the column is whitespace only.
     */
    public boolean hasGroupTableInformation() {
        boolean bRetValue = false;
        if (StringUtils.isBlank(groupTable) == false &&
                StringUtils.isBlank(groupTableColumnName) == false &&
                StringUtils.isBlank(groupTableLibrary) == false) {
            bRetValue = true;
        }
        return bRetValue;
    }
    
    @Override
    public int hashCode() {
        // The hash is 31 * 1 plus the id's hash, so it changes whenever setId is called, and an
        // instance must not have its id changed while it sits in a HashSet or serves as a HashMap
        // key. A null id hashes to 31.
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((id == null) ? 0 : id.hashCode());
        return result;
    }
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Uses an exact class comparison rather than instanceof, so a subclass instance never
        // equals a DataSelectionAttribute even when the ids match.
        if (getClass() != obj.getClass())
            return false;
        DataSelectionAttribute other = (DataSelectionAttribute) obj;
        // Two null ids count as equal, so all attributes without an id compare equal to each
        // other.
        if (id == null) {
            if (other.id != null)
                return false;
        } else if (!id.equals(other.id))
            return false;
        return true;
    }
    @Override
    public String toString() {
        // Every field appears, and string concatenation prints a null field as the text null.
        return "DataSelectionAttribute [id=" + id + ", columnName="
                + columnName + ", inputFieldType=" + inputFieldType
                + ", inputFieldTableLibrary=" + inputFieldTableLibrary
                + ", inputFieldTable=" + inputFieldTable + ", inputFieldTableWhere="
                + inputFieldTableWhere + ", inputFieldTableRowCount="
                + inputFieldTableRowCount + ", inputFieldValueColumnName="
                + inputFieldValueColumnName + ", inputFieldValueColumnLabel="
                + inputFieldValueColumnLabel + ", minSelValue=" + minSelValue
                + ", maxSelValue=" + maxSelValue + ", groupTableLibrary=" + groupTableLibrary
                + ", groupTable=" + groupTable + ", groupTableRowCount="
                + groupTableRowCount + ", groupTableColumnName=" + groupTableColumnName + "]";
    }
}
