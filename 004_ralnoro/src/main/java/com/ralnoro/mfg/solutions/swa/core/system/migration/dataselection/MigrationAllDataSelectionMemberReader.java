/*
 * Reads every parent-member pair of data selections from the migration package table
 * DATA_SEL_MEMBER_PKG in one query. read builds a ResultRequestDTO from the SQL of
 * getDataSelectionMemberMigrationSql and the inherited migration library.
 * SWAResultSetViewingService feeds the resulting rows into an
 * AllDataSelectionMemberMigrationInformationProcessor, whose result read returns. The static
 * column names, types and table name describe the same table as a MigrationPackageFormat, and the
 * two column lists are matched by position.
 */
package com.ralnoro.mfg.solutions.swa.core.system.migration.dataselection;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.ImportInformationDTO;
import com.ralnoro.mfg.solutions.swa.core.common.domain.ResultProcessor;
import com.ralnoro.mfg.solutions.swa.core.common.dto.ResultRequestDTO;
import com.ralnoro.mfg.solutions.swa.core.common.misc.SWAColumnConst;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAResultSetViewingService;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.system.migration.common.MigrationPackageDataReader;
import com.ralnoro.mfg.solutions.swa.core.system.migration.common.packageformat.MigrationPackageFormat;
import com.ralnoro.mfg.solutions.swa.core.system.migration.domain.AllDataSelectionMemberMigrationInformationProcessor;

import java.util.ArrayList;
import java.util.List;

/**
 * reads all the datamember information from warranty package
 */
public class MigrationAllDataSelectionMemberReader extends MigrationPackageDataReader {

    public MigrationAllDataSelectionMemberReader(ImportInformationDTO importInformationDTO,
        SWAResultSetViewingService swaResultSetViewingService) {
        super(importInformationDTO, swaResultSetViewingService);
    }

    /**
     * This method is used to read the data selection member migration
     * information from warranty package
     * 
     * @return
     */
    public MigrationAllDataSelectionMembersReadResultDTO read() {
        try {
            ResultRequestDTO resultRequestDTO = new ResultRequestDTO();
            resultRequestDTO.setSql(getDataSelectionMemberMigrationSql());
            resultRequestDTO.setDynamicLibraryDescriptors(getMigrationLibrary());
            // The processor gathers rows as populateResult delivers them, so getResult is only
            // meaningful after that call returns.
            ResultProcessor<MigrationAllDataSelectionMembersReadResultDTO> dataSelectionMemberMigrationInformationProcessor = new AllDataSelectionMemberMigrationInformationProcessor();
            getSwaResultSetViewingService().populateResult(resultRequestDTO,
                dataSelectionMemberMigrationInformationProcessor);
            return dataSelectionMemberMigrationInformationProcessor.getResult();
        } catch (MfgCommonsException e) {
            addError(new WarrantyException(
                WarrantyCommonExceptionCode.SWA_MIGRATION_DATASELECTION_MEMBER_PACKAGE_READ_ERROR,
                "Error while reading dataselection members information from table DATA_SEL_MEMBER_PKG"
                    + " in migration package, please ensure  the table exists and has required columns", e));

            // Null signals a failed read, so callers must check for null before using the result.
            return null;
        }
    }

    /**
     * This method will users to get the dataselectionmember migration
     * information sql
     * 
     * @return
     */
    public String getDataSelectionMemberMigrationSql() {
        // There is no where clause, so every row of the table is read regardless of which data
        // selection is being imported.
        StringBuffer sb = new StringBuffer();
        sb.append(" select ");
        sb.append("DATA_SEL_ID,");
        sb.append("MEMBER_DATA_SEL_ID");
        // The table name is written literally here rather than taken from getTableName, so a
        // rename must change both places.
        sb.append(" from MIGR.DATA_SEL_MEMBER_PKG");
        String sql = sb.toString();
        return sql;
    }

    /**
     * This method will be used give the datselmember package format
     * information
     * 
     * @return
     */
    public static List<String> getColumnNames() {
        // The order must match getColumnTypes by position: DATA_SEL_ID pairs with the first
        // CHARACTER entry and MEMBER_DATA_SEL_ID with the second.
        List<String> columnNames = new ArrayList<String>();
        columnNames.add("DATA_SEL_ID");
        columnNames.add("MEMBER_DATA_SEL_ID");
        return columnNames;
    }

    public static List<SWAColumnConst.ColumnDataType> getColumnTypes() {
        List<SWAColumnConst.ColumnDataType> columnTypes = new ArrayList<SWAColumnConst.ColumnDataType>();
        columnTypes.add(SWAColumnConst.ColumnDataType.CHARACTER);
        columnTypes.add(SWAColumnConst.ColumnDataType.CHARACTER);
        return columnTypes;
    }

    public static String getTableName() {
        return "DATA_SEL_MEMBER_PKG";
    }

    /**
     * Each call builds new lists, so a caller that modifies the returned format does not affect
     * later calls.
     */
    public static MigrationPackageFormat getMigrationPackageFormat() {
        return new MigrationPackageFormat(getTableName(),
            getColumnNames(), getColumnTypes());
    }

}
