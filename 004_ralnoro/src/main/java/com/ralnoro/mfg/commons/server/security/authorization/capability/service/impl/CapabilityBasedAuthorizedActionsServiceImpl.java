/*
 * Works out which actions the current user may perform in one or more software components. Every
 * public method ends in getAllowedCapabilities, which fetches the local user from the injected
 * session factory, asks it for the component's action authorizations and keeps only the granted
 * ones. The id-returning variants call the action-returning variants and map each AuthorizedAction
 * to its identifier, keeping the order. ServiceException and RemoteException from the lookup are
 * wrapped in MfgCommonsException with the UNABLE_TO_FETCH_AUTHORIZED_ACTION code.
 */
package com.ralnoro.mfg.commons.server.security.authorization.capability.service.impl;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.security.authorization.customdb.domain.AuthorizedAction;
import com.ralnoro.mfg.commons.client.security.authorization.customdb.domain.DefaultAuthorizedAction;
import com.ralnoro.mfg.commons.client.security.authorization.service.AuthorizedActionsService;
import com.ralnoro.mfg.commons.server.security.authorization.exception.AuthorizationException;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.security.ApplicationAuthorization;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.authentication.helper.UserSessionFactory;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implementation of AuthorizedActionsService based on the capabilities granted to the logged-in user. This service returns the list of
 * authorized action ids for the logged-in user.
 */

public class CapabilityBasedAuthorizedActionsServiceImpl implements AuthorizedActionsService {

	/**
	 * Must be injected before any lookup; the local user is fetched from it again on every
	 * component lookup and is not cached.
	 */
	private UserSessionFactory userSessionFactory;

	public void setUserSessionFactory(UserSessionFactory userSessionFactory) {
		this.userSessionFactory = userSessionFactory;
	}

	@Override
	public Collection<String> getAuthorizedActionIdsForLoggedInUser(String softwareComponentName) throws MfgCommonsException {
		// The name is validated inside the called method, so a blank name throws before any list
		// is built.
		Collection<AuthorizedAction> authorizedActionsForLoggedInUser = getAuthorizedActionsForLoggedInUser(softwareComponentName);
		List<String> authorizedActionIds = new ArrayList<String>();
		for (AuthorizedAction authorizedAction : authorizedActionsForLoggedInUser) {
			authorizedActionIds.add(authorizedAction.getActionIdentifier());
		}
		return authorizedActionIds;
	}

	@Override
	public Collection<AuthorizedAction> getAuthorizedActionsForLoggedInUser(String softwareComponentName) throws MfgCommonsException {
		// Trimming means a name of only spaces, such as "   ", is rejected the same way as null or
		// "".
		if (softwareComponentName == null || softwareComponentName.trim().length() == 0) {
			throw new MfgCommonsException(AuthorizationException.SOFTWARE_COMPONENT_NAME_EMPTY, "Software component name is empty.");
		}
		return getAllowedCapabilities(softwareComponentName);
	}

	@Override
	public Map<String, Collection<String>> getAuthorizedActionIdsForLoggedInUser(String... softwareComponentNames)
			throws MfgCommonsException {
		// The map returned here holds one entry per distinct name, so the loop below can look up
		// every name it was given.
		Map<String, Collection<AuthorizedAction>> authorizedActionsForLoggedInUser = getAuthorizedActionsForLoggedInUser(softwareComponentNames);

		Map<String, Collection<String>> returnMap = new HashMap<String, Collection<String>>();
		// Iterates the caller's array rather than the map keys; with duplicate names, such as
		// "A","A", the same key is written twice with equal contents.
		for (String softwareComponentName : softwareComponentNames) {
			Collection<AuthorizedAction> authorizedActions = authorizedActionsForLoggedInUser.get(softwareComponentName);
			Collection<String> authorizedActionIds = new ArrayList<String>();
			for (AuthorizedAction authorizedAction : authorizedActions) {
				authorizedActionIds.add(authorizedAction.getActionIdentifier());
			}
			returnMap.put(softwareComponentName, authorizedActionIds);
		}
		return returnMap;
	}

	@Override
	public Map<String, Collection<AuthorizedAction>> getAuthorizedActionsForLoggedInUser(String... softwareComponentNames)
			throws MfgCommonsException {
		// Only the array itself is checked; a null or blank element is passed on to
		// getAllowedCapabilities without validation.
		if (softwareComponentNames == null || softwareComponentNames.length == 0) {
			throw new MfgCommonsException(AuthorizationException.SOFTWARE_COMPONENT_NAME_EMPTY,
					"Software component name's array is empty.");
		}
		Map<String, Collection<AuthorizedAction>> allowedCapabilitiesMap = new HashMap<String, Collection<AuthorizedAction>>();
		for (String softwareComponentName : softwareComponentNames) {
			// Each name gets its own lookup, so three names cost three getActions calls; an
			// exception for any name aborts the whole call and no partial map is returned.
			allowedCapabilitiesMap.put(softwareComponentName, getAllowedCapabilities(softwareComponentName));
		}
		return allowedCapabilitiesMap;
	}

	/**
	 * Returns a new list on every call, holding only granted authorizations in the order
	 * getActions returns them; a component with no granted actions gives an empty list.
	 */
	private Collection<AuthorizedAction> getAllowedCapabilities(String softwareComponentName) throws MfgCommonsException {
		List<AuthorizedAction> allowedCapabilities = new ArrayList<AuthorizedAction>();
		// This call sits outside the try block, so the two catches below wrap only failures from
		// getActions and the loop.
		UserContextInterface userContextInterface = userSessionFactory.getLocalUser();
		try {
			List<ApplicationAuthorization> actions = userContextInterface.getActions(softwareComponentName);
			for (ApplicationAuthorization applicationAuthorization : actions) {
				if (applicationAuthorization.isGranted()) {
					// Only the identifier is carried over into a DefaultAuthorizedAction; the
					// granted flag is implied by membership in the list.
					allowedCapabilities.add(new DefaultAuthorizedAction(applicationAuthorization.getActionIdentifier()));
				}
			}

			return allowedCapabilities;
		} catch (ServiceException e) {
			throw new MfgCommonsException(AuthorizationException.UNABLE_TO_FETCH_AUTHORIZED_ACTION,
					"Unable to fetch capabiltes because of service exception", e);
		} catch (RemoteException e) {
			throw new MfgCommonsException(AuthorizationException.UNABLE_TO_FETCH_AUTHORIZED_ACTION,
					"Unable to fetch capabiltes because of remote exception", e);
		}
	}

}
