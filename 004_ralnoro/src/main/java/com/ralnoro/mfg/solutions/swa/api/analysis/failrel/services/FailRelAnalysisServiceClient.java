/*
 * Declares the client operations for a FailRel analysis, adding them to the general
 * AnalysisServiceClient contract. The calls return the network diagram result, with an optional
 * export filter and sort. They also return the rule progression chart for one rule, the lookup
 * values of a reporting variable, and rule progression table metadata and pages. Every operation
 * can throw WarrantyException.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.failrel.services;

import com.ralnoro.mfg.solutions.swa.api.analysis.client.AnalysisServiceClient;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportTableFilterAndSortDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.failrel.dto.FailRelAnalysisResultDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.failrel.dto.RuleProgressionChartDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisOptionValue;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.Page;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.PageTableRequestDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.TableMetadata;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.Collection;

public interface FailRelAnalysisServiceClient extends AnalysisServiceClient{
	 FailRelAnalysisResultDTO fetchAnalysisResult(AnalysisDTO analysis)  throws WarrantyException; 
	 /**
	  * The export filter and sort argument is passed on to the result query; the one-argument form
	  * above is the same call without it.
	  */
	 FailRelAnalysisResultDTO fetchAnalysisResult(AnalysisDTO analysis, ExportTableFilterAndSortDTO exportTableFilterAndSortDTO)  throws WarrantyException; 
	 /**
	  * The rule argument selects the single rule whose progression over inter-occurrence time is
	  * charted.
	  */
	 RuleProgressionChartDTO fetchRuleProgressionChart(AnalysisDTO analysis, String rule) throws WarrantyException;
	 Collection<AnalysisOptionValue> fetchReportingVariableValues(String reportingVariable, String dataSelectionId) throws WarrantyException; 
	 TableMetadata fetchRuleProgressionTableResultMetadata(AnalysisDTO analysis) throws WarrantyException;
	 /**
	  * Paged access to the rule progression table; the metadata call above describes its columns.
	  */
	 Page fetchRuleProgressionTableResultPage(PageTableRequestDTO pageRequestDTO) throws WarrantyException ;

}
