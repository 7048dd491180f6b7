/*
 * Loads the individual filter values of one child and one filter column from the
 * CHILD_FILTER_VALUE_PKG table in the MIGR library and turns each row into a ChildFilterValue.
 * read() follows the same path as the filter reader: it builds the SQL and runs it through the
 * result set viewing service with the migration library descriptors. It then copies the DTOs
 * collected by a ChildFilterValueDefinitionMigrationInformationProcessor into domain objects. The
 * static methods describe the table's name, columns and column types for a MigrationPackageFormat,
 * with names and types matched by position. Failures are recorded as errors, and read() then
 * returns null.
 */
package com.ralnoro.mfg.solutions.swa.core.system.migration.child;

import com.ralnoro.mfg.solutions.swa.api.migration.dto.ChildFilterValueDefinitionMigrationInformationDTO;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.ImportInformationDTO;
import com.ralnoro.mfg.solutions.swa.core.analysis.childanalysis.domain.ChildFilterValue;
import com.ralnoro.mfg.solutions.swa.core.analysis.childanalysis.domain.ChildFilterValueId;
import com.ralnoro.mfg.solutions.swa.core.common.domain.ResultProcessor;
import com.ralnoro.mfg.solutions.swa.core.common.dto.ResultRequestDTO;
import com.ralnoro.mfg.solutions.swa.core.common.misc.SWAColumnConst;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAResultSetViewingService;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.system.migration.common.MigrationPackageDataReader;
import com.ralnoro.mfg.solutions.swa.core.system.migration.common.packageformat.MigrationPackageFormat;
import com.ralnoro.mfg.solutions.swa.core.system.migration.domain.ChildFilterValueDefinitionMigrationInformationProcessor;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Read the child filter value data from Migration cycle for child with the
 * provided childId and attribute name
 */
public class MigrationChildFilterValueReader extends MigrationPackageDataReader {
    /**
     * Child id from the package. Together with attributeName, it restricts the query to the rows
     * of one filter.
     */
    private String childId;
    /**
     * Filter column name matched against DSFILTER_COLUMN_NM, so only the values of that one filter
     * are read.
     */
    private String attributeName;

    public MigrationChildFilterValueReader(ImportInformationDTO importInformationDTO,
            SWAResultSetViewingService swaResultSetViewingService, String childId, String attributeName) {
        super(importInformationDTO, swaResultSetViewingService);
        this.childId = childId;
        this.attributeName = attributeName;
    }

    /**
     * Returns one ChildFilterValue per row, an empty list for no rows or a null processor result,
     * and null if anything throws.
     */
    public List<ChildFilterValue> read() {
        List<ChildFilterValue> childFilterValuesList = new ArrayList<ChildFilterValue>();
        try {
            ResultRequestDTO resultRequestDTO = new ResultRequestDTO();
            resultRequestDTO.setSql(getChildFilterDefinitionMigrationInformationSql());
            resultRequestDTO.setDynamicLibraryDescriptors(getMigrationLibrary());
            ResultProcessor<List<ChildFilterValueDefinitionMigrationInformationDTO>> childFilterDefinitionMigrationInformationProcessor = new ChildFilterValueDefinitionMigrationInformationProcessor();
            // The processor fills its result while populateResult runs, so the result is read only
            // after this call.
            getSwaResultSetViewingService().populateResult(resultRequestDTO,
                    childFilterDefinitionMigrationInformationProcessor);

            if (childFilterDefinitionMigrationInformationProcessor.getResult() != null) {
                for (ChildFilterValueDefinitionMigrationInformationDTO childFilterDefinitionMigrationInformationDTO : childFilterDefinitionMigrationInformationProcessor
                        .getResult()) {
                    ChildFilterValue childFilterValue = new ChildFilterValue();
                    // The value key combines the row's child id, query group index, chain number
                    // and filter column name. MigrationChildFilterValueValidator later requires
                    // the chain number and query group index to be at least 1.
                    ChildFilterValueId childFilterId = new ChildFilterValueId();
                    childFilterId.setChildId(childFilterDefinitionMigrationInformationDTO.getChildFilterId());
                    childFilterId.setQueryGroupIndex(childFilterDefinitionMigrationInformationDTO
                            .getQueryGroupIndex());
                    childFilterId.setChainNum(childFilterDefinitionMigrationInformationDTO.getChainNumber());
                    childFilterId.setFilterColumnName(childFilterDefinitionMigrationInformationDTO
                            .getDsFilterColumnName());
                    childFilterValue.setChildFilterValueId(childFilterId);
                    childFilterValue.setOperatorCode(childFilterDefinitionMigrationInformationDTO
                            .getDsFilterOperatorCode());
                    // Child level is copied as read, and the validator does not check it. The
                    // operator code and value are checked only for emptiness.
                    childFilterValue.setChildLevel(childFilterDefinitionMigrationInformationDTO
                            .getChildLevelNumber());
                    childFilterValue.setValue(childFilterDefinitionMigrationInformationDTO
                            .getDsFilterValueTxt());
                    childFilterValuesList.add(childFilterValue);

                }
            }

            return childFilterValuesList;
        } catch (Exception e) {
            // Records both the exception and a WarrantyException naming the value table, then
            // returns null.
            addError(e);
            addError(new WarrantyException(
                    WarrantyCommonExceptionCode.SWA_MIGRATION_CHILD_FILTER_VALUE_PACKAGE_READ_ERROR,
                    "Error while reading child filter value package, please ensure the table CHILD_FILTER_VALUE_PKG exists and has required column entries"));
            return null;
        }

    }

