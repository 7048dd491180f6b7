/*
 * Reads the parameter rows of one analysis from the ANALYSIS_INSTANCE_PARAM_PKG table of the
 * migration library and also describes that table's three-column layout. The analysis id is fixed
 * when the reader is built. Each call to getAnalysisParamMigrationInformation builds a query
 * filtered on that id, runs it through the result-set viewing service against the migration
 * library, and returns the map produced by AnalysisParameterMigrationInformationProcessor. On
 * failure it records a wrapped WarrantyException through addError and returns null, so callers
 * must check for null and inspect the collected errors.
 */
package com.ralnoro.mfg.solutions.swa.core.system.migration.analysis;

import com.ralnoro.mfg.solutions.swa.api.migration.dto.AnalysisParamMigrationInformation;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.ImportInformationDTO;
import com.ralnoro.mfg.solutions.swa.core.common.domain.ResultProcessor;
import com.ralnoro.mfg.solutions.swa.core.common.dto.ResultRequestDTO;
import com.ralnoro.mfg.solutions.swa.core.common.misc.SWAColumnConst.ColumnDataType;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAResultSetViewingService;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.system.migration.common.MigrationPackageDataReader;
import com.ralnoro.mfg.solutions.swa.core.system.migration.common.packageformat.MigrationPackageFormat;
import com.ralnoro.mfg.solutions.swa.core.system.migration.domain.AnalysisParameterMigrationInformationProcessor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * This class reads All analysis parameters from migration library for a given
 * analysis id
 */
public class MigrationAnalysisAllParamReader extends MigrationPackageDataReader {

    /**
     * Set once in the constructor; used only in the WHERE clause and in the error message.
     */
    private String analysisId;

    public MigrationAnalysisAllParamReader(String analysisId, ImportInformationDTO importInformationDTO,
            SWAResultSetViewingService swaResultSetViewingService) {
        super(importInformationDTO, swaResultSetViewingService);
        this.analysisId = analysisId;
    }


    public Map<String, AnalysisParamMigrationInformation> getAnalysisParamMigrationInformation() {
        try {
            ResultRequestDTO resultRequestDTO = new ResultRequestDTO();
            // The SQL is rebuilt on each call from the stored id.
            resultRequestDTO.setSql(getAnalysisParameterMigrationInformationSql(analysisId));
            resultRequestDTO.setDynamicLibraryDescriptors(getMigrationLibrary());

            // A new processor on each call, so each map holds only this query's rows.
            ResultProcessor<Map<String, AnalysisParamMigrationInformation>> analysisParameterMigrationInformationProcessor = new AnalysisParameterMigrationInformationProcessor();
            this.getSwaResultSetViewingService().populateResult(resultRequestDTO,
                    analysisParameterMigrationInformationProcessor);
            return analysisParameterMigrationInformationProcessor.getResult();

        } catch (WarrantyException e) {

            // Wraps the cause under a parameter-specific code and names both the analysis id and
            // the table, so the recorded error shows which analysis failed.
            this.addError(new WarrantyException(
                    WarrantyCommonExceptionCode.SWA_MIGRATION_ANALYSIS_INSTANCE_PARAMETER_PACKAGE_READ_ERROR,
                    "Error while reading analysis instance parameters from package for analysis ID:" + analysisId
                    + " please ensure that the table:" + "ANALYSIS_INSTANCE_PARAM_PKG"
                    + " exists and has required columns", e));
            // The caller gets null in place of a map; the error itself is only in the collected
            // errors.
            return null;
        }
    }

    /**
     * This method provides the sql used to read all data for the given analysis
     * from the ANALYSIS_INSTANCE_PARAM_PKG table in the migration library. The
     * sql assumes that this table exists and has all required columns.
     *
     * @return the select statement
     */
    private String getAnalysisParameterMigrationInformationSql(String analysisId) {
        // quotes are doubled so the id stays inside the string literal
        String escapedAnalysisId = analysisId == null ? null : analysisId.replace("'", "''");
        StringBuffer sb = new StringBuffer();
        sb.append(" SELECT ");
        sb.append("INSTANCE_ID,");
        sb.append("PARAM_CD,");
        sb.append("PARAM_VALUE_TXT");
        sb.append(" from ");
        sb.append("MIGR.ANALYSIS_INSTANCE_PARAM_PKG");
        // For example, the id O'B becomes WHERE INSTANCE_ID = 'O''B'; a null id is written as the
        // text null inside quotes, so it matches only the literal string null, not SQL NULL.
        sb.append(" WHERE INSTANCE_ID = '" + escapedAnalysisId + "'");

        String sql = sb.toString();
        return sql;
    }

    /**
     * Same order as the SELECT list, paired index by index with getColumnTypes.
     */
    public static List<String> getColumnNames() {
        List<String> columnNames = new ArrayList<String>();
        columnNames.add("INSTANCE_ID");
        columnNames.add("PARAM_CD");
        columnNames.add("PARAM_VALUE_TXT");
        return columnNames;
    }

    public static List<ColumnDataType> getColumnTypes() {
        // Three CHARACTER entries, one for each column in getColumnNames.
        List<ColumnDataType> columnNames = new ArrayList<ColumnDataType>();
        columnNames.add(ColumnDataType.CHARACTER);
        columnNames.add(ColumnDataType.CHARACTER);
        columnNames.add(ColumnDataType.CHARACTER);
        return columnNames;
    }

    /**
     * Unqualified name, whereas the query uses the MIGR schema prefix.
     */
    public static String getTableName() {
        return "ANALYSIS_INSTANCE_PARAM_PKG";
    }

    /**
     * Builds a new format object on each call from the three static descriptions.
     */
    public static MigrationPackageFormat getMigrationPackageFormat() {
        return new MigrationPackageFormat(getTableName(), getColumnNames(), getColumnTypes());
    }
}
