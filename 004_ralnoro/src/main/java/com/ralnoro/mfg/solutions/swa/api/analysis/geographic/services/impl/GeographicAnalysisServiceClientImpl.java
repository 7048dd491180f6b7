/*
 * Turns a client AnalysisDTO into a GeographicAnalysisResultDTO. It converts the DTO to an
 * Analysis, reads the analysis and reporting variable column names from it, and asks the injected
 * core service for results. It then copies the table columns and restricted columns into the
 * result. The core service must be set through its setter before any fetch, or the fetch throws a
 * NullPointerException.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.geographic.services.impl;

import com.ralnoro.mfg.commons.client.analysis.Analysis;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportTableFilterAndSortDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.geographic.dto.GeographicAnalysisResultDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.geographic.services.GeographicAnalysisServiceClient;
import com.ralnoro.mfg.solutions.swa.api.analysis.services.impl.AnalysisServiceClientImpl;
import com.ralnoro.mfg.solutions.swa.api.analysis.util.AnalysisClientUtil;
import com.ralnoro.mfg.solutions.swa.api.common.DTOUtil;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisResult;
import com.ralnoro.mfg.solutions.swa.core.analysis.geographic.services.GeographicAnalysisServiceCore;
import com.ralnoro.mfg.solutions.swa.core.analysis.util.AnalysisUtil;

import java.util.List;

public class GeographicAnalysisServiceClientImpl extends AnalysisServiceClientImpl implements GeographicAnalysisServiceClient {

    private GeographicAnalysisServiceCore geographicAnalysisServiceCore;

    private MfgCommonsLogger logger = LoggerUtil.getLogger(this.getClass());
    /**
     * Read once, when the instance is built, so a later change to the log level does not affect
     * this instance's debug output.
     */
    private final boolean DEBUG = logger.isDebugEnabled();

    public GeographicAnalysisServiceClientImpl() {
        super();
    }

    public void setGeographicAnalysisServiceCore(final GeographicAnalysisServiceCore geographicAnalysisServiceCore) {
        this.geographicAnalysisServiceCore = geographicAnalysisServiceCore;
    }

    // Not implemented; always returns null.
    @Override
    public String exportAnalysisToPDF(AnalysisDTO analysis) throws Exception {
        return null;
    }

    // Not implemented; always returns null.
    @Override
    public String exportAnalysisToCSVFile(AnalysisDTO analysis) throws Exception {
        return null;
    }

    @Override
    public GeographicAnalysisResultDTO fetchAnalysisResult(final AnalysisDTO analysisDTO, ExportTableFilterAndSortDTO exportTableFilterAndSortDTO)
            throws Exception {

        final GeographicAnalysisResultDTO geographicAnalysisResultDTO = new GeographicAnalysisResultDTO();
        if (DEBUG) {
            // Only when debug is on, this dereferences the analysis descriptor, so a DTO without a
            // descriptor fails here but not otherwise.
            logger.debug("In Geographic Analysis, From client analysis id " + analysisDTO.getAnalysisDescriptor().getId());
        }

        
        Analysis analysis = DTOUtil.getAnalysisFromDTO(analysisDTO);
        
        // Both names come from the converted Analysis, not from the core result. Any exception
        // from the conversion or from the core fetch propagates, since the method declares throws
        // Exception.
        geographicAnalysisResultDTO.setAnalysisVariableName(AnalysisUtil.getAnalysisVariableColumn(analysis));
        geographicAnalysisResultDTO.setReportingVariableName(AnalysisUtil.getReportingVariableColumn(analysis));

        
        // The filter and sort settings pass through unchanged, and they are null when the
        // one-argument overload is used.
        final AnalysisResult analysisResult = geographicAnalysisServiceCore
                .fetchAnalysisResults(analysis, exportTableFilterAndSortDTO);

        final List<ColumnDTO> columnDTOs = AnalysisClientUtil.getColumnCollection(analysisResult.getTableResult());
        geographicAnalysisResultDTO.setColumns(columnDTOs);
        // Adds to the set the DTO already built instead of replacing it. HashSet.addAll throws if
        // the core returns null here.
        geographicAnalysisResultDTO.getRestrictedColumns().addAll(analysisResult.getRestrictedColumns());
        if (DEBUG) {
            logger.debug("GeographicAnalysisResultDTO " + geographicAnalysisResultDTO);
        }
        return geographicAnalysisResultDTO;
    }
    
    @Override
    public GeographicAnalysisResultDTO fetchAnalysisResult(final AnalysisDTO analysisDTO)
            throws Exception {
        // Null here means no filter or sort settings, and the core service decides how to treat
        // that.
        return this.fetchAnalysisResult(analysisDTO, null);
    }
}
