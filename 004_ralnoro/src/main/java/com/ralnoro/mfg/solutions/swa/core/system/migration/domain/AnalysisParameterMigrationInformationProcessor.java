/*
 * Builds a map from upper-cased parameter code to the parameter row of an analysis. For each
 * result row it reads the instance ID, parameter code and value text, trimming each one. getResult
 * returns the same map that processResult fills. The map lives as long as the processor, so
 * repeated calls merge their rows into it.
 */
package com.ralnoro.mfg.solutions.swa.core.system.migration.domain;

import com.ralnoro.mfg.solutions.swa.api.migration.dto.AnalysisParamMigrationInformation;
import com.ralnoro.mfg.solutions.swa.core.common.domain.ResultProcessor;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class AnalysisParameterMigrationInformationProcessor
        implements ResultProcessor<Map<String, AnalysisParamMigrationInformation>> {

    private Map<String, AnalysisParamMigrationInformation> analysisParamMigrationInformationMap = new HashMap<>();

    @Override
    public void processResult(ResultSet resultSet) throws WarrantyException {
        try {
            while (resultSet.next()) {
                AnalysisParamMigrationInformation analysisParamMigrationInformation = new AnalysisParamMigrationInformation();
                analysisParamMigrationInformation
                        .setAnalysisId(StringUtils.trim(resultSet.getString("INSTANCE_ID")));
                analysisParamMigrationInformation
                        .setParamCode(StringUtils.trim(resultSet.getString("PARAM_CD")));
                analysisParamMigrationInformation
                        .setParamValue(StringUtils.trim(resultSet.getString("PARAM_VALUE_TXT")));
                // The key is upper-cased so that codes differing only in case share one entry. For
                // example, rows 'maxAge' and then 'MAXAGE' both map to key 'MAXAGE', and the later
                // row replaces the earlier one. The DTO itself keeps the trimmed code in its
                // original case.
                String paramCode = analysisParamMigrationInformation.getParamCode() == null ? null
                        : analysisParamMigrationInformation.getParamCode().toUpperCase();
                // A NULL PARAM_CD gives a null key, which HashMap accepts, so all such rows
                // collapse into a single entry keyed by null, with the last one read kept.
                analysisParamMigrationInformationMap.put(paramCode,
                        analysisParamMigrationInformation);
            }
        } catch (SQLException e) {
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_FAILED_WORK_ITEM_RESULT_SET_ACCESS,
                    "Error in reading Analysis Parameter Migration Information from table:ANALYSIS_INSTANCE_PARAM_PKG please ensure that the table exists and has required columns",
                    e);
        }
    }

    @Override
    public Map<String, AnalysisParamMigrationInformation> getResult() {
        return analysisParamMigrationInformationMap;
    }

}
