package com.ralnoro.mfg.commons.server.export.excel;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFCreationHelper;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.DataFormat;
import org.apache.poi.ss.usermodel.Hyperlink;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.WorkbookUtil;

/**
 * This class writes the data on desired excel sheet
 */
public class XLSSheetWriter
{
	private Map<CellStyle, HSSFCellStyle>	cellStyleMap;
	private List<ExcelSheetInfomation>		sheets;
	private HSSFWorkbook					workbook;
	private DataFormat						dataFormat;
	private MfgCommonsLogger				logger	= LoggerUtil.getLogger(getClass());

	/**
	 * Constructor that specified the sheet info container
	 * 
	 * @param sheet
	 *            Sheet that holds all the Excel information
	 */
	public XLSSheetWriter(ExcelSheetInfomation sheet)
	{
		// The single sheet is wrapped in a fixed-size list.
		this(Arrays.asList(sheet));
	}

	/**
	 * Constructor that specified the sheet info container
	 * 
	 * @param sheets
	 *            Sheets that holds all the Excel information
	 */
	public XLSSheetWriter(List<ExcelSheetInfomation> sheets)
	{
		this.sheets = sheets;
		this.cellStyleMap = new HashMap<CellStyle, HSSFCellStyle>();
		this.workbook = new HSSFWorkbook();
		// One DataFormat serves every style. getFormat reuses the index of a format string it has
		// already registered.
		this.dataFormat = this.workbook.createDataFormat();
	}

	/**
	 * Write the excel WorkBook
	 * 
	 * @param outputStream
	 *            where the workbook should stored
	 * @return outputStream where excel is written
	 * @throws IOException
	 *             is thrown if writing fails
	 */
	public OutputStream writeExcelFile(OutputStream outputStream) throws IOException
	{
		// Sheets are added to this writer's single workbook on every call. A second call would try
		// to create the same sheet names again.
		this.writeExcelFile();
		this.workbook.write(outputStream);

		// The stream is neither flushed nor closed here. The caller owns it.
		return outputStream;
	}

	/**
	 * Builds the sheets of the workbook from the sheet information.
	 */
	protected void writeExcelFile()
	{
		HSSFCreationHelper creationHelper = this.workbook.getCreationHelper();
		HSSFSheet dataSheet = null;

		for (ExcelSheetInfomation excelSheetInfomation : this.sheets)
		{
			String name = excelSheetInfomation.getName();
			if (name == null || name.trim().equals(""))
			{
				name = "Sheet " + this.sheets.indexOf(excelSheetInfomation);
			}
			// Excel spec does not allow special chars in sheet names.
			try
			{
				// POI replaces characters Excel rejects in sheet names and truncates the name to
				// 31 characters.
				String safeSheetName = WorkbookUtil.createSafeSheetName(name);
				if (logger.isDebugEnabled())
				{
					if (!name.equalsIgnoreCase(safeSheetName))
					{
						logger.debug("Removed some special characters to generate safe sheet name, new name for sheet is " + safeSheetName);
					}
				}
				dataSheet = this.workbook.createSheet(safeSheetName);
				// The sheet index is the entry's position in the list. This assumes sheets are
				// created in list order, one per entry.
				this.workbook.setSheetName(this.sheets.indexOf(excelSheetInfomation), safeSheetName);
			}
			catch (Exception e)
			{
				logger.error("Unable to generate sheet with name " + name + " creating sheet with standerd nameing convension", e);
				// The fallback name uses the 0-based list position, the same form used for blank
				// names.
				dataSheet = this.workbook.createSheet("Sheet " + this.sheets.indexOf(excelSheetInfomation));
			}

			/** Add auto filter option to the sheet */
			if (excelSheetInfomation.isAutoFilter())
			{
				// Column numbers are 1-based and become single letters, so only columns 1 to 26
				// map to A to Z. The row number goes into A1 notation as given, so it is 1-based
				// too. For example, start 1, end 3 and row 2 give "A2:C2".
				String autoFilterStr = Character.toString((char) ('A' + excelSheetInfomation.getStartColumnNumberForAutoFilter() - 1))
						+ excelSheetInfomation.getRowNumberForAutoFilter()
						+ ":"
						+ Character.toString((char) ('A' + excelSheetInfomation.getEndColumnNumberForAutoFilter() - 1) )
						+ excelSheetInfomation.getRowNumberForAutoFilter();
				dataSheet.setAutoFilter(CellRangeAddress.valueOf(autoFilterStr));
			}

			freezeRowAndColumn(excelSheetInfomation, dataSheet);

			int rowCount = 0;

			ExcelSheetRow excelHeaderRow = excelSheetInfomation.getExcelHeaderRow();
			// The header takes row 0 only when it has cells. Otherwise data rows start at row 0.
			rowCount = addHeaderRow(excelHeaderRow, dataSheet, rowCount, creationHelper);

			List<ExcelSheetRow> excelDataRows = excelSheetInfomation.getExcelDataRows();

			for (ExcelSheetRow row : excelDataRows)
			{
				rowCount = addDataRow(row, dataSheet, rowCount, creationHelper);
			}

			setPrintArea(excelSheetInfomation);
			mergeRegion(excelSheetInfomation, dataSheet);
			// Only as many columns as the header has cells are auto-sized. The header row must not
			// be null, since addHeaderRow already reads it.
			autoReSizeColumn(excelHeaderRow.getCells(), dataSheet);
		}
	}

