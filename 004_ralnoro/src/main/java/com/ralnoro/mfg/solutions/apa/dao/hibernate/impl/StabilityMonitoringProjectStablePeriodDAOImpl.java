/*
 * Looks up the stable periods recorded for one stability monitoring project using an HQL query in
 * the current Hibernate session.
 */
package com.ralnoro.mfg.solutions.apa.dao.hibernate.impl;

import com.ralnoro.mfg.solutions.apa.common.util.TransactionalDaoClass;
import com.ralnoro.mfg.solutions.apa.dao.hibernate.StabilityMonitoringProjectStablePeriodDAO;
import com.ralnoro.mfg.solutions.apa.model.domain.StabilityMonitoringProjectStablePeriod;

import java.util.List;

/**
 * Data Access Class for StabilityMonitoringProjectStablePeriod objects.
 */
@TransactionalDaoClass
public class StabilityMonitoringProjectStablePeriodDAOImpl extends
                GenericHibernateDAOImpl<StabilityMonitoringProjectStablePeriod, Integer> implements
                StabilityMonitoringProjectStablePeriodDAO {

    @Override
    public List<StabilityMonitoringProjectStablePeriod> findStabilityMonitoringProjectStablePeriodListById(String projectId) {
        List<StabilityMonitoringProjectStablePeriod> list = null;
        // The project id is bound as a named string parameter rather than joined into the query
        // text.
        String queryString = "from StabilityMonitoringProjectStablePeriod where proj_id=:PROJECT_ID";
        // Query.list() returns an empty list, not null, when the project has no stable periods;
        // the cast is unchecked.
        list = (List<StabilityMonitoringProjectStablePeriod>) super.getSessionFactory().getCurrentSession()
                        .createQuery(queryString).setString("PROJECT_ID", projectId).list();
        return list;
    }
}
