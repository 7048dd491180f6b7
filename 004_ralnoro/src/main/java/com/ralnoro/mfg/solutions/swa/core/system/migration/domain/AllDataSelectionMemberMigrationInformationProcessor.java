/*
 * Reads data-selection membership pairs from a query result: each row gives a data selection ID
 * and the ID of one member data selection. Every pair is handed to one aggregate result object,
 * which getResult returns. The aggregate is created with the processor and is never reset, so
 * repeated processResult calls add to the same object.
 */
package com.ralnoro.mfg.solutions.swa.core.system.migration.domain;

import com.ralnoro.mfg.solutions.swa.core.common.domain.ResultProcessor;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.system.migration.dataselection.MigrationAllDataSelectionMembersReadResultDTO;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.commons.lang3.StringUtils;

public class AllDataSelectionMemberMigrationInformationProcessor
        implements ResultProcessor<MigrationAllDataSelectionMembersReadResultDTO> {

    private MigrationAllDataSelectionMembersReadResultDTO migrationAllDataSelectionMembersReadResultDTO = new MigrationAllDataSelectionMembersReadResultDTO();

    @Override
    public void processResult(ResultSet resultSet) throws WarrantyException {
        try {
            while (resultSet.next()) {
                // Both IDs are trimmed, and a NULL column yields null, which is passed on to
                // addDataSelectionMember unchanged.
                String dsId = StringUtils.trim(StringUtils.trim(resultSet.getString("DATA_SEL_ID")));
                String memberId = StringUtils.trim(StringUtils.trim(resultSet.getString("MEMBER_DATA_SEL_ID")));
                migrationAllDataSelectionMembersReadResultDTO.addDataSelectionMember(dsId, memberId);
            }
        } catch (SQLException e) {
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_FAILED_WORK_ITEM_RESULT_SET_ACCESS,
                    "Error in reading data selection member migration Information", e);
        }
    }

    @Override
    public MigrationAllDataSelectionMembersReadResultDTO getResult() {
        return migrationAllDataSelectionMembersReadResultDTO;
    }

}
