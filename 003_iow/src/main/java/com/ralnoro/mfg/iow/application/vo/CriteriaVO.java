package com.ralnoro.mfg.iow.application.vo;

import java.io.Serializable;
import java.util.List;

/**
 * Paging, filtering, sorting and search settings for one query. Everything starts unset: both ints
 * are 0, and the lists and the search string are null.
 */
public class CriteriaVO implements Serializable {

    private int startIndex;
    private int pageSize;
    /**
     * Raw List, so the types of the filter elements are not checked at compile time.
     */
    private List filters;
    private List<OrderByVO> orderByColumnList;

    private String searchString;
    private List<String> searchColumnList;
    
    private boolean getAllValues = false;

    public int getStartIndex() {
        return this.startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public int getPageSize() {
        return this.pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public List getFilters() {
        return this.filters;
    }

    public void setFilters(List filters) {
        this.filters = filters;
    }

    /**
     * gets the search string
     * 
     * @return
     */
    public String getSearchString() {
        return this.searchString;
    }

    /**
     * sets the search string
     * 
     * @param searchString
     */
    public void setSearchString(String searchString) {
        this.searchString = searchString;
    }

    /**
     * get Order By Column List
     * 
     * @return the orderByColumnList
     */
    public List<OrderByVO> getOrderByColumnList() {
        return orderByColumnList;
    }

    /**
     * set Order By Column List
     * 
     * @param orderByColumnList
     *            the orderByColumnList to set
     */
    public void setOrderByColumnList(List<OrderByVO> orderByColumnList) {
        this.orderByColumnList = orderByColumnList;
    }

    /**
     * checks whether order by is applied or not
     * 
     * @return True/false
     */
    public boolean isOrderByApplied() {
        // A null list and an empty list both mean no ordering is applied.
        return (getOrderByColumnList() != null && getOrderByColumnList().size() > 0);
    }

    /**
     * gets the column list to search for the search string
     * 
     * @return the searchColumnList
     */
    public List<String> getSearchColumnList() {
        return searchColumnList;
    }

    /**
     * sets the column list to search for the search string
     * 
     * @param searchColumnList
     *            the searchColumnList to set
     */
    public void setSearchColumnList(List<String> searchColumnList) {
        this.searchColumnList = searchColumnList;
    }

    /**
     * @param getAllValues the getAllValues to set
     */
    public void setGetAllValues(boolean getAllValues) {
        this.getAllValues = getAllValues;
    }

    /**
     * @return the getAllValues
     */
    public boolean isGetAllValues() {
        return getAllValues;
    }
    
}
