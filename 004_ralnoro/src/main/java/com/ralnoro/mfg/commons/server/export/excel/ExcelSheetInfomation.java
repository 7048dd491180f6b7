package com.ralnoro.mfg.commons.server.export.excel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Represents Excel sheet content
 *
 */
public class ExcelSheetInfomation {

	/**
	 * This is the Excel limit on sheet name length. Names are stored here exactly as given, and
	 * nothing in this class truncates them to it.
	 */
	public static final int MAX_LENGTH_FOR_SHEET_NAME = 31;
	/**
	 * Sheet name
	 */
	private String name;
	/**
	 * Is sheet active
	 */
	private boolean active;
	/**
	 * Is print area set for this sheet
	 */
	private boolean printAreaSet;
	/**
	 * Print area start column
	 */
	private int startColumn;
	/**
	 * Print area end column
	 */
	private int endColumn;
	/**
	 * Print area start row
	 */
	private int startRow;
	/**
	 * Print area end row
	 */
	private int endRow;
	/**
	 * Header row for this sheet
	 */
	private ExcelSheetRow excelHeaderRow;
	/**
	 * Data rows for this sheet
	 */
	private List<ExcelSheetRow> excelDataRows;
	/**
	 * Is any column freeze for this sheet
	 */
	private boolean freezeColumn;
	/**
	 * Number of columns to freeze
	 */
	private int numberOfColumnToFreeze;
	/**
	 * Is any row freeze for this sheet
	 */
	private boolean freezeRow;
	/**
	 * Number of rows to freeze
	 */
	private int numberOfRowToFreeze;

	/**
	 * Whether to set auto filter for data rows
	 */
	private boolean autoFilter = false;

	/**
	 * Row number on which auto filter will be applied
	 */
	private int rowNumberForAutoFilter;

	/**
	 * Auto filter start column number
	 */
	private int startColumnNumberForAutoFilter;

	/**
	 * Auto filter end column number
	 */
	private int endColumnNumberForAutoFilter;

	/**
	 * Merged region list
	 */
	private List<List<Integer>> mergedRegionList = new ArrayList<List<Integer>>();

	/**
	 * Constructs a new {@code} ExcelSheetInfomation instance using a given sheet name.
	 * 
	 * @param name name of a sheet
	 */
	public ExcelSheetInfomation(String name) {
		// Data rows stay null with this constructor and the two-argument one until
		// setExcelDataRows is called.
		this.name = name;
	}

	/**
	 * Constructs a new {@code} ExcelSheetInfomation instance using a given sheet name and header row.
	 * 
	 * @param name name of a sheet
	 * @param excelHeaderRow header row for a sheet
	 */
	public ExcelSheetInfomation(String name, ExcelSheetRow excelHeaderRow) {
		this.name = name;
		this.excelHeaderRow = excelHeaderRow;
	}

	/**
	 * Constructs a new {@code} ExcelSheetInfomation instance using a given sheet name and rows for a sheet.
	 * 
	 * @param name name of a sheet
	 * @param excelHeaderRow header row for a sheet
	 * @param excelDataRows data rows for a sheet
	 */
	public ExcelSheetInfomation(String name, ExcelSheetRow excelHeaderRow, List<ExcelSheetRow> excelDataRows) {
		this.name = name;
		this.excelHeaderRow = excelHeaderRow;
		this.excelDataRows = excelDataRows;
	}

	/**
	 * Set print area for a sheet
	 * 
	 * @param startColumn Print area start column
	 * @param endColumn Print area end column
	 * @param startRow Print area start row
	 * @param endRow Print area end row
	 */
	public void setPrintArea(int startColumn, int endColumn, int startRow, int endRow) {
		// Columns come before rows here, whereas addMergedRegion takes rows first. Once this has
		// run, printAreaSet stays true, because no method clears it.
		this.startColumn = startColumn;
		this.endColumn = endColumn;
		this.startRow = startRow;
		this.endRow = endRow;
		this.printAreaSet = true;
	}

