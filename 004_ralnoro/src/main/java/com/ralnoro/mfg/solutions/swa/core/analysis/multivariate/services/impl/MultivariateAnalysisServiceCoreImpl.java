package com.ralnoro.mfg.solutions.swa.core.analysis.multivariate.services.impl;

import com.ralnoro.mfg.commons.client.analysis.Analysis;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportTableFilterAndSortDTO;
import com.ralnoro.mfg.solutions.swa.api.common.DTOUtil;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisResult;
import com.ralnoro.mfg.solutions.swa.core.analysis.multivariate.services.MultivariateAnalysisServiceCore;
import com.ralnoro.mfg.solutions.swa.core.analysis.services.impl.AnalysisServiceCoreImpl;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.DefaultTableDescriptorDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.Page;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.PageTableRequestDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.TableDescriptor;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.TableMetadata;
import com.ralnoro.mfg.solutions.swa.core.common.table.services.TableServiceCore;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Core service layer for analysis
 * 
 *
 */
public class MultivariateAnalysisServiceCoreImpl extends AnalysisServiceCoreImpl implements MultivariateAnalysisServiceCore {

    private MfgCommonsLogger logger = LoggerUtil.getLogger(MultivariateAnalysisServiceCoreImpl.class);
    
    private TableServiceCore tableServiceCore;

    /* (non-Javadoc)
     * @see com.ralnoro.mfg.solutions.swa.core.analysis.multivariate.services.MultivariateAnalysisServiceCore#fetchResults(com.ralnoro.mfg.commons.client.analysis.Analysis, java.util.Collection)
     * @param analysis The analysis for which results are being queried.
     * @return The multivariate analysis parsed results.
     * @throws WarrantyException
     */
    @Override
    public List<AnalysisResult> fetchResults(Analysis analysis, Collection<String> reportingVariables) throws WarrantyException {
        // No sort columns are passed for any of the three tables fetched below.
        String[] orderByColumns = null;
        String where = null;
        String analysisType = analysis.getAnalysisTypeCode();
        // The returned list always holds exactly three results, in this order: importance list,
        // node, path.
        List<AnalysisResult> analysisResults = new ArrayList<AnalysisResult>();
        String tableName;
        AnalysisResult importanceListResult;
        AnalysisResult leafNodeResult;
        AnalysisResult nodePathResult;
        logger.info("Creating where clause for " + analysis);
        where = getWhereClause(reportingVariables);
        // Table names follow "<analysis type code>_implist_<analysis id>". For id 7 the name ends
        // in "_implist_7".
        tableName = analysisType + "_implist_" + analysis.getId();
        logger.debug("Fetching result from " + tableName + " table with where clause = " +  where);
        importanceListResult = fetchResults(analysis, tableName, orderByColumns, where);
        
		analysisResults.add(importanceListResult);
      
		// Node table is not filtered by reporting variables.
		tableName = analysisType + "_node_" + analysis.getId();
		leafNodeResult = fetchResults(analysis, tableName, orderByColumns, null);
		analysisResults.add(leafNodeResult);

		tableName = analysisType + "_path_" + analysis.getId();
		logger.debug("Fetching result from " + tableName
				+ " table with where clause = " + where);
		// The path table uses the same VAR_NAME filter as the importance list table.
		nodePathResult = fetchResults(analysis, tableName, orderByColumns, where);
		analysisResults.add(nodePathResult);
		
		return analysisResults;

	}

    /*
     * (non-Javadoc)
     * 
     * @see
	 * com.ralnoro.mfg.solutions.swa.core.analysis.multivariate.services.MultivariateAnalysisServiceCore
	 * #fetchImportanceListTableResult(com.ralnoro.mfg.commons.client.analysis.
	 * Analysis, java.util.Collection, com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportTableFilterAndSortDTO)
     */
    @Override
    public AnalysisResult fetchImportanceListTableResult(Analysis analysis, Collection<String> reportingVariables, ExportTableFilterAndSortDTO exportTableFilterAndSortDTO) throws WarrantyException{
        String where = null;
        String analysisType = analysis.getAnalysisTypeCode();
        String tableName = null;
        logger.info("Creating where clause for " + analysis);
        where = getWhereClause(reportingVariables);
        tableName = analysisType + "_implist_" + analysis.getId();
        // The sort columns and sort direction come from the export filter-and-sort settings; its
        // filter is added to the reporting variable filter.
        where = addExportWhereCondition(where, exportTableFilterAndSortDTO);
        logger.debug("Fetching result from " + tableName + " table with where clause = " + where);
        return fetchResults(analysis, tableName, getOrderByColumns(exportTableFilterAndSortDTO),getOrderByDirection(exportTableFilterAndSortDTO),where);
	}

    /* (non-Javadoc)
     * @see com.ralnoro.mfg.solutions.swa.core.analysis.multivariate.services.MultivariateAnalysisServiceCore#fetchNodeStatTableResult(com.ralnoro.mfg.commons.client.analysis.Analysis, java.util.Collection, com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportTableFilterAndSortDTO)
     */
    @Override
    public AnalysisResult fetchNodeStatTableResult(Analysis analysis, Collection<String> reportingVariables,  ExportTableFilterAndSortDTO exportTableFilterAndSortDTO) throws WarrantyException {
        String analysisType = analysis.getAnalysisTypeCode();
        // This method never builds a reporting variable filter for the node table.
        String tableName = analysisType + "_node_" + analysis.getId();
        logger.debug("Fetching result from " + tableName + " table ");
        return fetchResults(analysis, tableName, getOrderByColumns(exportTableFilterAndSortDTO),getOrderByDirection(exportTableFilterAndSortDTO),getWhereCondition(exportTableFilterAndSortDTO));
    }

