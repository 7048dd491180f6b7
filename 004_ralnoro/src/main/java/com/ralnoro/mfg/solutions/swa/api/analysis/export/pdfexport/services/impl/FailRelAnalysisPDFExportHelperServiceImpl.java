/*
 * Collects the images and tables for a PDF export of a failure-relation analysis result, in a map
 * keyed by element name. getImageAndTableData copies the requested images through unchanged and
 * fills the columns of each requested table. The network diagram table gets its columns from a
 * full analysis-result fetch filtered and sorted by the export's criteria. The rule progression
 * table gets its columns from one paginated page request built from that table's own sort and
 * search criteria. getOrderOfPDFElements fixes the sequence in which these keys and the additional
 * information sections appear, and both setters must run first because the injected services are
 * used without null checks.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.export.pdfexport.services.impl;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportSearchCriteriaDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportSortCriteriaDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportTableFilterAndSortDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.pdfexport.dto.ImageAttributeDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.pdfexport.dto.PDFAttributeDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.pdfexport.dto.PDFExportDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.pdfexport.dto.TableAttributeDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.pdfexport.services.AnalysisPDFExportHelperService;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.util.SWAExportUtil;
import com.ralnoro.mfg.solutions.swa.api.analysis.failrel.dto.FailRelAnalysisResultDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.failrel.services.FailRelAnalysisServiceClient;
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

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Helper class to fetch analysis result data for pdf creation.
 *
 */
public class FailRelAnalysisPDFExportHelperServiceImpl implements AnalysisPDFExportHelperService {

    private MfgCommonsLogger logger = LoggerUtil.getLogger(getClass());
    
    /**
     * These names are matched, ignoring case, against incoming table attribute names and are also
     * the keys listed by getOrderOfPDFElements; NETWORK_DIAGRAM_TABLE_NAME also selects the
     * criteria entry from the map that SWAExportUtil returns.
     */
    private static final String NETWORK_DIAGRAM_GRAPH_NAME = "NETWORK_DIAGRAM_GRAPH";
    private static final String NETWORK_DIAGRAM_TABLE_NAME = "NETWORK_DIAGRAM_TABLE";
    private static final String RULE_PROGRESSION_TABLE_NAME = "RULE_PROGRESSION_TABLE";
    /**
     * Fallback page size used only when the configured export limit cannot be parsed as an
     * integer.
     */
    private static final int MAX_NUMBER_OF_RECOARD_TO_FETCH_FOR_PAGINATED_TABLE = 10000;

    private FailRelAnalysisServiceClient failRelAnalysisServiceClient;
    private SWAConfigurationService swaConfigurationService;

    public void setFailRelAnalysisServiceClient(FailRelAnalysisServiceClient failRelAnalysisServiceClient) {
        this.failRelAnalysisServiceClient = failRelAnalysisServiceClient;
    }

    public void setSwaConfigurationService(SWAConfigurationService swaConfigurationService) {
        this.swaConfigurationService = swaConfigurationService;
    }

