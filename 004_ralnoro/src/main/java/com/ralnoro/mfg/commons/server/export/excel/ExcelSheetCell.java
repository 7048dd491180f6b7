/*
 * Describes the content of one spreadsheet cell to be written: its value, a CellType saying how to
 * treat that value, and an optional CellStyle, comment, formula, hyperlink and CellPostProcessor.
 * Fields are plain and mutable, and any field a constructor does not take stays null. Only the
 * hyperlink type has a fallback, applied when it is read.
 */
package com.ralnoro.mfg.commons.server.export.excel;

import org.apache.poi.common.usermodel.HyperlinkType;

/**
 * Excel sheet cell - specifies excel sheet cell content like cell data, cell style, cell data type etc.
 *
 */
public class ExcelSheetCell {

	/**
	 * Cell data
	 */
	private Object data;
	/**
	 * Cell data type
	 */
	private CellType cellType;
	/**
	 * Cell style
	 */
	private CellStyle cellStyle;
	/**
	 * Comment for this cell
	 */
	private String comment;
	/**
	 * Formula for this cell
	 */
	private String formula;
	/**
	 * Hyperlink for this cell
	 */
	private String hyperLink;
	/**
	 * Type of hyperlink
	 */
	private HyperlinkType hyperLinkType;

	/**
	 * Any cell post processor
	 */
	private CellPostProcessor postProcessor;

	/**
	 * Excel sheet cell data type
	 *
	 */
	public enum CellType {
		CHAR(org.apache.poi.ss.usermodel.CellType.STRING.getCode()),		// Character
		NUM(org.apache.poi.ss.usermodel.CellType.NUMERIC.getCode()),		// Numeric
		BOOLEAN(org.apache.poi.ss.usermodel.CellType.BOOLEAN.getCode()),	// Boolean
		BLANK(org.apache.poi.ss.usermodel.CellType.BLANK.getCode()),		// Blank
		ERROR(org.apache.poi.ss.usermodel.CellType.ERROR.getCode()),		// Error
		FORMULA(org.apache.poi.ss.usermodel.CellType.FORMULA.getCode()),	// Formula
		/**
		 * DATE carries the same POI STRING code as CHAR, so getCellTypeValue cannot tell the two
		 * apart. Code that must treat dates differently has to compare the enum constant itself.
		 */
		DATE(org.apache.poi.ss.usermodel.CellType.STRING.getCode());		// Date

		/**
		 * Holds the getCode() value of the matching org.apache.poi.ss.usermodel.CellType, not this
		 * enum's ordinal.
		 */
		private int cellTypeValue;

		CellType(int cellTypeValue) {
			this.cellTypeValue = cellTypeValue;
		}

		public int getCellTypeValue() {
			return cellTypeValue;
		}
	}

	/**
	 * Style, comment, formula, hyperlink, hyperlink type and post processor stay null with this
	 * constructor.
	 */
	public ExcelSheetCell(Object data, CellType cellType) {
		super();
		this.data = data;
		this.cellType = cellType;
	}

	public ExcelSheetCell(Object data, CellType cellType, CellStyle cellStyle) {
		super();
		this.data = data;
		this.cellType = cellType;
		this.cellStyle = cellStyle;
	}

	public ExcelSheetCell(Object data, CellType cellType, CellStyle cellStyle, String comment, String formula, String hyperLink, HyperlinkType hyperLinkType) {
		super();
		this.data = data;
		this.cellType = cellType;
		this.cellStyle = cellStyle;
		this.comment = comment;
		this.formula = formula;
		this.hyperLink = hyperLink;
		this.hyperLinkType = hyperLinkType;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public CellType getCellType() {
		return cellType;
	}

	public void setCellType(CellType cellType) {
		this.cellType = cellType;
	}

	public CellStyle getCellStyle() {
		return cellStyle;
	}

	public void setCellStyle(CellStyle cellStyle) {
		this.cellStyle = cellStyle;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getFormula() {
		return formula;
	}

	public void setFormula(String formula) {
		this.formula = formula;
	}

	public String getHyperLink() {
		return hyperLink;
	}

	public HyperlinkType getHyperLinkType() {
		// A null stored type, whether never set or passed in as null, is reported as
		// HyperlinkType.URL, so callers never get null here.
		return hyperLinkType != null ? hyperLinkType : HyperlinkType.URL;
	}

	/**
	 * Link and type are set together, as there is no separate setter for the type. Passing null as
	 * the type falls back to URL when read.
	 */
	public void setHyperLink(String hyperLink, HyperlinkType hyperLinkType) {
		this.hyperLink = hyperLink;
		this.hyperLinkType = hyperLinkType;
	}

	public CellPostProcessor getPostProcessor() {
		return postProcessor;
	}

	public void setPostProcessor(CellPostProcessor postProcessor) {
		this.postProcessor = postProcessor;
	}

}
