package com.ralnoro.mfg.commons.client.security.authorization.customdb.domain;

/**
 * An action the logged-in user may perform, by its identifier.
 */
public interface AuthorizedAction {
	String getActionIdentifier();
}
