/*
 * Declares lookup and bulk delete for analysis filter column rows, keyed in GenericDao by the
 * entity type itself.
 */
package com.ralnoro.mfg.solutions.swa.core.analysis.dao;

import com.ralnoro.mfg.commons.client.db.dao.GenericDao;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisFilterColumn;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.List;

/**
 * This Interface holds the abstract methods for operations on AnalysisFilterColumn entities.
 *
 */
public interface AnalysisFilterColumnDAO extends
        GenericDao<AnalysisFilterColumn, AnalysisFilterColumn> {

    /**
     * Takes the data selection id before the analysis id, the reverse of the member and value
     * lookups.
     */
    public List<AnalysisFilterColumn> getAnalysisFilterColumns(
            String dataSelectionId, String analysisId) throws WarrantyException;

    public void deleteAnalysisFilterColumns(String analysisId);

}
