/*
 * Declares the Excel export entry point, which takes an ExcelExportDTO request and returns an
 * ExcelExportRes, on top of the generic ExportService contract typed to ExcelExportDTO.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.export.excelexport.services;

import com.ralnoro.mfg.solutions.swa.api.analysis.export.excelexport.dto.ExcelExportDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.excelexport.dto.ExcelExportRes;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.services.ExportService;

public interface ExcelExportServiceClient extends ExportService<ExcelExportDTO>{
	ExcelExportRes excelExport(ExcelExportDTO excelExportDTO) throws Exception;
}
