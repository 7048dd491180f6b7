/*
 * Supplies the trend and control analysis content for a PDF export, where the element keys depend
 * on the fetched result rather than being fixed. getImageAndTableData keeps each image under its
 * own name and, for pdfOptions 0 or 2, calls getDataTable to fetch the result and build a column
 * map with one trend table plus one control table per group value. getDataTable also stores the
 * group values on the export DTO under GROUP_NAME_LIST. getOrderOfPDFElements reads that list back
 * when pdfOptions is neither 1 nor 2, so for option 0 getImageAndTableData must run first on the
 * same DTO. The service client setter must be called before any fetch.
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
import com.ralnoro.mfg.solutions.swa.api.analysis.trendcontrol.dto.ControlChartGroupResultDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.trendcontrol.dto.ControlChartResultDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.trendcontrol.dto.TrendChartResultDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.trendcontrol.dto.TrendControlAnalysisResultDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.trendcontrol.services.TrendControlAnalysisServiceClient;
import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Helper service implmentation class to get trend and control graph and table images
 */
public class TrendAnalysisPDFExportHelperServiceImpl implements AnalysisPDFExportHelperService {

    /**
     * Fixed name of the trend chart in the default element order.
     */
    private static final String TREND_GRAPH_NAME = "TREND_GRAPH";

    /**
     * Appended to a group value to name that group's individual control chart; the moving chart
     * and control table suffixes below build names the same way. For example, group A gives
     * A_CONTROL_INDIVIDUAL_GRAPH, A_CONTROL_MOVING_GRAPH and A_CONTROL_TABLE.
     */
    private static final String CONTROL_INDIVIDUAL_GRAPH_NAME_SUFFIX = "_CONTROL_INDIVIDUAL_GRAPH";

    private static final String CONTROL_MOVING_GRAPH_NAME_SUFFIX = "_CONTROL_MOVING_GRAPH";

    private static final String TREND_TABLE_NAME = "TREND_TABLE";

    private static final String CONTROL_TABLE_NAME_SUFFIX = "_CONTROL_TABLE";

    /**
     * Key under which getDataTable stores the group value list on the export DTO for
     * getOrderOfPDFElements to read.
     */
    private static final String GROUP_NAME_LIST = "GROUP_NAME_LIST";

    private MfgCommonsLogger logger = LoggerUtil.getLogger(getClass());

    private TrendControlAnalysisServiceClient trendControlAnalysisServiceClient;

    /**
     * Set the Analysis Service client
     * 
     * @param trendControlAnalysisServiceClient set the TrendControlAnalysisServiceClient value.
     */
    public void setTrendControlAnalysisServiceClient(TrendControlAnalysisServiceClient trendControlAnalysisServiceClient) {
        this.trendControlAnalysisServiceClient = trendControlAnalysisServiceClient;
    }

    /**
     * Gets the Anlysis Images and table body as PDFAttributeDTO to build PDF View
     */
    @Override
    public Map<String, PDFAttributeDTO> getImageAndTableData(PDFExportDTO pdfExportDTO, Locale locale) throws WarrantyException {
        ImageAttributeDTO imageAttributeDTO;
        Map<String, PDFAttributeDTO> pdfImageAndTableAttributeDTOs = new HashMap<String, PDFAttributeDTO>();
        if (pdfExportDTO.getPdfOptions() == 0 || pdfExportDTO.getPdfOptions() == 1) {
            Collection<ImageAttributeDTO> imageAttributeList = pdfExportDTO.getImageAttributeList();
            for (Object obj : imageAttributeList) {
                imageAttributeDTO = (ImageAttributeDTO) obj;
                // Images are keyed by their own names, so two images with the same name leave only
                // the later one in the map.
                pdfImageAndTableAttributeDTOs.put(imageAttributeDTO.getName(), imageAttributeDTO);
            }
        }
        if (pdfExportDTO.getPdfOptions() == 0 || pdfExportDTO.getPdfOptions() == 2) {
            // The result is fetched once per call and shared by all table attributes below.
            Map<String, Collection<ColumnDTO>> dataTable = getDataTable(pdfExportDTO);
            Collection<TableAttributeDTO> tableAttributeList = pdfExportDTO.getTableAttributeList();
            for (TableAttributeDTO tableAttributeDTO : tableAttributeList) {
                String name = tableAttributeDTO.getName();
                // Only table attributes whose name matches a key built by getDataTable get columns
                // and enter the map. Unnamed or unmatched attributes are left out.
                if (name != null && dataTable.containsKey(name)) {
                    tableAttributeDTO.setColumnDTOs(dataTable.get(name));
                    pdfImageAndTableAttributeDTOs.put(name, tableAttributeDTO);
                }
            }
        }
        return pdfImageAndTableAttributeDTOs;
    }

