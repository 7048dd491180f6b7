/*
 * Holds one action of a module with its stored permissions and works out which permission applies
 * to an identity. A direct permission for the identity wins. Otherwise the identity's group and
 * role trees are searched level by level: the first level that holds any permission decides, and
 * it grants if any permission at that level grants. The copy constructor duplicates each
 * permission, so the copy can be changed without touching the source.
 */
package com.ralnoro.mfg.commons.client.security.authorization.customdb.domain;

import com.ralnoro.mfg.commons.client.security.authorization.dto.GroupNode;
import com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO;
import com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO.IdentityType;
import com.ralnoro.mfg.commons.client.security.authorization.dto.RoleNode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * An action of a module that can be permitted to identities, with its direct permissions.
 */
public class Action implements Serializable {
	private static final long serialVersionUID = 1L;

	private ActionIdentifier actionIdentifier;
	private String actionName;
	private String description;
	private Module module;
	/**
	 * The lookups below stop at the first match, so with several permissions for one identity,
	 * insertion order decides which one is used.
	 */
	private Set<ActionPermission> permissions = new LinkedHashSet<ActionPermission>();

	public Action() {
	}

	/** A copy of the given action, with copies of its permissions, belonging to the given module. */
	public Action(Action other, Module module) {
		actionIdentifier = other.actionIdentifier;
		actionName = other.actionName;
		description = other.description;
		this.module = module;
		// If the source's permission set is null, the copy gets an empty set rather than null.
		if (other.permissions != null) {
			for (ActionPermission permission : other.permissions) {
				permissions.add(permission.copy());
			}
		}
	}

	public ActionIdentifier getActionIdentifier() {
		return actionIdentifier;
	}

	public void setActionIdentifier(ActionIdentifier actionIdentifier) {
		this.actionIdentifier = actionIdentifier;
	}

	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Module getModule() {
		return module;
	}

	public void setModule(Module module) {
		this.module = module;
	}

	public Set<ActionPermission> getPermissions() {
		return permissions;
	}

	public void setPermissions(Set<ActionPermission> permissions) {
		this.permissions = permissions;
	}

	/**
	 * The permission that applies to the identity (which carries its group and role trees): its direct
	 * permission if there is one, otherwise one inherited from the nearest level of its groups and roles that
	 * has a permission (granted when any of them grants). The result is a new object; null when neither exists.
	 */
	public ActionPermission getEffectivePermissionForIdentity(IdentityDTO identity) {
		if (identity == null || permissions == null) {
			return null;
		}
		// The inherited grant is computed even when a direct permission exists, so that the direct
		// result can report what the groups and roles would give.
		Boolean inherited = getInheritedGrant(identity);
		for (ActionPermission permission : permissions) {
			if (permission.isForIdentity(identity.getName(), identity.getType())) {
				ActionPermission direct = permission.copy();
				direct.setPermissionInherited(false);
				// Here a null inherited result counts as not granted.
				direct.setInheritedPermissionGranted(Boolean.TRUE.equals(inherited));
				return direct;
			}
		}
		// Reached when there is neither a direct permission nor any group or role permission.
		if (inherited == null) {
			return null;
		}
		ActionPermission effective = new ActionPermission();
		effective.setActionId(actionIdentifier == null ? null : actionIdentifier.getActionId());
		effective.setIdentity(identity);
		effective.setPermissionGranted(inherited.booleanValue());
		effective.setPermissionInherited(true);
		effective.setInheritedPermissionGranted(inherited.booleanValue());
		return effective;
	}

	private Boolean getInheritedGrant(IdentityDTO identity) {
		List<GroupNode> groups = new ArrayList<GroupNode>();
		List<RoleNode> roles = new ArrayList<RoleNode>();
		if (identity.getGrouptree() != null) {
			groups.addAll(identity.getGrouptree().getChildren());
		}
		if (identity.getRoletree() != null) {
			roles.addAll(identity.getRoletree().getChildren());
		}
		// Each pass checks one depth of both trees together and collects the children for the next
		// pass. Example: top group A and top role Q have no permission, A's child B denies, and
		// Q's child R grants. Pass one finds nothing, and pass two gives false OR true, which is
		// true.
		while (!groups.isEmpty() || !roles.isEmpty()) {
			Boolean granted = null;
			List<GroupNode> nextGroups = new ArrayList<GroupNode>();
			List<RoleNode> nextRoles = new ArrayList<RoleNode>();
			for (GroupNode group : groups) {
				granted = or(granted, findGrant(group.getName(), IdentityType.GROUP));
				nextGroups.addAll(group.getChildren());
			}
			for (RoleNode role : roles) {
				granted = or(granted, findGrant(role.getName(), IdentityType.ROLE));
				nextRoles.addAll(role.getChildren());
			}
			// A deeper level is only examined when no node at this level had a permission.
			if (granted != null) {
				return granted;
			}
			groups = nextGroups;
			roles = nextRoles;
		}
		return null;
	}

	private Boolean findGrant(String name, IdentityType type) {
		for (ActionPermission permission : permissions) {
			// Matching uses the name and the enum's name, and isForIdentity compares the type
			// without regard to case.
			if (permission.isForIdentity(name, type.name())) {
				return Boolean.valueOf(permission.isPermissionGranted());
			}
		}
		return null;
	}

	/**
	 * Null means no permission was found. Null combined with a value gives that value, and two
	 * values give their OR.
	 */
	private static Boolean or(Boolean a, Boolean b) {
		if (a == null) {
			return b;
		}
		return b == null ? a : Boolean.valueOf(a.booleanValue() || b.booleanValue());
	}

	@Override
	public String toString() {
		return "Action[" + actionIdentifier + ", permissions=" + permissions + "]";
	}
}
