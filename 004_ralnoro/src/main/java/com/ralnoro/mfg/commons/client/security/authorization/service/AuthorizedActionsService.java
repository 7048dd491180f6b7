/*
 * Answers which actions of a software component the logged-in user may perform, either as action
 * ids alone or as full AuthorizedAction objects. The varargs overloads take several component
 * names and return one map of results for all of them. Every method can fail with
 * MfgCommonsException.
 */
package com.ralnoro.mfg.commons.client.security.authorization.service;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.security.authorization.customdb.domain.AuthorizedAction;

import java.util.Collection;
import java.util.Map;

/**
 * The actions of one or more software components (solutions) that the logged-in user may perform.
 */
public interface AuthorizedActionsService {
	Collection<String> getAuthorizedActionIdsForLoggedInUser(String softwareComponentName) throws MfgCommonsException;

	Collection<AuthorizedAction> getAuthorizedActionsForLoggedInUser(String softwareComponentName) throws MfgCommonsException;

	Map<String, Collection<String>> getAuthorizedActionIdsForLoggedInUser(String... softwareComponentNames) throws MfgCommonsException;

	Map<String, Collection<AuthorizedAction>> getAuthorizedActionsForLoggedInUser(String... softwareComponentNames) throws MfgCommonsException;

}
