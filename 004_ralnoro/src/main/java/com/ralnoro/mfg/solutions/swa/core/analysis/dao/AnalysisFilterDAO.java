/*
 * Declares lookup and bulk delete for analysis filters, whose composite AnalysisFilterId holds the
 * analysis and data selection ids used by both queries.
 */
package com.ralnoro.mfg.solutions.swa.core.analysis.dao;

import com.ralnoro.mfg.commons.client.db.dao.GenericDao;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisFilter;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisFilterId;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.List;

/**
 * This Interface holds the abstract methods for operations on AnalysisFilter entities.
 *
 */
public interface AnalysisFilterDAO extends GenericDao<AnalysisFilter,AnalysisFilterId> {

    /**
     * The data selection id comes first; the implementation validates both ids as non-null before
     * it queries.
     */
    public List<AnalysisFilter> getAnalysisFilter(String dataSelectionId,
            String analysisId) throws WarrantyException;

    public void deleteAnalysisFilter(String analysisId) throws WarrantyException;
}
