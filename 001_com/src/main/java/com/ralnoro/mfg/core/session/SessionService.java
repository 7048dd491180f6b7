package com.ralnoro.mfg.core.session;

import com.ralnoro.svcs.authentication.client.SecurityContext;

/**
 * Tracks which users have a session, by user name or by security context.
 */
public interface SessionService {

	boolean isUserInSession(String userName);

	boolean isUserInSession(SecurityContext securityContext);

	void addUserToSession(String userName);

	void addUserToSession(SecurityContext securityContext);
}
