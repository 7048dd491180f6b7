/*
 * Converts every row of a child-filter query into a ChildFilterDefinitionMigrationInformationDTO
 * and collects the DTOs in a list, in the order the result set returns them. Each call to
 * processResult replaces the list, so getResult reflects only the latest call and returns null if
 * processResult has never run. Any exception raised while reading, not only SQLException, is
 * wrapped in a WarrantyException; the list built up to that point is still held afterwards.
 */
package com.ralnoro.mfg.solutions.swa.core.system.migration.domain;

import com.ralnoro.mfg.solutions.swa.api.migration.dto.ChildFilterDefinitionMigrationInformationDTO;
import com.ralnoro.mfg.solutions.swa.core.common.domain.ResultProcessor;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ChildFilterDefinitionMigrationInformationProcessor
        implements ResultProcessor<List<ChildFilterDefinitionMigrationInformationDTO>> {

    private List<ChildFilterDefinitionMigrationInformationDTO> childFilterDefinitionMigrationInformationDTOs;

    @Override
    public void processResult(ResultSet resultSet) throws WarrantyException {
        try {
            // Creating a fresh list on each call means an empty result set yields an empty list
            // rather than null, and rows from an earlier call are dropped.
            childFilterDefinitionMigrationInformationDTOs = new ArrayList<>();
            while (resultSet.next()) {
                ChildFilterDefinitionMigrationInformationDTO childFilterDefinitionMigrationInformationDTO = new ChildFilterDefinitionMigrationInformationDTO();

                childFilterDefinitionMigrationInformationDTO
                        .setChildFilterId(StringUtils.trim(resultSet.getString("CHILD_ID")));
                childFilterDefinitionMigrationInformationDTO
                        .setDsFilterColumnName(StringUtils.trim(resultSet.getString("DSFILTER_COLUMN_NM")));
                // getInt returns 0 for a SQL NULL, so a NULL QUERYGROUP_INDEX or UI_DISPLAY cannot
                // be told apart from a stored 0.
                childFilterDefinitionMigrationInformationDTO
                        .setQueryGroupIndex(resultSet.getInt("QUERYGROUP_INDEX"));
                childFilterDefinitionMigrationInformationDTO
                        .setDsFilterOperatorCode(StringUtils.trim(resultSet.getString("DSFILTER_OPERATOR_CD")));
                childFilterDefinitionMigrationInformationDTO
                        .setDsFilterValueTxt(StringUtils.trim(resultSet.getString("DSFILTER_VALUE_TXT")));
                childFilterDefinitionMigrationInformationDTO
                        .setIsLongValueListFlag(StringUtils.trim(resultSet.getString("IS_LONG_VALUE_LIST_FLG")));
                childFilterDefinitionMigrationInformationDTO.setUiDisplay(resultSet.getInt("UI_DISPLAY"));
                childFilterDefinitionMigrationInformationDTO
                        .setdSmartColumnName(StringUtils.trim(resultSet.getString("DSMART_COLUMN_NM")));
                childFilterDefinitionMigrationInformationDTOs.add(childFilterDefinitionMigrationInformationDTO);
            }
        } catch (Exception e) {
            // Because the catch takes Exception, runtime failures, such as one thrown by a DTO
            // setter, are also reported under this result-set access code.
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_FAILED_WORK_ITEM_RESULT_SET_ACCESS,
                    "Error while reading child filter table", e);
        }
    }

    @Override
    public List<ChildFilterDefinitionMigrationInformationDTO> getResult() {
        return childFilterDefinitionMigrationInformationDTOs;
    }

}
