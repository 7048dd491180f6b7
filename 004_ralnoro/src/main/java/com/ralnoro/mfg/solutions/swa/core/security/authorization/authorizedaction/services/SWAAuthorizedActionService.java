/*
 * Declares the per-user queries of which actions are authorized, a check for one action, and a
 * call that clears the cached per-user results.
 */
package com.ralnoro.mfg.solutions.swa.core.security.authorization.authorizedaction.services;

import java.util.Collection;
import java.util.Map;

public interface SWAAuthorizedActionService {
	public Collection<String> getAuthorizedActionIdsFor(String userName);

	public Map<String, Boolean> getAllAuthorizedActionWithPermission(String userName);

	public void evictAllSWAUserAuthorizedActionCache();

	public boolean isAuthorized(String authorizationId, String userName);

}
