package com.ralnoro.mfg.solutions.swa.core.dataselection.domain;

import com.ralnoro.mfg.solutions.swa.core.common.misc.TableResult;

import java.io.Serializable;

/**
 * This class holds the attribute lookup contents as a table result.
 */
public class DataSelectionAttributeLookupTable implements Serializable {

    private static final long serialVersionUID = 1L;

    // Can be null
    private TableResult tableResult;

    /**
     * Null until something sets it. The lookup table processor stores its table result here.
     */
    public TableResult getTableResult() {
        return tableResult;
    }

    public void setTableResult(TableResult tableResult) {
        this.tableResult = tableResult;
    }

    @Override
    public String toString() {
        return "DataSelectionAttributeLookupTable [tableResult="
                + tableResult + "]";
    }
}
