/*
 * Maps the first row of a data-selection query to a DataSelectionDefinitionMigrationInformationDTO
 * holding six trimmed string columns: ID, type, component name, persist-subset flag, batch setting
 * and creation type. processResult must run before getResult, which returns null when no row was
 * found. A SQLException is wrapped in a WarrantyException.
 */
package com.ralnoro.mfg.solutions.swa.core.system.migration.domain;

import com.ralnoro.mfg.solutions.swa.api.migration.dto.DataSelectionDefinitionMigrationInformationDTO;
import com.ralnoro.mfg.solutions.swa.core.common.domain.ResultProcessor;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.commons.lang3.StringUtils;

public class DataSelectionDefinitionMigrationInformationProcessor
        implements ResultProcessor<DataSelectionDefinitionMigrationInformationDTO> {

    /**
     * Null until a row is read, and not cleared by a later call on an empty result set, so one
     * processor instance keeps the last DTO it found across such calls.
     */
    private DataSelectionDefinitionMigrationInformationDTO dataSelectionDefinitionMigrationInformationDTO;

    @Override
    public void processResult(ResultSet resultSet) throws WarrantyException {
        try {
            // Uses if rather than while, so only one row is consumed and any further matching rows
            // are ignored.
            if (resultSet.next()) {
                dataSelectionDefinitionMigrationInformationDTO = new DataSelectionDefinitionMigrationInformationDTO();
                // trim turns padding such as 'DS1  ' into 'DS1' and leaves a NULL column as null.
                dataSelectionDefinitionMigrationInformationDTO
                        .setDataSelectionId(StringUtils.trim(resultSet.getString("DATA_SEL_ID")));
                dataSelectionDefinitionMigrationInformationDTO
                        .setDataSelectionType(StringUtils.trim(resultSet.getString("DATA_SEL_TYPE_CD")));
                dataSelectionDefinitionMigrationInformationDTO
                        .setComponentName(StringUtils.trim(resultSet.getString("COMPONENT_NM")));
                dataSelectionDefinitionMigrationInformationDTO
                        .setPersistSubsetFlag(StringUtils.trim(resultSet.getString("PERSIST_SUBSET_FLG")));
                dataSelectionDefinitionMigrationInformationDTO
                        .setBatchSettingCode(StringUtils.trim(resultSet.getString("BATCH_SETTING_CD")));
                dataSelectionDefinitionMigrationInformationDTO
                        .setDataSelectionCreationTypeCode(StringUtils.trim(resultSet.getString("DATA_SEL_CREATION_TYPE_CD")));
            }
        } catch (SQLException e) {
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_FAILED_WORK_ITEM_RESULT_SET_ACCESS,
                    "Error in reading data selection Migration Information", e);
        }
    }

    @Override
    public DataSelectionDefinitionMigrationInformationDTO getResult() {
        return dataSelectionDefinitionMigrationInformationDTO;
    }

}
