/*
 * Loads the filter definitions of one child from the CHILD_FILTER_PKG table in the MIGR library
 * and turns each row into a ChildFilter. read() builds a SQL string restricted to the child id and
 * hands it, with the migration library descriptors, to the result set viewing service. A
 * ChildFilterDefinitionMigrationInformationProcessor collects the rows as DTOs, and read() copies
 * them field by field into domain objects. The static name, type and table methods describe the
 * same table layout as a MigrationPackageFormat, with names and types matched by position. Read
 * failures are recorded as errors on the reader and are not thrown.
 */
package com.ralnoro.mfg.solutions.swa.core.system.migration.child;

import com.ralnoro.mfg.solutions.swa.api.migration.dto.ChildFilterDefinitionMigrationInformationDTO;
import com.ralnoro.mfg.solutions.swa.api.migration.dto.ImportInformationDTO;
import com.ralnoro.mfg.solutions.swa.core.analysis.childanalysis.domain.ChildFilter;
import com.ralnoro.mfg.solutions.swa.core.analysis.childanalysis.domain.ChildFilterId;
import com.ralnoro.mfg.solutions.swa.core.common.domain.ResultProcessor;
import com.ralnoro.mfg.solutions.swa.core.common.dto.ResultRequestDTO;
import com.ralnoro.mfg.solutions.swa.core.common.misc.SWAColumnConst;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAResultSetViewingService;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.system.migration.common.MigrationPackageDataReader;
import com.ralnoro.mfg.solutions.swa.core.system.migration.common.packageformat.MigrationPackageFormat;
import com.ralnoro.mfg.solutions.swa.core.system.migration.domain.ChildFilterDefinitionMigrationInformationProcessor;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Read the child filter data from Migration cycle for child with the
 * provided childId
 */
public class MigrationChildFilterReader extends MigrationPackageDataReader {
    /**
     * Child id whose rows are selected. It is set at construction and used only in the WHERE
     * clause of the query.
     */
    private String childId;

    public MigrationChildFilterReader(ImportInformationDTO importInformationDTO,
            SWAResultSetViewingService swaResultSetViewingService, String childId) {
        super(importInformationDTO, swaResultSetViewingService);
        this.childId = childId;
    }

    /**
     * Returns one ChildFilter per row, an empty list when there are no rows, and null after any
     * exception. Callers must tell null (failure, with errors recorded) apart from empty (no
     * rows).
     */
    public List<ChildFilter> read() {
        List<ChildFilter> childFiltersList = new ArrayList<ChildFilter>();
        try {
            ResultRequestDTO resultRequestDTO = new ResultRequestDTO();
            resultRequestDTO.setSql(getChildFilterDefinitionMigrationInformationSql(childId));
            resultRequestDTO.setDynamicLibraryDescriptors(getMigrationLibrary());
    
            // The processor gathers rows while populateResult runs, and its result is read only
            // afterwards.
            ResultProcessor<List<ChildFilterDefinitionMigrationInformationDTO>> childFilterDefinitionMigrationInformationProcessor = new ChildFilterDefinitionMigrationInformationProcessor();
            getSwaResultSetViewingService().populateResult(resultRequestDTO,
                    childFilterDefinitionMigrationInformationProcessor);
    
            // A null processor result is treated like no rows and gives an empty list, not null.
            if (childFilterDefinitionMigrationInformationProcessor.getResult() != null) {
                for (ChildFilterDefinitionMigrationInformationDTO childFilterDefinitionMigrationInformationDTO : childFilterDefinitionMigrationInformationProcessor
                        .getResult()) {
                    ChildFilter childFilter = new ChildFilter();
                    ChildFilterId childFilterId = new ChildFilterId();
                    // The filter key is built from the row's child id, query group index and
                    // filter column name.
                    childFilterId.setId(childFilterDefinitionMigrationInformationDTO.getChildFilterId());
                    childFilterId.setQueryGroupIndex(childFilterDefinitionMigrationInformationDTO.getQueryGroupIndex());
                    childFilterId.setFilterColumnName(childFilterDefinitionMigrationInformationDTO.getDsFilterColumnName());
                    childFilter.setChildFilterId(childFilterId);
                    // Values stay null here. MigrationChildFilterValidator loads them from
                    // CHILD_FILTER_VALUE_PKG only for filters flagged as long value lists.
                    childFilter.setChildFilterValues(null);
                    // The remaining fields are copied unchanged. The validator checks only the
                    // column name and the long-list flag of a filter, not these fields.
                    childFilter.setDsMartColumnName(childFilterDefinitionMigrationInformationDTO.getdSmartColumnName());
                    childFilter.setIsLongValueList(childFilterDefinitionMigrationInformationDTO.getIsLongValueListFlag());
                    childFilter.setOperatorCode(childFilterDefinitionMigrationInformationDTO.getDsFilterOperatorCode());
                    childFilter.setUiDisplay(childFilterDefinitionMigrationInformationDTO.getUiDisplay());
                    childFilter.setValue(childFilterDefinitionMigrationInformationDTO.getDsFilterValueTxt());
                    childFiltersList.add(childFilter);
    
                }
            }
    
            return childFiltersList;
        } catch (Exception e) {
            // Records both the original exception and a WarrantyException with a package-specific
            // code, so the caller sees the cause and a hint naming the table.
            addError(e);
            addError(new WarrantyException(WarrantyCommonExceptionCode.SWA_MIGRATION_CHILD_FILTER_PACKAGE_READ_ERROR,
                    "Error while reading child filter package, please ensure the table CHILD_FILTER_PKG exists and has required column entries"));
            return null;
        }

    }

