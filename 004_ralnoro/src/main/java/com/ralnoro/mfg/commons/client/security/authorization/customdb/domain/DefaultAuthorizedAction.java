/*
 * An immutable authorized action that holds only an identifier string. That string is also its
 * equality, hash and text form.
 */
package com.ralnoro.mfg.commons.client.security.authorization.customdb.domain;

import java.io.Serializable;
import java.util.Objects;

/**
 * An authorized action known only by its identifier.
 */
public class DefaultAuthorizedAction implements AuthorizedAction, Serializable {
	private static final long serialVersionUID = 1L;

	private final String actionIdentifier;

	public DefaultAuthorizedAction(String actionIdentifier) {
		this.actionIdentifier = actionIdentifier;
	}

	@Override
	public String getActionIdentifier() {
		return actionIdentifier;
	}

	@Override
	public boolean equals(Object obj) {
		// Two objects are equal only when both are of this class or a subclass and hold equal
		// identifiers, null included. Another AuthorizedAction type with the same identifier is
		// not equal.
		return obj instanceof DefaultAuthorizedAction && Objects.equals(actionIdentifier, ((DefaultAuthorizedAction) obj).actionIdentifier);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(actionIdentifier);
	}

	@Override
	public String toString() {
		return actionIdentifier;
	}
}
