package com.ralnoro.mfg.solutions.swa.core.dataselection.dao;

import com.ralnoro.mfg.commons.client.db.dao.GenericDao;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelection;

import java.util.List;

/**
 * Data selections, stored and found by a String key.
 */
public interface DataSelectionDAO extends GenericDao<DataSelection, String> {

    /**
     * Retrieves the data selections by data selection type code
     * 
     * @return list of {@link DataSelection}
     */
    public List<DataSelection> findByDataSelTypeCode();
   
}
