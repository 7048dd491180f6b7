// Stand-in for the vendor platform: signs users in with the passwords of MetadataStore (or a one-time password it generated).
package com.ralnoro.services.user;

import com.ralnoro.services.information.MetadataStore;
import com.ralnoro.services.information.metadata.MdObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class LocalUserService implements UserServiceInterface {

	private static final Map<String, String> ONE_TIME = new ConcurrentHashMap<>();

	public static UserIdentityInterface oneTimeIdentity(String user) {
		String pw = UUID.randomUUID().toString();
		ONE_TIME.put(user + "\n" + pw, user);
		return new SimpleUserIdentity(user, pw, true);
	}

	public UserContextInterface newUser(String userName, String password, String domain) throws UserInitializationException {
		MdObject person = MetadataStore.get().find("Person", userName);
		boolean ok = person != null && password != null
				&& (password.equals(person.getAttribute("Password")) || ONE_TIME.remove(userName + "\n" + password) != null);
		if (!ok) {
			throw new UserInitializationException("Invalid user name or password for " + userName);
		}
		return new LocalUserContext(person, password);
	}
}
