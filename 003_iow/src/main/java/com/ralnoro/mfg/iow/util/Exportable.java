/*
 * Lets a row supply, per field name, the value, cell type and optional style the Excel export
 * writes.
 */
package com.ralnoro.mfg.iow.util;

import com.ralnoro.mfg.commons.server.export.excel.CellStyle;
import com.ralnoro.mfg.commons.server.export.excel.ExcelSheetCell;

public interface Exportable {

	public Object getValue(String dataFieldName);

	public ExcelSheetCell.CellType getDataType(String dataFieldName);

	public CellStyle getCellStyle(String dataFieldName);

}
