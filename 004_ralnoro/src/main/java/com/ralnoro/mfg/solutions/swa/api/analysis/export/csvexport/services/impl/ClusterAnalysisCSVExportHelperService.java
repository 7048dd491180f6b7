/*
 * Supplies cluster analysis data to the CSV exporter under the type "CLUSTER". The table named
 * CLUSTER_DETAIL_TABLE, compared without case, is fetched whole in one call with filter and sort
 * criteria from SWAExportUtil. Any other table name is taken as a cluster id and fetched in pages.
 * On the paged path, getPaginationDetails supplies the metadata first. getColumnDTOs then builds
 * each page request from the keys the exporter put into the additional data and stores
 * CURRENT_ROW_COUNT back for the exporter's loop. groupVariableValue and selectedClusterId must
 * already be in the additional data.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.export.csvexport.services.impl;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.swa.api.analysis.cluster.dto.ClusterAnalysisResultDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.cluster.services.ClusterAnalysisServiceClient;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.csvexport.dto.CSVExportDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.csvexport.services.AnalysisCSVExportHelperService;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportTableFilterAndSortDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.util.SWAExportUtil;
import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.ColumnSortOrderDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.DefaultPaginationInformationDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.Page;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.PageTableRequestDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.TableFilterDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.TableMetadata;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.Collection;
import java.util.Map;

/**
 * Provides the data for cluster analysis tables.
 */
public class ClusterAnalysisCSVExportHelperService implements AnalysisCSVExportHelperService {
    /** Logger */
    private final MfgCommonsLogger logger = LoggerUtil.getLogger(ClusterAnalysisCSVExportHelperService.class);

    /** Cluster Analysis service client */
    private ClusterAnalysisServiceClient clusterAnalysisServiceClient;

    /** Cluster result detail table name */
    private static final String CLUSTER_DETAIL_TABLE_NAME = "CLUSTER_DETAIL_TABLE";

    /**
     * @param clusterAnalysisServiceClient
     *            Cluster Analysis service client
     */
    public void setClusterAnalysisServiceClient(ClusterAnalysisServiceClient clusterAnalysisServiceClient) {
        this.clusterAnalysisServiceClient = clusterAnalysisServiceClient;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getAnalysisType() {
        return "CLUSTER";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isPaginationSupportedTable(CSVExportDTO csvExportDTO) {
        // Every table name except CLUSTER_DETAIL_TABLE, compared without case, is paged.
        return !CLUSTER_DETAIL_TABLE_NAME.equalsIgnoreCase(csvExportDTO.getTableName());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public TableMetadata getPaginationDetails(CSVExportDTO csvExportDTO) throws WarrantyException {
        // Returns null for the one table that is not paged. The exporter calls this only on its
        // paged path, so that table never gets here from it.
        if (CLUSTER_DETAIL_TABLE_NAME.equalsIgnoreCase(csvExportDTO.getTableName())) {
            return null;
        }
        // On the paged path the table name doubles as the cluster id.
        String clusterId = csvExportDTO.getTableName();
        Map<String, Object> additionalData = csvExportDTO.getAdditionalData();
        // The value is cast to String, so a non-String entry throws ClassCastException, and a
        // missing one passes null.
        String groupVariableValue = (String) additionalData.get("groupVariableValue");
        TableMetadata tableMetadata = clusterAnalysisServiceClient.fetchClusterAnalysisDetailsResultTableMetadata(
                csvExportDTO.getAnalysisDTO(), groupVariableValue, clusterId);

        return tableMetadata;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Collection<ColumnDTO> getColumnDTOs(CSVExportDTO csvExportDTO) throws WarrantyException {
        if (CLUSTER_DETAIL_TABLE_NAME.equalsIgnoreCase(csvExportDTO.getTableName())) {
            // The criteria map is keyed by table name, and the entry for this table is picked
            // below. If there is none, the fetch gets null.
            Map<String, ExportTableFilterAndSortDTO> exportTableFilterAndSortCriteria = SWAExportUtil
                    .getExportTableFilterAndSortCriteria(csvExportDTO);
            ClusterAnalysisResultDTO clusterAnalysisResultDTO = null;
            try {
                Map<String, Object> additionalData = csvExportDTO.getAdditionalData();
                String groupVariableValue = (String) additionalData.get("groupVariableValue");
                String selectedClusterId = (String) additionalData.get("selectedClusterId");

                if (logger.isDebugEnabled()) {
                    logger.debug("exportTableFilterAndSortCriteria=" + exportTableFilterAndSortCriteria);
                }

                ExportTableFilterAndSortDTO exportTableFilterAndSortDTO = exportTableFilterAndSortCriteria
                        .get(csvExportDTO.getTableName());

                // The whole cluster result comes back in one call, with no page size or start
                // index.
                clusterAnalysisResultDTO = clusterAnalysisServiceClient.fetchAnalysisResult(
                        csvExportDTO.getAnalysisDTO(), groupVariableValue, selectedClusterId,
                        exportTableFilterAndSortDTO);

            } catch (MfgCommonsException e) {
                // The analysis id, name and criteria are logged, then the failure is rethrown as
                // SWA_ANALYSIS_RESULT_READ_ERROR with the cause attached.
                logger.info(" analysisId=" + csvExportDTO.getAnalysisDTO().getAnalysisDescriptor().getId()
                        + ", analysisName=" + csvExportDTO.getAnalysisDTO().getAnalysisDescriptor().getName()
                        + ", exportTableFilterAndSortCriteria=" + exportTableFilterAndSortCriteria);
                throw new WarrantyException(WarrantyCommonExceptionCode.SWA_ANALYSIS_RESULT_READ_ERROR,
                        "Error occurred while fetching cluster analysis result", e);
            }
            // Only the columns of the result's cluster DTO are exported.
            return clusterAnalysisResultDTO.getClusterDTO().getColumns();
        } else {
            // Paged path. It relies on the exporter's loop having set the paging keys for the
            // current page.
            return getClusterDetailsTable(csvExportDTO);
        }
    }

    /**
     * Fetches the cluster analysis details table data from the backend and returns it back as Collection of
     * ColumnDTOs.
     * 
     * @param csvExportDTO
     *            csv export dto
     * @return Column DTOs for cluster details table
     * @throws WarrantyException
     *             Thrown in case of any error
     */
    private Collection<ColumnDTO> getClusterDetailsTable(CSVExportDTO csvExportDTO) throws WarrantyException {
        // PAGE_SIZE and START_INDEX must already be set, since startIndex.intValue() below throws
        // NullPointerException when START_INDEX is missing.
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

        Page page = clusterAnalysisServiceClient.fetchClusterAnalysisDetailsTablePage(pageTableRequestDTO);
        // The exporter reads this count after every page as its new loop bound.
        additionalData.put("CURRENT_ROW_COUNT", new Long(page.getCurrentRowCount()));

        return page.getColumns();
    }
}
