/*
 * Supplies the column data for an Excel export of an exposure analysis. getTableData reads the
 * export's filter and sort criteria through SWAExportUtil and keeps one entry. It passes that
 * entry with the analysis to the injected ExposureAnalysisServiceClient to fetch the result. The
 * result's columns are written onto the request's first table attribute, which is returned as a
 * one-element list. The client must be injected through its setter before getTableData runs, since
 * the field starts out null.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.export.excelexport.services.impl;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportTableFilterAndSortDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.excelexport.dto.ExcelExportDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.excelexport.dto.ExcelTableAttributeDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.excelexport.services.AnalysisExcelExportHelperService;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.util.SWAExportUtil;
import com.ralnoro.mfg.solutions.swa.api.analysis.exposure.dto.ExposureAnalysisResultDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.exposure.services.ExposureAnalysisServiceClient;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class ExposureAnalysisExcelExportHelperServiceImpl implements AnalysisExcelExportHelperService {

    private MfgCommonsLogger logger=LoggerUtil.getLogger(this.getClass());
    
    private ExposureAnalysisServiceClient exposureAnalysisServiceClient;

    public void setExposureAnalysisServiceClient(ExposureAnalysisServiceClient exposureAnalysisServiceClient) {
        this.exposureAnalysisServiceClient = exposureAnalysisServiceClient;
    }

    /**
     * Fixed analysis type key that this implementation reports through the
     * AnalysisExcelExportHelperService interface.
     */
    public String getAnalysisType() {
        return "EXPOSURE";
    }

    public List<ExcelTableAttributeDTO> getTableData(ExcelExportDTO excelExportDTO) throws WarrantyException {
        AnalysisDTO analysisDTO = excelExportDTO.getAnalysisDTO();
        ExportTableFilterAndSortDTO exportTableFilterAndSortDTO = null;
        ExposureAnalysisResultDTO exposureAnalysisResultDTO = null;
        try {
            Map<String, ExportTableFilterAndSortDTO> exportTableFilterAndSortCriteria = SWAExportUtil
                    .getExportTableFilterAndSortCriteria(excelExportDTO);
            // Only the first value of the criteria map is used, whatever its key. With a null or
            // empty map the DTO stays null and the client is called with a null filter-and-sort
            // argument.
            if (exportTableFilterAndSortCriteria != null && exportTableFilterAndSortCriteria.size() > 0) {
                exportTableFilterAndSortDTO = exportTableFilterAndSortCriteria.values().iterator().next();
            }
            if (logger.isDebugEnabled()) {
            	logger.debug("exportTableFilterAndSortDTO="+exportTableFilterAndSortDTO);
            }
            exposureAnalysisResultDTO = exposureAnalysisServiceClient.fetchAnalysisResult(analysisDTO,
                    exportTableFilterAndSortDTO);

        } catch (Exception e) {
        	// Any exception from reading the criteria or fetching the result is logged with the
        	// analysis id, name and chosen criteria, then wrapped in a WarrantyException carrying
        	// the fetch-result error code. The logged criteria is null if the failure happened
        	// before an entry was picked.
        	logger.info(" analysisId=" + excelExportDTO.getAnalysisDTO().getAnalysisDescriptor().getId() + ", analysisName="
                    + excelExportDTO.getAnalysisDTO().getAnalysisDescriptor().getName()
                    + ", exportTableFilterAndSortDTO="+ exportTableFilterAndSortDTO);
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_ANALYSIS_FETCH_RESULT_ERROR,
                    "Exception occured while fetching analysis result", e);
        }

        Collection<ColumnDTO> columnDTOs = exposureAnalysisResultDTO.getColumns();

        // Takes the first table attribute in the collection's iteration order; any further
        // attributes in the request are not part of the returned list.
        ExcelTableAttributeDTO tableAttributeDTO = excelExportDTO.getExcelTableAttributeDTO().iterator().next();
        tableAttributeDTO.setColumnDTOs(columnDTOs);

        // Arrays.asList yields a fixed-size list that holds the same attribute object updated in
        // place above, so the request's attribute also carries the columns.
        return Arrays.asList(tableAttributeDTO);

    }
}
