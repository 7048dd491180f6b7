/*
 * Declares the client contract for path analysis. One call fetches the full result as a
 * PathAnalysisResultDTO. Another fetches only the table columns, taking export filter and sort
 * options. Both signal failure with WarrantyException.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.path.services;

import com.ralnoro.mfg.solutions.swa.api.analysis.client.AnalysisServiceClient;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportTableFilterAndSortDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.path.dto.PathAnalysisResultDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.Collection;

public interface PathAnalysisServiceClient extends AnalysisServiceClient {

  public PathAnalysisResultDTO fetchAnalysisResult(AnalysisDTO analysisDTO) throws WarrantyException;

  public Collection<ColumnDTO> fetchAnalysisTableResult(AnalysisDTO analysisDTO, ExportTableFilterAndSortDTO exportTableFilterAndSortDTO) 
      throws WarrantyException;
}
