/*
 * Writes ActionPermission rows through Hibernate, flushing after each entity and recording a
 * success or failure entry for each item it tries. The update and per-identity paths give any
 * permission without an id a generated permissionId plus the solution code before saving. The
 * per-identity path first reads the stored actions and permissions through the injected ActionDAO,
 * then for each action merges, merges and deletes, or writes nothing. setActionDAO must be called
 * before persistPermissionForIdentity. When an item fails, the loop still finishes the rest and
 * then throws MfgPartialUpdateException with the full list, so items flushed earlier stay written.
 */
package com.ralnoro.mfg.commons.server.security.authorization.customdb.dao.impl;

import com.ralnoro.mfg.commons.client.exception.MfgPartialUpdateException;
import com.ralnoro.mfg.commons.client.exception.MfgPartialUpdateExceptionData;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.security.authorization.customdb.domain.Action;
import com.ralnoro.mfg.commons.client.security.authorization.customdb.domain.ActionPermission;
import com.ralnoro.mfg.commons.client.security.authorization.customdb.domain.ActionPermissionIdentifier;
import com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO;
import com.ralnoro.mfg.commons.common.IDGenerator;
import com.ralnoro.mfg.commons.server.db.dao.HibernateGenericDaoImpl;
import com.ralnoro.mfg.commons.server.security.authorization.customdb.dao.ActionDAO;
import com.ralnoro.mfg.commons.server.security.authorization.customdb.dao.ActionPermissionDAO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;

public class ActionPermissionDAOImpl extends HibernateGenericDaoImpl<ActionPermission, ActionPermissionIdentifier> implements ActionPermissionDAO {

	private static MfgCommonsLogger		logger	= LoggerUtil.getLogger(ActionPermissionDAOImpl.class);
	/**
	 * Set through setActionDAO; only persistPermissionForIdentity reads it.
	 */
	private ActionDAO  actionDAO;
	
	public void setActionDAO(ActionDAO actionDAO) {
		this.actionDAO = actionDAO;
	}

	@Override
	public Collection<ActionPermission> updateActionPermissions(String solutionCode, Collection<ActionPermission> actionPermissions) throws MfgPartialUpdateException {
		Collection<ActionPermissionIdentifier> actionPermissionIds = new ArrayList<ActionPermissionIdentifier>();
		for (ActionPermission actionPermission : actionPermissions) {
			// Identifiers are assigned in this first pass so the lookup below covers new and
			// existing permissions alike; an identifier whose permissionId is null is replaced by
			// a fresh identifier object.
			if(actionPermission.getActionPermissionIdentifier() == null || actionPermission.getActionPermissionIdentifier().getPermissionId() == null){
				ActionPermissionIdentifier actionPermissionIdentifier = new ActionPermissionIdentifier();
    			actionPermissionIdentifier.setPermissionId(IDGenerator.generateUniqueID());
    			actionPermissionIdentifier.setSolutionCode(solutionCode);
    			actionPermission.setActionPermissionIdentifier(actionPermissionIdentifier);
    		}
			actionPermissionIds.add(actionPermission.getActionPermissionIdentifier());
		}
		// Runs before any merge, so rows already stored under these identifiers are loaded into
		// the session when merge looks them up.
		loadExistingActionPermissions(actionPermissionIds);
		List<MfgPartialUpdateExceptionData<ActionPermission, Object>> exceptionDataList = new ArrayList<MfgPartialUpdateExceptionData<ActionPermission, Object>>();
		boolean isUpdateSuccessful = true;
		for (ActionPermission actionPermission : actionPermissions) {
			try {
				// Flushing inside the try ties a HibernateException to this one permission instead
				// of the whole batch; the success entry holds the instance merge returned, while
				// the returned collection keeps the caller's objects.
				actionPermission = getHibernateTemplate().merge(actionPermission);
				getHibernateTemplate().flush();
				exceptionDataList.add(new MfgPartialUpdateExceptionData<ActionPermission, Object>(actionPermission, true));
			} catch (HibernateException e) {
				logger.error("Error updating ActionPermissions for actionId = " + actionPermission.getActionPermissionIdentifier(), e);
				// Detaches the failed entity so the flushes for later items in this loop do not
				// retry it.
				getHibernateTemplate().evict(actionPermission);
				MfgPartialUpdateExceptionData<ActionPermission, Object> exceptionData = new MfgPartialUpdateExceptionData<ActionPermission, Object>(actionPermission, false);
				exceptionData.setException(e);
				exceptionDataList.add(exceptionData);
				isUpdateSuccessful = false;
			}
		}
		// Example: with three permissions where only the second fails, the first and third are
		// written and the exception lists three entries, only the second marked false.
		if(!isUpdateSuccessful){
			MfgPartialUpdateException e = new MfgPartialUpdateException(null, "All Action Permissions could not be updated");
			e.setExceptionDataObjectList(exceptionDataList);
			throw e;
		}
		return actionPermissions;
	}

