/*
 * Describes one navigation table: its type code, label, table name and level count, the names of
 * its id, retained-key and business-key label columns, and a hierarchy column template. It also
 * keeps two separate ordered lists of downstream filters, one toward navigation tables and one
 * toward content tables. All descriptive fields are fixed by the constructor; only the filter
 * lists and the page number change afterwards. Each has-method searches only its own list, so a
 * code added as a navigation filter is not found by the content lookup.
 */
package com.ralnoro.mfg.solutions.apa.martmeta.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Simple class to hold a navigation table definition and its downstream navigation and content filters
 */

public class NavigationMetaItem implements Serializable {

	private static final long serialVersionUID = 16448L;

    private String navigationTypeCode;
    private String label;
	private String tableName;
	private String idColumnName;
	private String rkColumnName;
	private String businessKeyLabelColumnName;
	private String hierarchyColumnTemplate;
    private List<FilterMetaItem> downstreamNavigationFilters = new ArrayList<FilterMetaItem>(); 
    private List<FilterMetaItem> downstreamContentFilters = new ArrayList<FilterMetaItem>(); 
	private int levelCount;
	/**
	 * The main constructor does not set this, so it is 0 until setPageNumber is called; the copy
	 * constructor carries it over.
	 */
	private int pageNumber;
	
	
	/**
	 * The first argument is stored as the navigation type code, and label comes last although it
	 * is the second field. The other parameters are mostly Strings, so swapping positional
	 * arguments compiles and silently mislabels the item.
	 */
	public NavigationMetaItem(String dimensionTypeCode, String tableName, int levelCount, String idColumnName, String rkColumnName, String businessKeyLabelColumnName, String hierarchyColumnTemplate, String label) {
		this.navigationTypeCode = dimensionTypeCode;
		this.tableName = tableName;
		this.levelCount = levelCount;
		this.idColumnName = idColumnName;
		this.rkColumnName = rkColumnName;
		this.businessKeyLabelColumnName = businessKeyLabelColumnName;
		this.hierarchyColumnTemplate = hierarchyColumnTemplate;
		this.label = label;
	}
	
	public NavigationMetaItem(NavigationMetaItem in) {
		this.navigationTypeCode = in.navigationTypeCode;
		this.label = in.label;
		this.tableName = in.tableName;
		this.idColumnName = in.idColumnName;
		this.rkColumnName = in.rkColumnName;
		this.businessKeyLabelColumnName = in.businessKeyLabelColumnName;
		this.hierarchyColumnTemplate = in.hierarchyColumnTemplate;
		this.levelCount = in.levelCount;
		this.pageNumber = in.pageNumber;
		
		this.downstreamNavigationFilters.clear();
		// Each list is a fresh ArrayList filled with the source's references, so adding a filter
		// to the copy leaves the source's list unchanged while the FilterMetaItem objects
		// themselves are shared.
		this.downstreamNavigationFilters.addAll(in.downstreamNavigationFilters);
		this.downstreamContentFilters.clear();
		this.downstreamContentFilters.addAll(in.downstreamContentFilters);
	}
	
	public void addDownstreamNavigationFilter(FilterMetaItem filterMetaItem) {
		this.downstreamNavigationFilters.add(filterMetaItem);
	}
	/**
	 * Does a case-insensitive scan of the navigation filters only and stops at the first match; an
	 * empty list gives false.
	 */
	public boolean hasDownstreamNavigationFilterRelationship(String targetTypeCode) {
		boolean found = false;
		for (FilterMetaItem testNavigation : this.downstreamNavigationFilters) {
			if (testNavigation.getCode().equalsIgnoreCase(targetTypeCode)) {
				found = true;
				break;
			}
		}
		return found;
	}
	
	/**
	 * Returns the live list rather than a copy, so callers' changes alter this item.
	 */
	public List<FilterMetaItem> getDownstreamNavigationFilters() {
		return this.downstreamNavigationFilters;
	}
	
	public void addDownstreamContentFilter(FilterMetaItem filterMetaItem) {
		this.downstreamContentFilters.add(filterMetaItem);
	}
	/**
	 * Works like the navigation lookup but reads only the content filter list.
	 */
	public boolean hasDownstreamContentFilterRelationship(String targetContentCode) {
		boolean found = false;
		for (FilterMetaItem testContent : this.downstreamContentFilters) {
			if (testContent.getCode().equalsIgnoreCase(targetContentCode)) {
				found = true;
				break;
			}
		}
		return found;
	}
	
	public List<FilterMetaItem> getDownstreamContentFilters() {
		return this.downstreamContentFilters;
	}

	public String getNavigationTypeCode() {
		return this.navigationTypeCode;
	}
	
	public String getTableName() {
		return this.tableName;
	}
	
	public int getLevelCount() {
		return this.levelCount;
	}
	
	public String getIdColumnName() {
		return this.idColumnName;
	}
	
	public String getRkColumnName() {
		return this.rkColumnName;
	}
	
	public String getBusinessKeyLabelColumnName() {
		return this.businessKeyLabelColumnName;
	}
	
	public String getHierarchyColumnTemplate() {
		return this.hierarchyColumnTemplate;
	}

	public String getLabel() {
		return label;
	}
	
	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}
	
	public int getPageNumber() {
		return pageNumber;
	}	
	
}
