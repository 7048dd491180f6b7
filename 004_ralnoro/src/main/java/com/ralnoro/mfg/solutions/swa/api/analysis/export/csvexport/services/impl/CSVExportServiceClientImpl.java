/*
 * Streams an analysis result table to a PrintWriter as CSV. It runs the access check, then picks
 * the helper registered for the analysis descriptor's type and either fetches all data in one call
 * or walks it in pages. For paged tables it turns the export search and sort criteria into table
 * filter and sort DTOs. It puts them, with the metadata, page size and start index, into the DTO's
 * additional data map, which is the only channel to the helper. The helper writes
 * CURRENT_ROW_COUNT back into that map, and this bounds the page loop. transformColumnDTOs turns
 * the column-oriented data into CSV rows and applies SAS or Java date formatting on the way.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.export.csvexport.services.impl;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.server.export.csv.CSVWriter;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.csvexport.dto.CSVExportDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.csvexport.services.AnalysisCSVExportHelperService;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.csvexport.services.CSVExportServiceClient;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportSearchCriteriaDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportSortCriteriaDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.security.authorization.service.SWAExportAccessCheckService;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.services.impl.AbstractExportService;
import com.ralnoro.mfg.solutions.swa.api.analysis.util.LocaleUtil;
import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.ColumnSearchEntryDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.ColumnSortOrderDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.ColumnSortOrderEntryDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.SearchOptionDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.SortDirectionDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.TableFilterDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.TableMetadata;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.i18n.format.FQAFormatFactory;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;

import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Default CSV export service client implementation.
 */
public class CSVExportServiceClientImpl extends AbstractExportService<CSVExportDTO> implements CSVExportServiceClient {
    /** Logger */
    private MfgCommonsLogger logger = LoggerUtil.getLogger(CSVExportServiceClientImpl.class);

    /** SWA export access check service */
    private SWAExportAccessCheckService swaExportAccessCheckService;

    /** Analysis type and its corresponding helper service */
    private Map<String, AnalysisCSVExportHelperService> analysisCSVExportHelperServicesMap;

    /**
     * @param swaExportAccessCheckService
     *            SWA export access check service
     */
    public void setSwaExportAccessCheckService(SWAExportAccessCheckService swaExportAccessCheckService) {
        this.swaExportAccessCheckService = swaExportAccessCheckService;
    }