	@Override
	public Collection<ActionPermission> deleteActionPermissions(String solutionCode,	Collection<ActionPermission> actionPermissions)
			throws MfgPartialUpdateException {
		List<MfgPartialUpdateExceptionData<ActionPermission, Object>> exceptionDataList = new ArrayList<MfgPartialUpdateExceptionData<ActionPermission, Object>>();
		boolean isUpdateSuccessful = true;
		for (ActionPermission permission : actionPermissions) {
			try {
				// Deletion is flushed per permission, as in updateActionPermissions, so each
				// failure is recorded against its own entry.
				super.delete(permission);
				getHibernateTemplate().flush();
				exceptionDataList.add(new MfgPartialUpdateExceptionData<ActionPermission, Object>(permission, true));
			} catch (HibernateException e) {
				logger.error("Error deleting ActionPermissions for  = " + permission, e);
				if(permission != null){
					getHibernateTemplate().evict(permission);
				}
				MfgPartialUpdateExceptionData<ActionPermission, Object> exceptionData = new MfgPartialUpdateExceptionData<ActionPermission, Object>(permission, false);
				exceptionData.setException(e);
				exceptionDataList.add(exceptionData);
				isUpdateSuccessful = false;
			}
		}
		if(!isUpdateSuccessful){
			MfgPartialUpdateException e = new MfgPartialUpdateException(null, "All Action Permissions could not be deleted");
			e.setExceptionDataObjectList(exceptionDataList);
			throw e;
		}		
		return actionPermissions;
	}

