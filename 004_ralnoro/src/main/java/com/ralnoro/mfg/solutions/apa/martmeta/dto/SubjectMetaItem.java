/*
 * Holds one subject's metadata id, code, label and table name, the names of its measure value and
 * measure date-time columns, and the latest data date-time. Every field can be read and replaced
 * through its own getter and setter. It can be built empty, from its seven values, or as a copy of
 * another item.
 */
package com.ralnoro.mfg.solutions.apa.martmeta.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * 
 * Simple class to hold a subject metadata item
 */
public class SubjectMetaItem implements Serializable {

	private static final long serialVersionUID = 16448L;
	private int metadataId;
    private String subjectCode;
	private String label;
	private String tableName;	
	private String measureValueColumnName;
	private String measureDateTimeColumnName;
	private Date latestDataDateTime;
	
	/**
	 * Leaves metadataId at 0 and every other field null.
	 */
	public SubjectMetaItem() {}
	
	/**
	 * The label is the sixth argument, after the two column names, and the last argument becomes
	 * latestDataDateTime; most parameters are Strings, so a positional mix-up is not caught.
	 */
	public SubjectMetaItem(int metadataId, String subjectCode, String tableName, String measureValueColumnName, String measureDateTimeColumnName, String label, Date referenceLatestDataDateTime) {
		this.metadataId = metadataId;
		this.subjectCode = subjectCode; 
		this.label = label;
		this.tableName =  tableName;
		this.measureValueColumnName =  measureValueColumnName;
		this.measureDateTimeColumnName =  measureDateTimeColumnName;
		this.latestDataDateTime =  referenceLatestDataDateTime;
	}
	
	public SubjectMetaItem(SubjectMetaItem ref) {
		this.metadataId = ref.metadataId;
		this.subjectCode = ref.subjectCode; 
		this.label = ref.label;
		this.tableName =  ref.tableName;
		this.measureValueColumnName =  ref.measureValueColumnName;
		this.measureDateTimeColumnName =  ref.measureDateTimeColumnName;	
		// Date is mutable and is copied by reference, so changing it through one item's getter
		// shows in the other; calling setLatestDataDateTime on one item replaces only that item's
		// reference.
		this.latestDataDateTime =  ref.latestDataDateTime;
	}	
	
	public int getMetadataId() {
		return this.metadataId;
	}
	
	public void setMetadataId(int id) {
		this.metadataId = id;
	}	
	
	public String getSubjectCode() {
		return this.subjectCode;
	} 
	
	/**
	 * The parameter name differs, but the value is stored as the subject code.
	 */
	public void setSubjectCode(String factTypeCode) {
	    this.subjectCode = factTypeCode;
	} 
	
	public String getLabel() {
		return this.label;
	}
	
	public void setLabel(String label) {
		this.label = label;
	}	
	
	public String getTableName() {
		return this.tableName;
	}
	
	public String getMeasureDateTimeColumnName() {
		return this.measureDateTimeColumnName;
	}

	public String getMeasureValueColumnName() {
		return this.measureValueColumnName;
	}		
	
	/**
	 * Returns the stored Date itself, not a copy.
	 */
	public Date getLatestDataDateTime() {
		return this.latestDataDateTime;
	}
	
	public void setLatestDataDateTime(Date latestDataDateTime) {
		this.latestDataDateTime = latestDataDateTime;
	}
	
	public void setTableName(String tableName) {
		this.tableName =  tableName;
	}
	
	public void setMeasureValueColumnName(String measureValueColumnName) {
		this.measureValueColumnName =  measureValueColumnName;
	}
	
	public void setMeasureDateTimeColumnName(String measureDateTimeColumnName) {
		this.measureDateTimeColumnName =  measureDateTimeColumnName;
	}		
	
	
	
}
