/*
 * Builds one SQL query for a geographic analysis and passes it to the inherited fetchResults: it
 * selects every column from a coordinates table right-joined to the analysis's own output table on
 * the reporting variable column, ordered descending by the analysis variable column when there is
 * one. The three private clause builders are called in turn and their results concatenated.
 */
package com.ralnoro.mfg.solutions.swa.core.analysis.geographic.services.impl;

import com.ralnoro.mfg.commons.client.analysis.Analysis;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportTableFilterAndSortDTO;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisResult;
import com.ralnoro.mfg.solutions.swa.core.analysis.geographic.services.GeographicAnalysisServiceCore;
import com.ralnoro.mfg.solutions.swa.core.analysis.services.impl.AnalysisServiceCoreImpl;
import com.ralnoro.mfg.solutions.swa.core.analysis.util.AnalysisUtil;
import com.ralnoro.mfg.solutions.swa.core.common.misc.CommonUtil;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import org.apache.commons.lang3.StringUtils;

/**
 * Core service layer for Geographic analysis
 * 
 * 
 */
public class GeographicAnalysisServiceCoreImpl extends AnalysisServiceCoreImpl implements GeographicAnalysisServiceCore {
    
    /* (non-Javadoc)
     * @see com.ralnoro.mfg.solutions.swa.core.analysis.geographic.services.GeographicAnalysisServiceCore#fetchAnalysisResults(com.ralnoro.mfg.commons.client.analysis.Analysis, com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportTableFilterAndSortDTO)
     */
    @Override
    public AnalysisResult fetchAnalysisResults(Analysis analysis,
			ExportTableFilterAndSortDTO exportTableFilterAndSortDTO)
			throws WarrantyException {
        StringBuilder sql = new StringBuilder();
        String selectClause = getSelectClause(analysis);
        String fromClause = getFromClause(analysis);
        String orderByClause = getOrderByClause(analysis);

        // Each keyword carries its own spaces because the clauses are joined directly. For
        // analysis id 42, reporting column R and analysis column V this gives " SELECT * FROM
        // <mfgapp>.GEOGRAPHIC_COORDINATES A right join <wrnaout>.GEOGRAPHIC_OUTPUT_42 B on B.R=
        // A.LOCATION_CD  ORDER BY V DESC ".
        sql.append(" SELECT ").append(selectClause).append(" FROM ").append(fromClause);
        // getOrderByClause returns an empty string when there is no analysis variable column, so
        // the check stops a bare ORDER BY from being appended.
        if (StringUtils.isNotBlank(orderByClause)) {
            sql.append(" ORDER BY ").append(orderByClause);
        }

        return fetchResults(analysis, sql.toString());
    }

	@Override
	public String exportAnalysisToPDF(Analysis analysis)
			throws WarrantyException {
		return null;
	}

	@Override
	public String exportAnalysisToCSVFile(Analysis analysis)
			throws WarrantyException {
		return null;
	}
    
    /**
     * Returns select clause
     *  
     * @param analysis The analysis for which results are being queried.
     * @return The select clause.
     * @throws WarrantyException
     */
    private String getSelectClause(Analysis analysis) throws WarrantyException {
    	StringBuffer sb = new StringBuffer();
    	// A bare asterisk returns the columns of both joined tables.
    	sb.append("*");
        return sb.toString();
    }

    /**
     * Returns FROM clause
     * 
     * @param analysis
     * @return
     * @throws WarrantyException
     */
    private String getFromClause(Analysis analysis) throws WarrantyException {
        String	reportingVariableColumn =  AnalysisUtil.getReportingVariableColumn(analysis);        
        String libnameMfgApp = CommonUtil.getSASLibraryName("g_mfgapp");
        String libnameWrnaOut = CommonUtil.getSASLibraryName("g_wrnaout");
        StringBuffer sb = new StringBuffer();
        // The right join keeps every row of the output table B, even when no coordinate row
        // matches its location code; such rows carry null coordinate columns.
        sb.append(libnameMfgApp).append(".GEOGRAPHIC_COORDINATES A right join ");
        // Suffixing the analysis id makes each analysis read its own output table.
        sb.append(libnameWrnaOut).append(".GEOGRAPHIC_OUTPUT_").append(analysis.getId()).append(" B on ");
        sb.append("B.").append(reportingVariableColumn).append("= A.LOCATION_CD ");
        return sb.toString();
    }
    
    /**
     * Returns ORDER BY Clause which sorts by the analysis variable column
     * in descending order, or an empty string if there is no such column.
     * 
     * @param analysis
     * @return
     */
    private String getOrderByClause(Analysis analysis) {
        String	analysisVariableColumn =  AnalysisUtil.getAnalysisVariableColumn(analysis);
        		
        StringBuffer sb = new StringBuffer();
        // A null or empty column name yields an empty clause.
        if(!StringUtils.isEmpty(analysisVariableColumn)) {
        	sb.append(analysisVariableColumn + " DESC ");
        }
        return sb.toString();
    }	

}