    /**
     * pdfOptions 0 selects both images and tables, 1 only images and 2 only tables; any other
     * value yields an empty map.
     */
    @Override
    public Map<String, PDFAttributeDTO> getImageAndTableData(PDFExportDTO pdfExportDTO, Locale locale)
            throws WarrantyException {

        Map<String, PDFAttributeDTO> pdfImageAndTableAttributeDTOs = new HashMap<String, PDFAttributeDTO>();
        // fill image data if asked
        if (pdfExportDTO.getPdfOptions() == 0 || pdfExportDTO.getPdfOptions() == 1) {
            for (ImageAttributeDTO imageAttributeDTO : pdfExportDTO.getImageAttributeList()) {
                // Images are keyed by their own name, so of two images with the same name only the
                // later one is kept.
                pdfImageAndTableAttributeDTOs.put(imageAttributeDTO.getName(), imageAttributeDTO);
            }
        }

        // fill table data if asked
        if (pdfExportDTO.getPdfOptions() == 0 || pdfExportDTO.getPdfOptions() == 2) {
            Collection<TableAttributeDTO> tableAttributeList = pdfExportDTO.getTableAttributeList();
            for (TableAttributeDTO tableAttributeDTO : tableAttributeList) {
                if (NETWORK_DIAGRAM_TABLE_NAME.equalsIgnoreCase(tableAttributeDTO.getName())) {
                    Map<String, ExportTableFilterAndSortDTO> exportTableFilterAndSortCriteria = null;
                    try {
                        // The criteria map is rebuilt for each network diagram table found, inside
                        // the try so that failures here are wrapped as well.
                        exportTableFilterAndSortCriteria = SWAExportUtil.getExportTableFilterAndSortCriteria(pdfExportDTO);
                        if (logger.isDebugEnabled()) {
                            logger.debug("exportTableFilterAndSortCriteria=" + exportTableFilterAndSortCriteria);
                        }

                        // If the criteria map has no entry under the network diagram name, get
                        // returns null and the fetch runs with null criteria.
                        FailRelAnalysisResultDTO failRelAnalysisResultDTO = failRelAnalysisServiceClient.fetchAnalysisResult(pdfExportDTO.getAnalysisVO(),
                                exportTableFilterAndSortCriteria.get(NETWORK_DIAGRAM_TABLE_NAME));
                        tableAttributeDTO.setColumnDTOs(failRelAnalysisResultDTO.getNetworkDiagramDTO().getColumns());
                    } catch (Exception e) {
                        // Any exception from building criteria, fetching or reading the diagram
                        // columns is logged with the analysis id, name and criteria, then rethrown
                        // wrapped as SWA_ANALYSIS_RESULT_READ_ERROR.
                        logger.info(" analysisId=" + pdfExportDTO.getAnalysisVO().getAnalysisDescriptor().getId() + ", analysisName="
                                + pdfExportDTO.getAnalysisVO().getAnalysisDescriptor().getName() + ", exportTableFilterAndSortCriteria="
                                + exportTableFilterAndSortCriteria);
                        throw new WarrantyException(WarrantyCommonExceptionCode.SWA_ANALYSIS_RESULT_READ_ERROR, "Error occurred while fetching failrel analysis result",
                                e);
                    }
                } else if (RULE_PROGRESSION_TABLE_NAME.equalsIgnoreCase(tableAttributeDTO.getName())) {
                    // Exceptions on the rule progression path are not caught here and reach the
                    // caller unwrapped.
                    tableAttributeDTO.setColumnDTOs(getRuleProgressionTable(pdfExportDTO, tableAttributeDTO));
                }
                // Every table is stored, including ones whose name matches neither constant, which
                // keep whatever columns they already had; a table named like an image replaces
                // that image in the map.
                pdfImageAndTableAttributeDTOs.put(tableAttributeDTO.getName(), tableAttributeDTO);
            }
        }

        return pdfImageAndTableAttributeDTOs;
    }

    @Override
    public List<String> getOrderOfPDFElements(PDFExportDTO pdfExportDTO) {
        return Arrays.asList(NETWORK_DIAGRAM_GRAPH_NAME, NETWORK_DIAGRAM_TABLE_NAME, RULE_PROGRESSION_TABLE_NAME,
                PDFAttributeDTO.AdditionalInfomations.ANALYSIS_PROPERTIES.getValue(),
                PDFAttributeDTO.AdditionalInfomations.DATA_SELECTION_DETAILS.getValue(),
                PDFAttributeDTO.AdditionalInfomations.ANALYSIS_SETTINGS.getValue(), PDFAttributeDTO.AdditionalInfomations.MESSAGES.getValue());
    }

    @Override
    public String getAnalysisType() {
        return "FAILREL";
    }

