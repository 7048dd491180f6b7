/*
 * Hibernate-backed DAO for solution template parameters with a composite SolutionTemplateParamId;
 * saving is the only overridden operation.
 */
package com.ralnoro.mfg.solutions.swa.core.analysis.dao.impl;

import com.ralnoro.mfg.commons.server.db.dao.HibernateGenericDaoImpl;
import com.ralnoro.mfg.solutions.swa.core.analysis.dao.SolutionTemplateParamDAO;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.SolutionTemplateParam;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.SolutionTemplateParamId;

public class SolutionTemplateParamDAOImpl extends HibernateGenericDaoImpl<SolutionTemplateParam,SolutionTemplateParamId> implements SolutionTemplateParamDAO{

    @Override
    public void saveOrUpdate(SolutionTemplateParam t) {
        super.saveOrUpdate(t);
        // Flushes the current session right after the save so the row is written before the caller
        // goes on.
        getSessionFactory().getCurrentSession().flush();
    }
}
