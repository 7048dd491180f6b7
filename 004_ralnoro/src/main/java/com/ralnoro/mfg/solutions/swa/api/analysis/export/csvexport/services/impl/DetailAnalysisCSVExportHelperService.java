/*
 * Supplies detail analysis data to the CSV exporter under the type "DETAIL" and always reports the
 * table as paged. getPaginationDetails returns the result metadata, whose total row count sets the
 * exporter's first loop bound. getColumnDTOs builds each page request from the metadata, criteria,
 * page size and start index the exporter put into the additional data. It then stores the page's
 * CURRENT_ROW_COUNT back for the loop.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.export.csvexport.services.impl;

import com.ralnoro.mfg.solutions.swa.api.analysis.detail.services.DetailAnalysisServiceClient;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.csvexport.dto.CSVExportDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.csvexport.services.AnalysisCSVExportHelperService;
import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.ColumnSortOrderDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.DefaultPaginationInformationDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.Page;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.PageTableRequestDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.TableFilterDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.TableMetadata;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.Collection;
import java.util.Map;

/**
 * Provides the data for Detail analysis tables.
 */
public class DetailAnalysisCSVExportHelperService implements AnalysisCSVExportHelperService {
    /** Detail Analysis service client */
    private DetailAnalysisServiceClient detailAnalysisServiceClient;

    /**
     * @param detailAnalysisServiceClient
     *            Detail Analysis service client
     */
    public void setDetailAnalysisServiceClient(DetailAnalysisServiceClient detailAnalysisServiceClient) {
        this.detailAnalysisServiceClient = detailAnalysisServiceClient;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isPaginationSupportedTable(CSVExportDTO csvExportDTO) {
        // detail analysis results are always exported page by page
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public TableMetadata getPaginationDetails(CSVExportDTO csvExportDTO) throws WarrantyException {
        // Fetched once per export, and the exporter keeps it under TABLE_METADATA for every page
        // request.
        return detailAnalysisServiceClient.fetchAnalysisResultMetadata(csvExportDTO.getAnalysisDTO());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Collection<ColumnDTO> getColumnDTOs(CSVExportDTO csvExportDTO) throws WarrantyException {
        // These keys are written by the exporter's paging loop. A missing START_INDEX makes
        // intValue() below throw NullPointerException.
        Map<String, Object> additionalData = csvExportDTO.getAdditionalData();
        TableMetadata tableMetadata = (TableMetadata) additionalData.get("TABLE_METADATA");
        TableFilterDTO filterDTO = (TableFilterDTO) additionalData.get("SEARCH_CRITERIA");
        ColumnSortOrderDTO columnSortOrderDTO = (ColumnSortOrderDTO) additionalData.get("SORT_CRITERIA");
        Integer pageSize = (Integer) additionalData.get("PAGE_SIZE");
        Long startIndex = (Long) additionalData.get("START_INDEX");

        PageTableRequestDTO pageTableRequestDTO = new PageTableRequestDTO();
        DefaultPaginationInformationDTO paginationInformation = new DefaultPaginationInformationDTO();
        paginationInformation.setPageSize(pageSize);
        // The long start index is narrowed to int for the request.
        paginationInformation.setStartingRowIndex(startIndex.intValue());
        pageTableRequestDTO.setPaginationInformation(paginationInformation);
        pageTableRequestDTO.setTableMetadata(tableMetadata);
        pageTableRequestDTO.setTableFilter(filterDTO);
        pageTableRequestDTO.setColumnSortOrder(columnSortOrderDTO);

        Page page = detailAnalysisServiceClient.fetchAnalysisResultTablePage(pageTableRequestDTO);
        // Read by the exporter after each page as the new loop bound, so it must be written on
        // every call.
        additionalData.put("CURRENT_ROW_COUNT", new Long(page.getCurrentRowCount()));

        return page.getColumns();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getAnalysisType() {
        return "DETAIL";
    }

}
