// Stand-in for the vendor platform: the permissions of an MdObject, from its "Grant.<permission>" and "Deny.<permission>" attributes
// (lists of identity names) and those of its folders; an identity is also covered by its groups' entries, after its own.
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.information.metadata.PermissionInfoInterface.PermissionType;
import com.ralnoro.services.security.Permission;

import java.util.ArrayList;
import java.util.List;

public class LocalAuthorizationUtil implements AuthorizationUtil {

	private final MdObject object;

	public LocalAuthorizationUtil(MdObject object) {
		this.object = object;
	}

	public AuthorizationInfoInterface getAuthorizations(IdentityInterface identity, List<String> permissions) {
		List<PermissionInfoInterface> infos = new ArrayList<>();
		MdObject who = (MdObject) identity;
		for (String p : permissions) {
			PermissionType type = PermissionType.GRANT;
			String source = "default";
			for (MdObject o = object; o != null && "default".equals(source); o = o.getParentObject()) {
				// the identity's own entry comes before those of its groups
				for (boolean viaGroups : new boolean[] { false, true }) {
					for (String prefix : new String[] { "Deny.", "Grant." }) {
						if (covers(o.getAttribute(prefix + p), who, viaGroups) && "default".equals(source)) {
							type = prefix.startsWith("Deny") ? PermissionType.DENY : PermissionType.GRANT;
							source = o == object ? "direct" : o.getPath();
						}
					}
				}
			}
			infos.add(info(p, type, source));
		}
		boolean direct = infos.stream().anyMatch(i -> "direct".equals(i.getPermissionSource()));
		return authInfo(who, direct, infos);
	}

	/** With no identities given, one entry for each identity named directly on the object. */
	public List<AuthorizationInfoInterface> getAuthorizations(List<IdentityInterface> identities, List<String> permissions) {
		List<IdentityInterface> who = new ArrayList<>(identities);
		if (who.isEmpty()) {
			for (String p : permissions) {
				for (String prefix : new String[] { "Grant.", "Deny." }) {
					String names = object.getAttribute(prefix + p);
					if (names != null) {
						for (String n : names.split(",")) {
							MdObject i = object.getStore().search(o -> n.equals(o.getName()) && o instanceof IdentityInterface
									&& List.of("Person", "IdentityGroup", "Role").contains(o.getType())).stream().findFirst().orElse(null);
							if (i != null && !who.contains(i)) {
								who.add(i);
							}
						}
					}
				}
			}
		}
		List<AuthorizationInfoInterface> result = new ArrayList<>();
		for (IdentityInterface i : who) {
			result.add(getAuthorizations(i, permissions));
		}
		return result;
	}

	public void setAuthorization(IdentityInterface identity, String permission, PermissionType type) {
		removeAuthorization(identity, permission);
		object.addPermissions(List.of(identity), List.of(new Permission(type == PermissionType.GRANT ? 0 : 1, permission, null)));
	}

	public void removeAuthorization(IdentityInterface identity, String permission) {
		object.removePermissions(List.of(identity), List.of(new Permission(0, permission, null), new Permission(1, permission, null)));
	}

	private static boolean covers(String names, MdObject who, boolean viaGroups) {
		if (names == null) {
			return false;
		}
		List<String> list = List.of(names.split(","));
		if (!viaGroups) {
			return list.contains(who.getName());
		}
		return who.getIdentityGroups().stream().anyMatch(g -> list.contains(((MdObject) g).getName()));
	}

	private static PermissionInfoInterface info(String permission, PermissionType type, String source) {
		return new PermissionInfoInterface() {
			public String getPermission() {
				return permission;
			}

			public PermissionType getPermissionType() {
				return type;
			}

			public String getPermissionSource() {
				return source;
			}
		};
	}

	private static AuthorizationInfoInterface authInfo(MdObject who, boolean direct, List<PermissionInfoInterface> infos) {
		AuthorizationIdentityInfoInterface id = new AuthorizationIdentityInfoInterface() {
			public IdentityInterface getIdentity() {
				return who;
			}

			public boolean isDirect() {
				return direct;
			}
		};
		return new AuthorizationInfoInterface() {
			public AuthorizationIdentityInfoInterface getIdentityInfo() {
				return id;
			}

			public List<PermissionInfoInterface> getPermissionInfoList() {
				return infos;
			}
		};
	}
}
