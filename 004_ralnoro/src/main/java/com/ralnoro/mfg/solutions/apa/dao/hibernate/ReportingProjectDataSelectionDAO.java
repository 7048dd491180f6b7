package com.ralnoro.mfg.solutions.apa.dao.hibernate;

import com.ralnoro.mfg.commons.client.db.dao.GenericDao;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.model.domain.ReportingProjectDataSelection;

import java.util.List;

/**
 * Unlike the DAOs beside it, this extends GenericDao from the commons library, not
 * GenericHibernateDAO.
 */
public interface ReportingProjectDataSelectionDAO extends GenericDao<ReportingProjectDataSelection, String>
{
    /**
     * Get the reporting project definitionIds associated with the specified stage data selection id.
     *
     * @param projectDataSelectionId
     *          The identifier for the stage data selection.
     * @return The list of unique project definitionIds for the specified data selection id.
     * @throws PAMException if an error occurs.
     */
    List<String> findReportingProjectDefinitionIdsByDataSelectionId(String projectDataSelectionId) throws PAMException;
}
