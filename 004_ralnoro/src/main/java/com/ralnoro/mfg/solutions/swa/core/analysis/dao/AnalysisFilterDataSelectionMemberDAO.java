/*
 * Declares lookup and bulk delete for the data selection members attached to an analysis filter;
 * the entity type doubles as its own key type.
 */
package com.ralnoro.mfg.solutions.swa.core.analysis.dao;

import com.ralnoro.mfg.commons.client.db.dao.GenericDao;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisFilterDataSelectionMember;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.List;

/**
 * This Interface holds the abstract methods for operations on AnalysisFilterDataSelectionMember entities.
 *
 */
public interface AnalysisFilterDataSelectionMemberDAO extends
        GenericDao<AnalysisFilterDataSelectionMember, AnalysisFilterDataSelectionMember> {

    /**
     * Takes the analysis id first, then the data selection id; a row is returned only when both
     * match.
     */
    public List<AnalysisFilterDataSelectionMember> getAnalysisFilterDataSelectionMembers(
            String analysisId, String dataSelectionId)
            throws WarrantyException;

    public void deleteAnalysisFilterDataSelectionMembers(String analysisId)
            throws WarrantyException;
}
