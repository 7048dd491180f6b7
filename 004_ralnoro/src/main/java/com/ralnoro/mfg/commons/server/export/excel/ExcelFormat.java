package com.ralnoro.mfg.commons.server.export.excel;

/**
 * Represents Excel formats
 *
 */
public enum ExcelFormat {
	
	
	/**
	 * Binary Excel format 97 to 2003
	 */
	XLS,
	
	/**
	 * OOXML Excel format Excel 2007 onwards
	 */
	XLSX;

}
