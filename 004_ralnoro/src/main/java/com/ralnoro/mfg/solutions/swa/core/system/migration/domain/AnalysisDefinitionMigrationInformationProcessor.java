/*
 * Maps at most one row of an analysis-definition query to an
 * AnalysisDefinitionMigrationInformationDTO. It reads the same eleven columns as
 * AllAnalysisDefinitionMigrationInformationProcessor and trims each string. processResult must run
 * before getResult. getResult returns null when the result set had no rows, so a null result marks
 * a definition that was not found.
 */
package com.ralnoro.mfg.solutions.swa.core.system.migration.domain;

import com.ralnoro.mfg.solutions.swa.api.migration.dto.AnalysisDefinitionMigrationInformationDTO;
import com.ralnoro.mfg.solutions.swa.core.common.domain.ResultProcessor;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.commons.lang3.StringUtils;

public class AnalysisDefinitionMigrationInformationProcessor implements ResultProcessor<AnalysisDefinitionMigrationInformationDTO>{

    /**
     * Stays null until processResult finds a row. A later call on an empty result set leaves the
     * DTO from an earlier call in place rather than clearing it.
     */
    private AnalysisDefinitionMigrationInformationDTO analysisDefinitionMigrationInformationDTO;

    @Override
    public void processResult(ResultSet resultSet) throws WarrantyException {
        try {
            // Only the first row is read and any further rows are left unread, so if the query
            // matches several instances, the one the database returns first is used.
            if (resultSet.next()) {
                analysisDefinitionMigrationInformationDTO = new AnalysisDefinitionMigrationInformationDTO();
                // Each getString reads by column label, and StringUtils.trim keeps null as null.
                // For example, a NULL INSTANCE_DESC leaves instanceDescription null rather than an
                // empty string.
                analysisDefinitionMigrationInformationDTO.setInstanceId(StringUtils.trim(resultSet.getString("INSTANCE_ID")));
                analysisDefinitionMigrationInformationDTO.setParentInstanceId(StringUtils.trim(resultSet.getString("PARENT_INSTANCE_ID")));
                analysisDefinitionMigrationInformationDTO.setSolutionCode( StringUtils.trim(resultSet.getString("SOLUTION_CD")));
                analysisDefinitionMigrationInformationDTO.setTemplateId(StringUtils.trim(resultSet.getString("TEMPLATE_ID")));
                analysisDefinitionMigrationInformationDTO.setAnalysisTypeCode(StringUtils.trim(resultSet.getString("ANALYSIS_TYPE_CD")));
                analysisDefinitionMigrationInformationDTO.setInstanceName(StringUtils.trim(resultSet.getString("INSTANCE_NM")));
                analysisDefinitionMigrationInformationDTO.setInstanceDescription(StringUtils.trim(resultSet.getString("INSTANCE_DESC")));
                analysisDefinitionMigrationInformationDTO.setDataSelectionType(StringUtils.trim(resultSet.getString("DATA_SELECTION_TYPE_CD")));
                analysisDefinitionMigrationInformationDTO.setDataSelectionId(StringUtils.trim(resultSet.getString("DATA_SELECTION_ID")));
                analysisDefinitionMigrationInformationDTO.setSubsetGroupName(StringUtils.trim(resultSet.getString("SUBSET_GROUP_NM")));
                analysisDefinitionMigrationInformationDTO.setBatchSettingCode(StringUtils.trim(resultSet.getString("BATCH_SETTING_CD")));
            }
        } catch (SQLException e) {
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_FAILED_WORK_ITEM_RESULT_SET_ACCESS,
                    "Error while reading analysis definition, Please ensure the table: ANALYSIS_INSTANCE_PKG exist and has required columns", e);
        }
    }

    @Override
    public AnalysisDefinitionMigrationInformationDTO getResult() {
        return analysisDefinitionMigrationInformationDTO;
    }

}
