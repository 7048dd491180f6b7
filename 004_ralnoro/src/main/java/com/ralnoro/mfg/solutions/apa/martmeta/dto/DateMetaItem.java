/*
 * Holds the description of a date table: its source type and subject codes, its table name, and
 * the names of its retained-key, id, name and description columns. Unlike ContentMetaItem it
 * carries no UI label, page number or downstream filters. It has no behaviour beyond construction,
 * copying and plain accessors.
 */
package com.ralnoro.mfg.solutions.apa.martmeta.dto;

import java.io.Serializable;

/**
 * 
 * Date metadata item...
 */

public class DateMetaItem implements Serializable {

	private static final long serialVersionUID = 16448L;

    private String contentSourceTypeCode;
    private String subjectCode;
	private String tableName;
	private String retainedKeyColumn;
	private String idColumn;	
	private String nameColumn;	
	private String descriptionColumn;	
	
	/**
	 * Leaves every field null; callers fill them in through the setters.
	 */
	public DateMetaItem() {
	}
	
	/**
	 * Stores the arguments in the same order as the fields are declared, with no checks, so null
	 * or empty values are kept as given.
	 */
	public DateMetaItem(String contentSourceTypeCode, String subjectCode, String tableName, String retainedKeyColumn, String idColumn, String nameColumn, String descriptionColumn) {
		this.contentSourceTypeCode = contentSourceTypeCode;
		this.subjectCode = subjectCode;
		this.tableName = tableName;
		this.retainedKeyColumn = retainedKeyColumn;
		this.idColumn = idColumn;
		this.nameColumn = nameColumn;
		this.descriptionColumn = descriptionColumn;
	}
	
	/**
	 * Copies each String reference; because Strings cannot change, later setter calls on either
	 * item leave the other one unaffected.
	 */
	public DateMetaItem(DateMetaItem in) {
		this.contentSourceTypeCode = in.contentSourceTypeCode;
		this.subjectCode = in.subjectCode;
		this.tableName = in.tableName;
		this.retainedKeyColumn = in.retainedKeyColumn;
		this.idColumn = in.idColumn;
		this.nameColumn = in.nameColumn;
		this.descriptionColumn = in.descriptionColumn;
	}
	
	public void setContentSourceTypeCode(String contentSourceTypeCode) {
		this.contentSourceTypeCode = contentSourceTypeCode;
	}

	public String getContentSourceTypeCode() {
		return this.contentSourceTypeCode;
	}
	
	public void setSubjectCode(String subjectCode) {
		this.subjectCode = subjectCode;
	}

	public String getSubjectCode() {
		return this.subjectCode;
	}
	
	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getRetainedKeyColumn() {
		return retainedKeyColumn;
	}

	public void setRetainedKeyColumn(String retainedKeyColumn) {
		this.retainedKeyColumn = retainedKeyColumn;
	}

	public String getIdColumn() {
		return idColumn;
	}

	public void setIdColumn(String idColumn) {
		this.idColumn = idColumn;
	}

	public String getNameColumn() {
		return nameColumn;
	}

	public void setNameColumn(String nameColumn) {
		this.nameColumn = nameColumn;
	}

	public String getDescriptionColumn() {
		return descriptionColumn;
	}

	public void setDescriptionColumn(String descriptionColumn) {
		this.descriptionColumn = descriptionColumn;
	}
	
}
