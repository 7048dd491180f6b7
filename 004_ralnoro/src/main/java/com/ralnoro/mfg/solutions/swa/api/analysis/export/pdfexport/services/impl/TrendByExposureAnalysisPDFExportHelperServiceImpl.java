/*
 * Supplies the trend-by-exposure analysis content for a PDF export: a map from two fixed keys to
 * the chart image and the result table, and the layout order of those elements followed by four
 * additional information sections. The export's pdfOptions value chooses the content: 0 includes
 * both, 1 only the image, 2 only the table, and any other value gives an empty map. The table
 * columns are fetched through the injected service client, whose setter must be called before a
 * fetch with option 0 or 2.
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
import com.ralnoro.mfg.solutions.swa.api.analysis.trendbyexposure.services.TrendByExposureAnalysisServiceClient;
import com.ralnoro.mfg.solutions.swa.api.analysis.trendbyexposure.services.dto.TrendByExposureAnalysisResultDTO;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Helper service implmentation class to get Trend by Exposure graph and table images
 */
public class TrendByExposureAnalysisPDFExportHelperServiceImpl implements AnalysisPDFExportHelperService {

    private MfgCommonsLogger logger = LoggerUtil.getLogger(getClass());

    /**
     * Map key for the chart image, placed first in the element order.
     */
    private static final String trendByExposureAnalysisGraphId = "TrendByExposureAnalysisGraph";

    /**
     * Map key for the result table, placed second in the element order.
     */
    private static final String trendByExposureAnalysisTableId = "TrendByExposureAnalysisTable";

    private TrendByExposureAnalysisServiceClient trendByExposureAnalysisServiceClient;

    /**
     * Set the Analysis Service client
     * 
     * @param trendByExposureAnalysisServiceClient set the TrendByExposureAnalysisServiceClient.
     */
    public void setTrendByExposureAnalysisServiceClient(TrendByExposureAnalysisServiceClient trendByExposureAnalysisServiceClient) {
        this.trendByExposureAnalysisServiceClient = trendByExposureAnalysisServiceClient;
    }

    /**
     * Gets the Anlysis Images and table body as PDFAttributeDTO to build PDF View
     */
    @Override
    public Map<String, PDFAttributeDTO> getImageAndTableData(PDFExportDTO pdfExportDTO, Locale locale) throws WarrantyException {
        ImageAttributeDTO imageAttributeDTO;
        Map<String, PDFAttributeDTO> pdfImageAndTableAttributeDTOs = new HashMap<String, PDFAttributeDTO>();
        if (pdfExportDTO.getPdfOptions() == 0 || pdfExportDTO.getPdfOptions() == 1) {
            // Each image is put under the same key, so only the last image iterated remains; an
            // empty image list adds no entry.
            for (Object obj : pdfExportDTO.getImageAttributeList()) {
                imageAttributeDTO = (ImageAttributeDTO) obj;
                pdfImageAndTableAttributeDTOs.put(trendByExposureAnalysisGraphId, imageAttributeDTO);
            }
        }
        // Option 0 or 2 fetches the analysis result for the table.
        if (pdfExportDTO.getPdfOptions() == 0 || pdfExportDTO.getPdfOptions() == 2) {
            TrendByExposureAnalysisResultDTO trendByExposureAnalysisResultDTO = null;
            ExportTableFilterAndSortDTO exportTableFilterAndSortDTO = null;
            try {
                // Of the criteria map, only the first value its iterator yields is used; a null or
                // empty map sends a null filter to the fetch.
                Map<String, ExportTableFilterAndSortDTO> exportTableFilterAndSortCriteria = SWAExportUtil.getExportTableFilterAndSortCriteria(pdfExportDTO);
                if (exportTableFilterAndSortCriteria != null && exportTableFilterAndSortCriteria.size() > 0) {
                    exportTableFilterAndSortDTO = exportTableFilterAndSortCriteria.values().iterator().next();
                }
                if (logger.isDebugEnabled()) {
                    logger.debug("exportTableFilterAndSortDTO=" + exportTableFilterAndSortDTO);
                }
                trendByExposureAnalysisResultDTO = this.trendByExposureAnalysisServiceClient.fetchAnalysisResult(pdfExportDTO.getAnalysisVO(), exportTableFilterAndSortDTO);
            } catch (Exception e) {
                logger.info(" analysisId=" + pdfExportDTO.getAnalysisVO().getAnalysisDescriptor().getId() + ", analysisName=" + pdfExportDTO.getAnalysisVO().getAnalysisDescriptor().getName()
                        + ", exportTableFilterAndSortDTO=" + exportTableFilterAndSortDTO);
                throw new WarrantyException(WarrantyCommonExceptionCode.SWA_ANALYSIS_FETCH_RESULT_ERROR, "Exception occured while fetching analysis result", e);
            }
            // Only the first table attribute is filled with the fetched columns; if the list is
            // empty, next() throws NoSuchElementException.
            TableAttributeDTO tableAttributeDTO = pdfExportDTO.getTableAttributeList().iterator().next();
            tableAttributeDTO.setColumnDTOs(trendByExposureAnalysisResultDTO.getColumns());
            pdfImageAndTableAttributeDTOs.put(trendByExposureAnalysisTableId, tableAttributeDTO);
        }
        return pdfImageAndTableAttributeDTOs;
    }

    @Override
    public List<String> getOrderOfPDFElements(PDFExportDTO pdfExportDTO) {
        // Fixed order for every option: image key, table key, then properties, data selection
        // details, settings and messages. A key the map lacks under option 1 or 2 still appears
        // here.
        return Arrays.asList(trendByExposureAnalysisGraphId, trendByExposureAnalysisTableId, PDFAttributeDTO.AdditionalInfomations.ANALYSIS_PROPERTIES.getValue(),
                PDFAttributeDTO.AdditionalInfomations.DATA_SELECTION_DETAILS.getValue(), PDFAttributeDTO.AdditionalInfomations.ANALYSIS_SETTINGS.getValue(), PDFAttributeDTO.AdditionalInfomations.MESSAGES.getValue());
    }

    @Override
    public String getAnalysisType() {
        // Analysis type code reported by this helper.
        return "TRENDEXP";
    }

}
