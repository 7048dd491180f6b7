package com.ralnoro.mfg.solutions.swa.core.common.services;

import com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.List;
import java.util.Map;

/**
 * This interface supports SWA identity
 * management operations.
 * 
 *
 */
public interface SWAIdentityService {

	/**
	 * These three fields are compile-time constants, so their values are copied into every class
	 * that references them. A changed value takes effect there only after those classes are
	 * recompiled. Each value is the same text as its field name.
	 */
	public static final String OTHER_IDENTITIES = "OTHER_IDENTITIES";

	public static final String TOP_LEVEL_GROUPS = "TOP_LEVEL_GROUPS";

	public static final String TOP_LEVEL_ROLES = "TOP_LEVEL_ROLES";

	/**
	 * Method to retrieve the list of SWA identities, optionally including
	 * users, groups and roles.
	 * 
	 * @param includeAllSWAUsers
	 *            - if set to true the list will also contain the SWA users
	 * @param includeAllSWAGroups
	 *            - if set to true the list will also contain the SWA groups
	 * @param includeAllSWARoles
	 *            -if set to true the list will also contain the SWA roles
	 * @throws WarrantyException
	 */
	public List<IdentityDTO> getAllSWAIdentities(boolean includeAllSWAUsers, boolean includeAllSWAGroups,
			boolean includeAllSWARoles) throws WarrantyException;

	/**
	 * Loads all identities including System, Other and Top level identities as
	 * configured for the implementation class
	 * 
	 * @return
	 * @throws WarrantyException
	 */

	public List<IdentityDTO> loadAllSWAIdentities() throws WarrantyException;

	/**
	 * Function to evict and load all SWA identities
	 * 
	 * @return
	 * @throws WarrantyException
	 */
	public List<IdentityDTO> evictAndLoadAllSWAIdentities() throws WarrantyException;

	/**
	 * Function to evict all SWA identities
	 */
	public void evictAllSWAIdentities() throws WarrantyException;

	/**
	 * Returns the configured top-level role names as referenced by the
	 * implementation of this service.
	 * 
	 * @return
	 * @throws WarrantyException
	 */
	public List<IdentityDTO> getTopLevelConfiguredRoles() throws WarrantyException;

	/**
	 * Returns the configured top-level group names as referenced by the
	 * implementation of this service.
	 * 
	 * @return
	 * @throws WarrantyException
	 */
	public List<IdentityDTO> getTopLevelConfiguredGroups() throws WarrantyException;

	/**
	 * Returns the list of all users that directly or indirectly belong to the
	 * specified group.
	 * 
	 * @param groupName
	 * @return list user identities that belong to the group directly or indirectly
	 *         through groups.
	 * @throws WarrantyException
	 */
	public List<IdentityDTO> getAllUsersFor(final String groupName) throws WarrantyException;

	/**
	 * Returns a map of the configured SWA identity names to the SWA identity
	 * object with groups and roles for group
	 * membership/role-membership info where
	 * applicable.
	 * 
	 * @return A Map of String to the list of IdentityDTO keyed by the role and
	 *         group names.
	 * @throws WarrantyException
	 */
	public Map<String, List<IdentityDTO>> getAllSWAIdentitesWithTopLevelGroupsAndRoles() throws WarrantyException;

	/**
	 * Returns the SWA identity named identityName from the cached list of SWA identities,
	 * comparing trimmed names ignoring case; null if none matches or identityName is null.
	 * 
	 * @param identityName name of the identity to return
	 * @param includeAllSWAUsers if true the searched list also contains the SWA users
	 * @param includeAllSWAGroups if true the searched list also contains the SWA groups
	 * @param includeAllSWARoles if true the searched list also contains the SWA roles
	 * @return IdentityDTO
	 * @throws WarrantyException
	 */
	public IdentityDTO getSWAIdentity(String identityName, boolean includeAllSWAUsers, boolean includeAllSWAGroups,
			boolean includeAllSWARoles) throws WarrantyException;

	/**
	 * This method will return true if the identity is a member of the group
	 * or role named membershipName (compared ignoring case), otherwise returns
	 * false, also when the identity cannot be looked up
	 * 
	 * @param identity the identity to check
	 * @param membershipName name of the group or role
	 * @param isGroup true to check the identity's groups, false to check its roles
	 * @return boolean
	 */
	public boolean checkMembership(final IdentityDTO identity, final String membershipName, final boolean isGroup);

}
