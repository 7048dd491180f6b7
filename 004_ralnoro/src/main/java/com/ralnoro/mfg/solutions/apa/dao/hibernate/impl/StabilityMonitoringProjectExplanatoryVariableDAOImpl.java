/*
 * Loads the explanatory variable rows of one project through the inherited criteria search on the
 * entity's composite id.
 */
package com.ralnoro.mfg.solutions.apa.dao.hibernate.impl;

import com.ralnoro.mfg.solutions.apa.common.util.TransactionalDaoClass;
import com.ralnoro.mfg.solutions.apa.dao.hibernate.StabilityMonitoringProjectExplanatoryVariableDAO;
import com.ralnoro.mfg.solutions.apa.model.domain.StabilityMonitoringProjectExplanatoryVariable;
import com.ralnoro.mfg.solutions.apa.model.domain.StabilityMonitoringProjectExplanatoryVariableId;

import java.util.List;

import org.hibernate.criterion.Restrictions;

/**
 * Data Access Class for the explanatory variables of stability monitoring projects.
 */
@TransactionalDaoClass
public class StabilityMonitoringProjectExplanatoryVariableDAOImpl extends
		GenericHibernateDAOImpl<StabilityMonitoringProjectExplanatoryVariable, StabilityMonitoringProjectExplanatoryVariableId> implements
		StabilityMonitoringProjectExplanatoryVariableDAO {

	@Override
	public List<StabilityMonitoringProjectExplanatoryVariable> findStabilityMonitoringProjectExplanatoryVariableListById(String projectId) {
		// The criteria path id.projectId reaches inside the composite key, so every variable row
		// of that project is returned, in whatever order the query yields.
		return findByCriteria(Restrictions.eq("id.projectId", projectId));
	}
}