    /**
     * Returns columnDTO containing data according to applied search and sort criteria for rule progression table
     */
    private Collection<ColumnDTO> getRuleProgressionTable(PDFExportDTO pdfExportDTO, TableAttributeDTO tableAttributeDTO) throws WarrantyException {

        // Metadata is fetched first because both the sort and the filter entries resolve their
        // column names through it.
        TableMetadata tableMetadata = failRelAnalysisServiceClient.fetchRuleProgressionTableResultMetadata(pdfExportDTO.getAnalysisVO());

        PageTableRequestDTO pageTableRequestDTO = new PageTableRequestDTO();

        DefaultPaginationInformationDTO paginationInformation = new DefaultPaginationInformationDTO();
        // Only one page starting at row 0 is requested, so rows past the configured limit are not
        // exported; with the default of 10000 a 12000-row table yields its first 10000 rows in the
        // requested sort order.
        paginationInformation.setPageSize(getConfiguratedMaxRecordToExportForPaginatedTable());
        paginationInformation.setStartingRowIndex(0);

        pageTableRequestDTO.setPaginationInformation(paginationInformation);
        pageTableRequestDTO.setTableMetadata(tableMetadata);
        pageTableRequestDTO.setColumnSortOrder(getColumnSortDTO(pdfExportDTO, tableAttributeDTO, tableMetadata));
        // The filter is null when the table has no search criteria, meaning the page is requested
        // unfiltered.
        pageTableRequestDTO.setTableFilter(getTableFilter(pdfExportDTO, tableAttributeDTO, tableMetadata));

        Page page = failRelAnalysisServiceClient.fetchRuleProgressionTableResultPage(pageTableRequestDTO);

        return page.getColumns();
    }

    private int getConfiguratedMaxRecordToExportForPaginatedTable() {
        // A missing property or a non-numeric value such as "abc" makes parseInt throw, so the
        // default of 10000 is used; a negative or zero number parses and is returned as is.
        String maxRecordStr = swaConfigurationService.getPropertyIfAvailable(SWAConfigurationService.ConfigPropertyConstant.MAX_ROWS_TO_EXPORT_FOR_PAGINATION_SUPPORTED_TABLE);
        try {
            return Integer.parseInt(maxRecordStr);
        } catch (Exception e) {
            logger.error("Unbler to parse value of configured number of records for export, value=" + maxRecordStr);
            return MAX_NUMBER_OF_RECOARD_TO_FETCH_FOR_PAGINATED_TABLE;
        }
    }

    /**
     * Always returns a non-null sort order, empty when the table has no sort criteria; entries are
     * appended in list order, each carrying the criterion's own order value and direction code.
     */
    private ColumnSortOrderDTO getColumnSortDTO(PDFExportDTO pdfExportDTO, TableAttributeDTO tableAttributeDTO, TableMetadata tableMetadata) {

        List<ExportSortCriteriaDTO> sortCriteriaList = tableAttributeDTO.getSortCriteriaList();
        ColumnSortOrderDTO columnSortOrderDTO = new ColumnSortOrderDTO();
        if (sortCriteriaList != null && sortCriteriaList.size() > 0) {
            for (ExportSortCriteriaDTO sortCriteriaDTO : sortCriteriaList) {
                ColumnSortOrderEntryDTO columnSortOrderEntryDTO = new ColumnSortOrderEntryDTO();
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
     * Unlike the sort builder, this returns null rather than an empty filter when there are no
     * search criteria.
     */
    private TableFilterDTO getTableFilter(PDFExportDTO pdfExportDTO, TableAttributeDTO tableAttributeDTO, TableMetadata tableMetadata) {

        List<ExportSearchCriteriaDTO> searchCriteriaList = tableAttributeDTO.getSearchCriteriaList();
        if (searchCriteriaList != null && searchCriteriaList.size() > 0) {
            TableFilterDTO filterDTO = new TableFilterDTO();
            for (ExportSearchCriteriaDTO exportSearchCriteriaDTO : searchCriteriaList) {
                ColumnSearchEntryDTO columnSearchEntryDTO = new ColumnSearchEntryDTO();
                columnSearchEntryDTO.setColumnMeta(tableMetadata.getColumnMetadata(exportSearchCriteriaDTO.getColumnName()));
                // Without a search option the entry is left with none set, and only the words and
                // the missing-data flag are passed on.
                if (exportSearchCriteriaDTO.getSearchOption() != null) {
                    SearchOptionDTO searchOptionDTO = new SearchOptionDTO();
                    searchOptionDTO.setCode(exportSearchCriteriaDTO.getSearchOption());
                    columnSearchEntryDTO.setSearchOption(searchOptionDTO);
                }
                columnSearchEntryDTO.setWords(exportSearchCriteriaDTO.getValues());
                columnSearchEntryDTO.setExcludeMissingData(exportSearchCriteriaDTO.isExcludeMissingData());
                filterDTO.getColumnSearchOptions().add(columnSearchEntryDTO);
            }
            return filterDTO;
        }
        return null;
    }

}
