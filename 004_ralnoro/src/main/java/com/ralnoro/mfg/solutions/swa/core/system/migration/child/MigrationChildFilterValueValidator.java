/*
 * Loads and checks the values of one child's long-value-list filter before import. validate()
 * reads rows through MigrationChildFilterValueReader, copies any reader errors, and requires at
 * least one row. It then checks each value in turn, recording a WarrantyException and stopping at
 * the first failure. The loaded list is kept in a field whatever the outcome.
 * MigrationChildFilterValidator reads it through getChildFilterValues() and attaches it to the
 * filter only when no critical errors were recorded.
 */
package com.ralnoro.mfg.solutions.swa.core.system.migration.child;

import com.ralnoro.mfg.solutions.swa.api.migration.dto.ImportInformationDTO;
import com.ralnoro.mfg.solutions.swa.core.analysis.childanalysis.domain.ChildFilterValue;
import com.ralnoro.mfg.solutions.swa.core.common.misc.CommonUtil;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAResultSetViewingService;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.system.migration.common.MigrationPackageDataValidator;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 
 * Validator for Migration Child Filter Value Content
 * 
 */

public class MigrationChildFilterValueValidator extends MigrationPackageDataValidator {
    private String childId;
    private String attributeName;
    /**
     * Set by validate() to whatever the reader returned, including null or a list that later
     * failed a check.
     */
    private List<ChildFilterValue> childFilterValues;

    /**
     * Constructor
     * 
     * @param importInformationDTO
     * @param swaResultSetViewingService
     * @param childId
     * @param attributeName
     */
    public MigrationChildFilterValueValidator(ImportInformationDTO importInformationDTO,
            SWAResultSetViewingService swaResultSetViewingService, String childId, String attributeName) {
        super(importInformationDTO, swaResultSetViewingService);
        this.childId = childId;
        this.attributeName = attributeName;
    }

    @Override
    public void validate() {
        MigrationChildFilterValueReader migrationChildFilterValueReader = new MigrationChildFilterValueReader(
                getImportInformationDTO(), getSwaResultSetViewingService(), childId, attributeName);
        // Assigned before any check, so the field holds the raw read result even when validation
        // stops early.
        childFilterValues = migrationChildFilterValueReader.read();

        if (migrationChildFilterValueReader.hasCriticalErrors()) {
            addError(migrationChildFilterValueReader.getErrors());
            return;
        }

        // Reached with a null or empty list only when the reader recorded no critical error. A
        // long value list with no rows is an error.
        if (childFilterValues == null || childFilterValues.size() == 0) {
            addError(new WarrantyException(
                    WarrantyCommonExceptionCode.SWA_MIGRATION_CHILD_FILTER_VALUE_DEFINITION_ERROR,
                    "No records found for child Id:" + childId + " in table CHILD_FILTER_VALUE_PKG"
                    + ", it should not be empty for child with IS_LONG_VALUE_LIST_FLG column value set to 1 in "
                    + "CHILD_FILTER_PKG table"));
            return;
        }

        // Checks run per value in a fixed order: column name, column metadata, chain number, query
        // group index, value text, operator code. The first failing check records one error and
        // ends validation for all remaining values.
        for (ChildFilterValue childFilterValue : childFilterValues) {
            String filterColumnName = childFilterValue.getChildFilterValueId().getFilterColumnName();

            if (StringUtils.isEmpty(filterColumnName)) {
                addError(new WarrantyException(
                        WarrantyCommonExceptionCode.SWA_MIGRATION_CHILD_FILTER_VALUE_DEFINITION_ERROR,
                        "Invalid child filter criteria column name found. Column DSFILTER_COLUMN_NM in table CHILD_FILTER_PKG"
                                + " should not be empty "));
                return;
            }

            if (CommonUtil.getColumnMeta(filterColumnName) == null) {
                addError(new WarrantyException(
                        WarrantyCommonExceptionCode.SWA_MIGRATION_CHILD_FILTER_VALUE_DEFINITION_ERROR,
                        "Invalid child filter information. Attribute: '" + filterColumnName
                                + "' not found on target system. Please ensure that attribute exists or if the name has changed "
                                + "from source system to target system, it has mapping entry in table STAGE_COLUMN_CONF"
                                + " on target system metadata library"));
                return;
            }

            // Chain numbers start at 1. For example, 0 or -2 is rejected, while 1 passes.
            if (childFilterValue.getChildFilterValueId().getChainNum().intValue() < 1) {
                addError(new WarrantyException(
                        WarrantyCommonExceptionCode.SWA_MIGRATION_CHILD_FILTER_VALUE_DEFINITION_ERROR,
                        "Invalid child filter criteria. Column CHAIN_NO_VALUE in table CHILD_FILTER_VALUE_PKG"
                                + " not be empty and should be greater than 0"));
                return;
            }

            // Query group index must also be at least 1, so a value of 0 stops validation here.
            if (childFilterValue.getChildFilterValueId().getQueryGroupIndex().intValue() < 1) {
                addError(new WarrantyException(
                        WarrantyCommonExceptionCode.SWA_MIGRATION_CHILD_FILTER_VALUE_DEFINITION_ERROR,
                        "Invalid child filter criteria. Column QUERYGROUP_INDEX in table CHILD_FILTER_VALUE_PKG"
                                + " not be empty and should be greater than 0"));
                return;
            }

            // StringUtils.isEmpty rejects both null and the empty string, but lets a blank value
            // such as a single space through.
            if (StringUtils.isEmpty(childFilterValue.getValue())) {
                addError(new WarrantyException(
                        WarrantyCommonExceptionCode.SWA_MIGRATION_CHILD_FILTER_VALUE_DEFINITION_ERROR,
                        "Invalid child filter criteria value not found. Column DSFILTER_VALUE_TXT in table "
                                + "CHILD_FILTER_VALUE_PKG should not be empty "));
                return;
            }

            if (StringUtils.isEmpty(childFilterValue.getOperatorCode())) {
                addError(new WarrantyException(
                        WarrantyCommonExceptionCode.SWA_MIGRATION_CHILD_FILTER_VALUE_DEFINITION_ERROR,
                        "Invalid child filter criteria operator code not found. Column DSFILTER_OPERATOR_CD in table "
                                + "CHILD_FILTER_VALUE_PKG should not be empty "));
                return;
            }

        }

    }

    /**
     * Returns the list from the last validate() call, or null if validate() has not run yet.
     */
    public List<ChildFilterValue> getChildFilterValues() {
        return childFilterValues;
    }

}
