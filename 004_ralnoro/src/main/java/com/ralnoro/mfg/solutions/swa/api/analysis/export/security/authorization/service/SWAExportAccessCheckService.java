package com.ralnoro.mfg.solutions.swa.api.analysis.export.security.authorization.service;

import com.ralnoro.mfg.solutions.swa.api.analysis.export.csvexport.dto.CSVExportDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.excelexport.dto.ExcelExportDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.pdfexport.dto.PDFExportDTO;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

/**
 * a service interface to determine if the current user is authorized to perform export the analysis data to a particular file format
 */
public interface SWAExportAccessCheckService {

	/**
	 * Each method returns normally when the current user may export to that format. It throws
	 * WarrantyException when the user may not.
	 */
	public abstract void verifyCSVExportAccess(CSVExportDTO csvExportDTO)
			throws WarrantyException;

	public abstract void verifyExcelExportAccess(ExcelExportDTO excelExportDTO)
			throws WarrantyException;

	public abstract void verifyPDFExportAccess(PDFExportDTO pdfExportDTO)
			throws WarrantyException;
}
