/*
 * Serves action-based authorization from the database: module trees with their actions and
 * permissions are loaded through the DAOs, reduced to one identity's effective view by the
 * inherited getEffectivePermissionsView, and flattened into the granted actions or action ids of
 * the session user. The admin methods return module and action structure or direct permissions,
 * and replace, update, delete or persist permissions. The three DAO setters and the inherited
 * setUserSessionFactory must be called before the methods that use those collaborators. Module and
 * action reads are flattened by the inherited recursive getActionsFromModuleObject.
 */
package com.ralnoro.mfg.commons.server.security.authorization.customdb.service.impl;

import com.ralnoro.mfg.commons.client.db.dao.Criteria;
import com.ralnoro.mfg.commons.client.db.dao.FilterCondition;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.exception.MfgPartialUpdateException;
import com.ralnoro.mfg.commons.client.exception.MfgPartialUpdateExceptionData;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.security.authorization.customdb.domain.Action;
import com.ralnoro.mfg.commons.client.security.authorization.customdb.domain.ActionPermission;
import com.ralnoro.mfg.commons.client.security.authorization.customdb.domain.ActionPermissionIdentifier;
import com.ralnoro.mfg.commons.client.security.authorization.customdb.domain.AuthorizedAction;
import com.ralnoro.mfg.commons.client.security.authorization.customdb.domain.DefaultAuthorizedAction;
import com.ralnoro.mfg.commons.client.security.authorization.customdb.domain.Module;
import com.ralnoro.mfg.commons.client.security.authorization.customdb.domain.ModuleIdentifier;
import com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO;
import com.ralnoro.mfg.commons.common.IDGenerator;
import com.ralnoro.mfg.commons.server.security.authorization.customdb.dao.ActionDAO;
import com.ralnoro.mfg.commons.server.security.authorization.customdb.dao.ActionPermissionDAO;
import com.ralnoro.mfg.commons.server.security.authorization.customdb.dao.ModuleDAO;
import com.ralnoro.mfg.commons.server.security.authorization.exception.AuthorizationException;
import com.ralnoro.mfg.commons.server.security.authorization.helper.IdentityHelper;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.HibernateException;

/**
 * Service Implementation for the authorization service 
 * that supports action based authorization backed by RDBMS.
 */
public class CustomDBBasedAuthorizedActionsServiceImpl extends AbstractCustomDBBasedAuthorizedActionsServiceImpl {

	/**
	 * Built from this.getClass(), so a subclass logs under its own class name; the parent class
	 * keeps its own private logger.
	 */
	private MfgCommonsLogger logger = LoggerUtil.getLogger(this.getClass()); 
	private ModuleDAO moduleDAO;
	private ActionDAO actionDAO;
	private ActionPermissionDAO actionPermissionDAO;
	
	public void setModuleDAO(ModuleDAO moduleDAO) {
		this.moduleDAO = moduleDAO;
	}
	public void setActionDAO(ActionDAO actionDAO) {
		this.actionDAO = actionDAO;
	}
	public void setActionPermissionDAO(ActionPermissionDAO actionPermissionDAO) {
		this.actionPermissionDAO = actionPermissionDAO;
	}

	/**
	 * Reduces the single-solution result to action identifier strings, kept in module traversal
	 * order.
	 */
	public Collection<String> getAuthorizedActionIdsForLoggedInUser(String solutionCode) throws MfgCommonsException {
		Collection<AuthorizedAction> authorizedActionsForLoggedInUser = getAuthorizedActionsForLoggedInUser(solutionCode);
		List<String> authorizedActionIds = new ArrayList<String>();
		for (AuthorizedAction authorizedAction : authorizedActionsForLoggedInUser) {
			authorizedActionIds.add(authorizedAction.getActionIdentifier());
		}
		return authorizedActionIds;
	}

	/**
	 * A null, empty or whitespace-only code such as "  " is rejected before any lookup. The
	 * identity is only the session user's name flagged as a person; its roles and groups are
	 * resolved later inside getEffectivePermissionsView.
	 */
	public Collection<AuthorizedAction> getAuthorizedActionsForLoggedInUser(String solutionCode) throws MfgCommonsException{
		if(solutionCode == null || solutionCode.trim().length() == 0){
			throw new MfgCommonsException(AuthorizationException.SOLUTION_CODE_NAME_EMPTY, "Solution code is empty.");
		}
		IdentityDTO identity = new IdentityDTO();
		try {
			// A RemoteException from the session lookup is wrapped so callers only handle
			// MfgCommonsException.
			identity.setName(userSessionFactory.getLocalUser().getName());
		} catch (RemoteException e) {
			throw new MfgCommonsException(AuthorizationException.UNABLE_TO_FETCH_AUTHORIZED_ACTION, "Unable to fetch OLS action permission because of remote exception", e);
		}
		identity.setPerson(true);
		Collection<Module> allModulesWithDirectPermissions = moduleDAO.getAllModulesWithPermissions(solutionCode);
		Collection<Module> allModulesWithEffectivePermissions = getEffectivePermissionsView(allModulesWithDirectPermissions, identity);
		
		return getAllGrantedActionsFromModules(allModulesWithEffectivePermissions);
	}
	
