/*
 * Turns a list of sheet descriptions into an XLSX workbook with Apache POI and writes it to a
 * stream. writeExcelFile(OutputStream) drives the build. For each description it creates a sheet
 * with a safe name and applies the auto-filter and freeze panes. It then writes an optional header
 * row and the data rows cell by cell, sets the print area, merges regions and auto-sizes columns.
 * Row methods return the next row index and cell methods the next column index, so rows and cells
 * are laid out contiguously from zero. Styles go through getCellStyle, which caches one workbook
 * style per distinct CellStyle, shared across all sheets.
 */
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

import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.DataFormat;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Hyperlink;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.WorkbookUtil;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFRichTextString;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class XLSXSheetWriter
{
   /**
    * Cache from style descriptions to workbook styles, keyed by CellStyle equals/hashCode, so
    * equal descriptions reuse one workbook style; it lives as long as the writer and spans all
    * sheets.
    */
   private Map<CellStyle, XSSFCellStyle>      cellStyleMap;

   /**
    * Sheet descriptions in output order; a description's position in this list is used as its
    * workbook sheet index by the naming and print area code.
    */
   private List<ExcelSheetInfomation>         sheets;

   /**
    * The single workbook created in the constructor; every sheet, font and style is created in it.
    */
   private XSSFWorkbook                       workbook;

   /**
    * Workbook format table that turns a format pattern string into the short index a cell style
    * stores.
    */
   private DataFormat dataFormat;
   
   private MfgCommonsLogger logger = LoggerUtil.getLogger(getClass());

   /**
    * Convenience constructor for a single sheet, wrapped in a fixed-size list.
    */
   public XLSXSheetWriter(ExcelSheetInfomation sheet)
   {
      this(Arrays.asList(sheet));
   }

   /**
    * @param sheets
    *           - Sheets which need to be written into the workbook.
    */
   public XLSXSheetWriter(List<ExcelSheetInfomation> sheets)
   {
      // The list is stored as given, so changes the caller makes to it before writing affect the
      // output.
      this.sheets = sheets;
      this.cellStyleMap = new HashMap<CellStyle, XSSFCellStyle>();
      workbook = new XSSFWorkbook();
      this.dataFormat = workbook.createDataFormat();
   }

   /**
    * Writes XSSF Excel in provided <b>OutputStream</b>.
    * 
    * @param outputStream
    *           - <b>OutputStream</b> where we want to write XSSF excel.
    * @return - the given <b>OutputStream</b>.
    * @throws IOException
    */
   public OutputStream writeExcelFile(OutputStream outputStream) throws IOException
   {
      // Builds all sheets first and only then serialises the workbook; the stream is not closed
      // here, so the caller must close it. Each call adds the sheets again to the same workbook.
      writeExcelFile();
      workbook.write(outputStream);
      return outputStream;
   }

   /**
    * Writes XSSF excel workbook.
    * 
    */
   protected void writeExcelFile()
   {
      CreationHelper creationHelper = workbook.getCreationHelper();
      XSSFSheet dataSheet = null;
      for (ExcelSheetInfomation excelSheetInfomation : sheets)
      {
         String name = excelSheetInfomation.getName();
         // Missing or blank names fall back to the zero-based list position, e.g. the third
         // description becomes "Sheet 2".
         if ((name == null) || (name.trim().equals("")))
            name = "Sheet " + sheets.indexOf(excelSheetInfomation);
         try
         {
            // createSafeSheetName replaces characters Excel does not allow in sheet names and
            // shortens overlong names.
            String safeSheetName = WorkbookUtil.createSafeSheetName(name);
            // The comparison ignores case, so a name that differs only in letter case is not
            // logged.
            if (logger.isDebugEnabled() && !name.equalsIgnoreCase(safeSheetName))
               logger.debug("Removed some special characters to generate safe sheet name, "
                  + "new name for sheet is " + safeSheetName);
            dataSheet = workbook.createSheet(safeSheetName);
            // Re-applies the name by list index, which relies on workbook sheet order matching the
            // order of the sheets list.
            workbook.setSheetName(sheets.indexOf(excelSheetInfomation), safeSheetName);
         } 
         catch (Exception e)
         {
            // Any failure, such as createSheet rejecting a name already used by another sheet,
            // falls back to the positional name.
            logger.error("Unable to generate sheet with name " + name
               + " creating sheet with standerd nameing convension", e);
            dataSheet = workbook.createSheet("Sheet " + sheets.indexOf(excelSheetInfomation));
         }

         // Each column letter comes from a single character, so the range covers columns A to Z;
         // e.g. start 2, end 3, row 5 gives "B5:C5", with the row number used unchanged as a
         // 1-based Excel row label.
         if (excelSheetInfomation.isAutoFilter())
         {
            // Builds a range such as "A1:D1" from 1-based column numbers
            String autoFilterStr = Character.toString((char) ('A'
                  + excelSheetInfomation.getStartColumnNumberForAutoFilter() - 1))
               + excelSheetInfomation.getRowNumberForAutoFilter()
               + ":"
               + Character.toString((char) ('A' + excelSheetInfomation.getEndColumnNumberForAutoFilter() - 1))
               + excelSheetInfomation.getRowNumberForAutoFilter();
            dataSheet.setAutoFilter(CellRangeAddress.valueOf(autoFilterStr));
         }
         // Freeze panes depend only on the counts in the description, so they can be set before
         // any row exists.
         this.freezeRowAndColumn(excelSheetInfomation, dataSheet);

         // Row indexes are zero-based; with a non-empty header the first data row is 1, otherwise
         // 0.
         int rowCount = 0;

         ExcelSheetRow excelHeaderRow = excelSheetInfomation.getExcelHeaderRow();
         rowCount = this.addHeaderRow(excelHeaderRow, dataSheet, rowCount, creationHelper);

         List<ExcelSheetRow> excelDataRows = excelSheetInfomation.getExcelDataRows();
         for (ExcelSheetRow row : excelDataRows)
            rowCount = this.addDataRow(row, dataSheet, rowCount, creationHelper);

         // Uses the description's list index to address the sheet in the workbook.
         this.setPrintArea(excelSheetInfomation);

         mergeRegion(excelSheetInfomation, dataSheet);

         // Widths come from the header cell count only, so data cells beyond the last header
         // column keep the default width; this runs last because autoSizeColumn measures the cells
         // already written.
         this.autoReSizeColumn(excelHeaderRow.getCells(), dataSheet);
      }
   }

   /**
    * Auto-resize one sheet column for each given column.
    * 
    * @param columns
    *           header columns of the sheet.
    * @param dataSheet
    *           <b>XSSFSheet</b> to resize.
    */
   protected void autoReSizeColumn(List<ExcelSheetCell> columns, XSSFSheet dataSheet)
   {
      // Null header cells skip resizing; with n header cells, columns 0 to n-1 are resized, and
      // the order of the loop does not change the result.
      if (columns != null)
      {
         for (int i = columns.size() - 1; i >= 0; i--)
            dataSheet.autoSizeColumn(i);
      }
   }

   protected void mergeRegion(ExcelSheetInfomation excelSheetInfomation, XSSFSheet dataSheet)
   {
      // Each entry holds firstRow, lastRow, firstCol, lastCol, all zero-based, in the order the
      // CellRangeAddress constructor takes; e.g. [0, 0, 0, 3] merges A1:D1.
      for (List<Integer> mergedRegion : excelSheetInfomation.getMergedRegions())
      {
         dataSheet.addMergedRegion(new CellRangeAddress(mergedRegion.get(0), mergedRegion.get(1), mergedRegion
            .get(2), mergedRegion.get(3)));
      }
   }

   /**
    * Set print area of sheet from where need to be printed.
    * 
    * @param excelSheetInfomation
    *           sheet information.
    */
   protected void setPrintArea(ExcelSheetInfomation excelSheetInfomation)
   {
      // Arguments follow the POI order sheet index, first column, last column, first row, last
      // row; nothing is set unless the description enables it.
      if (excelSheetInfomation.isPrintAreaSet())
         workbook.setPrintArea(sheets.indexOf(excelSheetInfomation), excelSheetInfomation.getStartColumn(),
            excelSheetInfomation.getEndColumn(), excelSheetInfomation.getStartRow(), excelSheetInfomation
               .getEndRow());
   }

   /**
    * Add a data row with all its cells into current data sheet.
    * 
    * @param row
    *           row which represents all the cells which
    *           need to be added.
    * @param dataSheet
    *           <b>XSSFSheet</b> to write into.
    * @param rowCount
    *           index of the row to create.
    * @return index of the next row.
    */
   protected int addDataRow(ExcelSheetRow row, XSSFSheet dataSheet, int rowCount,
      CreationHelper createHelper)
   {
      // Post-increment creates the row at the given index and returns the next one, e.g. 3 in, row
      // 3 written, 4 returned.
      XSSFRow dataRow = dataSheet.createRow(rowCount++);
      // A height in twips (1/20 point) wins over a height in points; the hidden flag is applied
      // independently of both.
      if (row.getHeight() != null)
         dataRow.setHeight(row.getHeight());
      else if (row.getHeightInPoint() != null)
         dataRow.setHeightInPoints(row.getHeightInPoint());
      if (row.getZeroHeight() != null)
         dataRow.setZeroHeight(row.getZeroHeight());

      // The row style is set on the row and also passed down as the default for cells without
      // their own style.
      XSSFCellStyle dataRowStyle = (row.getRowCellStyle() != null) ? getCellStyle(row.getRowCellStyle()) : null;
      if (dataRowStyle != null)
         dataRow.setRowStyle(dataRowStyle);

      int cellCount = 0;
      // Cells are placed in list order from column 0 with no gaps.
      for (ExcelSheetCell rowData : row.getCells())
         cellCount = addDataRowCell(dataRow, rowData, dataRowStyle, cellCount, createHelper);
      return rowCount;
   }

   /**
    * Add cell into data row.
    * 
    * @return index of the next cell.
    */
   protected int addDataRowCell(XSSFRow dataRow, ExcelSheetCell rowData, XSSFCellStyle dataRowStyle,
      int cellCount, CreationHelper createHelper)
   {
      // Style precedence is the cell's own style, then the row style, else the workbook default.
      XSSFCell dataCell = dataRow.createCell(cellCount++);
      if (rowData.getCellStyle() != null)
         dataCell.setCellStyle(getCellStyle(rowData.getCellStyle()));
      else if (dataRowStyle != null)
         dataCell.setCellStyle(dataRowStyle);

      // The cell type is set from the description's numeric code before any value, so a cell with
      // null data still carries its declared type.
      dataCell.setCellType(CellType.forInt(rowData.getCellType().getCellTypeValue()));

      this.setRowCellValue(rowData, dataCell);
      if (rowData.getHyperLink() != null)
      {
         // The link type and address are taken from the cell description as given.
         Hyperlink link = createHelper.createHyperlink(rowData.getHyperLinkType());
         link.setAddress(rowData.getHyperLink());
         dataCell.setHyperlink(link);
      }
      // The post-processor runs last, so it sees the cell with style, value and link already set
      // and can change any of them through the workbook it receives.
      if (rowData.getPostProcessor() != null)
         rowData.getPostProcessor().doPostProcessing(workbook, rowData, dataCell);
      return cellCount;
   }

   /**
    * Added given <b>excelHeaderRow</b> into <b>XSSFSheet</b>.
    * 
    * @param excelHeaderRow
    *           <b>excelHeaderRow</b> for which we want to create
    *           header row.
    * @param dataSheet
    *           <b>XSSFSheet</b> where we want to
    *           write header row.
    * @param rowCount
    *           row count from where we want to write header row.
    * @return index of the next row.
    */
   protected int addHeaderRow(ExcelSheetRow excelHeaderRow, XSSFSheet dataSheet, int rowCount,
      CreationHelper createHelper)
   {
      List<ExcelSheetCell> columns = excelHeaderRow.getCells();
      // A null or empty header creates no row and returns rowCount unchanged, so data rows start
      // at the same index.
      if ((columns != null) && (columns.size() > 0))
      {
         XSSFRow headerRow = dataSheet.createRow(rowCount++);
         XSSFCellStyle headerCellStyle = (excelHeaderRow.getRowCellStyle() != null) ? getCellStyle(excelHeaderRow
            .getRowCellStyle()) : null;
         if (headerCellStyle != null)
            headerRow.setRowStyle(headerCellStyle);
         // In the header the three height settings are exclusive: a twips height wins, then height
         // in points, and the hidden flag is applied only when neither is set.
         if (excelHeaderRow.getHeight() != null)
            headerRow.setHeight(excelHeaderRow.getHeight());
         else if (excelHeaderRow.getHeightInPoint() != null)
            headerRow.setHeightInPoints(excelHeaderRow.getHeightInPoint());
         else if (excelHeaderRow.getZeroHeight() != null)
            headerRow.setZeroHeight(excelHeaderRow.getZeroHeight());

         int cellCount = 0;
         for (ExcelSheetCell cell : columns)
            cellCount = addHeaderRowCell(headerRow, cell, headerCellStyle, cellCount, createHelper);
      }
      return rowCount;
   }

   /**
    * Add cell into header row.
    * 
    * @return index of the next cell.
    */
   protected int addHeaderRowCell(XSSFRow headerRow, ExcelSheetCell cell, XSSFCellStyle headerCellStyle,
      int cellCount, CreationHelper createHelper)
   {
      // Same style precedence as data cells: own style, then header row style.
      XSSFCell headerCell = headerRow.createCell(cellCount++);
      if (cell.getCellStyle() != null)
         headerCell.setCellStyle(this.getCellStyle(cell.getCellStyle()));
      else if (headerCellStyle != null)
         headerCell.setCellStyle(headerCellStyle);

      headerCell.setCellType(CellType.forInt(cell.getCellType().getCellTypeValue()));

      // Header values go through setHeaderCellValue, which does not look at formulas.
      this.setHeaderCellValue(cell, headerCell);
      if (cell.getHyperLink() != null)
      {
         Hyperlink link = createHelper.createHyperlink(cell.getHyperLinkType());
         link.setAddress(cell.getHyperLink());
         headerCell.setHyperlink(link);
      }
      if (cell.getPostProcessor() != null)
         cell.getPostProcessor().doPostProcessing(workbook, cell, headerCell);
      return cellCount;
   }

   protected void freezeRowAndColumn(ExcelSheetInfomation excelSheetInfomation, XSSFSheet dataSheet)
   {
      // Exactly one branch runs; e.g. 1 column and 2 rows to freeze keeps column A and rows 1-2 in
      // view while scrolling, and a single flag freezes only that axis.
      if (excelSheetInfomation.isFreezeColumn() && excelSheetInfomation.isFreezeRow())
         dataSheet.createFreezePane(excelSheetInfomation.getNumberOfColumnToFreeze(), excelSheetInfomation
            .getNumberOfRowToFreeze());
      else if (excelSheetInfomation.isFreezeColumn())
         dataSheet.createFreezePane(excelSheetInfomation.getNumberOfColumnToFreeze(), 0);
      else if (excelSheetInfomation.isFreezeRow())
         dataSheet.createFreezePane(0, excelSheetInfomation.getNumberOfRowToFreeze());
   }

   /**
    * Sets data into data row cell.
    * 
    * @param rowData
    *           {@link ExcelSheetCell} which contains the data
    *           which needs to be written into cell
    * @param dataCell
    *           {@link XSSFCell} where we want to write data of
    *           {@link ExcelSheetCell}
    */
   protected void setRowCellValue(ExcelSheetCell rowData, XSSFCell dataCell)
   {
      Object data = rowData.getData();
      // A formula takes priority over data, and with neither the cell gets no value. NUM parses
      // the string form, so "12.5" becomes 12.5 and non-numeric text throws NumberFormatException;
      // BOOLEAN is true only for "true" ignoring case; DATE needs a java.util.Date or a
      // ClassCastException follows; other types are written as text.
      if (rowData.getFormula() != null)
         dataCell.setCellFormula(rowData.getFormula());
      else if (data != null)
         if (rowData.getCellType() == ExcelSheetCell.CellType.CHAR)
            dataCell.setCellValue(data.toString());
         else if (rowData.getCellType() == ExcelSheetCell.CellType.NUM)
            dataCell.setCellValue(Double.parseDouble((data.toString())));
         else if (rowData.getCellType() == ExcelSheetCell.CellType.BOOLEAN)
            dataCell.setCellValue(Boolean.parseBoolean(data.toString()));
         else if (rowData.getCellType() == ExcelSheetCell.CellType.DATE)
            dataCell.setCellValue((Date) data);
         else
            dataCell.setCellValue(data.toString());
   }

   /**
    * Sets data into header row cell.
    * 
    * @param rowData
    *           {@link ExcelSheetCell} which contains the data
    *           which needs to be written into cell
    * @param dataCell
    *           {@link XSSFCell} where we want to write data of
    *           {@link ExcelSheetCell}
    */
   protected void setHeaderCellValue(ExcelSheetCell rowData, XSSFCell dataCell)
   {
      Object data = rowData.getData();
      // Same conversions as data cells except that CHAR values are written as rich text; null data
      // leaves the cell empty.
      if (data != null)
      {
         if (rowData.getCellType() == ExcelSheetCell.CellType.CHAR)
            dataCell.setCellValue(new XSSFRichTextString(data.toString()));
         else if (rowData.getCellType() == ExcelSheetCell.CellType.NUM)
            dataCell.setCellValue(Double.parseDouble((data.toString())));
         else if (rowData.getCellType() == ExcelSheetCell.CellType.BOOLEAN)
            dataCell.setCellValue(Boolean.parseBoolean(data.toString()));
         else if (rowData.getCellType() == ExcelSheetCell.CellType.DATE)
            dataCell.setCellValue((Date) data);
         else
            dataCell.setCellValue(data.toString());
      }
   }

   /**
    * Builds or reuses the workbook style for a style description, copying only the attributes the
    * description sets.
    */
   protected XSSFCellStyle getCellStyle(CellStyle cellStyle)
   {
      // Styles are cached so each distinct CellStyle creates only one workbook style
      XSSFCellStyle hssfCellStyle = cellStyleMap.get(cellStyle);
      // Cache hit returns the shared workbook style, so changing it later affects every cell that
      // uses it.
      if (hssfCellStyle != null)
         return hssfCellStyle;

      // Each new style gets its own font; unset attributes keep POI defaults, while italic and
      // strikeout are always copied from their flags.
      XSSFFont font = workbook.createFont();

      if (cellStyle.getFontName() != null)
         font.setFontName(cellStyle.getFontName());
      if (cellStyle.getFontColor() != null)
         font.setColor(cellStyle.getFontColor().getIndex());
      if (cellStyle.getFontHeight() != null)
         font.setFontHeightInPoints(cellStyle.getFontHeight());
      if (cellStyle.getFontBoldweight() != null)
         font.setBold(cellStyle.getFontBoldweight().isBold());
      font.setItalic(cellStyle.isItalic());
      font.setStrikeout(cellStyle.isStrikeout());

      hssfCellStyle = workbook.createCellStyle();
      hssfCellStyle.setFont(font);
      hssfCellStyle.setWrapText(cellStyle.isWrapText());

      // Both fills set the fill pattern, so when both colours are given the foreground pattern,
      // applied second, is the one kept.
      if (cellStyle.getCellBackgroundColor() != null)
      {
         hssfCellStyle.setFillBackgroundColor(cellStyle.getCellBackgroundColor().getIndex());
         hssfCellStyle.setFillPattern(cellStyle.getCellBackgroundFillPattern());
      }
      if (cellStyle.getCellForegroundColor() != null)
      {
         hssfCellStyle.setFillForegroundColor(cellStyle.getCellForegroundColor().getIndex());
         hssfCellStyle.setFillPattern(cellStyle.getCellForegroundFillPattern());
      }

      if (cellStyle.getAlignment() != null)
         hssfCellStyle.setAlignment(cellStyle.getAlignment());
      if (cellStyle.getVerticalAlignment() != null)
         hssfCellStyle.setVerticalAlignment(cellStyle.getVerticalAlignment());

      // getFormat returns the index of the pattern, adding it to the workbook's format table if it
      // is not there yet.
      if (cellStyle.getDataFormat() != null)
         hssfCellStyle.setDataFormat(dataFormat.getFormat(cellStyle.getDataFormat()));
      // The underline is set on the font object already attached to this style, so it still shows
      // in cells using the style.
      if (cellStyle.isHyperLink())
         font.setUnderline(Font.U_SINGLE);

      if (cellStyle.getBorderBottom() != null)
         hssfCellStyle.setBorderBottom(cellStyle.getBorderBottom());
      if (cellStyle.getBorderLeft() != null)
         hssfCellStyle.setBorderLeft(cellStyle.getBorderLeft());
      if (cellStyle.getBorderRight() != null)
         hssfCellStyle.setBorderRight(cellStyle.getBorderRight());
      if (cellStyle.getBorderTop() != null)
         hssfCellStyle.setBorderTop(cellStyle.getBorderTop());

      // The style is cached only once fully built, so later lookups get the finished style.
      cellStyleMap.put(cellStyle, hssfCellStyle);
      return hssfCellStyle;
   }
}
