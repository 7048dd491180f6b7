/*
 * Reads the data selection filter rows for one data selection member from the migration package
 * table, and describes that table's layout. getDataSelectionFilterMigrationInformation() builds a
 * SELECT on MIGR.DATA_SEL_FILTER_PKG filtered by the member id and runs it through
 * SWAResultSetViewingService with the migration library descriptors.
 * DataSelectionFilterMigrationInformationProcessor then collects the rows into a map of filter
 * DTOs. The static getColumnNames, getColumnTypes and getTableName feed getMigrationPackageFormat,
 * and the names and types are paired by position.
 */
package com.ralnoro.mfg.solutions.swa.core.system.migration.dataselection;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.DataSelectionFilterMigrationInformationDTO;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.ImportInformationDTO;
import com.ralnoro.mfg.solutions.swa.core.common.domain.ResultProcessor;
import com.ralnoro.mfg.solutions.swa.core.common.dto.ResultRequestDTO;
import com.ralnoro.mfg.solutions.swa.core.common.misc.SWAColumnConst;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAResultSetViewingService;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.system.migration.common.MigrationPackageDataReader;
import com.ralnoro.mfg.solutions.swa.core.system.migration.common.packageformat.MigrationPackageFormat;
import com.ralnoro.mfg.solutions.swa.core.system.migration.domain.DataSelectionFilterMigrationInformationProcessor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MigrationDataSelectionFilterReader extends MigrationPackageDataReader {

    /**
     * The member id appears both in the WHERE clause and in the error message.
     */
    private String dataSelectionMember;

    public MigrationDataSelectionFilterReader(String dataSelectionMember,
                                              SWAResultSetViewingService swaResultSetViewingService, ImportInformationDTO importInformationDTO) {
        super(importInformationDTO, swaResultSetViewingService);
        this.dataSelectionMember = dataSelectionMember;
    }

    /**
     * A MfgCommonsException from the query is recorded with addError and then rethrown as a
     * WarrantyException that names the member and the table.
     */
    public Map<String, DataSelectionFilterMigrationInformationDTO> getDataSelectionFilterMigrationInformation()
            throws WarrantyException {

        try {

            ResultRequestDTO resultRequestDTO = new ResultRequestDTO();
            resultRequestDTO.setSql(getDataSelectionFilterMigrationInformationSql());
            resultRequestDTO.setDynamicLibraryDescriptors(getMigrationLibrary());

            ResultProcessor<Map<String, DataSelectionFilterMigrationInformationDTO>> dataSelectionFilterMigrationInformationProcessor = new DataSelectionFilterMigrationInformationProcessor();
            // The processor fills its result while populateResult runs, so getResult is only
            // meaningful after this call.
            getSwaResultSetViewingService().populateResult(resultRequestDTO,
                    dataSelectionFilterMigrationInformationProcessor);
            return dataSelectionFilterMigrationInformationProcessor.getResult();

        } catch (MfgCommonsException e) {
            this.addError(e);
            throw new WarrantyException(
                    WarrantyCommonExceptionCode.SWA_MIGRATION_DATASELECTION_FILTER_COLUMN_DEFINITION_ERROR,
                    "Error while reading data selection filter for data selection member:" + dataSelectionMember
                            + ", Please ensure"
                            + "that the table:"
                            + getTableName() + " exists and contains required columns.");
        }
    }

    /**
     * Selects the columns in the same order as getColumnNames. String.valueOf turns a null member
     * into the text "null", so a null member does not throw.
     */
    private String getDataSelectionFilterMigrationInformationSql() {

        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(" select ");
        stringBuffer.append("DATA_SEL_ID,");
        stringBuffer.append("DSFILTER_COLUMN_NM,");
        stringBuffer.append("DSFILTER_OPERATOR_CD,");
        stringBuffer.append("DSFILTER_VALUE_TXT,");
        stringBuffer.append("IS_LONG_VALUE_LIST_FLG,");
        stringBuffer.append("DSFILTER_EXCLUDE_FLG");
        // The query names the table with its MIGR schema, while getTableName returns the bare name
        // used in the package format and error message.
        stringBuffer.append(" from MIGR.DATA_SEL_FILTER_PKG");
        // Single quotes are doubled so the member id cannot end the SQL string literal
        stringBuffer.append(" where DATA_SEL_ID='"
                + String.valueOf(dataSelectionMember).replace("'", "''") + "'");
        String sql = stringBuffer.toString();
        return sql;
    }

    /**
     * Returns a new list on each call, in the same order as the SELECT and aligned by index with
     * getColumnTypes.
     */
    public static List<String> getColumnNames() {

        List<String> columnNames = new ArrayList<String>();
        columnNames.add("DATA_SEL_ID");
        columnNames.add("DSFILTER_COLUMN_NM");
        columnNames.add("DSFILTER_OPERATOR_CD");
        columnNames.add("DSFILTER_VALUE_TXT");
        columnNames.add("IS_LONG_VALUE_LIST_FLG");
        columnNames.add("DSFILTER_EXCLUDE_FLG");
        return columnNames;

    }

    /**
     * One entry per column, six in all, and every one is CHARACTER, including the two flag
     * columns.
     */
    public static List<SWAColumnConst.ColumnDataType> getColumnTypes() {

        List<SWAColumnConst.ColumnDataType> columnTypes = new ArrayList<SWAColumnConst.ColumnDataType>();
        columnTypes.add(SWAColumnConst.ColumnDataType.CHARACTER);
        columnTypes.add(SWAColumnConst.ColumnDataType.CHARACTER);
        columnTypes.add(SWAColumnConst.ColumnDataType.CHARACTER);
        columnTypes.add(SWAColumnConst.ColumnDataType.CHARACTER);
        columnTypes.add(SWAColumnConst.ColumnDataType.CHARACTER);
        columnTypes.add(SWAColumnConst.ColumnDataType.CHARACTER);
        return columnTypes;

    }

    public static String getTableName() {

        return "DATA_SEL_FILTER_PKG";
    }

    /**
     * Builds a new format on each call from the table name, column names and column types.
     */
    public static MigrationPackageFormat getMigrationPackageFormat() {

        return new MigrationPackageFormat(getTableName(), getColumnNames(),
                getColumnTypes());
    }
}
