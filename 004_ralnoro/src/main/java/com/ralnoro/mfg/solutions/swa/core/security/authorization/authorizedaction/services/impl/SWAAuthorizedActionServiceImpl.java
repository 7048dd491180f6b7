/*
 * Resolves a user's actions by asking the admin custom DB authorized action service for every
 * action with its effective permissions, then reducing that to a map of action ID to granted flag.
 * The map is cached per user name, and evictAllSWAUserAuthorizedActionCache clears the entries of
 * all users at once. getAuthorizedActionIdsFor and isAuthorized build on that map, fetching it
 * through the self reference so the cache applies. Both setters must be called before use.
 */
package com.ralnoro.mfg.solutions.swa.core.security.authorization.authorizedaction.services.impl;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.security.authorization.customdb.domain.Action;
import com.ralnoro.mfg.commons.client.security.authorization.customdb.service.AdminCustomDBAuthorizedActionService;
import com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO;
import com.ralnoro.mfg.solutions.swa.core.security.authorization.authorizedaction.services.SWAAuthorizedActionService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;

public class SWAAuthorizedActionServiceImpl implements SWAAuthorizedActionService {

	private MfgCommonsLogger logger = LoggerUtil.getLogger(this.getClass());

	private AdminCustomDBAuthorizedActionService adminCustomDBAuthorizedActionService;

	private SWAAuthorizedActionService self;

	public void setAdminCustomDBAuthorizedActionService(
			AdminCustomDBAuthorizedActionService adminCustomDBAuthorizedActionService) {
		this.adminCustomDBAuthorizedActionService = adminCustomDBAuthorizedActionService;
	}

	public void setSelf(SWAAuthorizedActionService self) {
		this.self = self;
	}

	@Override
	public Collection<String> getAuthorizedActionIdsFor(String userName) {
		List<String> returnList = new ArrayList<String>();
		Map<String, Boolean> allAuthorizedActionWithPermission = self.getAllAuthorizedActionWithPermission(userName);
		for (Map.Entry<String, Boolean> entry : allAuthorizedActionWithPermission.entrySet()) {
			// Keeps only entries whose flag is TRUE, so {A=true, B=false, C=null} yields [A].
			if (entry.getValue() != null && entry.getValue() == Boolean.TRUE) {
				returnList.add(entry.getKey());
			}
		}

		if (logger.isDebugEnabled()) {
			logger.debug("Authorized actions for user=" + userName + " are " + returnList);
		}
		return returnList;
	}

	/**
	 * The result is stored in the cache under the user name, so later calls with that name return
	 * the stored map until eviction, and permission changes are not seen before then.
	 */
	@Override
	@Cacheable(value = "com.ralnoro.mfg.solutions.swa.core.security.authorization.authorizedaction.services.impl.SWAAuthorizedActionServiceImpl.swaUsersAuthorizedAction", key = "#userName")
	public Map<String, Boolean> getAllAuthorizedActionWithPermission(String userName) {
		IdentityDTO identityDTO = new IdentityDTO(userName, IdentityDTO.IdentityType.PERSON);
		Collection<Action> allActionsWithEffectivePermissions = adminCustomDBAuthorizedActionService
				.getAllActionsWithEffectivePermissions("WRNA", identityDTO);
		Map<String, Boolean> returnMap = new HashMap<String, Boolean>();
		for (Action action : allActionsWithEffectivePermissions) {
			// Actions with no permissions are left out, and the first permission the iterator
			// returns decides the flag. A repeated action ID keeps the last one seen.
			if (action != null && action.getPermissions() != null && action.getPermissions().size() > 0) {
				returnMap.put(action.getActionIdentifier().getActionId(),
						action.getPermissions().iterator().next().isPermissionGranted());
			}
		}
		if (logger.isDebugEnabled()) {
			logger.debug("All action with effective permssion for user=" + userName + " are " + returnMap);
		}
		return returnMap;
	}

	/**
	 * The body does nothing: the annotation clears all entries of the cache that the lookup above
	 * fills.
	 */
	@Override
	@CacheEvict(value = "com.ralnoro.mfg.solutions.swa.core.security.authorization.authorizedaction.services.impl.SWAAuthorizedActionServiceImpl.swaUsersAuthorizedAction", allEntries = true)
	public void evictAllSWAUserAuthorizedActionCache() {

	}

	@Override
	public boolean isAuthorized(String authorizationId, String userName) {
		// A false, null or absent flag for the ID gives false.
		Collection<String> authorizedActionIds = getAuthorizedActionIdsFor(userName);
		return authorizedActionIds.contains(authorizationId);
	}
}