	/**
	 * Auto set the columns with.
	 * 
	 * @param columns
	 *            list of column for which width needs to be set
	 * @param dataSheet
	 *            Excel Sheet where width needs to updated
	 */
	protected void autoReSizeColumn(List<ExcelSheetCell> columns, HSSFSheet dataSheet)
	{
		if (columns != null)
		{
			for (int i = columns.size() - 1; i >= 0; i--)
			{
				dataSheet.autoSizeColumn(i);
			}
		}
	}

	/**
	 * Merge cells as per the requrired region
	 * 
	 * @param excelSheetInfomation
	 *            infomation which holds the sheet info
	 * @param dataSheet
	 *            sheet which wrote the information
	 * 
	 */
	protected void mergeRegion(ExcelSheetInfomation excelSheetInfomation, HSSFSheet dataSheet)
	{
		for (List<Integer> mergedRegion : excelSheetInfomation.getMergedRegions())
		{
			// Each entry is read as firstRow, lastRow, firstCol, lastCol, all 0-based, and needs
			// at least four elements.
			dataSheet.addMergedRegion(
					new CellRangeAddress(mergedRegion.get(0), mergedRegion.get(1), mergedRegion.get(2), mergedRegion.get(3)));
		}
	}

	/**
	 * Sets the exporting area on the sheet
	 * 
	 * @param excelSheetInfomation
	 *            information container for sheet
	 * 
	 */
	protected void setPrintArea(ExcelSheetInfomation excelSheetInfomation)
	{
		if (excelSheetInfomation.isPrintAreaSet())
		{
			// Arguments are the sheet index, then start column, end column, start row, end row.
			this.workbook.setPrintArea(
					this.sheets.indexOf(excelSheetInfomation),
					excelSheetInfomation.getStartColumn(),
					excelSheetInfomation.getEndColumn(),
					excelSheetInfomation.getStartRow(),
					excelSheetInfomation.getEndRow());
		}
	}

	/**
	 * Add data rows to excel sheet.
	 * 
	 * @param row
	 *            row information for excel data row
	 * @param dataSheet
	 *            sheet where the row information to be written
	 * @param rowCount
	 *            row which needs to updated
	 * @param createHelper
	 *            helper that assist with creating hyperlinks
	 * 
	 * @return updated rowCount number of rows
	 */
	protected int addDataRow(ExcelSheetRow row, HSSFSheet dataSheet, int rowCount, CreationHelper createHelper)
	{
		HSSFRow dataRow = dataSheet.createRow(rowCount++);

        //explicit height takes precedence over height in points
        if(row.getHeight()!=null){
            dataRow.setHeight(row.getHeight());
        } else if(row.getHeightInPoint()!=null){  
            dataRow.setHeightInPoints(row.getHeightInPoint());
        }

		// For data rows, zero height is applied whether or not a height was given.
		if(row.getZeroHeight()!=null)
			dataRow.setZeroHeight(row.getZeroHeight());
		HSSFCellStyle dataRowStyle = row.getRowCellStyle() != null ? this.getCellStyle(row.getRowCellStyle()) : null;
		if (dataRowStyle != null)
		{
			// The row style covers cells of this row that are not created below. Created cells
			// without a style of their own get it as well.
			dataRow.setRowStyle(dataRowStyle);
		}

		int cellCount = 0;

		for (ExcelSheetCell rowData : row.getCells())
		{
			cellCount = addDataRowCell(dataRow, rowData, dataRowStyle, cellCount, createHelper);
		}

		return rowCount;
	}

