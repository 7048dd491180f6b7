/*
 * GenericDao binding for DataSelectionFilterLimits typed with DataSelectionFilterLimitsId, adding
 * a lookup and a delete that take a data selection id string instead of that id type.
 */
package com.ralnoro.mfg.solutions.swa.core.dataselection.dao;

import com.ralnoro.mfg.commons.client.db.dao.GenericDao;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionFilterLimits;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionFilterLimitsId;

import java.util.List;

public interface DataSelectionFilterLimitsDAO extends GenericDao<DataSelectionFilterLimits, DataSelectionFilterLimitsId> {

    public List<DataSelectionFilterLimits> findByDataSelectionId(String dataSelectionId);
    public void deleteByDataSelectionId(String dataSelectionId);
}
