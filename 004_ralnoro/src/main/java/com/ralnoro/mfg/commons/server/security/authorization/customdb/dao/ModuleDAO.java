package com.ralnoro.mfg.commons.server.security.authorization.customdb.dao;

import com.ralnoro.mfg.commons.client.db.dao.GenericDao;
import com.ralnoro.mfg.commons.client.security.authorization.customdb.domain.Module;
import com.ralnoro.mfg.commons.client.security.authorization.customdb.domain.ModuleIdentifier;

import java.util.Collection;

public interface ModuleDAO extends GenericDao<Module,ModuleIdentifier>{

	/**
	 * Returns the module with the permissions and the actions
	 * @param solutionCode
	 * @param moduleId
	 * @return module state with the permissions and the associated actions
	 */
	public Module getModuleWithPermissions(String solutionCode, Integer moduleId);
	
	/**
	 * Returns all modules with the permissions and the actions
	 * @param solutionCode
	 * @return list of module state with the permissions and the associated actions
	 */
	public Collection<Module> getAllModulesWithPermissions(String... solutionCode);

	/**
	 * Returns the modules of the given solution codes without joining permissions. Unlike
	 * getAllModulesWithPermissions, sub-modules stay in the result.
	 */
	public Collection<Module> getAllModulesWithActions(String... solutionsCode);


}
