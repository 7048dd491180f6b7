/*
 * Reads an analysis-definition query result row by row. Each row becomes an
 * AnalysisDefinitionMigrationInformationDTO holding eleven trimmed column values, and every DTO is
 * added to one aggregate result object. The caller passes a ResultSet to processResult and then
 * reads the aggregate through getResult. The aggregate is created once per processor instance, so
 * rows from repeated processResult calls pile up in the same object. A SQLException from moving
 * the cursor or reading a column is rethrown as a WarrantyException, and any rows added before the
 * failure stay in the aggregate.
 */
package com.ralnoro.mfg.solutions.swa.core.system.migration.domain;

import com.ralnoro.mfg.solutions.swa.api.migration.dto.AnalysisDefinitionMigrationInformationDTO;
import com.ralnoro.mfg.solutions.swa.core.common.domain.ResultProcessor;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.commons.lang3.StringUtils;

public class AllAnalysisDefinitionMigrationInformationProcessor
        implements ResultProcessor<MigrationAllAnalysisDefinitionReadResultDTO> {

    /**
     * Created eagerly, so getResult does not return null even when processResult never ran or the
     * result set was empty; in those cases the caller gets an aggregate with nothing added to it.
     */
    private MigrationAllAnalysisDefinitionReadResultDTO migrationAllAnalysisDefinitionReadResultDTO = new MigrationAllAnalysisDefinitionReadResultDTO();

    @Override
    public void processResult(ResultSet resultSet) throws WarrantyException {
        try {
            // Loops until next() returns false, so an empty result set adds nothing. Each column
            // is read by label, so the query must expose every label below; otherwise getString
            // throws and the whole call fails.
            while (resultSet.next()) {
                AnalysisDefinitionMigrationInformationDTO analysisDefinitionMigrationInformationDTO = new AnalysisDefinitionMigrationInformationDTO();
                // StringUtils.trim strips leading and trailing whitespace and passes null through,
                // so a NULL column becomes a null field and a value such as ' A1 ' becomes 'A1'.
                analysisDefinitionMigrationInformationDTO
                        .setInstanceId(StringUtils.trim(resultSet.getString("INSTANCE_ID")));
                analysisDefinitionMigrationInformationDTO
                        .setParentInstanceId(StringUtils.trim(resultSet.getString("PARENT_INSTANCE_ID")));
                analysisDefinitionMigrationInformationDTO
                        .setSolutionCode(StringUtils.trim(resultSet.getString("SOLUTION_CD")));
                analysisDefinitionMigrationInformationDTO
                        .setTemplateId(StringUtils.trim(resultSet.getString("TEMPLATE_ID")));
                analysisDefinitionMigrationInformationDTO
                        .setAnalysisTypeCode(StringUtils.trim(resultSet.getString("ANALYSIS_TYPE_CD")));
                analysisDefinitionMigrationInformationDTO
                        .setInstanceName(StringUtils.trim(resultSet.getString("INSTANCE_NM")));
                analysisDefinitionMigrationInformationDTO
                        .setInstanceDescription(StringUtils.trim(resultSet.getString("INSTANCE_DESC")));
                analysisDefinitionMigrationInformationDTO
                        .setDataSelectionType(StringUtils.trim(resultSet.getString("DATA_SELECTION_TYPE_CD")));
                analysisDefinitionMigrationInformationDTO
                        .setDataSelectionId(StringUtils.trim(resultSet.getString("DATA_SELECTION_ID")));
                analysisDefinitionMigrationInformationDTO
                        .setSubsetGroupName(StringUtils.trim(resultSet.getString("SUBSET_GROUP_NM")));
                analysisDefinitionMigrationInformationDTO
                        .setBatchSettingCode(StringUtils.trim(resultSet.getString("BATCH_SETTING_CD")));

                migrationAllAnalysisDefinitionReadResultDTO
                        .addAnalysisDefinitionMigrationInformationDTO(analysisDefinitionMigrationInformationDTO);
            }
        } catch (SQLException e) {
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_FAILED_WORK_ITEM_RESULT_SET_ACCESS,
                    "Error while reading analysis definition, Please ensure the table: ANALYSIS_INSTANCE_PKG exist and has required columns",
                    e);
        }
    }

    @Override
    public MigrationAllAnalysisDefinitionReadResultDTO getResult() {
        return migrationAllAnalysisDefinitionReadResultDTO;
    }

}
