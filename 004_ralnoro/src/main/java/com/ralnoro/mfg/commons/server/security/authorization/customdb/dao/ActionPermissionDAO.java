package com.ralnoro.mfg.commons.server.security.authorization.customdb.dao;

import com.ralnoro.mfg.commons.client.db.dao.GenericDao;
import com.ralnoro.mfg.commons.client.exception.MfgPartialUpdateException;
import com.ralnoro.mfg.commons.client.security.authorization.customdb.domain.Action;
import com.ralnoro.mfg.commons.client.security.authorization.customdb.domain.ActionPermission;
import com.ralnoro.mfg.commons.client.security.authorization.customdb.domain.ActionPermissionIdentifier;
import com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO;

import java.util.Collection;

/**
 * Each write method handles items one by one. If any item fails, it throws
 * MfgPartialUpdateException with a success or failure entry for every item, instead of stopping at
 * the first error.
 */
public interface ActionPermissionDAO extends GenericDao<ActionPermission, ActionPermissionIdentifier> {

	/**
	 * Responsible for persisting permissions of the collection passed in to the DB.
	 * @param solutionCode
	 * @param actionPermissions
	 * @return the passed collection
	 * @throws MfgPartialUpdateException
	 */
	public Collection<ActionPermission> updateActionPermissions(String solutionCode, Collection <ActionPermission> actionPermissions) throws MfgPartialUpdateException;
	
	/**
	 * Responsible for deleting permissions of the collection passed in from the DB.
	 * @param solutionCode
	 * @param actionPermissions
	 * @return the passed collection
	 * @throws MfgPartialUpdateException
	 */
	public Collection<ActionPermission> deleteActionPermissions(String solutionCode, Collection <ActionPermission> actionPermissions) throws MfgPartialUpdateException;
	
	/**
	 * Sets the specified permission for identityDTO.
	 * @param solutionCode
	 * @param actions - permission for these action should be set
	 * @param identityDTO - permission for this identity should be set
	 * @throws MfgPartialUpdateException
	 */
	public void persistPermissionForIdentity(String solutionCode, Collection<Action> actions, IdentityDTO identityDTO) throws MfgPartialUpdateException;
}
