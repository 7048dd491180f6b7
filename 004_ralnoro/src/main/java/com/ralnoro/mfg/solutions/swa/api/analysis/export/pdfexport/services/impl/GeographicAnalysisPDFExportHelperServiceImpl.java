/*
 * Collects the images and the single result table for a PDF export of a geographic analysis,
 * stored under two fixed keys rather than under the elements' own names. The image path puts every
 * image under the graph key. The table path fetches the analysis result once, using the first
 * filter-and-sort entry from SWAExportUtil if there is one, and places its columns on the first
 * table attribute of the export. getOrderOfPDFElements lists the two keys before the additional
 * information sections, so the keys used here and there must stay identical.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.export.pdfexport.services.impl;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportTableFilterAndSortDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.pdfexport.dto.ImageAttributeDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.pdfexport.dto.PDFAttributeDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.pdfexport.dto.PDFExportDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.pdfexport.dto.TableAttributeDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.pdfexport.services.AnalysisPDFExportHelperService;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.util.SWAExportUtil;
import com.ralnoro.mfg.solutions.swa.api.analysis.geographic.dto.GeographicAnalysisResultDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.geographic.services.GeographicAnalysisServiceClient;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class GeographicAnalysisPDFExportHelperServiceImpl implements AnalysisPDFExportHelperService {

    private MfgCommonsLogger logger = LoggerUtil.getLogger(getClass());

    /**
     * Fixed map keys shared by getImageAndTableData and getOrderOfPDFElements; incoming element
     * names are ignored.
     */
    private static final String geographicAnalysisGraphId = "GeographicAnalysisGraph";
    private static final String geographicAnalysisTableId = "GeographicAnalysisTable";

    private GeographicAnalysisServiceClient geographicAnalysisServiceClient;

    public void setGeographicAnalysisServiceClient(GeographicAnalysisServiceClient geographicAnalysisServiceClient) {
        this.geographicAnalysisServiceClient = geographicAnalysisServiceClient;
    }

    @Override
    public Map<String, PDFAttributeDTO> getImageAndTableData(PDFExportDTO pdfExportDTO, Locale locale) throws WarrantyException {
        Map<String, PDFAttributeDTO> pdfImageAndTableAttributeDTOs = new HashMap<String, PDFAttributeDTO>();
        // fill image data if asked
        if (pdfExportDTO.getPdfOptions() == 0 || pdfExportDTO.getPdfOptions() == 1) {
            for (ImageAttributeDTO imageAttributeDTO : pdfExportDTO.getImageAttributeList()) {
                // Every image is written to the same key, so with two images only the second one
                // ends up in the map.
                pdfImageAndTableAttributeDTOs.put(geographicAnalysisGraphId, imageAttributeDTO);
            }
        }

        // fill table data if asked
        if (pdfExportDTO.getPdfOptions() == 0 || pdfExportDTO.getPdfOptions() == 2) {
            Map<String, ExportTableFilterAndSortDTO> exportTableFilterAndSortCriteria = null;
            ExportTableFilterAndSortDTO exportTableFilterAndSortDTO = null;
            GeographicAnalysisResultDTO geographicAnalysisResultDTO;
            try {
                exportTableFilterAndSortCriteria = SWAExportUtil.getExportTableFilterAndSortCriteria(pdfExportDTO);
                if (exportTableFilterAndSortCriteria != null && exportTableFilterAndSortCriteria.size() > 0) {
                    // Only the first value in the map's iteration order is used, and any further
                    // entries are ignored.
                    exportTableFilterAndSortDTO = exportTableFilterAndSortCriteria.values().iterator().next();
                }
                if (logger.isDebugEnabled()) {
                    logger.debug("exportTableFilterAndSortDTO=" + exportTableFilterAndSortDTO);
                }

                // The criteria DTO is still null here when SWAExportUtil returned a null or empty
                // map, and the fetch runs unfiltered and unsorted.
                geographicAnalysisResultDTO = geographicAnalysisServiceClient.fetchAnalysisResult(pdfExportDTO.getAnalysisVO(), exportTableFilterAndSortDTO);

            } catch (Exception e) {
                logger.info(" analysisId=" + pdfExportDTO.getAnalysisVO().getAnalysisDescriptor().getId() + ", analysisName="
                        + pdfExportDTO.getAnalysisVO().getAnalysisDescriptor().getName() + ", exportTableFilterAndSortDTO=" + exportTableFilterAndSortDTO);
                // Fetch failures are wrapped as SWA_ANALYSIS_FETCH_RESULT_ERROR after logging the
                // analysis id, name and criteria.
                throw new WarrantyException(WarrantyCommonExceptionCode.SWA_ANALYSIS_FETCH_RESULT_ERROR, "Exception occured while fetching analysis result", e);
            }

            // This requires at least one table attribute; with none, iterator().next() throws
            // NoSuchElementException outside the try, so it is not wrapped.
            TableAttributeDTO tableAttributeDTO = pdfExportDTO.getTableAttributeList().iterator().next();
            tableAttributeDTO.setColumnDTOs(geographicAnalysisResultDTO.getColumns());
            pdfImageAndTableAttributeDTOs.put(geographicAnalysisTableId, tableAttributeDTO);
        }
        return pdfImageAndTableAttributeDTOs;
    }

    @Override
    public String getAnalysisType() {
        return "GEOGRAPHIC";
    }

    @Override
    public List<String> getOrderOfPDFElements(PDFExportDTO pdfExportDTO) {
        // The order does not depend on pdfExportDTO and is identical for every export.
        return Arrays.asList(geographicAnalysisGraphId, geographicAnalysisTableId, PDFAttributeDTO.AdditionalInfomations.ANALYSIS_PROPERTIES.getValue(),
                PDFAttributeDTO.AdditionalInfomations.DATA_SELECTION_DETAILS.getValue(), PDFAttributeDTO.AdditionalInfomations.ANALYSIS_SETTINGS.getValue(),
                PDFAttributeDTO.AdditionalInfomations.MESSAGES.getValue());

    }

}