	/**
	 * Each requested code gets an entry, even one with no granted actions. For codes "A" and "B",
	 * where only "A" has modules, the result is {A=[ids...], B=[]}, because the lookup for "B"
	 * returns null and is replaced by an empty list.
	 */
	public Map<String, Collection<String>> getAuthorizedActionIdsForLoggedInUser(String... solutionsCode) throws MfgCommonsException {
		Map<String, Collection<AuthorizedAction>> authorizedActionsForLoggedInUser  = getAuthorizedActionsForLoggedInUser(solutionsCode);
		Map<String, Collection<String>> returnMap = new HashMap<String, Collection<String>>();
		for (String solutionCode : solutionsCode) {
			Collection<AuthorizedAction> authorizedActions = authorizedActionsForLoggedInUser.get(solutionCode);
			if (authorizedActions == null) {
				authorizedActions = Collections.emptyList();
			}
			List<String> auhtorizedActionIds = new ArrayList<String>();
			for (AuthorizedAction authorizedAction : authorizedActions) {
				auhtorizedActionIds.add(authorizedAction.getActionIdentifier());
			}
			returnMap.put(solutionCode, auhtorizedActionIds);
		}
		return returnMap;
	}


	/**
	 * Unlike the single-code variant, the codes are not checked for emptiness. Modules for all
	 * codes are loaded in one DAO call, then grouped by the solution code in each module's
	 * identifier. A code with no loaded modules is therefore absent from the returned map.
	 */
	public Map<String, Collection<AuthorizedAction>> getAuthorizedActionsForLoggedInUser(String... solutionsCode) throws MfgCommonsException {
		IdentityDTO identity = new IdentityDTO();
		try {
			identity.setName(userSessionFactory.getLocalUser().getName());
		} catch (RemoteException e) {
			throw new MfgCommonsException(AuthorizationException.UNABLE_TO_FETCH_AUTHORIZED_ACTION, "Unable to fetch OLS action permission because of remote exception", e);
		}
		identity.setPerson(true);
		Collection<Module> allModulesWithDirectPermissions = moduleDAO.getAllModulesWithPermissions(solutionsCode);
		Collection<Module> allModulesWithEffectivePermissions = getEffectivePermissionsView(allModulesWithDirectPermissions, identity);
		Map<String, Collection<Module>> olsMuduleMapBySoluctionCode =  new HashMap<String, Collection<Module>>();
		for (Module olsModule : allModulesWithEffectivePermissions) {
			// The module list for a solution code is created on first sight and then reused, so
			// modules keep their load order within each group.
			Collection<Module> olsModules = olsMuduleMapBySoluctionCode.get(olsModule.getModuleIdentifier().getSolutionCode());
			if(olsModules == null){
				olsModules =  new ArrayList<Module>();
				olsMuduleMapBySoluctionCode.put(olsModule.getModuleIdentifier().getSolutionCode(), olsModules);
			}
			olsModules.add(olsModule);
		}
		Map<String, Collection<AuthorizedAction>> returnMap =  new HashMap<String, Collection<AuthorizedAction>>();
		for (Map.Entry<String, Collection<Module>> entry : olsMuduleMapBySoluctionCode.entrySet()) {
			returnMap.put(entry.getKey(), getAllGrantedActionsFromModules(entry.getValue()));
		}
		
		return returnMap;
	}

	
	/**
	 * Walks each module tree, including submodules, and turns every granted action into a
	 * DefaultAuthorizedAction that carries only its action id.
	 */
	private Collection<AuthorizedAction> getAllGrantedActionsFromModules(Collection<Module> modules){
		Collection<Action> allActions = new ArrayList<Action>();
		for (Module module : modules) {
			allActions.addAll(getActionsFromModuleObject(module));
		}
		List<AuthorizedAction> allPermittedActions = new ArrayList<AuthorizedAction>();
		for (Action action : allActions) {
			boolean isGranted = false;
			// isGranted ends up holding the grant flag of the last permission in the list, and an
			// action with no permissions counts as not granted. For top-level module actions, the
			// effective view leaves at most one permission.
			for (ActionPermission permission : action.getPermissions()) {
				isGranted = permission.isPermissionGranted();
			}
			if(isGranted){
				allPermittedActions.add(new DefaultAuthorizedAction(action.getActionIdentifier().getActionId()));
			}
		}
		return allPermittedActions;
	}

	

