package com.ralnoro.mfg.solutions.swa.api.analysis.export.pdfexport.services.impl;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.pdfexport.dto.PDFAttributeDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.pdfexport.dto.PDFExportDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.pdfexport.services.AnalysisPDFExportHelperService;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAConfigurationService;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * An implementation of <code>PDFExportService</code>
 *
 */
public class PDFExportServiceClientImpl extends AbstractPDFExportServiceClient {

	private MfgCommonsLogger logger = LoggerUtil.getLogger(PDFExportServiceClientImpl.class);
	
	/**
	 * Map of helper services keyed by analysis type
	 */
	private Map<String, AnalysisPDFExportHelperService> analysisPDFHelperServicesMap; 

	
	/**
	 * Set expected list of {@link AnalysisPDFExportHelperService}
	 * @param analysisPDFExportHelperServices expected to set
	 */
	public void setAnalysisPDFExportHelperServices(List<AnalysisPDFExportHelperService> analysisPDFExportHelperServices) {
		// Each call builds a new map, replacing any helpers set earlier.
		this.analysisPDFHelperServicesMap = new HashMap<String, AnalysisPDFExportHelperService>();
		
		for(AnalysisPDFExportHelperService analysisPDFExportHelperService : analysisPDFExportHelperServices) {
			// Helpers are keyed by getAnalysisType(). If two helpers report the same type, the
			// later one in the list wins.
			analysisPDFHelperServicesMap.put(analysisPDFExportHelperService.getAnalysisType(), analysisPDFExportHelperService);
		}
	}
	
	/**
	 * Return Map of ImageAttributeDTO and TableAttributeDTO keyed with respective name 
	 * @param pdfExportDTO containing analysis properties 
	 * @param locale that can be used while formatting data  
	 * @return a Map of available ImageAttributeDTO and TableAttributeDTO
	 * @throws WarrantyException in case of any error occur
	 */
	@Override
	public Map<String, PDFAttributeDTO> getImageAndTableData(PDFExportDTO pdfExportDTO, Locale locale) throws WarrantyException {
		AnalysisDTO analysisDTO = pdfExportDTO.getAnalysisVO();
		
		// The lookup is exact and case-sensitive. An unknown type is rejected below with an
		// export-not-supported error instead of producing an empty result.
		AnalysisPDFExportHelperService analysisPDFExportHelperService = analysisPDFHelperServicesMap.get(analysisDTO.getAnalysisDescriptor().getType());
		
		if(analysisPDFExportHelperService == null) {
			throw new WarrantyException(WarrantyCommonExceptionCode.EXPORT_TO_PDF_NOT_SUPPORTED, "Export to PDF is not supported for analysis type "+ analysisDTO.getAnalysisDescriptor().getType());
		}
		
		return analysisPDFExportHelperService.getImageAndTableData(pdfExportDTO, locale);		
	}
	
	@Override
	public List<String> getOrderOfImageAndTable(AnalysisDTO analysisDTO, PDFExportDTO pdfExportDTO) {
		// This uses the same type key as getImageAndTableData.
		AnalysisPDFExportHelperService analysisPDFExportHelperService = analysisPDFHelperServicesMap.get(analysisDTO.getAnalysisDescriptor().getType());
		return analysisPDFExportHelperService.getOrderOfPDFElements(pdfExportDTO);
	}
	
	/**
	 * @param analysisType name
	 * @return image DPI value configured for given <code>analysisType</code>
	 */
	@Override
	public int getImageDPIValue(String analysisType) {
		// 0 is returned when the property is missing, empty or not an integer.
		int dpiValue = 0;
		String dpiValueStr = swaConfigurationService.getPropertyIfAvailable(SWAConfigurationService.ConfigPropertyConstant.PDF_EXPORT_IMAGE_DPI_VALUE);
		
		if(dpiValueStr != null && !dpiValueStr.isEmpty()) {
			try {
				dpiValue = Integer.parseInt(dpiValueStr);
			} catch (Exception e) {
				logger.error("Unable to parse configured image DPI value "+dpiValueStr);
			}
		}
		return dpiValue;
	}
}
