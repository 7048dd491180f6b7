package com.ralnoro.mfg.commons.server.export.excel;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Static entry points that choose a writer for the requested format. They return whatever that
 * writer's write call returns.
 */
public class ExportData {

    /**
     * @param outputStream
     * @return the excel file along with the export data written in the corresponding excel
     * @deprecated use {@link ExportData#exportDataIntoMultiSheetExcel(OutputStream, List, ExcelFormat)}
     */
    @Deprecated
    public static OutputStream exportDataIntoMultiSheetExcel(OutputStream outputStream, List<ExcelSheetInfomation> sheets) throws Exception {
        // Older callers with no format argument get XLS.
        return exportDataIntoMultiSheetExcel(outputStream, sheets, ExcelFormat.XLS);
    }

    /**
     * @param outputStream
     * @param sheets
     * @param excelFormat
     * @throws Exception
     */
    public static OutputStream exportDataIntoMultiSheetExcel(OutputStream outputStream, List<ExcelSheetInfomation> sheets, ExcelFormat excelFormat) throws Exception {
        // Only XLSX selects the XLSX writer. XLS, null or any other value falls through to the XLS
        // writer.
        return excelFormat == ExcelFormat.XLSX ? new XLSXSheetWriter(sheets).writeExcelFile(outputStream) : new XLSSheetWriter(sheets).writeExcelFile(outputStream);
    }

    /**
     * 
     * @return the excel file along with the export data written in the corresponding excel
     * @deprecated use {@link ExportData#exportDataIntoSingleSheetExcel(OutputStream, ExcelSheetInfomation, ExcelFormat)}
     */
    @Deprecated
    public static OutputStream exportDataIntoSingleSheetExcel(OutputStream outputStream, ExcelSheetInfomation sheet) throws Exception {
        return exportDataIntoSingleSheetExcel(outputStream, sheet, ExcelFormat.XLS);
    }

    /**
     * 
     * @param outputStream
     * @param sheet
     * @param excelFormat
     * @throws Exception
     */
    public static OutputStream exportDataIntoSingleSheetExcel(OutputStream outputStream, ExcelSheetInfomation sheet, ExcelFormat excelFormat) throws Exception {
        // Same format rule as the multi-sheet overload.
        return excelFormat == ExcelFormat.XLSX ? new XLSXSheetWriter(sheet).writeExcelFile(outputStream) : new XLSSheetWriter(sheet).writeExcelFile(outputStream);
    }

    /**
     * 
     * @param outputStream
     * @param columns
     * @param data
     * @param speratorStr
     * @return the OutputStream of CSV with populated data
     */
    @Deprecated
    public static OutputStream exportDataIntoCSV(OutputStream outputStream, List<Object> columns, List<List<Object>> data, String speratorStr) throws Exception {
        return new CSVFileWriter(columns, data, speratorStr).writeCSVFile(outputStream);
    }

    /**
     * 
     * @param outputStream
     * @param sheet
     * @param speratorStr
     * @throws Exception
     */
    @Deprecated
    public static OutputStream exportDataIntoCSV(OutputStream outputStream, ExcelSheetInfomation sheet, String speratorStr) throws Exception {
        // Flattens the sheet into plain values. Header cells become the column list, and each data
        // row becomes a list of its cells' data.
        List<Object> columns = new ArrayList<Object>();
        List<List<Object>> data = new ArrayList<List<Object>>();

        // A missing header row leaves the column list empty. Missing data rows leave the data list
        // empty.
        if (sheet.getExcelHeaderRow() != null) {
            for (ExcelSheetCell cell : sheet.getExcelHeaderRow().getCells()) {
                columns.add(cell.getData());
            }
        }

        if (sheet.getExcelDataRows() != null) {
            for (ExcelSheetRow excelRow : sheet.getExcelDataRows()) {
                List<Object> cells = new ArrayList<Object>();
                // The row list is added before it is filled, so a row with no cells still appears
                // in the data as an empty list.
                data.add(cells);
                for (ExcelSheetCell excelCell : excelRow.getCells()) {
                    cells.add(excelCell.getData());
                }
            }
        }
        // The requested separator is passed through to the writer.
        return new CSVFileWriter(columns, data, speratorStr).writeCSVFile(outputStream);
    }
}