    /* (non-Javadoc)
     * @see com.ralnoro.mfg.solutions.swa.core.analysis.multivariate.services.MultivariateAnalysisServiceCore#fetchPathTableResult(com.ralnoro.mfg.commons.client.analysis.Analysis, java.util.Collection, com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportTableFilterAndSortDTO)
     */
    @Override
    public AnalysisResult fetchPathTableResult(Analysis analysis, Collection<String> reportingVariables, ExportTableFilterAndSortDTO exportTableFilterAndSortDTO) throws WarrantyException {
        String where = null;
        String analysisType = analysis.getAnalysisTypeCode();
        String tableName = analysisType + "_path_" + analysis.getId();
        logger.info("Creating where clause for " + analysis);
        where = getWhereClause(reportingVariables);
        where = addExportWhereCondition(where, exportTableFilterAndSortDTO);
        logger.debug("Fetching result from " + tableName + " table with where clause = " +  where);
        return fetchResults(analysis, tableName, getOrderByColumns(exportTableFilterAndSortDTO),getOrderByDirection(exportTableFilterAndSortDTO),where);
    }

    /**
     * Appends the export filter, when it is not blank, to where as " AND (...)"; otherwise returns
     * where unchanged.
     */
    private String addExportWhereCondition(String where, ExportTableFilterAndSortDTO exportTableFilterAndSortDTO) {
        String exportWhere = getWhereCondition(exportTableFilterAndSortDTO);
        if (StringUtils.isNotBlank(exportWhere)) {
            return where + " AND (" + exportWhere + ")";
        }
        return where;
    }

	/**
	 * Builds a VAR_NAME IN (...) filter with each value quoted. For example, ["A", "O'B"] gives
	 * "VAR_NAME IN ('A', 'O''B' )". A null or empty collection gives "VAR_NAME IN ("")".
	 */
	private String getWhereClause(Collection<String> reportingVariables) {
		StringBuffer whereClause = new StringBuffer("VAR_NAME");
		whereClause.append(" IN (");
		// A null collection and an empty one are handled the same way.
		if (reportingVariables != null && reportingVariables.size() > 0) {
			for (String reportingVariable : reportingVariables) {
				// Single quotes are doubled so a value cannot end the SQL string literal
				whereClause.append("'").append(StringUtils.replace(reportingVariable, "'", "''")).append("', ");
			}
			// The ", " separator is always appended after the last value, so the last comma in the
			// buffer is that separator, even if a value itself contains a comma. The trailing
			// space that remains is harmless in SQL.
			whereClause.deleteCharAt(whereClause.lastIndexOf(","));
		} else {
			logger.error("reporting variable list is empty");
			/*
			 * Generates a WHERE clause that returns an empty result rather
			 * than returning all records
			 */
			whereClause.append("\"\"");
		}
		whereClause.append(")");
		return whereClause.toString();
	}

    /**
     * Fetch metadata for the main summary table for the analysis. 
     * 
     * @param analysisDTO
     *            The analysis for which results are being queried.
     *            
     * @return The metadata for the main summary table for the analysis.
     * 
     */ 
    @Override
    public TableMetadata fetchSummaryTableResultMetadata(AnalysisDTO analysisDTO) throws WarrantyException{
    	    	
    	Analysis analysis = DTOUtil.getAnalysisFromDTO(analysisDTO);
    	// The summary table name is "<analysis type code>_output_<analysis id>". The same string
    	// is passed as both descriptor arguments.
    	String fullResultTableName = analysis.getAnalysisTypeCode() + "_output_" + analysis.getId();
    	TableDescriptor tableDescriptor = new DefaultTableDescriptorDTO(fullResultTableName, fullResultTableName);
    	TableMetadata tableMetadata = getTableServiceCore().getTableMetadata(tableDescriptor, analysis);
        processColumnMetasForLabelInformation(analysis, tableMetadata.getColumnMetadata());
    	return tableMetadata;
    	
    }

    /**
     * Fetch a page of rows for the main analysis table which have been formatted according to the request parameters.
     * 
     * @param pageTableRequestDTO
     * 				Formatting parameters to apply to the result table.  
     * @return A page of rows returned from the server which represents the analysis table with formatting applied.
     * @throws WarrantyException
     *            if rows cannot be retrieved.
     */
    @Override
    public Page fetchSummaryTableResultTablePage(PageTableRequestDTO pageTableRequestDTO) throws WarrantyException {
    	// tableServiceCore must be set through setTableServiceCore before this method or
    	// fetchSummaryTableResultMetadata is called. Otherwise both throw NullPointerException.
    	Page page = tableServiceCore.readPage(pageTableRequestDTO);
        return page;
    }

    
    /**
     * This setter is the only place tableServiceCore is assigned.
     */
    public void setTableServiceCore(TableServiceCore tableServiceCore) {
        this.tableServiceCore = tableServiceCore;
    }

	public TableServiceCore getTableServiceCore() {
		return tableServiceCore;
	}
}
