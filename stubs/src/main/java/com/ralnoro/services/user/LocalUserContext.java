// Stand-in for the vendor platform: a signed-in user of MetadataStore; its actions are the "Actions" of its roles (administrators get all).
package com.ralnoro.services.user;

import com.ralnoro.services.information.LocalMetadataServer;
import com.ralnoro.services.information.MetadataStore;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.MdObject;
import com.ralnoro.services.information.metadata.PersonInterface;
import com.ralnoro.services.security.ApplicationAuthorization;
import com.ralnoro.services.security.login.PFSCredential;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.webapp.ServicesFacade;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class LocalUserContext implements UserContextInterface {

	private final MdObject person;
	private final String password;
	private final LocalMetadataServer server;
	private SessionContextInterface session;
	private Locale locale = Locale.getDefault();

	public LocalUserContext(MdObject person, String password) {
		this.person = person;
		this.password = password;
		this.server = new LocalMetadataServer(person.getName());
	}

	public String getName() {
		return person.getName();
	}

	public String getKey() {
		return person.getIdentifier();
	}

	public PersonInterface getPerson() {
		return (PersonInterface) person;
	}

	public ServerInterface getAuthServer() {
		return server;
	}

	public List getRepositories() {
		return List.of(server);
	}

	public synchronized SessionContextInterface getSessionContext() {
		if (session == null) {
			try {
				session = ServicesFacade.getSessionService().newSessionContext(this);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		return session;
	}

	public List<UserIdentityInterface> getIdentities() {
		return List.of(new SimpleUserIdentity(person.getName(), password, true));
	}

	public Set getPrivateCredentials() {
		return Set.of(new PFSCredential(person.getName(), password));
	}

	public List<ApplicationAuthorization> getActions(String softwareComponent) {
		Set<String> all = new LinkedHashSet<>();
		Set<String> granted = new LinkedHashSet<>();
		boolean admin = false;
		for (MdObject role : MetadataStore.get().ofType("Role")) {
			addActions(all, role);
		}
		for (IdentityInterface g : person.getIdentityGroups()) {
			admin |= MetadataStore.ADMIN_GROUP.equals(((MdObject) g).getName());
			addActions(granted, (MdObject) g);
		}
		List<ApplicationAuthorization> result = new ArrayList<>();
		for (String a : all) {
			result.add(new ApplicationAuthorization(a, admin || granted.contains(a)));
		}
		return result;
	}

	private static void addActions(Set<String> into, MdObject o) {
		String actions = o.getAttribute("Actions");
		if (actions != null) {
			for (String a : actions.split(",")) {
				into.add(a.trim());
			}
		}
	}

	public Map<String, ApplicationAuthorization> getGrantedApplicationActions(String[] softwareComponents) {
		Map<String, ApplicationAuthorization> map = new LinkedHashMap<>();
		for (String c : softwareComponents) {
			for (ApplicationAuthorization a : getActions(c)) {
				if (a.isGranted()) {
					map.put(a.getActionIdentifier(), a);
				}
			}
		}
		return map;
	}

	public boolean isDestroyed() {
		return false;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	public Locale getLocale() {
		return locale;
	}
}
