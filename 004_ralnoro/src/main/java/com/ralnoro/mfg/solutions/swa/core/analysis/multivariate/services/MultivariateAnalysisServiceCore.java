package com.ralnoro.mfg.solutions.swa.core.analysis.multivariate.services;

import com.ralnoro.mfg.commons.client.analysis.Analysis;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportTableFilterAndSortDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisResult;
import com.ralnoro.mfg.solutions.swa.core.analysis.services.AnalysisServiceCore;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.Page;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.PageTableRequestDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.TableMetadata;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.Collection;
import java.util.List;

/**
 * Interface to be used by the service layer for core analysis services needed
 * for multivariate analysis engine. 
 */

public interface MultivariateAnalysisServiceCore extends AnalysisServiceCore {

    /**
     * Fetch result tables for the multivariate analysis engine. There is 
     * expected to be one table each for the importance list, node stats, and
     * path outputs.
     * 
     * @param analysis
     *            The analysis for which results are being queried.
     *            
     *  @param reportingVariables
     *  			List of reporting variable            
     * @return The multivariate analysis parsed results.
     * 
     * @throws WarrantyException
     *             if there is no result event or a result cannot be parsed.
     */
    List<AnalysisResult> fetchResults(Analysis analysis, Collection<String> reportingVariables) throws WarrantyException;
    
    
    /**
     * Fetch metadata for the main summary table for the analysis. 
     * 
     * @param analysisDTO
     *            The analysis for which results are being queried.
     *            
     * @return The metadata for the main summary table for the analysis.
     * 
     * @throws WarrantyException
     *             if metadata cannot be retrieved.
     */
    TableMetadata fetchSummaryTableResultMetadata(AnalysisDTO analysisDTO) throws WarrantyException;

    /**
     * Fetch a page of rows for the main analysis table which have been formatted according to the request parameters.
     * 
     * @param pageTableRequestDTO
     * 				Formatting parameters to apply to the result table.  
     * @return A page of rows returned from the server which represents the analysis table with formatting applied.
     * @throws WarrantyException
     *            if rows cannot be retrieved.
     */
    Page fetchSummaryTableResultTablePage(PageTableRequestDTO pageTableRequestDTO) throws WarrantyException;
    
    
    /**
     * Method to fetch importance list table result for input analysis. The result returned
     * includes only those elements as specified by the filter, ordered by the specified 
     * column (if any).
     * @param analysis
     * @param reportingVariables
     * 				List of reporting variables
     * @param exportTableFilterAndSortDTO
     * 				The filter and sort order to apply to the result
     * @return A table result composed of results filtered and sorted as requested.
     * @throws WarrantyException
     */
    AnalysisResult fetchImportanceListTableResult(Analysis analysis, Collection<String> reportingVariables, ExportTableFilterAndSortDTO exportTableFilterAndSortDTO) throws WarrantyException;


    /**
     * Method to fetch node stat table result for input analysis. The result returned
     * includes only those elements as specified by the filter, ordered by the specified 
     * column (if any).
     * 
     * @param analysis
     * @param reportingVariables
     * 				List of reporting variables
     * @param exportTableFilterAndSortDTO
     * 				The filter and sort order to apply to the result
     * @return A table result composed of results filtered and sorted as requested.
     * @throws WarrantyException
     */
    AnalysisResult fetchNodeStatTableResult(Analysis analysis, Collection<String> reportingVariables, ExportTableFilterAndSortDTO exportTableFilterAndSortDTO) throws WarrantyException;
    
    /**
     * Method to fetch path table result for input analysis. The result returned
     * includes only those elements as specified by the filter, ordered by the specified 
     * column (if any).
     * @param analysis
     * @param reportingVariables
     * 				List of reporting variables
     * @param exportTableFilterAndSortDTO
     * 				The filter and sort order to apply to the result
     * @return A table result composed of results filtered and sorted as requested.
     * @throws WarrantyException
     */
    AnalysisResult fetchPathTableResult(Analysis analysis, Collection<String> reportingVariables,  ExportTableFilterAndSortDTO exportTableFilterAndSortDTO) throws WarrantyException;
}
