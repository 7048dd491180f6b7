/*
 * Converts every row of a child-filter value query into a
 * ChildFilterValueDefinitionMigrationInformationDTO and keeps the DTOs in a list in result-set
 * order. Besides the filter column, operator and value text, each DTO carries the query group
 * index, chain number and child level number, all read as integers. The list is replaced at the
 * start of each processResult call. As a result, getResult returns null before the first call and
 * shows only the latest call's rows after it.
 */
package com.ralnoro.mfg.solutions.swa.core.system.migration.domain;

import com.ralnoro.mfg.solutions.swa.api.migration.dto.ChildFilterValueDefinitionMigrationInformationDTO;
import com.ralnoro.mfg.solutions.swa.core.common.domain.ResultProcessor;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ChildFilterValueDefinitionMigrationInformationProcessor
        implements ResultProcessor<List<ChildFilterValueDefinitionMigrationInformationDTO>> {

    private List<ChildFilterValueDefinitionMigrationInformationDTO> childFilterValueDefinitionMigrationInformationDTOs;

    @Override
    public void processResult(ResultSet resultSet) throws WarrantyException {
        try {
            // Created before the loop, so an empty result set gives an empty list. If reading
            // fails part way through, the rows read so far remain in the list.
            childFilterValueDefinitionMigrationInformationDTOs = new ArrayList<>();
            while (resultSet.next()) {
                ChildFilterValueDefinitionMigrationInformationDTO childFilterValueDefinitionMigrationInformationDTO = new ChildFilterValueDefinitionMigrationInformationDTO();

                childFilterValueDefinitionMigrationInformationDTO
                        .setChildFilterId(StringUtils.trim(resultSet.getString("CHILD_ID")));
                childFilterValueDefinitionMigrationInformationDTO
                        .setDsFilterColumnName(StringUtils.trim(resultSet.getString("DSFILTER_COLUMN_NM")));
                // The three integer columns use getInt, which returns 0 for a SQL NULL. For
                // example, a NULL CHAIN_NO_VALUE is stored as chain number 0.
                childFilterValueDefinitionMigrationInformationDTO
                        .setQueryGroupIndex(resultSet.getInt("QUERYGROUP_INDEX"));
                childFilterValueDefinitionMigrationInformationDTO
                        .setDsFilterOperatorCode(StringUtils.trim(resultSet.getString("DSFILTER_OPERATOR_CD")));
                childFilterValueDefinitionMigrationInformationDTO
                        .setDsFilterValueTxt(StringUtils.trim(resultSet.getString("DSFILTER_VALUE_TXT")));
                childFilterValueDefinitionMigrationInformationDTO
                        .setChainNumber(resultSet.getInt("CHAIN_NO_VALUE"));
                childFilterValueDefinitionMigrationInformationDTO
                        .setChildLevelNumber(resultSet.getInt("CHILD_LEVEL_NUM"));


                childFilterValueDefinitionMigrationInformationDTOs.add(childFilterValueDefinitionMigrationInformationDTO);
            }
        } catch (Exception e) {
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_FAILED_WORK_ITEM_RESULT_SET_ACCESS,
                    "Error while reading resultset", e);
        }
    }

    @Override
    public List<ChildFilterValueDefinitionMigrationInformationDTO> getResult() {
        return childFilterValueDefinitionMigrationInformationDTOs;
    }
}