	/**
	 * Add data to excel sheet cell
	 * 
	 * @param dataRow
	 *            row of the excel sheet
	 * @param rowData
	 *            data that needs to wriiten in cell
	 * @param dataRowStyle
	 *            style for row cell
	 * @param cellCount
	 *            index of sheet cell
	 * @param createHelper
	 *            helper that assist with creating hyperlinks
	 * 
	 * @return updated cellCount
	 */
	protected int addDataRowCell(HSSFRow dataRow, ExcelSheetCell rowData, HSSFCellStyle dataRowStyle, int cellCount,
	        CreationHelper createHelper)
	{
		HSSFCell dataCell = dataRow.createCell(cellCount++);

		if (rowData.getCellStyle() != null)
		{
			dataCell.setCellStyle(this.getCellStyle(rowData.getCellStyle()));
		}
		else if (dataRowStyle != null)
		{
			dataCell.setCellStyle(dataRowStyle);
		}
		// CellType.forInt throws for a code with no POI cell type. A formula set later changes the
		// cell's type again.
		dataCell.setCellType(CellType.forInt( rowData.getCellType().getCellTypeValue()));
		setRowCellValue(rowData, dataCell);

		if (rowData.getHyperLink() != null)
		{
			Hyperlink link = createHelper.createHyperlink(rowData.getHyperLinkType());
			link.setAddress(rowData.getHyperLink());
			dataCell.setHyperlink(link);
		}

		if (rowData.getPostProcessor() != null)
		{
			// The post processor runs last, so it can override the value, style or link set above.
			rowData.getPostProcessor().doPostProcessing(this.workbook, rowData, dataCell);
		}

		return cellCount;
	}

	/**
	 * Add header row to excel sheet
	 * 
	 * @param excelHeaderRow
	 *            information for header row
	 * @param dataSheet
	 *            sheet that needs to updated with header
	 * @param rowCount
	 *            rowCount cell index of the sheet which needs to updated
	 * @param createHelper
	 *            helper that assist with creating hyperlinks
	 * 
	 * @return updated rowCount
	 */
	protected int addHeaderRow(ExcelSheetRow excelHeaderRow, HSSFSheet dataSheet, int rowCount, CreationHelper createHelper)
	{
		List<ExcelSheetCell> columns = excelHeaderRow.getCells();
		if (columns != null && columns.size() > 0)
		{
			HSSFRow headerRow = dataSheet.createRow(rowCount++);
			HSSFCellStyle headerCellStyle = excelHeaderRow.getRowCellStyle() != null ? this.getCellStyle(excelHeaderRow.getRowCellStyle()) : null;
			if (headerCellStyle != null)
			{
				headerRow.setRowStyle(headerCellStyle);
			}
			
			 // In the header, zero height is applied only when neither height is set.
			 if(excelHeaderRow.getHeight()!=null)
			 {
                 headerRow.setHeight(excelHeaderRow.getHeight());
			 }
			else if(excelHeaderRow.getHeightInPoint()!=null)
             {
                headerRow.setHeightInPoints(excelHeaderRow.getHeightInPoint());
             }
             else if(excelHeaderRow.getZeroHeight()!=null)
			 {
				 headerRow.setZeroHeight(excelHeaderRow.getZeroHeight());
			 }

			int cellCount = 0;
			for (ExcelSheetCell cell : columns)
			{

				cellCount = addHeaderRowCell(headerRow, cell, headerCellStyle, cellCount, createHelper);
			}
		}
		return rowCount;
	}