    /**
     * Seven columns, listed in the order that getColumnTypes mirrors. Compared with the filter
     * table, this table has CHAIN_NO_VALUE and CHILD_LEVEL_NUM in place of the long-list flag, UI
     * display and data mart column.
     */
    public static List<String> getColumnNames()
    {
        List<String> columnNames = new ArrayList<String>();
        columnNames.add("CHILD_ID");
        columnNames.add("DSFILTER_COLUMN_NM");
        columnNames.add("QUERYGROUP_INDEX");
        columnNames.add("DSFILTER_OPERATOR_CD");
        columnNames.add("DSFILTER_VALUE_TXT");
        columnNames.add("CHAIN_NO_VALUE");
        columnNames.add("CHILD_LEVEL_NUM");
        
        return columnNames;
    }

    public static List<SWAColumnConst.ColumnDataType> getColumnTypes()
    {
        List<SWAColumnConst.ColumnDataType> columnTypes = new ArrayList<SWAColumnConst.ColumnDataType>();
        // Same order as column names
        columnTypes.add(SWAColumnConst.ColumnDataType.CHARACTER);
        columnTypes.add(SWAColumnConst.ColumnDataType.CHARACTER);
        // QUERYGROUP_INDEX, the third column, is numeric.
        columnTypes.add(SWAColumnConst.ColumnDataType.INTEGER);
        columnTypes.add(SWAColumnConst.ColumnDataType.CHARACTER);
        columnTypes.add(SWAColumnConst.ColumnDataType.CHARACTER);
        // CHAIN_NO_VALUE and CHILD_LEVEL_NUM, the sixth and seventh columns, are both numeric.
        columnTypes.add(SWAColumnConst.ColumnDataType.INTEGER);
        columnTypes.add(SWAColumnConst.ColumnDataType.INTEGER);
        
        return columnTypes;
    }

    /**
     * Also used to build the FROM clause, so the query and the package format name the same table.
     */
    public static String getTableName()
    {
        return "CHILD_FILTER_VALUE_PKG";
    }
    
    /**
     * Builds a new format object from the three static descriptions on each call.
     */
    public static MigrationPackageFormat getMigrationPackageFormat() {
        return new MigrationPackageFormat(MigrationChildFilterValueReader.getTableName(), MigrationChildFilterValueReader.getColumnNames(),
                MigrationChildFilterValueReader.getColumnTypes());
    }

    /**
     * Selects the seven package columns in getColumnNames order for one child and one filter
     * column. For example, child C1 and column MODEL give WHERE CHILD_ID = 'C1' AND
     * DSFILTER_COLUMN_NM = 'MODEL'.
     */
    private String getChildFilterDefinitionMigrationInformationSql() {
        StringBuffer sb = new StringBuffer();
        sb.append(" SELECT ");
        sb.append("CHILD_ID,");
        sb.append("DSFILTER_COLUMN_NM,");
        sb.append("QUERYGROUP_INDEX,");
        sb.append("DSFILTER_OPERATOR_CD,");
        sb.append("DSFILTER_VALUE_TXT,");
        sb.append("CHAIN_NO_VALUE,");
        sb.append("CHILD_LEVEL_NUM");
        sb.append(" FROM MIGR." + MigrationChildFilterValueReader.getTableName());
        // quotes are doubled so the values cannot end the SQL literals
        sb.append(" WHERE CHILD_ID = '" + StringUtils.replace(childId, "'", "''") + "'");
        sb.append(" AND ");
        sb.append("DSFILTER_COLUMN_NM = '" + StringUtils.replace(attributeName, "'", "''") + "'");

        String sql = sb.toString();
        return sql;
    }

}
