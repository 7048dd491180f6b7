/*
 * Turns a JDBC result set into a DataSelectionAttributeLookupTable: processResult reads the rows
 * through CommonUtil.getTableResults using the column metadata given at construction, and
 * getResult hands back the holder. The holder is created once per processor, so calling getResult
 * before processResult yields a holder whose table result is still null. Each later processResult
 * call replaces the previous table in that same holder.
 */
package com.ralnoro.mfg.solutions.swa.core.dataselection.domain;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.solutions.swa.core.common.domain.ResultProcessor;
import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;
import com.ralnoro.mfg.solutions.swa.core.common.misc.CommonUtil;
import com.ralnoro.mfg.solutions.swa.core.common.misc.TableResult;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.io.Serializable;
import java.sql.ResultSet;
import java.util.List;

/**
 * This class reads attribute lookup values from a result set into a table result.
 */
public class DataSelectionAttributeLookupTableProcessor
        implements ResultProcessor<DataSelectionAttributeLookupTable> ,Serializable {

    private static final long serialVersionUID = 1L;

    // The one and only interested result variable
    private DataSelectionAttributeLookupTable dataSelectionAttributeLookupTable = new DataSelectionAttributeLookupTable();
    // Hard coded column meta
    private List<ColumnMeta> hardCodedColumnMeta;
    /**
     * The column list is kept by reference, not copied, and is passed unchanged to every
     * processResult call.
     */
    public DataSelectionAttributeLookupTableProcessor(List<ColumnMeta> hardCodedColumnMeta) {
        this.hardCodedColumnMeta = hardCodedColumnMeta;
    }
    
    @Override
    public void processResult(ResultSet resultSet) throws WarrantyException {

        TableResult tableResults = null;
        try {
            tableResults = CommonUtil.getTableResults(resultSet,
                    hardCodedColumnMeta,
                    Integer.MAX_VALUE);
        } catch (MfgCommonsException e) {
            // A read failure from the helper is rethrown as a WarrantyException with the
            // lookup-read error code, keeping the original exception as the cause; the holder then
            // keeps whatever table it had before.
            throw new WarrantyException(WarrantyCommonExceptionCode.DATASELECTION_ATTRIBUTE_VALUES_READ_ERROR,
                    "Error while reading data selection attribute look up value",
                    e);
        }
        dataSelectionAttributeLookupTable.setTableResult(tableResults);
    }

    @Override
    public DataSelectionAttributeLookupTable getResult() {

        return dataSelectionAttributeLookupTable;
    }
}
