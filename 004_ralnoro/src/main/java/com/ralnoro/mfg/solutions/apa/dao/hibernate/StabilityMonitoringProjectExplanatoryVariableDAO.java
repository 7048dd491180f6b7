/*
 * Persists the explanatory variables of a stability monitoring project; the project definition DAO
 * hands out this DAO through getStabilityMonitoringProjectExplanatoryVariableDAO.
 */
package com.ralnoro.mfg.solutions.apa.dao.hibernate;

import com.ralnoro.mfg.solutions.apa.model.domain.StabilityMonitoringProjectExplanatoryVariable;
import com.ralnoro.mfg.solutions.apa.model.domain.StabilityMonitoringProjectExplanatoryVariableId;

import java.util.List;

/**
 * Entities have a composite id, so the added finder selects them by project id alone.
 */
public abstract interface StabilityMonitoringProjectExplanatoryVariableDAO extends
		GenericHibernateDAO<StabilityMonitoringProjectExplanatoryVariable, StabilityMonitoringProjectExplanatoryVariableId> {

	// find list of stability monitoring project explanatory variables by its project id 
	List<StabilityMonitoringProjectExplanatoryVariable> findStabilityMonitoringProjectExplanatoryVariableListById(
			String projectId);
	
}
