/*
 * Two-part key of user id and domain object id, with equals and hashCode over both. The same
 * object favourited by two users gives two distinct ids, while repeating a pair gives equal ones.
 */
package com.ralnoro.mfg.solutions.swa.core.portlet.domain;

import java.io.Serializable;
import java.util.Objects;

/**
 * Composite id of a portlet favourite: the user and the domain object.
 */
public class PortletContentId implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userId;
	private String domainObjectId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getDomainObjectId() {
		return domainObjectId;
	}

	public void setDomainObjectId(String domainObjectId) {
		this.domainObjectId = domainObjectId;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// Rejects null and any other class, subclasses included.
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		PortletContentId other = (PortletContentId) obj;
		// Both fields compare through Objects.equals, so a null on both sides counts as a match.
		return Objects.equals(userId, other.userId)
				&& Objects.equals(domainObjectId, other.domainObjectId);
	}

	@Override
	public int hashCode() {
		return Objects.hash(userId, domainObjectId);
	}

	@Override
	public String toString() {
		return "PortletContentId [userId=" + userId + ", domainObjectId=" + domainObjectId + "]";
	}
}
