/*
 * Hibernate-backed DAO for AnalysisParam rows keyed by String.
 */
package com.ralnoro.mfg.solutions.swa.core.analysis.dao.impl;

import com.ralnoro.mfg.commons.client.analysis.AnalysisParam;
import com.ralnoro.mfg.commons.client.db.dao.Criteria;
import com.ralnoro.mfg.commons.server.db.dao.HibernateGenericDaoImpl;
import com.ralnoro.mfg.solutions.swa.core.analysis.dao.AnalysisInstanceParamDAO;

public class AnalysisInstanceParamDAOImpl extends HibernateGenericDaoImpl<AnalysisParam,String> implements AnalysisInstanceParamDAO{

    @Override
    public void delete(Criteria criteria) {
        super.delete(criteria);
        // Flushes the current Hibernate session right after the criteria delete, so pending
        // changes reach the database before the caller continues.
        getSessionFactory().getCurrentSession().flush();
    }
}
