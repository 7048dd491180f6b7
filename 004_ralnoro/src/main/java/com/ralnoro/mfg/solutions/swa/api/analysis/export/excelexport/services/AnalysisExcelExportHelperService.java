/*
 * Contract for per-analysis-type Excel export helpers. Each helper reports the analysis type it
 * serves and turns an export request into the list of tables to write, failing with
 * WarrantyException.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.export.excelexport.services;

import com.ralnoro.mfg.solutions.swa.api.analysis.export.excelexport.dto.ExcelExportDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.excelexport.dto.ExcelTableAttributeDTO;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.List;

public interface AnalysisExcelExportHelperService {
	
	public String getAnalysisType();
	
	public List<ExcelTableAttributeDTO> getTableData(ExcelExportDTO excelExportDTO) throws WarrantyException;
}
