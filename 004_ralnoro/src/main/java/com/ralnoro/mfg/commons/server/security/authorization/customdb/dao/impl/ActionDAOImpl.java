/*
 * Reads Action rows through Hibernate criteria, matching both parts of the key: actionId and
 * solutionCode. Each action's permissions are join-fetched in the same query. The single-action
 * lookup returns the first match or null. The batch lookup takes a collection of action ids, walks
 * every returned permission so the collections are filled, and returns the query list unchanged.
 * ActionPermissionDAOImpl uses the batch form to read the stored state before it writes.
 */
package com.ralnoro.mfg.commons.server.security.authorization.customdb.dao.impl;

import com.ralnoro.mfg.commons.client.security.authorization.customdb.domain.Action;
import com.ralnoro.mfg.commons.client.security.authorization.customdb.domain.ActionIdentifier;
import com.ralnoro.mfg.commons.client.security.authorization.customdb.domain.ActionPermission;
import com.ralnoro.mfg.commons.server.db.dao.HibernateGenericDaoImpl;
import com.ralnoro.mfg.commons.server.security.authorization.customdb.dao.ActionDAO;

import java.util.Collection;
import java.util.List;

import org.hibernate.FetchMode;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;

public class ActionDAOImpl extends HibernateGenericDaoImpl<Action, ActionIdentifier> implements ActionDAO{

	@Override
	public Action getPermissionsForAction(String solutionCode, String actionId) {
		// Both key parts must match, so the same actionId under another solution code is never
		// returned.
		DetachedCriteria detachedCriteria = DetachedCriteria.forClass(Action.class).add(Restrictions.eq("actionIdentifier.actionId", actionId)).add(Restrictions.eq("actionIdentifier.solutionCode", solutionCode)).setFetchMode("permissions", FetchMode.JOIN);
		List<Action> actions = (List<Action>) getHibernateTemplate().findByCriteria(detachedCriteria);
		if(actions != null && actions.size() > 0){
			return actions.get(0);
		}
		return null;
	}

	@Override
	public Collection<Action> getPermissionsForActions(String solutionCode,
			Collection<String> actionIdCollection) {
		// Restrictions.in on the id collection fetches every listed action in one query; ids with
		// no stored action simply yield no entry in the result.
		DetachedCriteria detachedCriteria = DetachedCriteria.forClass(Action.class).add(Restrictions.in("actionIdentifier.actionId", actionIdCollection)).add(Restrictions.eq("actionIdentifier.solutionCode", solutionCode)).setFetchMode("permissions", FetchMode.JOIN);
		List<Action> actions = (List<Action>) getHibernateTemplate().findByCriteria(detachedCriteria);
		// Touch every permission so the collections are loaded before returning
		for (Action olsAction : actions) {
			Collection<ActionPermission> permissions = olsAction.getPermissions();
			for (ActionPermission olsActionPermission : permissions) {
				olsActionPermission.getActionPermissionIdentifier();
			}
		}
		return actions;
	}

}
