/*
 * Hibernate-backed DAO for analysis messages with a composite AnalysisMessageId; only saving
 * differs from the generic base.
 */
package com.ralnoro.mfg.solutions.swa.core.analysis.dao.impl;

import com.ralnoro.mfg.commons.server.db.dao.HibernateGenericDaoImpl;
import com.ralnoro.mfg.solutions.swa.core.analysis.dao.AnalysisMessageDAO;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisMessage;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisMessageId;

public class AnalysisMessageDAOImpl extends HibernateGenericDaoImpl<AnalysisMessage,AnalysisMessageId> implements AnalysisMessageDAO{

    @Override
    public void saveOrUpdate(AnalysisMessage t) {
        super.saveOrUpdate(t);
        // Flushes at once so the written message reaches the database before the call returns.
        getSessionFactory().getCurrentSession().flush();
    }
}