    /**
     * Column names of the package table in positional order. getColumnTypes must give each
     * column's type at the same index.
     */
    public static List<String> getColumnNames()
    {
        List<String> columnNames = new ArrayList<String>();
        columnNames.add("CHILD_ID");
        columnNames.add("DSFILTER_COLUMN_NM");
        columnNames.add("QUERYGROUP_INDEX");
        columnNames.add("DSFILTER_OPERATOR_CD");
        columnNames.add("DSFILTER_VALUE_TXT");
        columnNames.add("IS_LONG_VALUE_LIST_FLG");
        columnNames.add("UI_DISPLAY");
        columnNames.add("DSMART_COLUMN_NM");
        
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
        columnTypes.add(SWAColumnConst.ColumnDataType.CHARACTER);
        // UI_DISPLAY, the seventh column, is typed as INTEGER.
        columnTypes.add(SWAColumnConst.ColumnDataType.INTEGER);
        columnTypes.add(SWAColumnConst.ColumnDataType.CHARACTER);

        return columnTypes;
    }

    /**
     * Table name without the MIGR qualifier. The query below writes the same name as a literal, so
     * a rename must change both places.
     */
    public static String getTableName()
    {
        return "CHILD_FILTER_PKG";
    }
    
    /**
     * Bundles the table name, column names and column types into a format object. A new instance
     * and new lists are built on each call.
     */
    public static MigrationPackageFormat getMigrationPackageFormat() {
        return new MigrationPackageFormat(MigrationChildFilterReader.getTableName(), MigrationChildFilterReader.getColumnNames(),
                MigrationChildFilterReader.getColumnTypes());
    }

    /**
     * Selects the eight package columns in getColumnNames order for the given id. For example, an
     * id of A'1 gives WHERE CHILD_ID = 'A''1'.
     */
    private String getChildFilterDefinitionMigrationInformationSql(String contentId) {
        StringBuffer sb = new StringBuffer();
        sb.append(" SELECT ");
        sb.append("CHILD_ID,");
        sb.append("DSFILTER_COLUMN_NM,");
        sb.append("QUERYGROUP_INDEX,");
        sb.append("DSFILTER_OPERATOR_CD,");
        sb.append("DSFILTER_VALUE_TXT,");
        sb.append("IS_LONG_VALUE_LIST_FLG,");
        sb.append("UI_DISPLAY,");
        sb.append("DSMART_COLUMN_NM");
        sb.append(" from MIGR.CHILD_FILTER_PKG");
        // quotes are doubled so the value cannot end the SQL literal
        sb.append(" WHERE CHILD_ID = '" + StringUtils.replace(contentId, "'", "''") + "'");
        String sql = sb.toString();
        return sql;
    }

}
