package com.ralnoro.mfg.solutions.swa.core.common.table.dto;

/**
 * Default value object containing pagination information - Used to pass pagination information to reporting events
 */

public class DefaultPaginationInformationDTO implements PaginationInformation {

    /**
     * Both values stay 0 until set; nothing here checks their range or keeps them consistent.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Row index the page starts at
     */
    private int startingRowIndex;

    /**
     * Number of rows on a page
     */
    private int pageSize;

    @Override
    public int getStartingRowIndex() {

        return startingRowIndex;
    }

    public void setStartingRowIndex(int startingRowIndex) {

        this.startingRowIndex = startingRowIndex;
    }

    @Override
    public int getPageSize() {

        return pageSize;
    }

    public void setPageSize(int pageSize) {

        this.pageSize = pageSize;
    }

}