    /**
     * @param analysisCSVExportHelperServices
     *            Helper services, mapped by their analysis type. Each analysis has a corresponding helper
     *            service to fetch the data.
     */
    public void setAnalysisCSVExportHelperServices(List<AnalysisCSVExportHelperService> analysisCSVExportHelperServices) {
        // The map is rebuilt on each call, keyed by each helper's getAnalysisType(). Two helpers
        // with the same type leave only the later one. A null list throws NullPointerException at
        // the loop.
        analysisCSVExportHelperServicesMap = new HashMap<String, AnalysisCSVExportHelperService>();
        for (AnalysisCSVExportHelperService analysisCSVExportHelperService : analysisCSVExportHelperServices) {
            analysisCSVExportHelperServicesMap.put(analysisCSVExportHelperService.getAnalysisType(),
                    analysisCSVExportHelperService);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void csvExport(CSVExportDTO csvExportDTO, PrintWriter writer) throws Exception {
        // Runs before the writer is built or any data is fetched, so an access failure raised here
        // stops the export before anything is written.
        swaExportAccessCheckService.verifyCSVExportAccess(csvExportDTO);

        // Separator, quote and escape characters all come from the DTO, and the writer wraps the
        // caller's PrintWriter.
        CSVWriter csvWriter = getCSVWriter(csvExportDTO, writer);

        // The lookup key is the descriptor type string, which must equal a helper's
        // getAnalysisType() exactly, for example "CLUSTER" or "DETAIL" for the helpers here.
        AnalysisCSVExportHelperService analysisCSVExportHelperService = analysisCSVExportHelperServicesMap
                .get(csvExportDTO.getAnalysisDTO().getAnalysisDescriptor().getType());

        // An unregistered type fails before any row is written.
        if (analysisCSVExportHelperService == null) {
            throw new WarrantyException(WarrantyCommonExceptionCode.EXPORT_TO_CSV_NOT_SUPPORTED,
                    "Export to CSV is not supported for analysis type "
                            + csvExportDTO.getAnalysisDTO().getAnalysisDescriptor().getType());
        }

        if (analysisCSVExportHelperService.isPaginationSupportedTable(csvExportDTO)) {
            // pagination supported table

            TableMetadata tableMetadata = analysisCSVExportHelperService.getPaginationDetails(csvExportDTO);
            // The helper reads these additional-data entries back by the same string keys, so the
            // key names here and in the helpers must match.
            csvExportDTO.getAdditionalData().put("TABLE_METADATA", tableMetadata);

            // search information
            List<ExportSearchCriteriaDTO> searchCriteriaList = csvExportDTO.getSearchCriteriaList();
            // When there are no search criteria, SEARCH_CRITERIA is not put into the map, so a
            // helper reading it gets whatever the map already held, normally null.
            if (searchCriteriaList != null && searchCriteriaList.size() > 0) {
                TableFilterDTO filterDTO = new TableFilterDTO();

                for (ExportSearchCriteriaDTO exportSearchCriteriaDTO : searchCriteriaList) {
                    ColumnSearchEntryDTO columnSearchEntryDTO = new ColumnSearchEntryDTO();
                    // Each criterion is matched to its column metadata by column name in the table
                    // metadata fetched above.
                    columnSearchEntryDTO.setColumnMeta(tableMetadata.getColumnMetadata(exportSearchCriteriaDTO
                            .getColumnName()));
                    // A search option is attached only when one is given. Words and the
                    // exclude-missing flag are always copied.
                    if (exportSearchCriteriaDTO.getSearchOption() != null) {
                        SearchOptionDTO searchOptionDTO = new SearchOptionDTO();
                        searchOptionDTO.setCode(exportSearchCriteriaDTO.getSearchOption());
                        columnSearchEntryDTO.setSearchOption(searchOptionDTO);
                    }
                    columnSearchEntryDTO.setWords(exportSearchCriteriaDTO.getValues());
                    columnSearchEntryDTO.setExcludeMissingData(exportSearchCriteriaDTO.isExcludeMissingData());
                    filterDTO.getColumnSearchOptions().add(columnSearchEntryDTO);
                }
                csvExportDTO.getAdditionalData().put("SEARCH_CRITERIA", filterDTO);
            }

            // sort information
            List<ExportSortCriteriaDTO> sortCriteriaList = csvExportDTO.getSortCriteriaList();
            // Created even with no sort criteria, so SORT_CRITERIA is always present, possibly
            // with no entries.
            ColumnSortOrderDTO columnSortOrderDTO = new ColumnSortOrderDTO();
            if (sortCriteriaList != null && sortCriteriaList.size() > 0) {
                for (ExportSortCriteriaDTO sortCriteriaDTO : sortCriteriaList) {
                    ColumnSortOrderEntryDTO columnSortOrderEntryDTO = new ColumnSortOrderEntryDTO();
                    columnSortOrderEntryDTO.setColumnMeta(tableMetadata.getColumnMetadata(sortCriteriaDTO
                            .getColumnName()));

                    columnSortOrderEntryDTO.setOrder(sortCriteriaDTO.getSortOrder());
                    SortDirectionDTO sortDirectionDTO = new SortDirectionDTO();
                    sortDirectionDTO.setCode(sortCriteriaDTO.getSortDirection());
                    columnSortOrderEntryDTO.setSortDirection(sortDirectionDTO);
                    columnSortOrderDTO.getColumnSortOrderEntries().add(columnSortOrderEntryDTO);
                }
            }
            csvExportDTO.getAdditionalData().put("SORT_CRITERIA", columnSortOrderDTO);

            // pagination information
            Long totalRowCount = new Long(tableMetadata.getTotalRowCount());
            // Rows are requested 10000 at a time from index 0, and the same PAGE_SIZE value is
            // read by the helper on every call.
            Long startIndex = 0L;
            Integer pageSize = 10000;
            csvExportDTO.getAdditionalData().put("PAGE_SIZE", pageSize);

            boolean addColumnNameRow = true;
            // The first bound is the metadata's total row count, so a table with 0 rows fetches
            // nothing and writes no header either. With 25000 rows, pages start at 0, 10000 and
            // 20000, and the loop ends when startIndex reaches 30000, as long as the helper keeps
            // reporting 25000.
            while (startIndex.compareTo(totalRowCount) < 0) {
                // Overwritten before each fetch so the helper sees the start row of the current
                // page.
                csvExportDTO.getAdditionalData().put("START_INDEX", startIndex);
                Collection<ColumnDTO> columnDTOs = analysisCSVExportHelperService.getColumnDTOs(csvExportDTO);
                csvWriter.writeAll(transformColumnDTOs(csvExportDTO, columnDTOs, addColumnNameRow));
                startIndex = startIndex + pageSize;
                // The bound is replaced by the count the helper stored for the page just fetched,
                // so the helper's count, not the first metadata count, decides when the loop
                // stops.
                totalRowCount = (Long) csvExportDTO.getAdditionalData().get("CURRENT_ROW_COUNT");
                // Only the first page carries the header row, so the CSV has one header however
                // many pages are written.
                addColumnNameRow = false;
            } // end while

        } else {
            // pagination not supported table
            Collection<ColumnDTO> columnDTOs = analysisCSVExportHelperService.getColumnDTOs(csvExportDTO);
            // Without pagination the helper returns all data at once, with the header included.
            csvWriter.writeAll(transformColumnDTOs(csvExportDTO, columnDTOs, true));
        }
    }

    /**
     * Get the CSVWriter object from the CSVExportDTO
     * 
     * @param csvExportDTO
     *            csv export dto
     * @param writer
     *            Stream to write data out
     * @return CSV writer
     */
    public CSVWriter getCSVWriter(CSVExportDTO csvExportDTO, PrintWriter writer) {
        // A new CSVWriter is built on each call around the given PrintWriter.
        return new CSVWriter(writer, csvExportDTO.getSeparator(), csvExportDTO.getQuotechar(),
                csvExportDTO.getEscapechar());
    }

    /**
     * Reads various parameters like columns to export, export all columns, column header, column name, etc... and
     * transforms the data fetched from getColumnDTOs() into rows of strings
     * 
     * @param csvExportDTO
     *            CSVExportDTO which holds all the export parameters
     * @param columnDTOs
     *            Column DTOs
     * @param addColumnNameHeader
     *            Add column name header or not
     * @return Data in string array
     */
    public List<String[]> transformColumnDTOs(CSVExportDTO csvExportDTO, Collection<ColumnDTO> columnDTOs,
            boolean addColumnNameHeader) {

        // Column names in the order they should appear in the CSV. A null or empty list means all
        // columns.
        List<String> columnsToInclude = csvExportDTO.getColumnsToInclude();

        // 0 writes date values as raw numbers, 1 applies the column's SAS format and 2 applies a
        // Java DateFormat. Any other value leaves the DTO's applyFormat flag as it is.
        int dateColumnFormat = csvExportDTO.getDateColumnFormat();
        Locale locale = LocaleUtil.getLocale(csvExportDTO.getLocaleString());
        DateFormat dateInstance = DateFormat.getDateInstance(DateFormat.SHORT, locale);
        DateFormat dateTimeInstance = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM, locale);
        // The time format has no year and is left as built. The widening below uses lookarounds so
        // only a lone yy changes: M/d/yy becomes M/d/yyyy, and a pattern already holding yyyy
        // stays the same.
        DateFormat timeInstance = DateFormat.getTimeInstance(DateFormat.MEDIUM, locale);
        // the short style uses a two digit year; widen the year in the date
        // and datetime patterns to four digits
        try {
            ((SimpleDateFormat) dateInstance).applyPattern(((SimpleDateFormat) dateInstance).toPattern().replaceAll(
                    "(?<!y)yy(?!y)", "yyyy"));
            ((SimpleDateFormat) dateTimeInstance).applyPattern(((SimpleDateFormat) dateTimeInstance).toPattern()
                    .replaceAll("(?<!y)yy(?!y)", "yyyy"));
        } catch (Exception e) {
            // keep the default patterns if they cannot be widened
            logger.error("Unable to add yyyy format");
        }

        // Row-major result. Each row is a String[] sized to columnsToInclude, and cells are filled
        // one column at a time from the top, with row and column as the cursor.
        List<String[]> returnData = new ArrayList<String[]>();
        int row = 0;
        int column = 0;
        // Keyed by column name in the helper's order, so exporting all columns keeps that order. A
        // repeated name keeps the last ColumnDTO.
        Map<String, ColumnDTO> columnDTOMap = getColumnDTOMap(columnDTOs);
        if (columnsToInclude == null || columnsToInclude.size() == 0) {
            // export all columns
            columnsToInclude = new ArrayList<String>(columnDTOMap.keySet());
        }

        for (String columnToInculde : columnsToInclude) {

            SASFormat sasFormat = null;
            ColumnDTO columnDTO = columnDTOMap.get(columnToInculde);
            // A requested column missing from the data does not use up a column index, so later
            // columns move left and the last cells of each row stay null.
            if (columnDTO == null) {
                // column data not found
                logger.info(columnToInculde + " column not found in result");
                continue;
            }
            // Starts from the DTO flag for every column. Date, datetime and time columns may then
            // override it according to dateColumnFormat.
            boolean applyFormat = csvExportDTO.isApplyFormat();
            DateFormat javaDateFormat = null;
            // flag to indicate java dateformat to be applied or normal SAS
            // format
            boolean exportASDate = false;
            // Only columns whose metadata has a format get a SAS format, looked up for the export
            // locale. Others are written unformatted.
            if (!StringUtils.isEmpty(columnDTO.getColumnMeta().getFormat())) {
                sasFormat = FQAFormatFactory.getInstance(columnDTO.getColumnMeta().getFormat(), locale);
                if (sasFormat != null
                        && (sasFormat.isDateFormat() || sasFormat.isDateTimeFormat() || sasFormat.isTimeFormat())) {
                    // With a date-like SAS format, 0 forces raw output, 2 swaps in the matching
                    // Java format and 1 forces the SAS format.
                    if (0 == dateColumnFormat) {
                        // apply numeric format, do not format
                        applyFormat = false;
                    } else if (2 == dateColumnFormat) {
                        // for date columns apply java format
                        if (sasFormat.isDateFormat()) {
                            javaDateFormat = dateInstance;
                        } else if (sasFormat.isDateTimeFormat()) {
                            javaDateFormat = dateTimeInstance;
                        } else if (sasFormat.isTimeFormat()) {
                            javaDateFormat = timeInstance;
                        }
                        // Sends this column's values through javaDateFormat below instead of
                        // through the SAS format.
                        exportASDate = true;
                        applyFormat = true;
                    } else if (1 == dateColumnFormat) {
                        // for date columns apply sas format
                        applyFormat = true;
                    }
                }
            }
            // The header cell takes row 0 of this column, and the values then start at row 1.
            if (addColumnNameHeader) {
                // Rows are added lazily. The first column that reaches a row creates it, and a
                // column with fewer values than others leaves its remaining cells null.
                if (returnData.size() <= row) {
                    // rows exceed the array size
                    returnData.add(new String[columnsToInclude.size()]);
                }
                ColumnMeta columnMeta = columnDTO.getColumnMeta();
                returnData.get(row)[column] = csvExportDTO.isUseColumnName() ? columnMeta.getName() : columnMeta
                        .getLabel();
                row++;
            }

            List<String> columnValues = columnDTO.getColumnValues();
            for (String columnValue : columnValues) {
                if (returnData.size() <= row) {
                    // rows exceed the array size
                    returnData.add(new String[columnsToInclude.size()]);
                }
                // Null values and columns with applyFormat false skip formatting and are written
                // as they are.
                if (sasFormat != null && columnValue != null && applyFormat) {

                    try {
                        if (sasFormat.isDateFormat() || sasFormat.isDateTimeFormat() || sasFormat.isTimeFormat()) {
                            // Date values arrive as numeric SAS values. A parse failure is caught
                            // below and the raw string is written.
                            double sasDate = Double.parseDouble(columnValue);
                            // The Java path casts the format to SASDateTimeFormat to convert the
                            // SAS value into a java.util.Date. A failed cast is also caught below.
                            if (exportASDate) {
                                // apply date/datetime/time format
                                columnValue = javaDateFormat.format(new Date(((SASDateTimeFormat) sasFormat)
                                        .convertToJavaDate(sasDate)));

                            } else {
                                // apply sas format
                                columnValue = sasFormat.format(sasDate);
                            }
                        } else if (sasFormat.isNumericFormat()) {
                            // Numeric formats parse the value as a double first, and other formats
                            // receive the string as it is.
                            columnValue = sasFormat.format(Double.parseDouble(columnValue));
                        } else {
                            columnValue = sasFormat.format(columnValue);
                        }
                    } catch (Exception e) {
                        // columnValue is reassigned only on success, so after a failure the raw
                        // value is written.
                        logger.error("Unable to apply format " + sasFormat + " on data value " + columnValue);
                    }
                }
                // Null becomes an empty cell, and every value is trimmed.
                returnData.get(row)[column] = columnValue != null ? columnValue.trim() : "";
                row++;

            } // end inner for loop
            // Moves to the next column and resets the row so the next column fills from the top
            // again.
            column++;
            row = 0;
        } // end outer for loop
        return returnData;
    } // end method transformColumnDTOs

    /**
     * Takes Collection of ColumnDTOs, generates and returns a map of DTO name and DTO.
     * 
     * @param columnDTOs
     *            Column DTOs
     * @return Map of Column DTO. Key as column name and value as ColumnDTO
     */
    private Map<String, ColumnDTO> getColumnDTOMap(Collection<ColumnDTO> columnDTOs) {
        // A LinkedHashMap keeps the input order, which becomes the column order when all columns
        // are exported.
        Map<String, ColumnDTO> columnDTOMap = new LinkedHashMap<>();
        for (ColumnDTO columnDTO : columnDTOs) {
            columnDTOMap.put(columnDTO.getColumnMeta().getName(), columnDTO);
        }
        return columnDTOMap;
    }
}
