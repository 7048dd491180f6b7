package com.ralnoro.mfg.commons.server.security.authorization.customdb.dao;

import com.ralnoro.mfg.commons.client.db.dao.GenericDao;
import com.ralnoro.mfg.commons.client.security.authorization.customdb.domain.Action;
import com.ralnoro.mfg.commons.client.security.authorization.customdb.domain.ActionIdentifier;

import java.util.Collection;

/**
 * Actions are keyed by solution code plus action id, and both lookups join-fetch the permissions
 * collection together with each action.
 */
public interface ActionDAO extends GenericDao<Action,ActionIdentifier>{

	/**
	 * Returns the Action object state with the permissions for the specified actionId
	 * @param solutionCode
	 * @param actionId
	 * @return Action, or null if none is found.
	 */
	public Action getPermissionsForAction(String solutionCode,String actionId);
	
	/**
	 * Returns the list of action objects (with the permission list attached)
	 * @param solutionCode
	 * @param actionIdCollection
	 * @return the matching actions
	 */
	public Collection<Action> getPermissionsForActions(String solutionCode, Collection <String> actionIdCollection);
}
