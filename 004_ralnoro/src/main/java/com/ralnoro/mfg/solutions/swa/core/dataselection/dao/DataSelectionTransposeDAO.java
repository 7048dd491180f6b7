/*
 * GenericDao binding for DataSelectionTranspose typed with DataSelectionTransposeId, adding a list
 * lookup and a delete, each by a single data selection id.
 */
package com.ralnoro.mfg.solutions.swa.core.dataselection.dao;

import com.ralnoro.mfg.commons.client.db.dao.GenericDao;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionTranspose;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionTransposeId;

import java.util.List;
import java.util.Map;

public interface DataSelectionTransposeDAO extends GenericDao<DataSelectionTranspose, DataSelectionTransposeId> {

    public List<DataSelectionTranspose> findByDataSelectionId(String dataSelectionId);

    /**
     * Batch variant whose Map holds a List per String key, so one key can carry several transpose
     * rows.
     */
    public Map<String, List<DataSelectionTranspose>> findByDataSelectionIds(List<String> dataSelectionIds);

    public void deleteByDataSelectionId(String dataSelectionId);
}
