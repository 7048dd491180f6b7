package com.ralnoro.mfg.solutions.swa.core.common.services.impl;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO;
import com.ralnoro.mfg.commons.server.security.authorization.helper.IdentityHelper;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAConfigurationService;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAIdentityService;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.svcs.authentication.helper.UserSessionFactory;
import com.ralnoro.svcs.resource.platform.identity.client.Identity;
import com.ralnoro.svcs.resource.platform.identity.client.IdentityService;
import com.ralnoro.svcs.resource.platform.identity.client.Role;
import com.ralnoro.svcs.resource.platform.identity.client.UserGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;

/**
 * Builds the users, groups and roles that belong to the application from the configured users
 * group tree and the configured roles. The full list is held in a Spring cache, and the other
 * lookups filter it.
 */
public class SWAIdentityServiceImpl implements SWAIdentityService {

	private MfgCommonsLogger logger = LoggerUtil.getLogger(SWAIdentityServiceImpl.class);

	private SWAIdentityService self; // self-proxy field to invoke cached methods on the intance

	private IdentityService identityService;

	private SWAConfigurationService swaConfigurationService;

	private UserSessionFactory userSessionFactory;

	/**
	 * @param self
	 *            the self to set
	 */
	public void setSelf(SWAIdentityService self) {
		// Must be the Spring proxy of this bean. Spring cache annotations only apply to calls made
		// through the proxy, so a direct this.loadAllSWAIdentities() call would skip the cache.
		this.self = self;
	}

	/**
	 * @param identityService
	 *            the identityService to set
	 */
	public void setIdentityService(IdentityService identityService) {
		this.identityService = identityService;
	}

	/**
	 * @param swaConfigurationService
	 *            the swaConfigurationService to set
	 */
	public void setSwaConfigurationService(SWAConfigurationService swaConfigurationService) {
		this.swaConfigurationService = swaConfigurationService;
	}

	/**
	 * Filters the cached list into a new list. Callers can therefore add to or remove from the
	 * result without changing the cached list, though the DTOs themselves are shared. With all
	 * three flags false the result is always empty.
	 */
	public List<IdentityDTO> getAllSWAIdentities(boolean includeAllSWAUsers, boolean includeAllSWAGroups, boolean includeAllSWARoles) throws WarrantyException {

		// the list that will be returned
		List<IdentityDTO> returnList = new ArrayList<IdentityDTO>();

		// get all cached identities
		List<IdentityDTO> allSWAIdentities = self.loadAllSWAIdentities();

		// if there are no identities then return an empty list
		if (allSWAIdentities == null || allSWAIdentities.size() == 0)
			return returnList;

		// loop through the identities
		for (IdentityDTO identityDTO : allSWAIdentities) {
			// An identity is kept when the flag for its own type is set.
			if ((identityDTO.isGroup() && includeAllSWAGroups) || (identityDTO.isRole() && includeAllSWARoles) || (identityDTO.isPerson() && includeAllSWAUsers))
				returnList.add(identityDTO);
		}

		// return the list
		return returnList;
	}

	/**
	 * The annotation does all the work. beforeInvocation = true clears the cache even if the
	 * method throws.
	 */
	@CacheEvict(value = "com.ralnoro.mfg.solutions.swa.core.common.services.impl.SWAIdentityServiceImpl.allSWAIdentities", allEntries = true, beforeInvocation = true)
	public void evictAllSWAIdentities() throws WarrantyException {
		logger.debug("Evict all cached SWA identities");
		// no-op (evicting cache)
	}

	/**
	 * The cache is cleared before the body runs, so the proxied load below misses and fills the
	 * cache again with fresh data.
	 */
	@CacheEvict(value = "com.ralnoro.mfg.solutions.swa.core.common.services.impl.SWAIdentityServiceImpl.allSWAIdentities", allEntries = true, beforeInvocation = true)
	public List<IdentityDTO> evictAndLoadAllSWAIdentities() throws WarrantyException {
		logger.debug("Evict and load all SWA identities invoked");
		// always refresh
		return self.loadAllSWAIdentities();
	}