	/**
	 * Add information to header cell.
	 * 
	 * @param headerRow
	 *            header row of the sheet
	 * @param cell
	 *            data that needs to be added to header cell
	 * @param headerCellStyle
	 *            style information for header cell
	 * @param cellCount
	 *            index of cell
	 * @param createHelper
	 *            helper that assist with creating hyperlinks
	 * 
	 * @return updated cell index
	 */
	protected int addHeaderRowCell(HSSFRow headerRow, ExcelSheetCell cell, HSSFCellStyle headerCellStyle, int cellCount,
	        CreationHelper createHelper)
	{
		HSSFCell headerCell = headerRow.createCell(cellCount++);
		// A cell's own style wins over the header row style. A header cell with neither keeps the
		// default style.
		if (cell.getCellStyle() != null)
		{
			headerCell.setCellStyle(this.getCellStyle(cell.getCellStyle()));
		}
		else if (headerCellStyle != null)
		{
			headerCell.setCellStyle(headerCellStyle);
		}
		headerCell.setCellType(CellType.forInt(cell.getCellType().getCellTypeValue()));
		setHeaderCellValue(cell, headerCell);
		if (cell.getHyperLink() != null)
		{
			Hyperlink link = createHelper.createHyperlink(cell.getHyperLinkType());
			link.setAddress(cell.getHyperLink());
			headerCell.setHyperlink(link);
		}

		if (cell.getPostProcessor() != null)
		{
			cell.getPostProcessor().doPostProcessing(this.workbook, cell, headerCell);
		}
		return cellCount;
	}

	/**
	 * Freeze the column and row of the sheet
	 * 
	 * @param excelSheetInfomation
	 *            information container for sheet
	 * @param dataSheet
	 *            sheet to which information to be written
	 * 
	 */
	protected void freezeRowAndColumn(ExcelSheetInfomation excelSheetInfomation, HSSFSheet dataSheet)
	{
		if (excelSheetInfomation.isFreezeColumn() && excelSheetInfomation.isFreezeRow())
		{
			// The first argument is the number of columns to freeze and the second the number of
			// rows.
			dataSheet.createFreezePane(excelSheetInfomation.getNumberOfColumnToFreeze(), excelSheetInfomation.getNumberOfRowToFreeze());
		}
		else if (excelSheetInfomation.isFreezeColumn())
		{
			dataSheet.createFreezePane(excelSheetInfomation.getNumberOfColumnToFreeze(), 0);
		}
		else if (excelSheetInfomation.isFreezeRow())
		{
			dataSheet.createFreezePane(0, excelSheetInfomation.getNumberOfRowToFreeze());
		}
	}

	/**
	 * Stores the information which is to be written to cell of sheet
	 * 
	 * @param rowData
	 *            data of the cell
	 * @param dataCell
	 *            cell where the data should be written
	 * 
	 */
	protected void setRowCellValue(ExcelSheetCell rowData, HSSFCell dataCell)
	{
		Object data = rowData.getData();
		// A formula wins over data. Data is ignored when a formula is present.
		if (rowData.getFormula() != null)
		{
			dataCell.setCellFormula(rowData.getFormula());
		}
		else if (data != null)
		{
			if (rowData.getCellType() == ExcelSheetCell.CellType.CHAR)
			{
				dataCell.setCellValue(data.toString());
			}
			else if (rowData.getCellType() == ExcelSheetCell.CellType.NUM)
			{
				// NUM data must parse as a double, or a NumberFormatException stops building the
				// whole workbook.
				dataCell.setCellValue(Double.parseDouble(data.toString()));
			}
			else if (rowData.getCellType() == ExcelSheetCell.CellType.BOOLEAN)
			{
				// Any text other than "true" (ignoring case) becomes false.
				dataCell.setCellValue(Boolean.parseBoolean(data.toString()));
			}
			else if (rowData.getCellType() == ExcelSheetCell.CellType.DATE)
			{
				// DATE data must be a java.util.Date, or the cast throws ClassCastException.
				dataCell.setCellValue((Date) data);
			}
			else
			{
				dataCell.setCellValue(data.toString());
			}
		}

	}

