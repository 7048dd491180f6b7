package com.ralnoro.mfg.commons.client.security.authorization.customdb.domain;

import com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO;
import com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO.IdentityType;

import java.io.Serializable;

/**
 * Whether one identity (person, group or role) may perform one action. Stored permissions are direct ones;
 * in an effective view a permission can also be inherited from the groups and roles of the identity.
 */
public class ActionPermission implements Serializable {
	private static final long serialVersionUID = 1L;

	private ActionPermissionIdentifier actionPermissionIdentifier;
	private String actionId;
	private String identityName;
	/** PERSON, GROUP or ROLE (the name of {@link IdentityType}). */
	private String identityType;
	private boolean permissionGranted;
	/** Not persisted: whether the permission comes from a group or role rather than being set directly. */
	private transient boolean permissionInherited;
	/** Not persisted: what the groups and roles of the identity would grant. */
	private transient boolean inheritedPermissionGranted;

	public ActionPermissionIdentifier getActionPermissionIdentifier() {
		return actionPermissionIdentifier;
	}

	public void setActionPermissionIdentifier(ActionPermissionIdentifier actionPermissionIdentifier) {
		this.actionPermissionIdentifier = actionPermissionIdentifier;
	}

	public String getActionId() {
		return actionId;
	}

	public void setActionId(String actionId) {
		this.actionId = actionId;
	}

	public String getIdentityName() {
		return identityName;
	}

	public void setIdentityName(String identityName) {
		this.identityName = identityName;
	}

	public String getIdentityType() {
		return identityType;
	}

	public void setIdentityType(String identityType) {
		this.identityType = identityType;
	}

	/** The identity the permission is for (name and type). */
	public IdentityDTO getIdentity() {
		IdentityType type = null;
		for (IdentityType t : IdentityType.values()) {
			if (t.name().equalsIgnoreCase(identityType)) {
				type = t;
			}
		}
		return new IdentityDTO(identityName, type);
	}

	public void setIdentity(IdentityDTO identity) {
		identityName = identity == null ? null : identity.getName();
		identityType = identity == null ? null : identity.getType();
	}

	/** Whether this permission is for the identity of the given name and type. */
	public boolean isForIdentity(String name, String type) {
		return identityName != null && identityName.equals(name) && identityType != null && identityType.equalsIgnoreCase(type);
	}

	public boolean isPermissionGranted() {
		return permissionGranted;
	}

	public void setPermissionGranted(boolean permissionGranted) {
		this.permissionGranted = permissionGranted;
	}

	public boolean isPermissionInherited() {
		return permissionInherited;
	}

	public void setPermissionInherited(boolean permissionInherited) {
		this.permissionInherited = permissionInherited;
	}

	public boolean isInheritedPermissionGranted() {
		return inheritedPermissionGranted;
	}

	public void setInheritedPermissionGranted(boolean inheritedPermissionGranted) {
		this.inheritedPermissionGranted = inheritedPermissionGranted;
	}

	/** A copy of this permission with all its values, the key included. */
	public ActionPermission copy() {
		ActionPermission copy = createCopyForIdentity(null);
		copy.identityName = identityName;
		copy.identityType = identityType;
		copy.actionPermissionIdentifier = actionPermissionIdentifier == null ? null
				: new ActionPermissionIdentifier(actionPermissionIdentifier.getSolutionCode(), actionPermissionIdentifier.getPermissionId());
		return copy;
	}

	/** A new (unsaved, without key) permission for the given identity with the same action and values. */
	public ActionPermission createCopyForIdentity(IdentityDTO identity) {
		ActionPermission copy = new ActionPermission();
		copy.actionId = actionId;
		copy.setIdentity(identity);
		copy.permissionGranted = permissionGranted;
		copy.permissionInherited = permissionInherited;
		copy.inheritedPermissionGranted = inheritedPermissionGranted;
		return copy;
	}

	@Override
	public String toString() {
		return "ActionPermission[" + actionPermissionIdentifier + ", action=" + actionId + ", identity=" + identityType + ":"
				+ identityName + ", granted=" + permissionGranted + ", inherited=" + permissionInherited + "]";
	}
}
