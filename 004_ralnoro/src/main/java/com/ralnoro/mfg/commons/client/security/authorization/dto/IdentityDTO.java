/*
 * Carries one identity between services: a name, an optional display name and description, three
 * kind flags, and optional membership arrays and group and role trees. The typed constructors go
 * through setIdentityType, so exactly one flag is set for a non-null type. The public flag setters
 * can set the flags independently, and getIdentityType resolves them in a fixed order. Equality
 * and hashing use the name plus the resolved type name, while ordering uses the display name
 * first.
 */
package com.ralnoro.mfg.commons.client.security.authorization.dto;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Objects;

/**
 * A metadata identity (person, group or role) with its memberships and, when asked for, the trees of groups
 * and roles it belongs to.
 */
public class IdentityDTO implements Serializable, Comparable<IdentityDTO> {
	private static final long serialVersionUID = 1L;

	/** The kinds of identity and the metadata object type each is stored as. */
	public enum IdentityType {
		/**
		 * GROUP and ROLE both map to "IdentityGroup", so getMetadataObjectType alone cannot tell a
		 * group from a role; the boolean flags of the identity do.
		 */
		PERSON("Person"), GROUP("IdentityGroup"), ROLE("IdentityGroup");

		private final String metadataObjectType;

		IdentityType(String metadataObjectType) {
			this.metadataObjectType = metadataObjectType;
		}

		public String getMetadataObjectType() {
			return metadataObjectType;
		}

		/** Maps a metadata public type or group type (User, Person, Role, UserGroup...) to the identity type. */
		public static IdentityType getIdentityTypeFrmoMetadataPublicType(String publicType) {
			if (publicType == null) {
				return null;
			}
			// The checks ignore case: "role" gives ROLE, and "user" or "PERSON" gives PERSON.
			if ("Role".equalsIgnoreCase(publicType)) {
				return ROLE;
			}
			if ("User".equalsIgnoreCase(publicType) || "Person".equalsIgnoreCase(publicType)) {
				return PERSON;
			}
			// Any other non-null text falls through to GROUP, including "UserGroup", an empty
			// string or a misspelt type.
			return GROUP;
		}
	}

	private String name;
	private String displayName;
	private String desc;
	/**
	 * At most one flag is meant to be true, but the setters below do not enforce it;
	 * getIdentityType settles any conflict.
	 */
	private boolean person;
	private boolean group;
	private boolean role;
	private String[] groups;
	private String[] roles;
	private GroupNode grouptree;
	private RoleNode roletree;

	public IdentityDTO() {
	}

	public IdentityDTO(String name, IdentityType type) {
		this.name = name;
		// A null type leaves all three flags false, so getIdentityType and getType then return
		// null.
		setIdentityType(type);
	}

	public IdentityDTO(String name, String displayName, String desc, IdentityType type) {
		this(name, type);
		this.displayName = displayName;
		this.desc = desc;
	}

	/**
	 * Assigns all three flags every time, so a change of type also clears the previous flag.
	 */
	private void setIdentityType(IdentityType type) {
		person = type == IdentityType.PERSON;
		group = type == IdentityType.GROUP;
		role = type == IdentityType.ROLE;
	}

	public IdentityType getIdentityType() {
		// When several flags are set, person wins, then role, then group; for example, person and
		// role both true gives PERSON.
		return person ? IdentityType.PERSON : role ? IdentityType.ROLE : group ? IdentityType.GROUP : null;
	}

	/** The identity type's name (PERSON, GROUP or ROLE), null when unknown. */
	public String getType() {
		IdentityType type = getIdentityType();
		// equals, hashCode and toString all use this, so the flag precedence above also decides
		// identity.
		return type == null ? null : type.name();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	/**
	 * Same value as getDesc.
	 */
	public String getDescription() {
		return desc;
	}

	public boolean isPerson() {
		return person;
	}

	public void setPerson(boolean person) {
		this.person = person;
	}

	public boolean isGroup() {
		return group;
	}

	public void setGroup(boolean group) {
		this.group = group;
	}

	public boolean isRole() {
		return role;
	}

	public void setRole(boolean role) {
		this.role = role;
	}

	public String[] getGroups() {
		return groups;
	}

	public void setGroups(String[] groups) {
		this.groups = groups;
	}

	public String[] getRoles() {
		return roles;
	}

	public void setRoles(String[] roles) {
		this.roles = roles;
	}

	public GroupNode getGrouptree() {
		return grouptree;
	}

	public void setGrouptree(GroupNode grouptree) {
		this.grouptree = grouptree;
	}

	public RoleNode getRoletree() {
		return roletree;
	}

	public void setRoletree(RoleNode roletree) {
		this.roletree = roletree;
	}

	/** Orders by display name (else name), ignoring case, then by name. */
	@Override
	public int compareTo(IdentityDTO other) {
		String mine = displayName != null ? displayName : name;
		String theirs = other.displayName != null ? other.displayName : other.name;
		// Null names and display names compare as empty strings, so they sort first. For example,
		// display name "alice" against "Bob" is negative, because case is ignored.
		int result = String.CASE_INSENSITIVE_ORDER.compare(mine == null ? "" : mine, theirs == null ? "" : theirs);
		// Ties on the shown name, such as two identities both displayed as "Admin", fall back to
		// the names, again ignoring case.
		return result != 0 ? result : String.CASE_INSENSITIVE_ORDER.compare(name == null ? "" : name, other.name == null ? "" : other.name);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof IdentityDTO)) {
			return false;
		}
		IdentityDTO other = (IdentityDTO) obj;
		// Names compare case-sensitively, and display name, description, memberships and trees are
		// ignored. A group and a role both named "sales" are not equal, because their type names
		// differ.
		return Objects.equals(name, other.name) && Objects.equals(getType(), other.getType());
	}

	@Override
	public int hashCode() {
		// Uses the same two values as equals, so equal identities hash alike.
		return Objects.hash(name, getType());
	}

	@Override
	public String toString() {
		// Arrays.toString prints "null" for an array that was never set.
		return "IdentityDTO[name=" + name + ", displayName=" + displayName + ", type=" + getType()
				+ ", groups=" + Arrays.toString(groups) + ", roles=" + Arrays.toString(roles) + "]";
	}
}
