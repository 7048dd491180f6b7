// Stand-in for the vendor platform: the web application's access to the platform services (in-memory stand-ins).
package com.ralnoro.services.webapp;

import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.information.LocalMetadataServer;
import com.ralnoro.services.session.LocalSessionService;
import com.ralnoro.services.session.SessionServiceInterface;
import com.ralnoro.services.user.LocalUserService;
import com.ralnoro.services.user.UserServiceInterface;

public final class ServicesFacade {

	private static final InformationServiceInterface INFORMATION = new LocalMetadataServer(null);
	private static final SessionServiceInterface SESSIONS = new LocalSessionService();
	private static final UserServiceInterface USERS = new LocalUserService();

	private ServicesFacade() {
	}

	public static InformationServiceInterface getInformationService() {
		return INFORMATION;
	}

	public static SessionServiceInterface getSessionService() {
		return SESSIONS;
	}

	public static UserServiceInterface getUserService() {
		return USERS;
	}
}
