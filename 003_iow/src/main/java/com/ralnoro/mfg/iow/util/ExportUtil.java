/*
 * Builds an Excel sheet description from a collection of exportable items: a bold, wrapping title
 * row from the given text, then an empty spacer row, a bold row of column headers, and one row per
 * item. For every item, each name in orderedDataFields is asked for its value, cell type and
 * optional style, in that order, so headers and orderedDataFields have to line up by position for
 * the columns to match.
 */
package com.ralnoro.mfg.iow.util;

import com.ralnoro.mfg.commons.server.export.excel.CellStyle;
import com.ralnoro.mfg.commons.server.export.excel.ExcelSheetCell;
import com.ralnoro.mfg.commons.server.export.excel.ExcelSheetInfomation;
import com.ralnoro.mfg.commons.server.export.excel.ExcelSheetRow;
import com.ralnoro.mfg.commons.server.export.excel.ExcelStyleInterface;
import com.ralnoro.mfg.iow.exception.IOWException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ExportUtil {

	public static ExcelSheetInfomation exportToExcel(String[] headers, String[] orderedDataFields,
			Collection<? extends Exportable> dataForExport, String selectedNodeHeaderForFile) throws IOWException {

		// style for bold headers
		CellStyle boldCellStyle = new com.ralnoro.mfg.commons.server.export.excel.CellStyle();
		boldCellStyle.setFontBoldweight(ExcelStyleInterface.FontWeight.BOLD);
		CellStyle boldCellStyleWithTextWrap = new com.ralnoro.mfg.commons.server.export.excel.CellStyle();
		boldCellStyleWithTextWrap.setFontBoldweight(ExcelStyleInterface.FontWeight.BOLD);
		boldCellStyleWithTextWrap.setWrapText(true);

		// sheet header with the selected node text
		List<ExcelSheetCell> headerExcelSheetCells = new ArrayList<ExcelSheetCell>();
		headerExcelSheetCells.add(new ExcelSheetCell(selectedNodeHeaderForFile, ExcelSheetCell.CellType.CHAR,
				boldCellStyleWithTextWrap));
		ExcelSheetRow sheetHeader = new ExcelSheetRow(headerExcelSheetCells, null);
		// The title row is passed to the sheet separately from the rows list and gets a fixed
		// height of 2000 in the export library's units.
		sheetHeader.setHeight(new Short("2000"));

		// grid headers
		List<ExcelSheetCell> gridHeaderExcelSheetCells = new ArrayList<ExcelSheetCell>();
		for (int i = 0; i < headers.length; i++) {
			gridHeaderExcelSheetCells.add(new ExcelSheetCell(headers[i], ExcelSheetCell.CellType.CHAR, boldCellStyle));
		}
		ExcelSheetRow gridHeaders = new ExcelSheetRow(gridHeaderExcelSheetCells, boldCellStyle);

		List<ExcelSheetRow> rows = new ArrayList<ExcelSheetRow>();

		// This empty row puts a blank line between the title and the grid headers.
		rows.add(new ExcelSheetRow(new ArrayList<ExcelSheetCell>(), null));
		rows.add(gridHeaders);

		// data row
		for (Exportable vo : dataForExport) {
			List<ExcelSheetCell> singleRow = new ArrayList<ExcelSheetCell>();
			for (String dataFieldName : orderedDataFields) {
				CellStyle style = vo.getCellStyle(dataFieldName);
				// A null style from the item falls back to the two-argument cell constructor,
				// which takes no style.
				if (style != null) {
					singleRow.add(new ExcelSheetCell(vo.getValue(dataFieldName), vo.getDataType(dataFieldName), style));
				} else {
					singleRow.add(new ExcelSheetCell(vo.getValue(dataFieldName), vo.getDataType(dataFieldName)));
				}

			}
			rows.add(new ExcelSheetRow(singleRow, null));
		}
		
		// The sheet name is the same fixed string for every export.
		ExcelSheetInfomation excelSheetInfomation = new ExcelSheetInfomation("TestExcelSheet",sheetHeader, rows);
		// The merged-region arguments are fixed, so the title's merged span does not follow the
		// number of headers.
		excelSheetInfomation.addMergedRegion(0, 0, 0, 4);
		return excelSheetInfomation;

	}

}
