package com.ralnoro.mfg.commons.server.security.authorization.customdb.service.impl;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.security.authorization.customdb.domain.Action;
import com.ralnoro.mfg.commons.client.security.authorization.customdb.domain.ActionPermission;
import com.ralnoro.mfg.commons.client.security.authorization.customdb.domain.Module;
import com.ralnoro.mfg.commons.client.security.authorization.customdb.service.AdminCustomDBAuthorizedActionService;
import com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO;
import com.ralnoro.mfg.commons.client.security.authorization.service.AuthorizedActionsService;
import com.ralnoro.mfg.commons.server.security.authorization.helper.IdentityHelper;
import com.ralnoro.svcs.authentication.helper.UserSessionFactory;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Abstract Service Implementation for the authorization service 
 * that supports action based authorization backed by RDBMS.
 */
public abstract class AbstractCustomDBBasedAuthorizedActionsServiceImpl implements
		AuthorizedActionsService, AdminCustomDBAuthorizedActionService {

	private MfgCommonsLogger logger = LoggerUtil.getLogger(AbstractCustomDBBasedAuthorizedActionsServiceImpl.class); 

	protected UserSessionFactory userSessionFactory; 
	public void setUserSessionFactory(UserSessionFactory userSessionFactory) {
		this.userSessionFactory = userSessionFactory;
	}

	/**
	 * Fetches all actions for a module and recursively for all submodules
	 */
	protected Collection<Action> getActionsFromModuleObject(Module module){
		// A fresh list is used so adding submodule actions never grows the module's own action
		// collection. The order is depth-first: the module's own actions come first, then each
		// submodule's actions in iteration order.
		Collection<Action> actions= new ArrayList<Action>();
		actions.addAll(module.getActions());
		if(module.hasSubModules()){
			Collection<Module> subModules = module.getSubModules();
			for (Module subModule : subModules) {
				Collection<Action> actionsForSubModule = getActionsFromModuleObject(subModule); 
				actions.addAll(actionsForSubModule);
			}
		}
		return actions;
	}
	
	/**
	 * Given a collection of modules fetched from the database with their respective actions and direct
	 * permissions on those actions returns the same collection of modules with effective permissions for the
	 * identity.
	 * @return collection of modules with effective permissions for the identity
	 */
	protected Collection<Module> getEffectivePermissionsView(Collection<Module> modulesWithDirectPermissions, IdentityDTO identity){
		IdentityDTO identityDTO = null;
		try {
			logger.debug("Fetching identity infomation and authrized actions for "+identity);
			// A failed lookup is only logged, not rethrown. The loop below still runs with
			// identityDTO left null.
			identityDTO = IdentityHelper.getIdentityDTOWithHierarchy(userSessionFactory.getLocalUser(), identity.getName(), identity.isPerson(), identity.isRole(), identity.isGroup());
		} catch (MfgCommonsException e) {
			logger.error("Error getting the Identity details from OMR", e);
		}
		/*
		 * Make a copy of the list of modules passed. The original reference should not be touched (in this case modified) by the server code.
		 * They should be handled as read only.   
		 */
		Collection<Module> copiedModulesCollection = new ArrayList<Module>(modulesWithDirectPermissions.size());
		/*
		 * Iterate of each individual modules, first take a copy of the object then iterate
		 * over the direct permission get effective permission for the identity.
		 * Set the identity name as the identity name at the target level, if permission from the parent level is being carry over
		 * In this manner an effective permission view can be created.
		 */
		for (Module module : modulesWithDirectPermissions) {
			Module copyOfModule = new Module(module);
			copiedModulesCollection.add(copyOfModule);
			for (Action action : copyOfModule.getActions()) {
				// This is read before the clear() below. Afterwards each action holds either this
				// single permission or none.
				ActionPermission actionPermission = action.getEffectivePermissionForIdentity(identityDTO);
				//Remove the previous objects and re insert the copied object
				action.getPermissions().clear();
				// A null result leaves the action with an empty permission list, which
				// getAllGrantedActionsFromModules treats as not granted.
				if(actionPermission != null){
					if(actionPermission.isPermissionInherited()){
						// The copy is made for the requested identity, not the hierarchy-resolved
						// identityDTO.
						actionPermission = actionPermission.createCopyForIdentity(identity);
					}
					action.getPermissions().add(actionPermission);
				}
			}
		}
		return copiedModulesCollection;
	}
	
}
