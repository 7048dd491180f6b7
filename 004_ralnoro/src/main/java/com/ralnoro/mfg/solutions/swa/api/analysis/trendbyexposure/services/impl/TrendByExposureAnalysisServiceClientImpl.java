/*
 * Implements the trend-by-exposure client. It turns an AnalysisDTO into an Analysis, reads the
 * analysis, exposure type and reporting column names, asks the injected core service for the
 * result, and copies the table columns and restricted columns into a new
 * TrendByExposureAnalysisResultDTO. Both fetch overloads end in the same private builder. The core
 * service is set through its setter and read back through its getter, so it must be injected
 * before any fetch.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.trendbyexposure.services.impl;

import com.ralnoro.mfg.commons.client.analysis.Analysis;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportTableFilterAndSortDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.services.impl.AnalysisServiceClientImpl;
import com.ralnoro.mfg.solutions.swa.api.analysis.trendbyexposure.services.TrendByExposureAnalysisServiceClient;
import com.ralnoro.mfg.solutions.swa.api.analysis.trendbyexposure.services.dto.TrendByExposureAnalysisResultDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.util.AnalysisClientUtil;
import com.ralnoro.mfg.solutions.swa.api.common.DTOUtil;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisResult;
import com.ralnoro.mfg.solutions.swa.core.analysis.trendbyexposure.services.TrendByExposureAnalysisServiceCore;
import com.ralnoro.mfg.solutions.swa.core.analysis.util.AnalysisUtil;

import java.util.List;

public class TrendByExposureAnalysisServiceClientImpl extends AnalysisServiceClientImpl implements TrendByExposureAnalysisServiceClient {

	/**
	 * Stays null until setTrendByExposureAnalysisServiceCore is called; the builder reaches it
	 * only through the getter.
	 */
	private TrendByExposureAnalysisServiceCore trendByExposureAnalysisServiceCore;
	
	@Override
	public String exportAnalysisToPDF(AnalysisDTO analysis) throws Exception{
		
		return null;
     }
	
	@Override
	public String exportAnalysisToCSVFile(AnalysisDTO analysis) throws Exception{

		return null;
		
	}
	
	@Override
	public TrendByExposureAnalysisResultDTO fetchAnalysisResult(AnalysisDTO analysisDTO) throws Exception {
		// Passes null as the filter-and-sort argument, so the plain fetch follows the same path as
		// the filtered one.
		return fetchAnalysisResult(analysisDTO, null);
	}
	
	@Override
	public TrendByExposureAnalysisResultDTO fetchAnalysisResult(AnalysisDTO analysisDTO, ExportTableFilterAndSortDTO exportTableFilterAndSortDTO) throws Exception {
		return getTrendByExposureAnalysisResultDTO(analysisDTO, exportTableFilterAndSortDTO);
	}

	/**
	 * Assembles a fresh DTO on each call. The three column names are set before the core call, so
	 * a failure while resolving any of them stops the method before the result is fetched.
	 */
	private TrendByExposureAnalysisResultDTO getTrendByExposureAnalysisResultDTO(AnalysisDTO analysisDTO,
			ExportTableFilterAndSortDTO exportTableFilterAndSortDTO) throws Exception {
		TrendByExposureAnalysisResultDTO trendByExposureAnalysisResultDTO = new TrendByExposureAnalysisResultDTO();
		Analysis analysis = DTOUtil.getAnalysisFromDTO(analysisDTO);
		trendByExposureAnalysisResultDTO.setAnalysisVariableName(AnalysisUtil.getAnalysisVariableColumn(analysis));
		// Unlike the other two names, the exposure type lookup also needs the template service
		// inherited from AnalysisServiceClientImpl.
		trendByExposureAnalysisResultDTO.setExposureType(AnalysisUtil.getExposureTypeVariableColumn(analysis, getAnalysisTemplateService()));
		trendByExposureAnalysisResultDTO.setReportingVariableName(AnalysisUtil.getReportingVariableColumn(analysis));
		// Goes through the getter rather than the field, so a subclass that overrides
		// getTrendByExposureAnalysisServiceCore supplies the core used here.
		AnalysisResult analysisResult = getTrendByExposureAnalysisServiceCore().fetchAnalysisResults(analysis, exportTableFilterAndSortDTO);
		List<ColumnDTO> columnDTOs = AnalysisClientUtil.getColumnCollection(analysisResult.getTableResult());
		trendByExposureAnalysisResultDTO.setColumns(columnDTOs);
		// Adds to the set the DTO created at construction, merging equal ColumnMeta entries,
		// instead of handing over the result's own set.
		trendByExposureAnalysisResultDTO.getRestrictedColumns().addAll(analysisResult.getRestrictedColumns());		
        return trendByExposureAnalysisResultDTO;
	
    }
	
	/**
	 * @param trendByExposureAnalysisServiceCore the trendByExposureAnalysisServiceCore to set
	 */
	public void setTrendByExposureAnalysisServiceCore(
			TrendByExposureAnalysisServiceCore trendByExposureAnalysisServiceCore) {
		this.trendByExposureAnalysisServiceCore = trendByExposureAnalysisServiceCore;
	}

	/**
	 * @return the trendByExposureAnalysisServiceCore
	 */
	public TrendByExposureAnalysisServiceCore getTrendByExposureAnalysisServiceCore() {
		return trendByExposureAnalysisServiceCore;
	}

}
