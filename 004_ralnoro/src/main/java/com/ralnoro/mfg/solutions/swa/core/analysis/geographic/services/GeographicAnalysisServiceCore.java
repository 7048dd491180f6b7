package com.ralnoro.mfg.solutions.swa.core.analysis.geographic.services;

import com.ralnoro.mfg.commons.client.analysis.Analysis;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportTableFilterAndSortDTO;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisResult;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

/**
 * Interface to be used by the service layer for core geographic analysis services. 
 */
public interface GeographicAnalysisServiceCore {

    /**
     * Fetch and parse SAS datasets for geographic analysis results to return the platform-independent {@link AnalysisResult}.
     * 
     * @param analysis
     *            The analysis for which results are being queried.
     *            
     * @param exportTableFilterAndSortDTO
     *            The exportTableFilterAndSortDTO containing sort and filter info.
     * @return The geographic analysis parsed result.
     * 

     * @throws WarrantyException
     *           if the analysis results cannot be parsed.
     */
    AnalysisResult fetchAnalysisResults(Analysis analysis,ExportTableFilterAndSortDTO exportTableFilterAndSortDTO) throws WarrantyException;
    
    /**
     * Exports analysis report to PDF file format 
     *            
     * @param analysis
     *            The analysis for which report is being exported.
     *           
     * @throws WarrantyException
     *            if there is any technical error while writing the results to file.
     */
   public  String exportAnalysisToPDF(Analysis analysis) throws WarrantyException;
       
   
   /**
    * Exports analysis report to CSV file format 
    *            
    * @param analysis
    *            The analysis for which report is being exported.
    *           
    * @throws WarrantyException
    *            if there is any technical error while writing the results to file.
    */
   
   public String exportAnalysisToCSVFile(Analysis analysis) throws WarrantyException; 
   
   
   
}
