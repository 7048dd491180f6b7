/*
 * Reads the two stat-driver result tables of an analysis, the output table and the importance
 * list, keeping only rows whose VAR_NAME is one of the requested reporting variables. Both public
 * methods build the table name from the analysis id, build the same IN clause with getWhereClause,
 * log it and pass it to the inherited fetchResults.
 */
package com.ralnoro.mfg.solutions.swa.core.analysis.statdriver.services.impl;

import com.ralnoro.mfg.commons.client.analysis.Analysis;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisResult;
import com.ralnoro.mfg.solutions.swa.core.analysis.services.impl.AnalysisServiceCoreImpl;
import com.ralnoro.mfg.solutions.swa.core.analysis.statdriver.services.StatDriverAnalysisServiceCore;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.Collection;

public class StatDriverAnalysisServiceCoreImpl extends AnalysisServiceCoreImpl implements StatDriverAnalysisServiceCore {

    private MfgCommonsLogger logger = LoggerUtil.getLogger( StatDriverAnalysisServiceCoreImpl.class );

    @Override
    public AnalysisResult fetchReportingVariableTableResult(Analysis analysis, Collection<String> reportingVariables)
            throws WarrantyException {
        // For an analysis with id 42 this reads Statdriver_output_42; the importance list below
        // differs only in the prefix.
        String tableName = "Statdriver_output_" + analysis.getId();
        String whereClause = getWhereClause( reportingVariables );
        logger.debug( "Fetching result from " + tableName + " table with where clause = " + whereClause );
        AnalysisResult outputResult = fetchResults( analysis, tableName, null, whereClause );
        return outputResult;
    }

    @Override
    public AnalysisResult fetchImportanceListResult(Analysis analysis, Collection<String> reportingVariables)
            throws WarrantyException {
        String tableName = "Statdriver_implist_" + analysis.getId();
        String whereClause = getWhereClause( reportingVariables );
        logger.debug( "Fetching result from " + tableName + " table with where clause = " + whereClause );
        AnalysisResult impListResult = fetchResults( analysis, tableName, null, whereClause );
        return impListResult;
    }

    private String getWhereClause(Collection<String> reportingVariables) {
        StringBuffer whereClause = new StringBuffer( "VAR_NAME" );
        whereClause.append( " IN (" );
        // A null or empty collection takes the else branch, so the query still runs with a
        // placeholder list instead of throwing.
        if ( reportingVariables != null && reportingVariables.size() > 0 ) {
            // A null element becomes the literal 'null' through String.valueOf.
            for ( String reportingVariable : reportingVariables ) {
                // single quotes are doubled so a value cannot end the quoted literal
                whereClause.append( "'" ).append( String.valueOf( reportingVariable ).replace( "'", "''" ) ).append( "', " );
            }
            // Each value ends with "', " so for A and B the buffer is VAR_NAME IN ('A', 'B', and
            // deleting the last comma and then adding the closing parenthesis gives VAR_NAME IN
            // ('A', 'B' ).
            whereClause.deleteCharAt( whereClause.lastIndexOf( "," ) );
        } else {
            logger.error( "reporting variable list is empty" );
            // The clause becomes VAR_NAME IN (""), two double-quote characters, after the error is
            // logged.
            whereClause.append( "\"\"" );
        }
        whereClause.append( ")" );
        return whereClause.toString();
    }
}