	/**
	 * There are no parameters, so every call shares one cache entry. The returned list is that
	 * cached instance, and changing it changes what later callers see. If the method throws,
	 * nothing is cached.
	 */
	@Cacheable(value = "com.ralnoro.mfg.solutions.swa.core.common.services.impl.SWAIdentityServiceImpl.allSWAIdentities")
	public List<IdentityDTO> loadAllSWAIdentities() throws WarrantyException {

		// define what to include in the list
		boolean includeAllSWAUsers = true;
		// All three flags are always true here, so every branch below always runs.
		boolean includeAllSWAGroups = true;
		boolean includeAllSWARoles = true;

		// list that gets all the identities
		List<IdentityDTO> identityDTOs = new ArrayList<IdentityDTO>();

		// get the configured swa user group name from configuration service (can throw exception if not found)
		String swaUsersGroup = null;
		// Unlike a missing role, a missing users group property fails the whole load with
		// IDENTITY_SEARCH_ERROR.
		try {
			swaUsersGroup = swaConfigurationService.getProperty(SWAConfigurationService.ConfigPropertyConstant.WARRANTY_USERS_GROUP);
		} catch (WarrantyException e) {
			logger.error("The warranty user's group name is null");
			throw new WarrantyException(WarrantyCommonExceptionCode.IDENTITY_SEARCH_ERROR, swaUsersGroup + " The warranty user's group name is null ");
		}

		// define lists to contain swa related identities
		Map<String, UserGroup> swaGroups = new HashMap<String, UserGroup>();
		// Keyed by role name, so a role named by more than one property is fetched and listed
		// once.
		Map<String, Role> swaRoles = new HashMap<String, Role>();

		// add to swaGroups all groups under the top-level configured swa user group
		addSWAGroups(swaGroups, swaUsersGroup);

		// populate groups and users in different lists
		List<IdentityDTO> groups = new ArrayList<IdentityDTO>();
		List<IdentityDTO> users = new ArrayList<IdentityDTO>();

		/*
		 * Here we are fetching all the members of the top level group and all it's sub-groups so we need to loop through all the groups to get all the users
		 */
		for (UserGroup userGroup : swaGroups.values()) {

			// group
			if (includeAllSWAGroups) {
				// swaGroups is keyed by name, so each group in the tree yields exactly one GROUP
				// entry.
				groups.add(new IdentityDTO(userGroup.getName(), userGroup.getDisplayName(), userGroup.getDescription(), IdentityDTO.IdentityType.GROUP));
			}

			// member within that group
			List<Identity> members = userGroup.getMembers();

			if (members != null && members.size() > 0) {
				for (Identity identity : members) {
					// if it's a person/user group then don't include if the flag says not to
					// store only unique users(Since one user can be a member of more than one group,
					// we don't want to add a user with more than one entry in the list)
					if (identity.getObjectTypeName().equalsIgnoreCase("User") && includeAllSWAUsers) {
						IdentityDTO identityDTO = new IdentityDTO(identity.getName(), identity.getDisplayName(), identity.getDescription(), IdentityDTO.IdentityType.PERSON);
						// This relies on IdentityDTO equality to drop a user reached through
						// several groups. The lookup is a linear scan per member.
						if (!users.contains(identityDTO)) {
							users.add(identityDTO);
						}
					}
				}
			}
		}

		// The insertion order is users, then groups, then roles, but the sort below sets the final
		// order.
		identityDTOs.addAll(users);
		identityDTOs.addAll(groups);

		// add all separately-fetched swa roles, if applicable
		if (includeAllSWARoles) {
			// Role lookups that fail are logged and skipped, so the list may contain fewer than
			// three roles, or none.
			addAllConfiguredSWARoles(swaRoles);
			for (Role role : swaRoles.values()) {
				IdentityDTO identityDTO = new IdentityDTO(role.getName(), role.getDisplayName(), role.getDescription(), IdentityDTO.IdentityType.ROLE);
				identityDTOs.add(identityDTO);
			}
		}

		// Sorted by the natural ordering of IdentityDTO.
		Collections.sort(identityDTOs);
		return identityDTOs;
	}

