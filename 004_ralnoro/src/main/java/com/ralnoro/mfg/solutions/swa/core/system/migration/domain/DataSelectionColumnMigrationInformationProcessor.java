/*
 * Collects the trimmed VARIABLE_NM value of each result row into a list of data-selection variable
 * names, in result-set order. The list is created with the processor and never cleared. So
 * getResult returns it even before processResult runs, and repeated calls append to it.
 */
package com.ralnoro.mfg.solutions.swa.core.system.migration.domain;

import com.ralnoro.mfg.solutions.swa.core.common.domain.ResultProcessor;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class DataSelectionColumnMigrationInformationProcessor implements ResultProcessor<List<String>> {

    private List<String> dataSelectionVariables = new ArrayList<>();

    @Override
    public void processResult(ResultSet resultSet) throws WarrantyException {
        try {
            while (resultSet.next()) {
                // A NULL VARIABLE_NM is added to the list as a null element rather than skipped.
                String variableName = StringUtils.trim(StringUtils.trim(resultSet.getString("VARIABLE_NM")));
                dataSelectionVariables.add(variableName);
            }
        } catch (SQLException e) {
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_FAILED_WORK_ITEM_RESULT_SET_ACCESS,
                    "Error in reading data selection column migration Information", e);
        }
    }

    @Override
    public List<String> getResult() {
        return dataSelectionVariables;
    }

}
