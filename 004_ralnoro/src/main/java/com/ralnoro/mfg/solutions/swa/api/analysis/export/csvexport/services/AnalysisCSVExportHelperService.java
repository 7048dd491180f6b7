package com.ralnoro.mfg.solutions.swa.api.analysis.export.csvexport.services;

import com.ralnoro.mfg.solutions.swa.api.analysis.export.csvexport.dto.CSVExportDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.TableMetadata;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.Collection;

/**
 * One implementation per analysis type, told apart by getAnalysisType(). It supplies
 * table-specific paging and column details for a CSV export.
 */
public interface AnalysisCSVExportHelperService {

    /**
     * Shared string keys. Values must stay unchanged, since callers and implementations match on
     * the exact text.
     */
    public final static String TABLE_METADATA = "TABLE_METADATA";
    public final static String SEARCH_CRITERIA = "SEARCH_CRITERIA";
    public final static String SORT_CRITERIA = "SORT_CRITERIA";
    public final static String PAGE_SIZE = "PAGE_SIZE";
    public final static String START_INDEX = "START_INDEX";
    public final static String CURRENT_ROW_COUNT = "CURRENT_ROW_COUNT";

    /**
     * Returns true if pagination is supported for the table
     * 
     * @return
     */
    boolean isPaginationSupportedTable(CSVExportDTO csvExportDTO);

    /**
     * Returns the pagination details of the table.
     * 
     * @param csvExportDTO
     * @return
     */
    TableMetadata getPaginationDetails(CSVExportDTO csvExportDTO) throws WarrantyException;

    /**
     * Columns to write for the given request.
     */
    Collection<ColumnDTO> getColumnDTOs(CSVExportDTO csvExportDTO) throws WarrantyException;

    /**
     * Returns the analysis type handled by this export helper service.
     * 
     * @return
     */
    String getAnalysisType();
}