	/**
	 * Fetches all the groups-members-of-groups rooted at "swaUsersGroup" and populate the swaGroups Map
	 * 
	 * @param swaGroups
	 * @param swaUsersGroup
	 */
	private void addSWAGroups(Map<String, UserGroup> swaGroups, String swaUsersGroup) {

		/*
		 * Since its a recursive call first time you have to do check if the user group already exists in the map
		 */
		if (swaUsersGroup != null) {
			// The map also serves as the visited set. Because of it, the recursion ends even if
			// groups contain each other, and each group is fetched once. A null name does nothing.
			if (!swaGroups.containsKey(swaUsersGroup)) {
				// get the user group using identity service
				UserGroup userGroup = identityService.getUserGroupByName(swaUsersGroup);

				// add to the map of groups
				swaGroups.put(userGroup.getName(), userGroup);

				// get all members and check if any of them is a group too
				List<Identity> members = userGroup.getMembers();
				if (members != null && members.size() > 0) {
					for (Identity member : members) {
						// Checking here avoids a recursive call for a subgroup that is already
						// collected. Recursion depth equals the nesting depth of groups.
						if (member.getObjectTypeName().equalsIgnoreCase("UserGroup") && !swaGroups.containsKey(member.getName())) {
							addSWAGroups(swaGroups, member.getName());
						}
					}
				}
			}
		}
	}

	/**
	 * Fetches all the swa related roles and add them to the map of swa roles.
	 * 
	 * @param swaRoles
	 * @throws WarrantyException
	 */
	private void addAllConfiguredSWARoles(Map<String, Role> swaRoles) throws WarrantyException {

		// get an configured information consumer role from configuration service (can throw exception if not found)
		String swaInformationConsumerRole = null;
		try {
			swaInformationConsumerRole = swaConfigurationService.getProperty(SWAConfigurationService.ConfigPropertyConstant.WARRANTY_INFORMATION_CONSUMER_ROLE);
			// Each of the three roles is read independently. A missing property is logged and the
			// next one is still tried, and a role the identity service returns as null is left
			// out.
			if (!swaRoles.containsKey(swaInformationConsumerRole)) {

				// get the role using identity service
				Role role = identityService.getRoleByName(swaInformationConsumerRole);

				// add to the map of roles
				if (role != null) {
					swaRoles.put(role.getName(), role);
				}
			}
		} catch (WarrantyException e) {
			logger.error("The warranty information consumer role name doesn't seem to be configured in the configuration");
		}

		// get an configured swa analyst role from configuration service (can throw exception if not found)
		String swaAnalystRole = null;
		try {
			swaAnalystRole = swaConfigurationService.getProperty(SWAConfigurationService.ConfigPropertyConstant.WARRANTY_ANALYST_ROLE);
			if (!swaRoles.containsKey(swaAnalystRole)) {

				// get the role using identity service
				Role role = identityService.getRoleByName(swaAnalystRole);

				// add to the map of roles
				if (role != null) {
					swaRoles.put(role.getName(), role);
				}
			}
		} catch (WarrantyException e) {
			logger.error("The warranty analyst role name doesn't seem to be configured in the configuration");
		}

		// get an configured swa administrator role from configuration service (can throw exception if not found)
		String swaAdministratorRole = null;
		try {
			swaAdministratorRole = swaConfigurationService.getProperty(SWAConfigurationService.ConfigPropertyConstant.WARRANTY_ADMINISTRATOR_ROLE);
			if (!swaRoles.containsKey(swaAdministratorRole)) {

				// get the role using identity service
				Role role = identityService.getRoleByName(swaAdministratorRole);

				// add to the map of roles
				if (role != null) {
					swaRoles.put(role.getName(), role);
				}
			}
		} catch (WarrantyException e) {
			logger.error("The warranty administartion role name doesn't seem to be configured in the configuration");
		}
	}

	/**
	 * Contains only the configured roles that exist, possibly none. Missing role configuration
	 * does not throw here.
	 */
	public List<IdentityDTO> getTopLevelConfiguredRoles() throws WarrantyException {

		// method-scoped variables
		Map<String, Role> configuredRoles = new HashMap<String, Role>();
		addAllConfiguredSWARoles(configuredRoles);
		List<IdentityDTO> returnList = new ArrayList<IdentityDTO>();

		// convert
		for (Role role : configuredRoles.values()) {
			IdentityDTO identityDTO = new IdentityDTO(role.getName(), role.getDisplayName(), role.getDescription(), IdentityDTO.IdentityType.ROLE);
			returnList.add(identityDTO);
		}

		return returnList;
	}