	/**
	 * Returns the module structure only: every action's permissions across the whole submodule
	 * tree are set to null.
	 */
	public Collection<Module> getAllModulesWithActions(String solutionCode){
		Collection<Module> modules = moduleDAO.getAllModulesWithActions(solutionCode);
		traverseModuleHierarchyForPermissions(modules, true);
		return modules;
	}
	public Collection<Module> getAllModulesWithDirectPermissions(String solutionCode) {
		return moduleDAO.getAllModulesWithPermissions(solutionCode);
	}
	
	public Collection<Module> getAllModulesWithEffectivePermissions(String solutionCode, IdentityDTO identity) {
		Collection<Module> modules = moduleDAO.getAllModulesWithPermissions(solutionCode);
		return getEffectivePermissionsView(modules, identity);
	}
	
	/**
	 * Assumes findById finds the module, because the result is dereferenced directly. The
	 * permissions of this module and all its submodules are stripped before its own actions are
	 * returned.
	 */
	public Collection<Action> getActionsForModule(String solutionCode, String moduleId) {
		Module module = moduleDAO.findById(new ModuleIdentifier(solutionCode, moduleId));
		traverseModuleHierarchyForPermissions(module, true);
		return module.getActions();
	}

	/**
	 * Returns the actions of one module as loaded with their direct permissions, with no
	 * effective-permission resolution.
	 */
	public Collection<Action> getDirectPermissionsForModule(String solutionCode, Integer moduleId) {
		Module olsModule = moduleDAO.getModuleWithPermissions(solutionCode, moduleId);
		return olsModule.getActions();
	}

	public Collection<ActionPermission> getDirectPermissionsForAction(String solutionCode, String actionId) {
		Action action =   actionDAO.getPermissionsForAction(solutionCode, actionId);
		// setting module to null intentionally
		action.setModule(null);
		return action.getPermissions();
	}
	
	/**
	 * Replaces all stored permissions of one action: every row matching the action id and solution
	 * code is deleted first, then the given permissions are saved. An empty collection therefore
	 * just clears the action.
	 */
	public Collection<ActionPermission> deleteAndSaveDirectPermissions(String solutionCode, String actionId, Collection<ActionPermission> actionPermissions) throws MfgPartialUpdateException {
		
		Criteria criteria = new Criteria();
		criteria.filterBy("actionId", FilterCondition.EQUAL_TO, actionId);
		criteria.filterBy("actionPermissionIdentifier.solutionCode", FilterCondition.EQUAL_TO, solutionCode);
		actionPermissionDAO.delete(criteria);
		
		/*
		 * Permissions without a permission id get a newly generated unique id as the permission id
		 */
		for (ActionPermission actionPermission : actionPermissions) {
			// A permission with no identifier, or with an identifier lacking a permission id, gets
			// a new generated id under this solution code. The caller's objects are changed in
			// place, so the returned collection carries the new ids.
			if(actionPermission.getActionPermissionIdentifier() == null || actionPermission.getActionPermissionIdentifier().getPermissionId() == null){
				ActionPermissionIdentifier actionPermissionIdentifier = new ActionPermissionIdentifier();
				actionPermissionIdentifier.setPermissionId(IDGenerator.generateUniqueID());
				actionPermissionIdentifier.setSolutionCode(solutionCode);
				actionPermission.setActionPermissionIdentifier(actionPermissionIdentifier);
			}
		}
		List<MfgPartialUpdateExceptionData<ActionPermission, Object>> exceptionDataList = new ArrayList<MfgPartialUpdateExceptionData<ActionPermission,Object>>();
		boolean isUpdateSuccessful = true;
		// Each save is tried on its own so that one HibernateException does not stop the rest.
		// Both outcomes are recorded, giving the caller a per-permission success list.
		for (ActionPermission actionPermission : actionPermissions) {
			try{
				actionPermissionDAO.save(actionPermission);
				exceptionDataList.add(new MfgPartialUpdateExceptionData<ActionPermission, Object>(actionPermission, true));
			}catch(HibernateException e){
				logger.error("Error updating ActionPermissions for actionId = "+actionPermission.getActionPermissionIdentifier(), e);
				MfgPartialUpdateExceptionData<ActionPermission, Object> exceptionData = new MfgPartialUpdateExceptionData<ActionPermission, Object>(actionPermission, false);
				exceptionData.setException(e);
				exceptionDataList.add(exceptionData);
				isUpdateSuccessful = false;
			}
		}
		// With any failed save, the exception carries the full list of successes and failures
		// instead of returning the collection.
		if(!isUpdateSuccessful){
			MfgPartialUpdateException e = new MfgPartialUpdateException(null, "All Action Permissions could not be updated");
			e.setExceptionDataObjectList(exceptionDataList);
			throw e;
		}
		return actionPermissions;
	}