	/**
	 * Set freeze column and row for a sheet
	 * 
	 * @param freezeColumn is any column freeze required for this sheet
	 * @param numberOfColumnToFreeze number of columns to freeze for this sheet
	 * @param freezeRow is any row freeze required for this sheet
	 * @param numberOfRowToFreeze number of rows to freeze for this sheet
	 */
	public void setFreezeColumnAndRow(boolean freezeColumn, int numberOfColumnToFreeze, boolean freezeRow, int numberOfRowToFreeze) {
		// Each count is stored even when its flag is false. The flag alone says whether to freeze.
		this.freezeColumn = freezeColumn;
		this.numberOfColumnToFreeze = numberOfColumnToFreeze;
		this.freezeRow = freezeRow;
		this.numberOfRowToFreeze = numberOfRowToFreeze;
	}

	/**
	 * Set freeze column for a sheet
	 * 
	 * @param freezeColumn is any column freeze required for this sheet
	 * @param numberOfColumnToFreeze number of columns to freeze for this sheet
	 */
	public void setFreezeColumn(boolean freezeColumn, int numberOfColumnToFreeze) {
		this.freezeColumn = freezeColumn;
		this.numberOfColumnToFreeze = numberOfColumnToFreeze;
	}

	/**
	 * Set freeze row for a sheet
	 * 
	 * @param freezeRow is any row freeze required for this sheet
	 * @param numberOfRowToFreeze number of rows to freeze for this sheet
	 */
	public void setFreezeRow(boolean freezeRow, int numberOfRowToFreeze) {
		this.freezeRow = freezeRow;
		this.numberOfRowToFreeze = numberOfRowToFreeze;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ExcelSheetRow getExcelHeaderRow() {
		return excelHeaderRow;
	}

	public void setExcelHeaderRow(ExcelSheetRow excelHeaderRow) {
		this.excelHeaderRow = excelHeaderRow;
	}

	/**
	 * This returns the stored list itself rather than a copy, and it may be null.
	 */
	public List<ExcelSheetRow> getExcelDataRows() {
		return excelDataRows;
	}

	public void setExcelDataRows(List<ExcelSheetRow> excelDataRows) {
		this.excelDataRows = excelDataRows;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isPrintAreaSet() {
		return printAreaSet;
	}

	/**
	 * The print area bounds read 0 until setPrintArea has run, so check isPrintAreaSet() first.
	 */
	public int getStartColumn() {
		return startColumn;
	}

	public int getEndColumn() {
		return endColumn;
	}

	public int getStartRow() {
		return startRow;
	}

	public int getEndRow() {
		return endRow;
	}

	public boolean isFreezeColumn() {
		return freezeColumn;
	}

	public int getNumberOfColumnToFreeze() {
		return numberOfColumnToFreeze;
	}

	public boolean isFreezeRow() {
		return freezeRow;
	}

	public int getNumberOfRowToFreeze() {
		return numberOfRowToFreeze;
	}

	public void addMergedRegion(int firstRow, int lastRow, int firstColumn, int lastColumn) {
		// Each region is stored as [firstRow, lastRow, firstColumn, lastColumn]. For example,
		// addMergedRegion(0, 1, 2, 4) stores [0, 1, 2, 4]. Arrays.asList makes each entry
		// fixed-size. Duplicate or overlapping regions are kept as given.
		mergedRegionList.add(Arrays.asList(firstRow, lastRow, firstColumn, lastColumn));
	}

	public List<List<Integer>> getMergedRegions() {
		// This returns the live list, so changes made by the caller alter this sheet's regions.
		return mergedRegionList;
	}

	public void setAutoFilter(boolean autoFilter, int rowNumberForAutoFilter, int startColumnNumberForAutoFilter, int endColumnNumberForAutoFilter) {
		// The filter covers one row across a column range. It stays off until this is called with
		// true.
		this.autoFilter = autoFilter;
		this.rowNumberForAutoFilter = rowNumberForAutoFilter;
		this.startColumnNumberForAutoFilter = startColumnNumberForAutoFilter;
		this.endColumnNumberForAutoFilter = endColumnNumberForAutoFilter;
	}

	public boolean isAutoFilter() {
		return autoFilter;
	}

	public int getRowNumberForAutoFilter() {
		return rowNumberForAutoFilter;
	}

	public int getStartColumnNumberForAutoFilter() {
		return startColumnNumberForAutoFilter;
	}

	public int getEndColumnNumberForAutoFilter() {
		return endColumnNumberForAutoFilter;
	}

}
