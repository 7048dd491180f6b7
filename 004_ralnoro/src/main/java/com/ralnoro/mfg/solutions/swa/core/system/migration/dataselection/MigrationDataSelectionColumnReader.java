/*
 * Reads the column entries of one data selection from the migration package table
 * DATA_SEL_COLUMN_PKG. read asks SWAResultSetViewingService to run the query from
 * getDataSelectionColumnMigrationSql against the migration library. It hands the rows to a
 * DataSelectionColumnMigrationInformationProcessor and returns that processor's list. A
 * MfgCommonsException is recorded through addError and makes the result null. The static column
 * names, types and table name also serve as the MigrationPackageFormat of that table, and the
 * query selects exactly the columns listed there.
 */
package com.ralnoro.mfg.solutions.swa.core.system.migration.dataselection;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.ImportInformationDTO;
import com.ralnoro.mfg.solutions.swa.core.common.domain.ResultProcessor;
import com.ralnoro.mfg.solutions.swa.core.common.dto.ResultRequestDTO;
import com.ralnoro.mfg.solutions.swa.core.common.misc.SWAColumnConst;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAResultSetViewingService;
import com.ralnoro.mfg.solutions.swa.core.common.util.StringUtil;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.system.migration.common.MigrationPackageDataReader;
import com.ralnoro.mfg.solutions.swa.core.system.migration.common.packageformat.MigrationPackageFormat;
import com.ralnoro.mfg.solutions.swa.core.system.migration.domain.DataSelectionColumnMigrationInformationProcessor;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * This class is used to read dataselection column information from the
 * warranty package
 */
public class MigrationDataSelectionColumnReader extends MigrationPackageDataReader {

    /**
     * Used only in the where clause of the generated query, after its quotes are doubled.
     */
    private String dataSelectionId;

    public MigrationDataSelectionColumnReader(String dataSelectionId,
        ImportInformationDTO importInformationDTO, SWAResultSetViewingService swaResultSetViewingService) {
        super(importInformationDTO, swaResultSetViewingService);
        this.dataSelectionId = dataSelectionId;
    }

    /**
     * This method will be used to the dataselection column information from the
     * warranty pacakge
     * 
     * @return
     */
    public List<String> read() {
        try {
            ResultRequestDTO resultRequestDTO = new ResultRequestDTO();
            resultRequestDTO.setSql(getDataSelectionColumnMigrationSql());
            resultRequestDTO.setDynamicLibraryDescriptors(getMigrationLibrary());
            // The processor turns the returned rows into the list of strings returned by read; it
            // is read only after populateResult finishes.
            ResultProcessor<List<String>> dataSelectionColumnMigrationInformationProcessor = new DataSelectionColumnMigrationInformationProcessor();
            getSwaResultSetViewingService().populateResult(resultRequestDTO,
                dataSelectionColumnMigrationInformationProcessor);
            return dataSelectionColumnMigrationInformationProcessor.getResult();
        } catch (MfgCommonsException e) {
            // The message takes its table name from getTableName, so it always names the same
            // table the query reads.
            addError(new WarrantyException(
                WarrantyCommonExceptionCode.SWA_MIGRATION_DATASELECTION_COLUMN_PACKAGE_READ_ERROR,
                "Error while reading dataselection column information from table " + getTableName()
                    + " in migration package, please ensure  the table exists and has required columns", e));
            // Null signals a failed read, as opposed to an empty list for a data selection with no
            // column rows; callers must tell the two apart.
            return null;
        }
    }

    /**
     * This method will be used to create the sql for the data selection column
     * migration information
     * 
     * @return
     */
    public String getDataSelectionColumnMigrationSql() {
        StringBuffer sb = new StringBuffer();
        sb.append(" select ");
        // The select list comes from getColumnNames, so adding a column there changes both this
        // query and the package format at once.
        sb.append(StringUtil.convertListToCommaSeparatedString(getColumnNames()));
        // The MIGR prefix is added here, while getTableName returns the bare name that is also
        // used in the package format.
        sb.append(" from MIGR." + getTableName());
        // quotes in the id are doubled so the literal cannot be broken out of
        sb.append(" where DATA_SEL_ID='" + StringUtils.replace(dataSelectionId, "'", "''") + "'");
        // For an id of A'B the query ends with where DATA_SEL_ID='A''B', which matches only the
        // row whose DATA_SEL_ID is exactly A'B.
        String sql = sb.toString();
        return sql;
    }

    /**
     * This method will be used to give the column names for the dataselection
     * column package
     * 
     * @return
     */
    public static List<String> getColumnNames() {
        // The positions must line up with getColumnTypes, where both entries are CHARACTER.
        List<String> columnNames = new ArrayList<String>();
        columnNames.add("DATA_SEL_ID");
        columnNames.add("VARIABLE_NM");
        return columnNames;
    }

    public static List<SWAColumnConst.ColumnDataType> getColumnTypes() {
        List<SWAColumnConst.ColumnDataType> columnTypes = new ArrayList<SWAColumnConst.ColumnDataType>();
        columnTypes.add(SWAColumnConst.ColumnDataType.CHARACTER);
        columnTypes.add(SWAColumnConst.ColumnDataType.CHARACTER);
        return columnTypes;
    }

    public static String getTableName() {
        return "DATA_SEL_COLUMN_PKG";
    }

    /**
     * Each call builds new column lists, so callers may change the returned format without
     * affecting later calls.
     */
    public static MigrationPackageFormat getMigrationPackageFormat() {
        return new MigrationPackageFormat(getTableName(),
            getColumnNames(), getColumnTypes());
    }

}