	/**
	 * A missing users group property throws IDENTITY_SEARCH_ERROR. The result is a fixed-size
	 * single-element list, so callers cannot add to it or remove from it.
	 */
	public List<IdentityDTO> getTopLevelConfiguredGroups() throws WarrantyException {

		try {
			// get the configured swa user group name from configuration service (can throw exception if not found)
			String swaUsersGroup = swaConfigurationService.getProperty(SWAConfigurationService.ConfigPropertyConstant.WARRANTY_USERS_GROUP);

			// get the user group using identity service
			UserGroup userGroup = identityService.getUserGroupByName(swaUsersGroup);

			// return
			return Arrays.asList(new IdentityDTO[] { new IdentityDTO(userGroup.getName(), userGroup.getDisplayName(), userGroup.getDescription(), IdentityDTO.IdentityType.GROUP) });

		} catch (WarrantyException e) {
			logger.error("The warranty user's group name is null");
			throw new WarrantyException(WarrantyCommonExceptionCode.IDENTITY_SEARCH_ERROR, " The warranty user's group name is null ");
		}
	}

	/**
	 * Not cached, so every call queries the identity service for the whole subtree. Only users are
	 * returned, each once, and a null group name gives an empty list.
	 */
	public List<IdentityDTO> getAllUsersFor(String groupName) {

		// list thatgets all the users
		List<IdentityDTO> returnList = new ArrayList<IdentityDTO>();

		// define lists to contain swa related identities
		Map<String, UserGroup> groups = new HashMap<String, UserGroup>();

		// add to groups all groups under the input name
		addSWAGroups(groups, groupName);

		/*
		 * Here we are fetching all the members of the top level group and all it's sub-groups so we need to loop through all the groups to get all the users
		 */
		for (UserGroup userGroup : groups.values()) {

			// member within that group
			List<Identity> members = userGroup.getMembers();

			if (members != null && members.size() > 0) {
				for (Identity identity : members) {
					// store only unique users(Since one user can be a member of more than one group,
					// we don't want to add a user with more than one entry in the list)
					if (identity.getObjectTypeName().equalsIgnoreCase("User")) {
						IdentityDTO identityDTO = new IdentityDTO(identity.getName(), identity.getDisplayName(), identity.getDescription(), IdentityDTO.IdentityType.PERSON);
						if (!returnList.contains(identityDTO)) {
							returnList.add(identityDTO);
						}
					}
				}
			}
		}
		return returnList;
	}

	/**
	 * Splits all identities into three lists under the keys TOP_LEVEL_GROUPS, TOP_LEVEL_ROLES and
	 * OTHER_IDENTITIES.
	 */
	public Map<String, List<IdentityDTO>> getAllSWAIdentitesWithTopLevelGroupsAndRoles() throws WarrantyException {
		// to be returned
		Map<String, List<IdentityDTO>> returnMap = new HashMap<String, List<IdentityDTO>>();

		// get all the identities
		List<IdentityDTO> allSWAIdentities = getAllSWAIdentities(true, true, true);

		// divide the list to top-level groups and roles
		List<IdentityDTO> topLevelConfiguredGroups = new ArrayList<IdentityDTO>();
		List<IdentityDTO> topLevelConfiguredRoles = new ArrayList<IdentityDTO>();

		// from the configuration service
		String swaUsersGroup = swaConfigurationService.getPropertyIfAvailable(SWAConfigurationService.ConfigPropertyConstant.WARRANTY_USERS_GROUP);
		String swaInformationConsumerRole = swaConfigurationService.getPropertyIfAvailable(SWAConfigurationService.ConfigPropertyConstant.WARRANTY_INFORMATION_CONSUMER_ROLE);
		String swaAnalystRole = swaConfigurationService.getPropertyIfAvailable(SWAConfigurationService.ConfigPropertyConstant.WARRANTY_ANALYST_ROLE);
		// Like the three lookups above, a missing administrator role property gives no match
		// instead of making the whole call throw.
		String swaAdministratorRole = swaConfigurationService.getPropertyIfAvailable(SWAConfigurationService.ConfigPropertyConstant.WARRANTY_ADMINISTRATOR_ROLE);

		// filter out the above 4 top-level identities
		// by iterating through the list and removing as necessary
		for (Iterator<IdentityDTO> iterator = allSWAIdentities.iterator(); iterator.hasNext();) {
			IdentityDTO identityDTO = iterator.next();
			// A null property value never matches, because equalsIgnoreCase(null) is false. The
			// group test runs first and ends with continue, so an identity lands in at most one
			// list.
			if (identityDTO.getName().equalsIgnoreCase(swaUsersGroup)) {
				topLevelConfiguredGroups.add(identityDTO);
				iterator.remove();
				continue;
			}
			if (identityDTO.getName().equalsIgnoreCase(swaInformationConsumerRole) || identityDTO.getName().equalsIgnoreCase(swaAnalystRole) || identityDTO.getName().equalsIgnoreCase(swaAdministratorRole)) {
				topLevelConfiguredRoles.add(identityDTO);
				iterator.remove();
				continue;
			}
		}

		// put the all necessary lists in to the return map
		returnMap.put("OTHER_IDENTITIES", allSWAIdentities);
		returnMap.put("TOP_LEVEL_GROUPS", topLevelConfiguredGroups);
		returnMap.put("TOP_LEVEL_ROLES", topLevelConfiguredRoles);

		// return
		return returnMap;
	}

