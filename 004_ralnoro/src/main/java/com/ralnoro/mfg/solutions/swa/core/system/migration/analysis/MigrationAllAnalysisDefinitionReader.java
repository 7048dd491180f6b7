/*
 * Reads analysis definitions from the ANALYSIS_INSTANCE_PKG table of the migration library and
 * also publishes that table's expected layout. read builds an eleven-column SELECT and passes it,
 * with the migration library descriptors, to the result-set viewing service. An
 * AllAnalysisDefinitionMigrationInformationProcessor turns the result into a DTO, which is stored
 * on this reader. read must be called before the getter; until then, or if the first read fails,
 * the getter returns null, because failures go to addError and are not thrown. The static methods
 * describe the same eleven columns, all typed CHARACTER, as a MigrationPackageFormat.
 */
package com.ralnoro.mfg.solutions.swa.core.system.migration.analysis;

import com.ralnoro.mfg.solutions.swa.api.migration.dto.ImportInformationDTO;
import com.ralnoro.mfg.solutions.swa.core.common.domain.ResultProcessor;
import com.ralnoro.mfg.solutions.swa.core.common.dto.ResultRequestDTO;
import com.ralnoro.mfg.solutions.swa.core.common.misc.SWAColumnConst.ColumnDataType;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAResultSetViewingService;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.system.migration.common.MigrationPackageDataReader;
import com.ralnoro.mfg.solutions.swa.core.system.migration.common.packageformat.MigrationPackageFormat;
import com.ralnoro.mfg.solutions.swa.core.system.migration.domain.AllAnalysisDefinitionMigrationInformationProcessor;
import com.ralnoro.mfg.solutions.swa.core.system.migration.domain.MigrationAllAnalysisDefinitionReadResultDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * MigrationAllAnalysisDefinitionReader. This class reads Analysis Definitions from
 * the migration library
 */
public class MigrationAllAnalysisDefinitionReader extends MigrationPackageDataReader {

    /**
     * Assigned only by a successful read; a failed later read leaves any earlier result in place.
     */
    private MigrationAllAnalysisDefinitionReadResultDTO migrationAllAnalysisDefinitionReadResultDTO;

    public MigrationAllAnalysisDefinitionReader(ImportInformationDTO importInformationDTO,
            SWAResultSetViewingService swaResultSetViewingService) {
        super(importInformationDTO, swaResultSetViewingService);
    }

    public MigrationAllAnalysisDefinitionReadResultDTO getMigrationAllAnalysisDefinitionReadResultDTO() {
        return migrationAllAnalysisDefinitionReadResultDTO;
    }

    public void read() {
        ResultRequestDTO resultRequestDTO = new ResultRequestDTO();
        resultRequestDTO.setSql(getAnalysisDefinitionMigrationInformationSql());
        resultRequestDTO.setDynamicLibraryDescriptors(getMigrationLibrary());

        // A new processor on each call, so rows from an earlier read are not mixed into this
        // result.
        ResultProcessor<MigrationAllAnalysisDefinitionReadResultDTO> analysisDefinitionMigrationInformationProcessor = new AllAnalysisDefinitionMigrationInformationProcessor();

        try {
            this.getSwaResultSetViewingService().populateResult(resultRequestDTO,
                    analysisDefinitionMigrationInformationProcessor);
            // Reached only if populateResult returned without throwing, so a result is never taken
            // from a failed query.
            this.migrationAllAnalysisDefinitionReadResultDTO = analysisDefinitionMigrationInformationProcessor
                    .getResult();
        } catch (WarrantyException e) {
            // The error is collected, not rethrown, so read returns normally and callers must
            // check the collected errors or a null result.
            addError(e);
        }
    }

    /**
     * This method provides the sql used to read all data from the
     * ANALYSIS_INSTANCE_PKG table in the migration library. The sql assumes
     * that this table exists and has all required columns.
     *
     * @return the select statement
     */
    private String getAnalysisDefinitionMigrationInformationSql() {
        // The column order here must match getColumnNames and getColumnTypes; the table is
        // qualified with the MIGR schema, unlike the name getTableName returns.
        StringBuffer sb = new StringBuffer();
        sb.append(" SELECT ");
        sb.append("INSTANCE_ID,");
        sb.append("PARENT_INSTANCE_ID,");
        sb.append("SOLUTION_CD,");
        sb.append("TEMPLATE_ID,");
        sb.append("ANALYSIS_TYPE_CD,");
        sb.append("INSTANCE_NM,");
        sb.append("INSTANCE_DESC,");
        sb.append("DATA_SELECTION_TYPE_CD,");
        sb.append("DATA_SELECTION_ID,");
        sb.append("SUBSET_GROUP_NM,");
        // The last column has no trailing comma, so the text runs straight into the from clause.
        sb.append("BATCH_SETTING_CD");
        sb.append(" from ");
        sb.append("MIGR.ANALYSIS_INSTANCE_PKG");

        String sql = sb.toString();
        return sql;
    }

    /**
     * Builds a new list on each call, so a caller may change it; it pairs with getColumnTypes
     * index by index.
     */
    public static List<String> getColumnNames() {
        List<String> columnNames = new ArrayList<String>();
        columnNames.add("INSTANCE_ID");
        columnNames.add("PARENT_INSTANCE_ID");
        columnNames.add("SOLUTION_CD");
        columnNames.add("TEMPLATE_ID");
        columnNames.add("ANALYSIS_TYPE_CD");
        columnNames.add("INSTANCE_NM");
        columnNames.add("INSTANCE_DESC");
        columnNames.add("DATA_SELECTION_TYPE_CD");
        columnNames.add("DATA_SELECTION_ID");
        columnNames.add("SUBSET_GROUP_NM");
        columnNames.add("BATCH_SETTING_CD");
        return columnNames;
    }

    /**
     * Eleven entries, one for each column in getColumnNames, with the id columns also typed
     * CHARACTER.
     */
    public static List<ColumnDataType> getColumnTypes() {
        List<ColumnDataType> columnTypes = new ArrayList<ColumnDataType>();
        columnTypes.add(ColumnDataType.CHARACTER);
        columnTypes.add(ColumnDataType.CHARACTER);
        columnTypes.add(ColumnDataType.CHARACTER);
        columnTypes.add(ColumnDataType.CHARACTER);
        columnTypes.add(ColumnDataType.CHARACTER);
        columnTypes.add(ColumnDataType.CHARACTER);
        columnTypes.add(ColumnDataType.CHARACTER);
        columnTypes.add(ColumnDataType.CHARACTER);
        columnTypes.add(ColumnDataType.CHARACTER);
        columnTypes.add(ColumnDataType.CHARACTER);
        columnTypes.add(ColumnDataType.CHARACTER);

        return columnTypes;
    }

    /**
     * Unqualified table name, as used in the package format rather than in the SELECT.
     */
    public static String getTableName() {
        return "ANALYSIS_INSTANCE_PKG";
    }

    /**
     * Combines the table name, column names and column types into a new format object on each
     * call.
     */
    public static MigrationPackageFormat getMigrationPackageFormat() {
        return new MigrationPackageFormat(getTableName(), getColumnNames(), getColumnTypes());
    }
}
