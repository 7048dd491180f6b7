/*
 * Contract for reading and changing the action permissions stored in the database, one solution
 * code per call. Reads return modules or actions together with their permissions, either as stored
 * directly or as effective for one identity. Writes replace, update or delete collections of
 * ActionPermission. Three of them declare MfgPartialUpdateException, and
 * persistIdentityPermissions declares MfgCommonsException.
 */
package com.ralnoro.mfg.commons.client.security.authorization.customdb.service;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.exception.MfgPartialUpdateException;
import com.ralnoro.mfg.commons.client.security.authorization.customdb.domain.Action;
import com.ralnoro.mfg.commons.client.security.authorization.customdb.domain.ActionPermission;
import com.ralnoro.mfg.commons.client.security.authorization.customdb.domain.Module;
import com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO;

import java.util.Collection;

/**
 * Administration of the action permissions kept in the database: modules, their actions, and the direct and effective permissions of identities.
 */
public interface AdminCustomDBAuthorizedActionService {
	Collection<Module> getAllModulesWithActions(String solutionCode);

	Collection<Module> getAllModulesWithDirectPermissions(String solutionCode);

	Collection<Module> getAllModulesWithEffectivePermissions(String solutionCode, IdentityDTO identity);

	Collection<Action> getActionsForModule(String solutionCode, String moduleId);

	/**
	 * Unlike getActionsForModule, the module id here is an Integer, not a String, so callers
	 * holding a ModuleIdentifier must convert its moduleId.
	 */
	Collection<Action> getDirectPermissionsForModule(String solutionCode, Integer moduleId);

	Collection<ActionPermission> getDirectPermissionsForAction(String solutionCode, String actionId);

	/**
	 * Takes a single action id with a collection of permissions and returns a collection of
	 * permissions, declaring MfgPartialUpdateException.
	 */
	Collection<ActionPermission> deleteAndSaveDirectPermissions(String solutionCode, String actionId, Collection<ActionPermission> actionPermissions) throws MfgPartialUpdateException;

	Collection<ActionPermission> updateExistingDirectPermissions(String solutionCode, Collection<ActionPermission> actionPermissions) throws MfgPartialUpdateException;

	Collection<ActionPermission> deleteExistingDirectPermissions(String solutionCode, Collection<ActionPermission> actionPermissions) throws MfgPartialUpdateException;

	/**
	 * The only write here that takes whole actions plus an identity rather than ActionPermission
	 * objects, and the only one that returns nothing.
	 */
	void persistIdentityPermissions(String solutionCode, Collection<Action> actions, IdentityDTO identity) throws MfgCommonsException;

	Collection<Action> getAllActionsWithPermissions(String solutionCode);

	/**
	 * Returns a flat collection of actions rather than modules, computed for one identity.
	 */
	Collection<Action> getAllActionsWithEffectivePermissions(String solutionCode, IdentityDTO identity);

}