	/*
	 * @see com.ralnoro.mfg.solutions.swa.core.common.services.SWAIdentityService#checkMembership(com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO,
	 * java.lang.String, boolean)
	 */
	public boolean checkMembership(IdentityDTO identityDTO, String membershipName, boolean isGroup) {

		try {
			if (identityDTO != null) {
				// Returns false for a null DTO, an unresolved identity, a missing membership
				// array, or a lookup error. It never throws.
				IdentityDTO identityDTOWithHierarchy = IdentityHelper.getIdentityDTOWithHierarchy(userSessionFactory.getLocalUser(), identityDTO.getName(), true, false, false);
				if (identityDTOWithHierarchy != null) {
					String[] memberships = null;
					if (isGroup)
						memberships = identityDTOWithHierarchy.getGroups();
					else
						memberships = identityDTOWithHierarchy.getRoles();

					if (memberships != null) {
						for (String membership : memberships) {
							// Membership names are compared ignoring case. isGroup chooses between
							// groups and roles.
							if (membership != null && membership.equalsIgnoreCase(membershipName)) {
								return true;
							}
						}
						return false;
					} else
						return false;
				} else
					return false;
			} else
				return false;
		} catch (MfgCommonsException e) {
			logger.error("Error while fetching user identity information", e);
			return false;
		}
	}

	/*
	 * @see com.ralnoro.mfg.solutions.swa.core.common.services.SWAIdentityService#getSWAIdentity(java.lang.String, boolean, boolean, boolean)
	 */
	public IdentityDTO getSWAIdentity(String name, boolean includeAllSWAUsers, boolean includeAllSWAGroups, boolean includeAllSWARoles) throws WarrantyException {

		// get all the swa identities (uses cache if already present)
		List<IdentityDTO> allSWAIdentities = self.getAllSWAIdentities(includeAllSWAUsers, includeAllSWAGroups, includeAllSWARoles);

		if (allSWAIdentities != null && name != null) {
			// loop through all identities
			for (IdentityDTO identityDTO : allSWAIdentities) {
				// Matches the first identity whose trimmed name equals the trimmed input, ignoring
				// case. Returns null if nothing matches or if the name is null.
				if (identityDTO != null && identityDTO.getName() != null && identityDTO.getName().trim().equalsIgnoreCase(name.trim())) {
					return identityDTO; // return
				}
			}
		}

		return null;
	}

	/**
	 * @param userSessionFactory
	 *            the userSessionFactory to set
	 */
	public void setUserSessionFactory(UserSessionFactory userSessionFactory) {
		this.userSessionFactory = userSessionFactory;
	}

	/**
	 * @return the userSessionFactory
	 */
	public UserSessionFactory getUserSessionFactory() {
		return userSessionFactory;
	}
}
