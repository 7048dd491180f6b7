package com.ralnoro.mfg.solutions.swa.api.datavariable.services;

import com.ralnoro.mfg.solutions.swa.api.datavariable.dto.DataVariableDTO;
import com.ralnoro.mfg.solutions.swa.api.datavariable.dto.DataVariableTableDTO;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.List;

/**
 * Service will be used to get and update the configuration of data variables.
 *
 */
public interface DataVariableService {

    /**
     * Get the overall configuration of Data Variables as a collection of {@link DataVariableDTO}
     * for the available data variables in the given indicated solution code.
     *
     * @param solutionCode
     *            the solution code
     * @return instance {@link DataVariableDTO}
     * @throws WarrantyException
     *             the exception that may occur during service call.
     */
    DataVariableDTO getDataVariableDTO(String solutionCode) throws WarrantyException;

    /**
     * Get the data variables list for the given indicated solution code. Each element of this list
     * will give details of brief information about the corresponding table/view and its column(s).
     *
     * @param solutionCode
     *            the solution code
     * @return the collection of {@link DataVariableTableDTO} instances
     * @throws WarrantyException
     *             the exception that may occur during service call.
     */
    List<DataVariableTableDTO> getAllDataVariables(String solutionCode) throws WarrantyException;

    /**
     * Get the configured data variables for the given table/view.
     *
     * @param solutionCode
     * @param tableName
     * @return instance {@link DataVariableTableDTO}
     * @throws WarrantyException
     *             the exception that may occur during service call.
     */
    DataVariableTableDTO getDataVariables(String solutionCode, String tableName)
            throws WarrantyException;

    /**
     * Update the configuration for the given {@link DataVariableTableDTO}.
     *
     * @param dataVariableTableDTO
     *            data variable DTO
     * @return the updated {@link DataVariableTableDTO} in case of successful update.
     * @throws WarrantyException
     *             the exception that may occur during service call.
     */
    DataVariableTableDTO updateDataVariables(DataVariableTableDTO dataVariableTableDTO)
            throws WarrantyException;
}
