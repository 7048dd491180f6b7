/*
 * Reads Module rows for one or more solution codes through Hibernate criteria. The permission
 * lookups left-join each module's actions and their permissions. The all-modules form then walks
 * every permission so the collections are filled, drops repeated modules and keeps only modules
 * without a parent. The actions-only form filters by solution code without the join and returns
 * the query list unchanged.
 */
package com.ralnoro.mfg.commons.server.security.authorization.customdb.dao.impl;

import com.ralnoro.mfg.commons.client.security.authorization.customdb.domain.Action;
import com.ralnoro.mfg.commons.client.security.authorization.customdb.domain.ActionPermission;
import com.ralnoro.mfg.commons.client.security.authorization.customdb.domain.Module;
import com.ralnoro.mfg.commons.client.security.authorization.customdb.domain.ModuleIdentifier;
import com.ralnoro.mfg.commons.server.db.dao.HibernateGenericDaoImpl;
import com.ralnoro.mfg.commons.server.security.authorization.customdb.dao.ModuleDAO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.hibernate.Criteria;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;

public class ModuleDAOImpl extends HibernateGenericDaoImpl<Module, ModuleIdentifier> implements ModuleDAO{

	@Override
	public Collection<Module> getAllModulesWithActions(String... solutionsCode) {
		// The varargs array goes straight into an IN restriction, so passing several codes returns
		// the modules for all of them in one query.
		DetachedCriteria detachedCriteria = DetachedCriteria.forClass(Module.class).add(Restrictions.in("moduleIdentifier.solutionCode", solutionsCode));
		return (List<Module>) getHibernateTemplate().findByCriteria(detachedCriteria);
	}

	@Override
	public Module getModuleWithPermissions(String solutionCode, Integer moduleId) {
		// The left join keeps modules whose actions have no permissions; only the first matching
		// row is returned, or null when none match.
		DetachedCriteria detachedCriteria = DetachedCriteria.forClass(Module.class)
				.add(Restrictions.eq("moduleIdentifier.moduleId", moduleId))
				.add(Restrictions.eq("moduleIdentifier.solutionCode", solutionCode))
				.createCriteria("actions.permissions", Criteria.LEFT_JOIN);
		List<Module> modules = (List<Module>) getHibernateTemplate().findByCriteria(detachedCriteria);
		if(modules != null && modules.size() > 0){
			return modules.get(0);
		}
		return null;
	}

	@Override
	public Collection<Module> getAllModulesWithPermissions(String... solutionsCode) {
		DetachedCriteria detachedCriteria = DetachedCriteria.forClass(Module.class)
				.add(Restrictions.in("moduleIdentifier.solutionCode", solutionsCode))
				.createCriteria("actions.permissions", Criteria.LEFT_JOIN);
		// The join can return the root entity once per joined permission row, so the same module
		// can appear several times in this list.
		List<Module> modules = (List<Module>) getHibernateTemplate().findByCriteria(detachedCriteria);
		// Touch every action permission so the collections are loaded before returning
		for (Module olsModule : modules) {
			Set<Action> actions = olsModule.getActions();
			for (Action olsAction : actions) {
				Collection<ActionPermission> permissions = olsAction.getPermissions();
				for (ActionPermission olsActionPermission : permissions) {
					olsActionPermission.getActionPermissionIdentifier();
				}
			}
		}
		// The LinkedHashSet drops repeated modules by their equals and hashCode while keeping
		// first-seen order; for example, A, A, B, C where C has a parent becomes A, B once
		// sub-modules are removed.
		return rearrangeSubModules(new ArrayList<Module>(new LinkedHashSet<Module>(modules)));
	}
	
	/**
	 * Removes the sub-modules from the list, keeping only the top-level modules.
	 * @param modulesList
	 * @return the same list without sub-modules
	 */
	private List<Module> rearrangeSubModules(List<Module> modulesList){
		Iterator<Module> iterator = modulesList.iterator();
		while(iterator.hasNext()){
			Module module = iterator.next();
			// A module counts as top-level only when getParentModule returns null; removing
			// through the iterator edits the list in place without a
			// ConcurrentModificationException.
			if(module.getParentModule() != null){
				iterator.remove();
			}
		}
		return modulesList;
	}

}
