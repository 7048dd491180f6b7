/*
 * Checks the filter definitions of one child before import and, if every check passes, wraps them
 * in a MigrationNewChildDTO. validate() reads the rows through MigrationChildFilterReader and
 * records the first problem it finds as an error, then stops. For filters flagged as long value
 * lists, it runs a MigrationChildFilterValueValidator to load and check their values and attaches
 * them to the filter. getMigrationNewChildDTO() returns null until a validate() call finishes
 * without an early return.
 */
package com.ralnoro.mfg.solutions.swa.core.system.migration.child;

import com.ralnoro.mfg.solutions.swa.api.migration.dto.ImportInformationDTO;
import com.ralnoro.mfg.solutions.swa.core.analysis.childanalysis.domain.ChildFilter;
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
 * Validator for Migration Child Filter Content
 * 
 */

public class MigrationChildFilterValidator extends MigrationPackageDataValidator {
    private String childId;
    /**
     * Assigned only at the end of a validate() call that passed every check; it stays null
     * otherwise.
     */
    private MigrationNewChildDTO migrationNewChildDTO;

    /**
     * Constructor
     * 
     * @param importInformationDTO
     * @param swaResultSetViewingService
     * @param childId
     */
    public MigrationChildFilterValidator(ImportInformationDTO importInformationDTO,
            SWAResultSetViewingService swaResultSetViewingService, String childId) {
        super(importInformationDTO, swaResultSetViewingService);
        this.childId = childId;
    }

    @Override
    public void validate() {
        MigrationChildFilterReader migrationChildFilterReader = new MigrationChildFilterReader(
                getImportInformationDTO(), getSwaResultSetViewingService(), childId);
        List<ChildFilter> childFilterCriteria = migrationChildFilterReader.read();

        // Reader errors are copied into this validator and checking stops, because the returned
        // list may be null.
        if (migrationChildFilterReader.hasCriticalErrors()) {
            addError(migrationChildFilterReader.getErrors());
            return;
        }

        // Both a null and an empty list count as errors here, since a new child needs at least one
        // filter to select its data.
        if (childFilterCriteria == null || childFilterCriteria.size() == 0) {
            addError(new WarrantyException(
                    WarrantyCommonExceptionCode.SWA_MIGRATION_CHILD_FILTER_DEFINITION_ERROR,
                    "Empty child filter criteria found in table CHILD_FILTER_PKG, it should not be empty for child data selection"));
            return;
        }

        for (ChildFilter childFilter : childFilterCriteria) {
            String filterColumnName = childFilter.getChildFilterId().getFilterColumnName();

            if (StringUtils.isEmpty(filterColumnName)) {
                addError(new WarrantyException(
                        WarrantyCommonExceptionCode.SWA_MIGRATION_CHILD_FILTER_DEFINITION_ERROR,
                        "Empty child filter criteria column name found. Column CHILD_ID in table CHILD_FILTER_PKG"
                                + " should not be empty "));
                return;
            }

            // The column must be known to the target system's column metadata. A null lookup
            // result ends validation.
            if (CommonUtil.getColumnMeta(filterColumnName) == null) {
                addError(new WarrantyException(
                        WarrantyCommonExceptionCode.SWA_MIGRATION_CHILD_FILTER_DEFINITION_ERROR,
                        "Invalid child filter information. Attribute: '" + filterColumnName
                                + "' not found on target system. Please ensure that attribute exists or if the name has changed "
                                + "from source system to target system, it has mapping entry in table STAGE_COLUMN_CONF"
                                + " on target system metadata library"));
                return;
            }

            // Only the flag value 1 triggers the value lookup. A null or any other flag leaves the
            // filter's values null.
            if (childFilter.getIsLongValueList() != null
                    && childFilter.getIsLongValueList().equalsIgnoreCase("1")) {
                MigrationChildFilterValueValidator migrationChildFilterValueValidator = new MigrationChildFilterValueValidator(
                        getImportInformationDTO(), getSwaResultSetViewingService(), childId, filterColumnName);
                migrationChildFilterValueValidator.validate();

                if (migrationChildFilterValueValidator.hasCriticalErrors()) {
                    addError(migrationChildFilterValueValidator.getErrors());
                    return;
                }

                List<ChildFilterValue> childFilterValues = migrationChildFilterValueValidator.getChildFilterValues();
                // Values are set on the same ChildFilter object that is in the list, so the DTO
                // built below carries them.
                childFilter.setChildFilterValues(childFilterValues);
            }

        }

        // Reached only when every filter has passed. The list is passed in as read, with the
        // values attached.
        migrationNewChildDTO = new MigrationNewChildDTO(childFilterCriteria);
    }

    public MigrationNewChildDTO getMigrationNewChildDTO() {
        return migrationNewChildDTO;
    }

}
