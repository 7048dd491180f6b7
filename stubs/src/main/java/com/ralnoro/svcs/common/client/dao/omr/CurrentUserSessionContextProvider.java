// Stand-in for the vendor platform class com.ralnoro.svcs.common.client.dao.omr.CurrentUserSessionContextProvider (not available here).
package com.ralnoro.svcs.common.client.dao.omr;

import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.svcs.authentication.helper.UserSessionFactory;

/** Hands out the platform session of the signed-in user. */
public class CurrentUserSessionContextProvider {
	private UserSessionFactory userSessionFactory;

	public void setUserSessionFactory(UserSessionFactory userSessionFactory) {
		this.userSessionFactory = userSessionFactory;
	}

	public SessionContextInterface getSessionContext() {
		return userSessionFactory.getLocalSession();
	}
}
