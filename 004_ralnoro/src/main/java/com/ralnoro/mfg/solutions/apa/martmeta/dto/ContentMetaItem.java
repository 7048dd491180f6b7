/*
 * Holds the description of one content table: its source type and subject codes, table name, UI
 * label, and the names of its retained-key, id, name and description columns. It also keeps a page
 * number and an ordered list of FilterMetaItem entries that lead downstream from it. Callers build
 * an item with the field constructor or the setters, append filters with
 * addDownstreamContentFilter, and then ask hasDownstreamContentFilterRelationship whether a given
 * code is among them. The copy constructor gives the new item its own list, but that list holds
 * the same FilterMetaItem objects as the source.
 */
package com.ralnoro.mfg.solutions.apa.martmeta.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Simple class to hold a content table definition and its downstream content filters
 */

public class ContentMetaItem implements Serializable {

	private static final long serialVersionUID = 16448L;

    private String contentSourceTypeCode;
    private String subjectCode;
	private String tableName;
	private String tableUILabel;
	private String retainedKeyColumn;
	private String idColumn;	
	private String nameColumn;	
	private String descriptionColumn;	
	/**
	 * Neither the no-argument nor the field constructor sets this, so it stays 0 until
	 * setPageNumber is called; only the copy constructor carries it over.
	 */
	private int pageNumber;
    /**
     * Starts as an empty list for every instance, so the has-methods and the copy constructor
     * never meet a null list.
     */
    private List<FilterMetaItem> downstreamContentFilters = new ArrayList<FilterMetaItem>(); 	
	
	public ContentMetaItem() {
	}
	
	public ContentMetaItem(String contentSourceTypeCode, String subjectCode, String tableName, String tableUILabel, String retainedKeyColumn, String idColumn, String nameColumn, String descriptionColumn) {
		this.contentSourceTypeCode = contentSourceTypeCode;
		this.subjectCode = subjectCode;
		this.tableName = tableName;
		this.tableUILabel = tableUILabel;
		this.retainedKeyColumn = retainedKeyColumn;
		this.idColumn = idColumn;
		this.nameColumn = nameColumn;
		this.descriptionColumn = descriptionColumn;
	}
	
	public ContentMetaItem(ContentMetaItem in) {
		this.contentSourceTypeCode = in.contentSourceTypeCode;
		this.subjectCode = in.subjectCode;
		this.tableName = in.tableName;
		this.tableUILabel = in.tableUILabel;
		this.retainedKeyColumn = in.retainedKeyColumn;
		this.idColumn = in.idColumn;
		this.nameColumn = in.nameColumn;
		this.descriptionColumn = in.descriptionColumn;
		this.pageNumber = in.pageNumber;
		
		this.downstreamContentFilters.clear();
		// addAll copies only the references, so each item owns a separate list while both share
		// the FilterMetaItem objects; adding a filter to one later does not show up in the other.
		this.downstreamContentFilters.addAll(in.downstreamContentFilters);
	}
	
	/**
	 * Appends without checking for duplicates or null, so the same code can appear more than once;
	 * lookups stop at the first match.
	 */
	public void addDownstreamContentFilter(FilterMetaItem filterMetaItem) {
		downstreamContentFilters.add(filterMetaItem);
	}
	
	public boolean hasDownstreamContentFilters() {
		
		return (downstreamContentFilters.size() > 0);
	}
	
	/**
	 * Scans the filters in insertion order and compares each getCode with the target ignoring
	 * case, so a target of "abc" matches a filter coded "ABC". It returns false for an empty list,
	 * and for a null target, since equalsIgnoreCase(null) is false.
	 */
	public boolean hasDownstreamContentFilterRelationship(String targetContentCode) {
		boolean found = false;
		for (FilterMetaItem testContentFilter : this.downstreamContentFilters) {
			if (testContentFilter.getCode().equalsIgnoreCase(targetContentCode)) {
				found = true;
				break;
			}
		}
		return found;
	}
		
	
	/**
	 * Returns the live list, not a copy, so additions or removals made by the caller change this
	 * item directly.
	 */
	public List<FilterMetaItem> getDownstreamContentFilters() {
		return this.downstreamContentFilters;
	}
	
	
	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}
	
	public int getPageNumber() {
		return pageNumber;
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

	public String getTableUILabel() {
		return this.tableUILabel;
	}

	public void setTableUILabel(String tableUILabel) {
		this.tableUILabel = tableUILabel;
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
