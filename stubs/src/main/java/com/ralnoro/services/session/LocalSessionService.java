// Stand-in for the vendor platform: sessions kept in memory, each with a random key.
package com.ralnoro.services.session;

import com.ralnoro.services.user.UserContextInterface;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class LocalSessionService implements SessionServiceInterface {

	private final Map<String, Session> sessions = new ConcurrentHashMap<>();

	public SessionContextInterface newSessionContext(UserContextInterface user) {
		Session s = new Session(user, UUID.randomUUID().toString());
		sessions.put(s.key, s);
		return s;
	}

	public SessionContextInterface getSessionContext(UserContextInterface user, String key) {
		return sessions.get(key);
	}

	public void destroySession(UserContextInterface user, String key) {
		sessions.remove(key);
	}

	private static final class Session implements SessionContextInterface {
		private final UserContextInterface user;
		private final String key;
		private Object attribute;

		Session(UserContextInterface user, String key) {
			this.user = user;
			this.key = key;
		}

		public UserContextInterface getUserContext() {
			return user;
		}

		public String getEntityKey() {
			return key;
		}

		public Object lock(String name) {
			return name;
		}

		public void setAttribute(Object attribute) {
			this.attribute = attribute;
		}

		public void setTimeoutDisabled(boolean disabled) {
		}
	}
}
