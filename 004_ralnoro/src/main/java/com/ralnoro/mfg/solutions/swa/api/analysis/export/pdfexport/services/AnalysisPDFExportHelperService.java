/*
 * Defines the helper that feeds a PDF export for one analysis type: from a PDFExportDTO it gives
 * attributes keyed by string, the order of the elements and an analysis type name.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.export.pdfexport.services;

import com.ralnoro.mfg.solutions.swa.api.analysis.export.pdfexport.dto.PDFAttributeDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.pdfexport.dto.PDFExportDTO;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public interface AnalysisPDFExportHelperService {
	public Map<String, PDFAttributeDTO> getImageAndTableData(PDFExportDTO pdfExportDTO, Locale locale)
			throws WarrantyException;

	public List<String> getOrderOfPDFElements(PDFExportDTO pdfExportDTO);
	
	public String getAnalysisType();

}
