/*
 * GenericDao binding for DataSelectionGenealogy with a String second type argument, plus a delete
 * by one data selection id.
 */
package com.ralnoro.mfg.solutions.swa.core.dataselection.dao;

import com.ralnoro.mfg.commons.client.db.dao.GenericDao;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionGenealogy;

import java.util.List;
import java.util.Map;

public interface DataSelectionGenealogyDAO extends GenericDao<DataSelectionGenealogy, String> {



    /**
     * Batch lookup over a list of ids whose Map result holds at most one genealogy per String key.
     */
    public Map<String, DataSelectionGenealogy> findByDataSelectionIds(List<String> dataSelectionIds);

    public void deleteByDataSelectionId(String dataSelectionId);
}
