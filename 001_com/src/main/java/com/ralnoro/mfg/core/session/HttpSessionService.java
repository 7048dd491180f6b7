/*
 * Implements SessionService with fixed behaviour: both isUserInSession overloads always return
 * false, and both addUserToSession overloads do nothing, whatever argument they receive.
 */
package com.ralnoro.mfg.core.session;

import com.ralnoro.svcs.authentication.client.SecurityContext;

import javax.servlet.http.HttpSession;

public class HttpSessionService implements SessionService{

	private HttpSession session;
	
	@Override
	public boolean isUserInSession(String userName) {
		return false;
	}

	@Override
	public boolean isUserInSession(SecurityContext securityContext) {
		return false;
	}

	@Override
	public void addUserToSession(String userName) {
	}

	@Override
	public void addUserToSession(SecurityContext securityContext) {

	}

}
