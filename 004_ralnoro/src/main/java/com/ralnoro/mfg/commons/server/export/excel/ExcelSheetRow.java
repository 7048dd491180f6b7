package com.ralnoro.mfg.commons.server.export.excel;

import java.util.List;

/**
 * Excel sheet row - specifies a single row content like list of cells, row height, row style etc.
 *
 */
public class ExcelSheetRow {

	/**
	 * Cell list for this row
	 */
	private List<ExcelSheetCell> cells;

	/**
	 * Row style
	 */
	private CellStyle rowCellStyle;

	/**
	 * Row height
	 */
	private Short height;

	/**
	 * Row height in points
	 */
	private Float heightInPoint;

	/**
	 * Set zero height for a row. Set this to <code>true</code> if explicity you want to display a row with zero height otherwise row with any height
	 * will be displayed.
	 */
	private Boolean zeroHeight;

	/**
	 * Each constructor sets at most one of height, heightInPoint and zeroHeight, and the others
	 * stay null.
	 */
	public ExcelSheetRow(List<ExcelSheetCell> cells, CellStyle rowCellStyle) {
		super();
		this.cells = cells;
		this.rowCellStyle = rowCellStyle;
	}

	/**
	 * A literal null as the third argument matches the Short, Float and Boolean overloads equally
	 * and does not compile. An int literal such as 300 does not box to Short, so cast it as
	 * (short) 300. Likewise a double such as 15.0 does not match Float, so write 15f.
	 */
	public ExcelSheetRow(List<ExcelSheetCell> cells, CellStyle rowCellStyle, Short height) {
		super();
		this.cells = cells;
		this.rowCellStyle = rowCellStyle;
		this.height = height;
	}

	public ExcelSheetRow(List<ExcelSheetCell> cells, CellStyle rowCellStyle, Float heightInPoint) {
		super();
		this.cells = cells;
		this.rowCellStyle = rowCellStyle;
		this.heightInPoint = heightInPoint;
	}

	public ExcelSheetRow(List<ExcelSheetCell> cells, CellStyle rowCellStyle, Boolean zeroHeight) {
		super();
		this.cells = cells;
		this.rowCellStyle = rowCellStyle;
		this.zeroHeight = zeroHeight;
	}

	public List<ExcelSheetCell> getCells() {
		return cells;
	}

	public void setCells(List<ExcelSheetCell> cells) {
		this.cells = cells;
	}

	public CellStyle getRowCellStyle() {
		return rowCellStyle;
	}

	public void setRowCellStyle(CellStyle rowCellStyle) {
		this.rowCellStyle = rowCellStyle;
	}

	public Short getHeight() {
		return height;
	}

	public void setHeight(Short height) {
		this.height = height;
	}

	public Float getHeightInPoint() {
		return heightInPoint;
	}

	public void setHeightInPoint(Float heightInPoint) {
		this.heightInPoint = heightInPoint;
	}

	/**
	 * Null means not set, which is distinct from false.
	 */
	public Boolean getZeroHeight() {
		return zeroHeight;
	}

	public void setZeroHeight(Boolean zeroHeight) {
		this.zeroHeight = zeroHeight;
	}

}