	/**
	 * Stores the information which is to be written to header of the sheet
	 * 
	 * @param rowData
	 *            data of the cell
	 * @param dataCell
	 *            cell where the data should be written
	 * 
	 */
	protected void setHeaderCellValue(ExcelSheetCell rowData, HSSFCell dataCell)
	{
		Object data = rowData.getData();
		if (data != null)
		{
			if (rowData.getCellType() == ExcelSheetCell.CellType.CHAR)
			{
				// Header text is written as rich text, while data rows use a plain string.
				dataCell.setCellValue(new HSSFRichTextString(data.toString()));
			}
			else if (rowData.getCellType() == ExcelSheetCell.CellType.NUM)
			{
				dataCell.setCellValue(Double.parseDouble(data.toString()));
			}
			else if (rowData.getCellType() == ExcelSheetCell.CellType.BOOLEAN)
			{
				dataCell.setCellValue(Boolean.parseBoolean(data.toString()));
			}
			else if (rowData.getCellType() == ExcelSheetCell.CellType.DATE)
			{
				dataCell.setCellValue((Date) data);
			}
			else
			{
				dataCell.setCellValue(data.toString());
			}
		}

	}

	/**
	 * Sets the style of the cell
	 * 
	 * @param cellStyle
	 *            The style that is generic for various excel utilities.
	 * @return The style that is specific to POI purposes.
	 */
	protected HSSFCellStyle getCellStyle(CellStyle cellStyle)
	{
		// Equal CellStyle keys share one HSSF style. This keeps the workbook's style count down,
		// since the .xls format caps the number of cell styles.
		HSSFCellStyle hssfCellStyle = this.cellStyleMap.get(cellStyle);
		if (hssfCellStyle != null)
		{
			return hssfCellStyle;
		}

		HSSFFont font = this.workbook.createFont();

		if (cellStyle.getFontName() != null)
		{
			font.setFontName(cellStyle.getFontName());
		}
		if (cellStyle.getFontColor() != null)
		{
			font.setColor(cellStyle.getFontColor().getIndex());
		}
		if (cellStyle.getFontHeight() != null)
		{
			font.setFontHeightInPoints(cellStyle.getFontHeight());
		}
		if (cellStyle.getFontBoldweight() != null)
		{
			font.setBold(cellStyle.getFontBoldweight().isBold());
		}
		// Italic and strikeout are always set. The other font attributes are set only when
		// non-null and otherwise keep POI defaults.
		font.setItalic(cellStyle.isItalic());
		font.setStrikeout(cellStyle.isStrikeout());

		hssfCellStyle = this.workbook.createCellStyle();
		hssfCellStyle.setFont(font);
		hssfCellStyle.setWrapText(cellStyle.isWrapText());

		if (cellStyle.getCellBackgroundColor() != null)
		{
			hssfCellStyle.setFillBackgroundColor(cellStyle.getCellBackgroundColor().getIndex());
			hssfCellStyle.setFillPattern(cellStyle.getCellBackgroundFillPattern());
		}

		if (cellStyle.getCellForegroundColor() != null)
		{
			hssfCellStyle.setFillForegroundColor(cellStyle.getCellForegroundColor().getIndex());
			// When both fills are set, the foreground fill pattern replaces the background one.
			hssfCellStyle.setFillPattern(cellStyle.getCellForegroundFillPattern());
		}

		if (cellStyle.getAlignment() != null)
		{
			hssfCellStyle.setAlignment(cellStyle.getAlignment());
		}

		if (cellStyle.getVerticalAlignment() != null)
		{
			hssfCellStyle.setVerticalAlignment(cellStyle.getVerticalAlignment());
		}

		if (cellStyle.getDataFormat() != null)
		{
			hssfCellStyle.setDataFormat(this.dataFormat.getFormat(cellStyle.getDataFormat()));
		}

		if(cellStyle.isHyperLink()){
	           // The font is already attached to the style, so underlining it here still shows on
	           // the style's cells.
	           font.setUnderline(HSSFFont.U_SINGLE);
	        }
		
		if (cellStyle.getBorderBottom() != null)
		{
		    hssfCellStyle.setBorderBottom(cellStyle.getBorderBottom());
		}
		if (cellStyle.getBorderLeft() != null)
		{
		    hssfCellStyle.setBorderLeft(cellStyle.getBorderLeft());
		}
		if (cellStyle.getBorderRight() != null)
		{
		    hssfCellStyle.setBorderRight(cellStyle.getBorderRight());
		}
		if (cellStyle.getBorderTop() != null)
		{
		    hssfCellStyle.setBorderTop(cellStyle.getBorderTop());
		}
		this.cellStyleMap.put(cellStyle, hssfCellStyle);

		return hssfCellStyle;
	}

}