	public Collection<ActionPermission> updateExistingDirectPermissions(String solutionCode, Collection<ActionPermission> actionPermissions) throws MfgPartialUpdateException {
		return actionPermissionDAO.updateActionPermissions(solutionCode, actionPermissions);
	}

	public Collection<ActionPermission> deleteExistingDirectPermissions(String solutionCode, Collection<ActionPermission> actionPermissions) throws MfgPartialUpdateException {
		return actionPermissionDAO.deleteActionPermissions(solutionCode, actionPermissions);
	}
	
	/**
	 * Unlike getEffectivePermissionsView, which logs an identity lookup failure and continues with
	 * a null identity, this method logs and rethrows, so nothing is persisted when the hierarchy
	 * cannot be resolved.
	 */
	public void persistIdentityPermissions(String solutionCode, Collection<Action> actions, IdentityDTO identity)  throws MfgCommonsException {
		IdentityDTO identityDTO = null;
		try {
			identityDTO = IdentityHelper.getIdentityDTOWithHierarchy(userSessionFactory.getLocalUser(), identity.getName(), identity.isPerson(), identity.isRole(), identity.isGroup());
		} catch (MfgCommonsException e) {
			logger.error("Error getting the Identity details from OMR", e);
			throw e;
		}
		actionPermissionDAO.persistPermissionForIdentity(solutionCode, actions, identityDTO);
	}

	/**
	 * Traverses all the modules and their actions, either removing the action permissions
	 * or touching them to trigger lazy loading.
	 */
	private void traverseModuleHierarchyForPermissions(Collection<Module> modules, boolean removePermissions) {
		// Each module is handled before its submodules, so the whole tree is visited depth-first.
		for (Module module : modules) {
			navigateToLeafModulePermissions(module, removePermissions);
			if(module.hasSubModules()){
				traverseModuleHierarchyForPermissions(module.getSubModules(), removePermissions); 
			}
		}
	}
	private void traverseModuleHierarchyForPermissions(Module module, boolean removePermissions) {
		navigateToLeafModulePermissions(module, removePermissions);
		if(module.hasSubModules()){
			traverseModuleHierarchyForPermissions(module.getSubModules(), removePermissions); 
		}
	}

	private void navigateToLeafModulePermissions(Module module, boolean removePermissions) {
		for (Action action : module.getActions()) {
			if(removePermissions){
				action.setPermissions(null);
			}else{
				// Calling size() forces a lazily loaded permission collection to be read while its
				// session is open.
				action.getPermissions().size();
			}
		}
	}
	
	/**
	 * Flattens the direct-permission module trees into one list of actions sorted by
	 * ActionComparator.
	 */
	public Collection<Action> getAllActionsWithPermissions(String solutionCode){
		List<Action> allActions = new ArrayList<Action>();
		
		Collection<Module> allModules = getAllModulesWithDirectPermissions(solutionCode); 
		for (Module module : allModules) {
			allActions.addAll(getActionsFromModuleObject(module));
		}
		Collections.sort(allActions, new ActionComparator());
		return allActions;
	}
	
	/**
	 * Same flattening and sorting as the direct-permission listing, but over the effective view
	 * for the given identity.
	 */
	public Collection<Action> getAllActionsWithEffectivePermissions(String solutionCode, IdentityDTO identity){
		List<Action> allActions = new ArrayList<Action>();
		
		Collection<Module> allModules = getAllModulesWithEffectivePermissions(solutionCode, identity); 
		for (Module module : allModules) {
			allActions.addAll(getActionsFromModuleObject(module));
		}
		Collections.sort(allActions, new ActionComparator());
		return allActions;
	}
	
	/**
	 * Orders by module name ignoring case, then by action id ignoring case. Modules "assembly" and
	 * "Billing" sort with "assembly" first; within one module, actions "pack" and "Ship" sort with
	 * "pack" first. Each action must have a module with a non-null name.
	 */
	private static class ActionComparator implements Comparator<Action>{

		@Override
		public int compare(Action action1, Action action2) {
			int modulenameCompare = action1.getModule().getModuleName().compareToIgnoreCase(action2.getModule().getModuleName());
			if(modulenameCompare != 0){
				return modulenameCompare;
			}else{
				return action1.getActionIdentifier().getActionId().compareToIgnoreCase(action2.getActionIdentifier().getActionId());
			}
		}
		
	}
}
