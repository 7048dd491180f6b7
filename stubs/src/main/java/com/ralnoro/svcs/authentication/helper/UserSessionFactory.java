// Stand-in for the vendor platform class com.ralnoro.svcs.authentication.helper.UserSessionFactory (not available here).
// The local user is the UserContextInterface carried by the current Spring authentication (see
// SpringSecurityContextFactory), or, when another sign-in put a name and password there, the user the
// user service signs in with them; one platform session is kept per user.
package com.ralnoro.svcs.authentication.helper;

import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.session.SessionServiceInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserServiceInterface;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;

public class UserSessionFactory {
	private SessionServiceInterface sessionService;
	private UserServiceInterface userService;
	private final Map<UserContextInterface, SessionContextInterface> sessions = new ConcurrentHashMap<UserContextInterface, SessionContextInterface>();

	public void setSessionService(SessionServiceInterface sessionService) {
		this.sessionService = sessionService;
	}

	public void setUserService(UserServiceInterface userService) {
		this.userService = userService;
	}

	private UserContextInterface userOf(SecurityContext context) {
		Authentication auth = context == null ? null : context.getAuthentication();
		if (auth != null && auth.getDetails() instanceof UserContextInterface) {
			return (UserContextInterface) auth.getDetails();
		}
		if (auth != null && userService != null && auth.getCredentials() instanceof String) {
			try {
				return userService.newUser(auth.getName(), (String) auth.getCredentials(), null);
			} catch (Exception e) {
				throw new IllegalStateException("Cannot sign in " + auth.getName(), e);
			}
		}
		throw new IllegalStateException("No signed-in platform user in the security context");
	}

	public UserContextInterface getLocalUser() {
		return userOf(SecurityContextHolder.getContext());
	}

	public SessionContextInterface getLocalSession() {
		return getLocalSession(SecurityContextHolder.getContext());
	}

	public SessionContextInterface getLocalSession(SecurityContext context) {
		UserContextInterface user = userOf(context);
		return sessions.computeIfAbsent(user, u -> {
			try {
				return sessionService.newSessionContext(u);
			} catch (Exception e) {
				throw new IllegalStateException("Cannot open a session", e);
			}
		});
	}
}
