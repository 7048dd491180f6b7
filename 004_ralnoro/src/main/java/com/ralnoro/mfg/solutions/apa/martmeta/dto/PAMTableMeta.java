/*
 * Collects, for one table, the TableMeta it was built from plus the table attributes, column
 * definitions and per-column attributes that are added afterwards through the add methods. Name,
 * id, label and description are read straight from the wrapped TableMeta. Column attributes live
 * in a map keyed by column id. The lookups by column first confirm that the id was registered
 * through addColumns and throw IllegalArgumentException when it was not. Attribute names are
 * matched ignoring case, so a key such as TABLE_TYPE is found whatever its case.
 */
package com.ralnoro.mfg.solutions.apa.martmeta.dto;

import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableAttribute;
import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableColumnAttribute;
import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableColumnMeta;
import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableMeta;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * Holds a table's metadata together with its table attributes, columns and column attributes
 */
public class PAMTableMeta implements Serializable  {

	private static final long serialVersionUID = 1L;

	private TableMeta tableMeta;
	private List<TableAttribute> tableAttributes = new ArrayList<TableAttribute>();
	private List<TableColumnMeta> tableColumnMetadataItems = new ArrayList<TableColumnMeta>();
	/**
	 * Holds one list per column id, created on the first addColumnAttributes call for that id; ids
	 * that never received attributes have no entry.
	 */
	private Map<Integer, List<TableColumnAttribute>> tableColumnAttributeMap = new HashMap<Integer, List<TableColumnAttribute>>();
	
	/**
	 * Constructor for the pam table meta 
	 * @param tableMeta
	 */
	public PAMTableMeta(TableMeta tableMeta) {
		// The argument is not checked for null, and the four delegating getters read it on every
		// call.
		this.tableMeta = tableMeta;
	}
	
	public String getName() {
		return tableMeta.getName();
	}
	
	public int getId() {
		return tableMeta.getTableId();
	}

	public String getLabel() {
		return tableMeta.getLabel();
	}
	
	public String getDescription() {
		return tableMeta.getDescription();
	}
	
	/**
	 * Appends in array order and keeps duplicates, so repeated calls accumulate rather than
	 * replace.
	 */
	public void addAttributes(TableAttribute[] tableAttributes) {
		for (TableAttribute ta : tableAttributes) {
			this.tableAttributes.add(ta);
		}
	}
	
	/**
	 * Builds a new list on each call, so the caller may change it freely; the list is empty when
	 * no attribute has a matching name.
	 */
	public List<TableAttribute> getAttributes(String attrName) {
		List<TableAttribute> attrs = new ArrayList<TableAttribute>();
		for (TableAttribute ta : tableAttributes) {
			if (ta.getAttributeName().equalsIgnoreCase(attrName)) {
				attrs.add(ta);
			}
		}
		return attrs;
	}
	
	public List<TableAttribute> getAttributes() {
		return this.tableAttributes;
	}
	
	public void addColumns(TableColumnMeta[] tableColumnMetadataItems) {
		for (TableColumnMeta tcmi : tableColumnMetadataItems) {
			this.tableColumnMetadataItems.add(tcmi);
		}
	}
	/**
	 * Searches linearly in the order the columns were added and returns the first match, or null
	 * when none matches.
	 */
	public TableColumnMeta getColumn(Integer columnId) {
		TableColumnMeta found = null;
		for (TableColumnMeta tcm : this.tableColumnMetadataItems) {
			if (tcm.getColumnId() == columnId) {
				found = tcm;
				break;
			}
		}
		return found;
	}
	
	public List<TableColumnMeta> getColumns() {
		return this.tableColumnMetadataItems;
	}
	
	/**
	 * Does not check that the column was registered through addColumns. For example, calls with
	 * column 7 and arrays [a] and then [b] leave [a, b] under key 7.
	 */
	public void addColumnAttributes(int columnId, TableColumnAttribute[] tableColumnAttributes) {
		List<TableColumnAttribute> columnAttributes = this.tableColumnAttributeMap.get(columnId);
		if (columnAttributes == null) {
			columnAttributes = new ArrayList<TableColumnAttribute>();
			this.tableColumnAttributeMap.put(columnId, columnAttributes);
		}
		for (TableColumnAttribute tca : tableColumnAttributes) {
			columnAttributes.add(tca);
		}
	}
	
	public List<TableColumnAttribute> getColumnAttributes(Integer columnId, String attrName) {
		List<TableColumnAttribute> tableColumnAttrs = new ArrayList<TableColumnAttribute>();
		TableColumnMeta columnMeta = getColumn(columnId);
		if (columnMeta == null) {
			throw new IllegalArgumentException("Failed to find column by ID=[" + columnId + "] for attribute name=[" + attrName + "]");
		}
		else {
			// A missing map entry means the column never received attributes, which yields an
			// empty result list rather than an exception.
			List<TableColumnAttribute> columnAttributes = this.tableColumnAttributeMap.get(columnMeta.getColumnId());
			if (columnAttributes != null) {
				for (TableColumnAttribute tca : columnAttributes) {
					if (tca.getAttributeName().equalsIgnoreCase(attrName)) {
						tableColumnAttrs.add(tca);
					}
				}
			}
		}
		return tableColumnAttrs;
	}
	
	public List<TableColumnAttribute> getColumnAttributes(Integer columnId) {
		TableColumnMeta columnMeta = getColumn(columnId);
		if (columnMeta == null) {
			throw new IllegalArgumentException("Failed to find column by ID=[" + columnId + "]");
		}
		// Returns the stored list itself, or null when the column exists but never received
		// attributes; the name-filtered overload returns an empty list in that case.
		List<TableColumnAttribute> columnAttributes = this.tableColumnAttributeMap.get(columnId);
		return columnAttributes;
	}
	
}