	@Override
	public void persistPermissionForIdentity(String solutionCode, Collection<Action> actions, IdentityDTO identityDTO) throws MfgPartialUpdateException {
		List<MfgPartialUpdateExceptionData<Action, Object>> exceptionDataList = new ArrayList<MfgPartialUpdateExceptionData<Action, Object>>();
		boolean isUpdateSuccessful = true;
		// Only the ids of the actions passed in are queried, so the map holds the stored state for
		// exactly those actions.
		Collection<String> actionsIdsToConsider = new ArrayList<>();
		for(Action newActionToPersist : actions){
			actionsIdsToConsider.add(newActionToPersist.getActionIdentifier().getActionId());
		}
		Collection<Action> currentActionPermissionsInDB = actionDAO.getPermissionsForActions(solutionCode, actionsIdsToConsider);
		// Keyed by actionId alone, because the query already limited the rows to solutionCode; a
		// repeated action row replaces the earlier entry with the same id.
		Map<String,Action> currentActionPermissionsInDBMap = new HashMap<String, Action>();
		for(Action action : currentActionPermissionsInDB){
			currentActionPermissionsInDBMap.put(action.getActionIdentifier().getActionId(), action);
		}
		
		for(Action newActionToPersist : actions){
			Action currentActionInDB = currentActionPermissionsInDBMap.get(newActionToPersist.getActionIdentifier().getActionId());
			// The stored effective permission for this identity picks the branch below; it is null
			// when the identity has none.
			ActionPermission currentPermissionInDB = currentActionInDB.getEffectivePermissionForIdentity(identityDTO);
			Collection<ActionPermission> newPermissions = newActionToPersist.getPermissions();
			ActionPermission newPermissionToSave = null;
			// Only the first permission whose identity equals identityDTO is used; permissions for
			// other identities in the same action are ignored, and an action with no match gets
			// neither a success nor a failure entry.
			for(ActionPermission newActionPermissionIter : newPermissions){
				if(!identityDTO.equals(newActionPermissionIter.getIdentity())){
					continue;
				}
				newPermissionToSave = newActionPermissionIter;
				if(newPermissionToSave.getActionPermissionIdentifier() == null || newPermissionToSave.getActionPermissionIdentifier().getPermissionId() == null){
					ActionPermissionIdentifier actionPermissionIdentifier = new ActionPermissionIdentifier();
	    			actionPermissionIdentifier.setPermissionId(IDGenerator.generateUniqueID());
	    			actionPermissionIdentifier.setSolutionCode(solutionCode);
	    			newPermissionToSave.setActionPermissionIdentifier(actionPermissionIdentifier);
	    		}
				break;
			}
			if(newPermissionToSave != null){
				try {
					//If there is no current permission then just persist using merge
					//OR If there is a current permission, and its inherited then also persist using merge call
					if((currentPermissionInDB == null || currentPermissionInDB.isPermissionInherited()) && ! newPermissionToSave.isPermissionInherited()){
						newPermissionToSave = getHibernateTemplate().merge(newPermissionToSave);
					}
					//If there is a current permission in the DB, and it is ! isPermissionInherited 
					// OR If the new permission is isPermissionInherited then just remove it from the parent permission, because this is no longer a permission
					else{
						if(currentPermissionInDB != null && !currentPermissionInDB.isPermissionInherited()){
							newPermissionToSave = getHibernateTemplate().merge(newPermissionToSave);
							//If the user sets isPermissionInherited to true, 
							//then parent permission should be applicable and so we need to delete the existing permission
							if(newPermissionToSave.isPermissionInherited()){
								// Deletes the managed instance that merge returned, so the row
								// stored under this permission id is removed.
								super.delete(newPermissionToSave);
							}
						}
					}
					// One flush per action, so a failure is caught here for this action alone and
					// the actions before it stay written.
					getHibernateTemplate().flush();
					exceptionDataList.add(new MfgPartialUpdateExceptionData<Action, Object>(newActionToPersist, true));
				} catch (HibernateException e) {
					logger.error("Error saving ActionPermissions for actionId = " + newActionToPersist.getActionIdentifier().getActionId(), e);
					// Evicts the new permission so its failed state is not flushed again while the
					// next action is handled.
					getHibernateTemplate().evict(newPermissionToSave);
					MfgPartialUpdateExceptionData<Action, Object> exceptionData = new MfgPartialUpdateExceptionData<Action, Object>(newActionToPersist, false);
					exceptionData.setException(e);
					exceptionDataList.add(exceptionData);
					isUpdateSuccessful = false;
				}
			}
		}
		if(!isUpdateSuccessful){
			MfgPartialUpdateException e = new MfgPartialUpdateException(null, "All Action Permissions could not be saved");
			e.setExceptionDataObjectList(exceptionDataList);
			throw e;
		}
	}
	
	/**
	 * The query result is discarded; the call matters only for the rows it loads into the
	 * Hibernate session ahead of the merges in updateActionPermissions.
	 */
	private void loadExistingActionPermissions(Collection <ActionPermissionIdentifier> actionPermissionIds){
		DetachedCriteria detachedCriteria = DetachedCriteria.forClass(ActionPermission.class).add(Restrictions.in("actionPermissionIdentifier", actionPermissionIds));
		getHibernateTemplate().findByCriteria(detachedCriteria);
	}

}