    /**
     * Fetches the trend and control result and maps each table name to its columns. For example,
     * group values A and B give the keys TREND_TABLE, A_CONTROL_TABLE and B_CONTROL_TABLE.
     */
    private Map<String, Collection<ColumnDTO>> getDataTable(PDFExportDTO pdfExportDTO) throws WarrantyException {
        Map<String, Collection<ColumnDTO>> trendAnalysisResultMap = new HashMap<String, Collection<ColumnDTO>>();
        Map<String, ExportTableFilterAndSortDTO> exportTableFilterAndSortCriteria = null;
        TrendControlAnalysisResultDTO trendControlAnalysisResultDTO = null;
        try {
            exportTableFilterAndSortCriteria = SWAExportUtil.getExportTableFilterAndSortCriteria(pdfExportDTO);
            if (logger.isDebugEnabled()) {
                logger.debug("exportTableFilterAndSortCriteria=" + exportTableFilterAndSortCriteria);
            }
            // The whole criteria map goes to the client, not just its first entry as in the
            // single-table helpers.
            trendControlAnalysisResultDTO = trendControlAnalysisServiceClient.fetchAnalysisResult(pdfExportDTO.getAnalysisVO(), exportTableFilterAndSortCriteria);
        } catch (Exception e) {
            logger.info(" analysisId=" + pdfExportDTO.getAnalysisVO().getAnalysisDescriptor().getId() + ", analysisName=" + pdfExportDTO.getAnalysisVO().getAnalysisDescriptor().getName()
                    + ", exportTableFilterAndSortCriteria=" + exportTableFilterAndSortCriteria);
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_ANALYSIS_FETCH_RESULT_ERROR, "Exception occured while fetching analysis result", e);
        }
        TrendChartResultDTO trendChartResultDTO = trendControlAnalysisResultDTO.getTrendChartResultDTO();
        trendAnalysisResultMap.put(TREND_TABLE_NAME, trendChartResultDTO.getColumns());
        ControlChartResultDTO controlChartResultDTO = trendControlAnalysisResultDTO.getControlChartResultDTO();
        List<String> availableGroup = new ArrayList<String>();
        for (ControlChartGroupResultDTO controlChartGroupResultDTO : controlChartResultDTO.getControlChartGroupResultDTOs()) {
            // A repeated group value overwrites its earlier table entry in the map, but it is
            // appended to the group list again.
            trendAnalysisResultMap.put(controlChartGroupResultDTO.getGroupVariableValue() + CONTROL_TABLE_NAME_SUFFIX, controlChartGroupResultDTO.getColumns());
            availableGroup.add(controlChartGroupResultDTO.getGroupVariableValue());
        }
        // Stored on the caller's DTO as a side effect; this is where GROUP_NAME_LIST gets its
        // value in this class.
        pdfExportDTO.setAdditionalData(GROUP_NAME_LIST, availableGroup);
        return trendAnalysisResultMap;
    }

    @Override
    public List<String> getOrderOfPDFElements(PDFExportDTO pdfExportDTO) {
        List<String> elementOrderList = new ArrayList<String>();
        Collection<ImageAttributeDTO> imageAttributeList = pdfExportDTO.getImageAttributeList();
        Collection<TableAttributeDTO> tableAttributeList = pdfExportDTO.getTableAttributeList();
        int pdfOptions = pdfExportDTO.getPdfOptions();
        // Options 1 and 2 follow the order of the request's own image or table attributes.
        if (pdfOptions == 1) {
            for (Object obj : imageAttributeList) {
                ImageAttributeDTO imageAttributeDTO = (ImageAttributeDTO) obj;
                elementOrderList.add(imageAttributeDTO.getName());
            }
        } else if (pdfOptions == 2) {
            for (TableAttributeDTO tableAttributeDTO : tableAttributeList) {
                elementOrderList.add(tableAttributeDTO.getName());
            }
        } else {
            // Any other option, 0 included, builds the order from fixed names plus the stored
            // groups. It lists the trend graph and trend table, then for each group its individual
            // chart, moving chart and control table.
            elementOrderList.add(TREND_GRAPH_NAME);
            elementOrderList.add(TREND_TABLE_NAME);
            // Reads back the list stored by getDataTable, so this branch depends on
            // getImageAndTableData having run on the same DTO with option 0 or 2.
            List<String> groupNameList = (List<String>) pdfExportDTO.getAdditionalDataValue(GROUP_NAME_LIST);
            for (String groupName : groupNameList) {
                elementOrderList.add(groupName + CONTROL_INDIVIDUAL_GRAPH_NAME_SUFFIX);
                elementOrderList.add(groupName + CONTROL_MOVING_GRAPH_NAME_SUFFIX);
                elementOrderList.add(groupName + CONTROL_TABLE_NAME_SUFFIX);
            }
        }
        // The four additional information sections come last for every option.
        elementOrderList.addAll(Arrays.asList(PDFAttributeDTO.AdditionalInfomations.ANALYSIS_PROPERTIES.getValue(), PDFAttributeDTO.AdditionalInfomations.DATA_SELECTION_DETAILS.getValue(),
                PDFAttributeDTO.AdditionalInfomations.ANALYSIS_SETTINGS.getValue(), PDFAttributeDTO.AdditionalInfomations.MESSAGES.getValue()));
        return elementOrderList;
    }

    @Override
    public String getAnalysisType() {
        // Analysis type code reported by this helper.
        return "TREND";
    }
}
