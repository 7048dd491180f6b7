/*
 * Defines the PDF side of ExportService over PDFExportDTO: pdfExport turns a request into a
 * PDFExportRes or throws WarrantyException, and getImageDPIValue maps a string to an int.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.export.pdfexport.services;

import com.ralnoro.mfg.solutions.swa.api.analysis.export.pdfexport.dto.PDFExportDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.pdfexport.dto.PDFExportRes;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.services.ExportService;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

public interface PDFExportServiceClient extends ExportService<PDFExportDTO>
{
	
	public PDFExportRes pdfExport( PDFExportDTO pdfExportDTO)throws WarrantyException;
	
	public int getImageDPIValue(String value);
}
