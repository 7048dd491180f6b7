/*
 * Builds an ExposureAnalysisResultDTO for an analysis. It converts the AnalysisDTO to an Analysis,
 * reads the analysis, exposure-type and grouping column names from it, and then asks the injected
 * ExposureAnalysisServiceCore for the results. Both public fetch methods lead to one private
 * builder, and the one-argument form passes null for filter and sort.
 * setExposureAnalysisServiceCore must be called before either fetch, because the builder
 * dereferences that field.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.exposure.services.impl;

import com.ralnoro.mfg.commons.client.analysis.Analysis;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportTableFilterAndSortDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.exposure.dto.ExposureAnalysisResultDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.exposure.services.ExposureAnalysisServiceClient;
import com.ralnoro.mfg.solutions.swa.api.analysis.services.impl.AnalysisServiceClientImpl;
import com.ralnoro.mfg.solutions.swa.api.analysis.util.AnalysisClientUtil;
import com.ralnoro.mfg.solutions.swa.api.common.DTOUtil;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisResult;
import com.ralnoro.mfg.solutions.swa.core.analysis.exposure.services.ExposureAnalysisServiceCore;
import com.ralnoro.mfg.solutions.swa.core.analysis.util.AnalysisUtil;

import java.util.List;

public class ExposureAnalysisServiceClientImpl extends AnalysisServiceClientImpl implements  ExposureAnalysisServiceClient {
    /**
     * Injected through the setter below and null until then.
     */
    private ExposureAnalysisServiceCore exposureAnalysisServiceCore;

    @Override
    public ExposureAnalysisResultDTO fetchAnalysisResult(AnalysisDTO analysisDTO) throws Exception {
        // There is no filter or sort, so null is handed straight through to the core service.
        return getExposureAnalysisResultDTO(analysisDTO, null);
    }

    @Override
    public ExposureAnalysisResultDTO fetchAnalysisResult(AnalysisDTO analysisDTO, ExportTableFilterAndSortDTO exportTableFilterAndSortDTO) throws Exception {
        return getExposureAnalysisResultDTO(analysisDTO, exportTableFilterAndSortDTO);
    }

    /**
     * Any exception from the conversion, the column lookups or the core call propagates to the
     * caller, and no partly filled DTO is returned.
     */
    private ExposureAnalysisResultDTO getExposureAnalysisResultDTO(AnalysisDTO analysisDTO, ExportTableFilterAndSortDTO exportTableFilterAndSortDTO) throws Exception {
        ExposureAnalysisResultDTO exposureAnalysisResultDTO = new ExposureAnalysisResultDTO();

        final Analysis analysis = DTOUtil.getAnalysisFromDTO(analysisDTO);
        exposureAnalysisResultDTO.setAnalysisVariableName(AnalysisUtil.getAnalysisVariableColumn(analysis));
        // Unlike the other two lookups, this one also needs the analysis template service
        // inherited from AnalysisServiceClientImpl.
        exposureAnalysisResultDTO.setExposureType(AnalysisUtil.getExposureTypeVariableColumn(analysis, getAnalysisTemplateService()));
        exposureAnalysisResultDTO.setGroupVariableName(AnalysisUtil.getGroupingVariableColumn(analysis));

        // The filter and sort argument, possibly null, goes to the core unchanged, so it decides
        // what null means.
        final AnalysisResult analysisResult = exposureAnalysisServiceCore.fetchAnalysisResults(analysis, exportTableFilterAndSortDTO);
        final List<ColumnDTO> columnDTOs = AnalysisClientUtil.getColumnCollection(analysisResult.getTableResult());
        exposureAnalysisResultDTO.setColumns(columnDTOs);

        // The elements are added into the DTO's own pre-created HashSet, so the DTO does not hold
        // the result's set object.
        exposureAnalysisResultDTO.getRestrictedColumns().addAll(analysisResult.getRestrictedColumns());
        return exposureAnalysisResultDTO;
    }

    public void setExposureAnalysisServiceCore(ExposureAnalysisServiceCore exposureAnalysisServiceCore) {
        this.exposureAnalysisServiceCore = exposureAnalysisServiceCore;
    }

    public ExposureAnalysisServiceCore getExposureAnalysisServiceCore() {
        return exposureAnalysisServiceCore;
    }

}
