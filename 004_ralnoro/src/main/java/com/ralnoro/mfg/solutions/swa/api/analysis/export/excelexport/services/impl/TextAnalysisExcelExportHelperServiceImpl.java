/*
 * Builds two export tables for a text analysis: a cluster-details table taken from the analysis
 * result, and a claim-details table fetched page by page. getTableData treats the first requested
 * descriptor as the claim table and uses its table name as the selected cluster table id. It takes
 * the first filter-and-sort entry if there is one and fetches the result through the text analysis
 * client. It then creates a new, localized cluster-details descriptor and refills the claim
 * descriptor through getClaimDetailsTable. That method requests one page starting at row 0, with a
 * configured size and with sort and filter built from the descriptor's own criteria. Both the
 * client and the configuration service must be set first.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.export.excelexport.services.impl;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportSearchCriteriaDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportSortCriteriaDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportTableFilterAndSortDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.excelexport.dto.ExcelExportDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.excelexport.dto.ExcelTableAttributeDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.excelexport.services.AnalysisExcelExportHelperService;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.util.SWAExportUtil;
import com.ralnoro.mfg.solutions.swa.api.analysis.text.dto.TextAnalysisResultDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.text.services.TextAnalysisServiceClient;
import com.ralnoro.mfg.solutions.swa.api.analysis.util.LocaleUtil;
import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAConfigurationService;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.ColumnSearchEntryDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.ColumnSortOrderDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.ColumnSortOrderEntryDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.DefaultPaginationInformationDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.Page;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.PageTableRequestDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.SearchOptionDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.SortDirectionDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.TableFilterDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.TableMetadata;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.i18n.RB;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TextAnalysisExcelExportHelperServiceImpl implements AnalysisExcelExportHelperService {

    /**
     * Page size used when the configured maximum cannot be parsed as an int.
     */
    private static final int MAX_NUMBER_OF_RECOARD_TO_FETCH_FOR_PAGINATED_TABLE = 10000;
    private MfgCommonsLogger logger = LoggerUtil.getLogger(getClass());
    private TextAnalysisServiceClient textAnalysisServiceClient;
    private SWAConfigurationService swaConfigurationService;

    /**
     * @param textAnalysisServiceClient the textAnalysisServiceClient to set
     */
    public void setTextAnalysisServiceClient(TextAnalysisServiceClient textAnalysisServiceClient) {
        this.textAnalysisServiceClient = textAnalysisServiceClient;
    }

    public void setSwaConfigurationService(SWAConfigurationService swaConfigurationService) {
        this.swaConfigurationService = swaConfigurationService;
    }

    @Override
    public List<ExcelTableAttributeDTO> getTableData(ExcelExportDTO excelExportDTO) throws WarrantyException {

        // The first table is the claim details table; its name is the selected cluster table ID
        ExcelTableAttributeDTO claimDetailsTable = excelExportDTO.getExcelTableAttributeDTO().iterator().next();

        String selectedClusterTableId = claimDetailsTable.getTableName();

        ExportTableFilterAndSortDTO exportTableFilterAndSortDTO = null;
        TextAnalysisResultDTO textAnalysisResultDTO;
        try {

            Map<String, ExportTableFilterAndSortDTO> exportTableFilterAndSortCriteria =
                    SWAExportUtil.getExportTableFilterAndSortCriteria(excelExportDTO);
            // Takes whichever entry the returned map yields first. A null or empty map leaves the
            // DTO null, and null is what gets passed to the fetch.
            if (exportTableFilterAndSortCriteria != null && exportTableFilterAndSortCriteria.size() > 0) {
                // First entry in the MAP is Claim Details table.
                // Select the first table
                exportTableFilterAndSortDTO = exportTableFilterAndSortCriteria.values().iterator().next();
            }
            if (logger.isDebugEnabled()) {
                logger.debug("exportTableFilterAndSortDTO=" + exportTableFilterAndSortDTO);
            }


            textAnalysisResultDTO = textAnalysisServiceClient.fetchAnalysisResult(excelExportDTO.getAnalysisDTO(),
                    selectedClusterTableId, exportTableFilterAndSortDTO);


        } catch (MfgCommonsException e) {
            logger.info(" analysisId=" + excelExportDTO.getAnalysisDTO().getAnalysisDescriptor().getId()
                    + ", analysisName=" + excelExportDTO.getAnalysisDTO().getAnalysisDescriptor().getName()
                    + ", exportTableFilterAndSortDTO="
                    + exportTableFilterAndSortDTO);
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_ANALYSIS_RESULT_READ_ERROR,
                    "Error occurred while fetching text analysis result", e);

        }


        // The request's locale string selects the language of the cluster-details table label.
        Locale locale = LocaleUtil.getLocale(excelExportDTO.getLocaleString());
        ExcelTableAttributeDTO clusterDetailsTable =
                new ExcelTableAttributeDTO(RB
                        .getStringResource("text.analysis.cluster.details.table.label.txt", locale),
                        textAnalysisResultDTO.getClustersDTO().getColumns());

        // Marks the cluster table as including all columns and all rows, since it carries no
        // filter or column selection of its own.
        clusterDetailsTable.setHasAllColumnInclude(true);
        clusterDetailsTable.setHasAllRowsInclude(true);

        // Runs after the result fetch and outside the try block. The cluster id it passes is the
        // same table name used as selectedClusterTableId above.
        claimDetailsTable.setColumnDTOs(getClaimDetailsTable(excelExportDTO, claimDetailsTable,
                claimDetailsTable.getTableName()));


        // Returns a fixed-size list with the cluster table first and the claim table second. Any
        // further descriptors in the request are not returned.
        return Arrays.asList(clusterDetailsTable, claimDetailsTable);
    }

    /**
     * Fetches the table metadata for the cluster first, because the sort and filter entries need
     * that metadata to resolve column names. It then requests a single page and returns that
     * page's columns. Rows beyond the page size are not included.
     */
    private Collection<ColumnDTO> getClaimDetailsTable(ExcelExportDTO excelExportDTO,
            ExcelTableAttributeDTO tableAttributeDTO, String clusterId) throws WarrantyException {
        TableMetadata tableMetadata =
                textAnalysisServiceClient.fetchClaimDetailsResultTableMetadata(excelExportDTO.getAnalysisDTO(),
                        clusterId);
        PageTableRequestDTO pageTableRequestDTO = new PageTableRequestDTO();
        DefaultPaginationInformationDTO pInfo = new DefaultPaginationInformationDTO();
        // With a configured value of "5000" and a starting index of 0, the request covers rows 0
        // to 4999 only.
        pInfo.setPageSize(getConfiguratedMaxRecordToExportForPaginatedTable());
        pInfo.setStartingRowIndex(0);
        pageTableRequestDTO.setPaginationInformation(pInfo);
        pageTableRequestDTO.setTableMetadata(tableMetadata);
        pageTableRequestDTO.setColumnSortOrder(getColumnSortDTO(excelExportDTO, tableAttributeDTO, tableMetadata));
        pageTableRequestDTO.setTableFilter(getTableFilter(excelExportDTO, tableAttributeDTO, tableMetadata));
        Page page = textAnalysisServiceClient.fetchClaimDetailsResultTablePage(pageTableRequestDTO);
        return page.getColumns();
    }

    /**
     * Parses the configured property as an int. A null or non-numeric value such as "abc" throws
     * inside parseInt, is logged, and falls back to 10000. Any value that parses, including zero
     * or a negative number, is returned as is.
     */
    private int getConfiguratedMaxRecordToExportForPaginatedTable() {
        String maxRecordStr = swaConfigurationService
                .getPropertyIfAvailable(SWAConfigurationService.ConfigPropertyConstant.MAX_ROWS_TO_EXPORT_FOR_PAGINATION_SUPPORTED_TABLE);
        try {
            return Integer.parseInt(maxRecordStr);
        } catch (Exception e) {
            logger.error("Unable to parse value of configured number of records for export, value=" + maxRecordStr);
        }
        return MAX_NUMBER_OF_RECOARD_TO_FETCH_FOR_PAGINATED_TABLE;
    }

    /**
     * Builds one sort entry per criterion, in list order, copying the sort order and direction
     * code as given. A null or empty criteria list yields an empty ColumnSortOrderDTO rather than
     * null.
     */
    private ColumnSortOrderDTO getColumnSortDTO(ExcelExportDTO excelExportDTO,
            ExcelTableAttributeDTO tableAttributeDTO,
            TableMetadata tableMetadata) {
        List<ExportSortCriteriaDTO> sortCriteriaList = tableAttributeDTO.getSortCriteriaList();

        ColumnSortOrderDTO columnSortOrderDTO = new ColumnSortOrderDTO();
        if (sortCriteriaList != null && sortCriteriaList.size() > 0) {
            for (ExportSortCriteriaDTO sortCriteriaDTO : sortCriteriaList) {
                ColumnSortOrderEntryDTO columnSortOrderEntryDTO = new ColumnSortOrderEntryDTO();
                // The criterion's column name is resolved to column metadata through the fetched
                // table metadata.
                columnSortOrderEntryDTO.setColumnMeta(tableMetadata.getColumnMetadata(sortCriteriaDTO.getColumnName()));
                columnSortOrderEntryDTO.setOrder(sortCriteriaDTO.getSortOrder());
                SortDirectionDTO sortDirectionDTO = new SortDirectionDTO();
                sortDirectionDTO.setCode(sortCriteriaDTO.getSortDirection());
                columnSortOrderEntryDTO.setSortDirection(sortDirectionDTO);
                columnSortOrderDTO.getColumnSortOrderEntries().add(columnSortOrderEntryDTO);
            }
        }
        return columnSortOrderDTO;
    }

    /**
     * Returns null when the descriptor has no search criteria; otherwise it returns a filter with
     * one search entry per criterion, in list order.
     */
    private TableFilterDTO getTableFilter(ExcelExportDTO excelExportDTO,
            ExcelTableAttributeDTO tableAttributeDTO,
            TableMetadata tableMetadata) {
        List<ExportSearchCriteriaDTO> searchCriteriaList = tableAttributeDTO.getSearchCriteriaList();
        if (searchCriteriaList != null && searchCriteriaList.size() > 0) {
            TableFilterDTO filterDTO = new TableFilterDTO();
            for (ExportSearchCriteriaDTO exportSearchCriteriaDTO : searchCriteriaList) {
                ColumnSearchEntryDTO columnSearchEntryDTO = new ColumnSearchEntryDTO();
                columnSearchEntryDTO.setColumnMeta(tableMetadata.getColumnMetadata(exportSearchCriteriaDTO
                        .getColumnName()));
                // The search option is set only when the criterion supplies one; otherwise the
                // entry keeps whatever default it was constructed with.
                if (exportSearchCriteriaDTO.getSearchOption() != null) {
                    SearchOptionDTO searchOptionDTO = new SearchOptionDTO();
                    searchOptionDTO.setCode(exportSearchCriteriaDTO.getSearchOption());
                    columnSearchEntryDTO.setSearchOption(searchOptionDTO);
                }
                // Search words and the exclude-missing-data flag are copied straight from the
                // export criterion.
                columnSearchEntryDTO.setWords(exportSearchCriteriaDTO.getValues());
                columnSearchEntryDTO.setExcludeMissingData(exportSearchCriteriaDTO.isExcludeMissingData());
                filterDTO.getColumnSearchOptions().add(columnSearchEntryDTO);
            }
            return filterDTO;
        }
        return null;
    }

    @Override
    public String getAnalysisType() {
        // Constant key that identifies this helper's analysis type.
        return "TEXTANALYSIS";
    }
}
