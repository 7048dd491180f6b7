// Stand-in for the vendor platform class com.ralnoro.svcs.authentication.client.SecurityContext (not available here).
package com.ralnoro.svcs.authentication.client;

import java.io.Serializable;
import java.util.Set;

/** The capabilities granted and denied to the signed-in user. */
public class SecurityContext implements Serializable {
	private final Set<String> allowedCapabilities;
	private final Set<String> deniedCapabilities;

	public SecurityContext(Set<String> allowedCapabilities, Set<String> deniedCapabilities) {
		this.allowedCapabilities = allowedCapabilities;
		this.deniedCapabilities = deniedCapabilities;
	}

	public Set<String> getAllowedCapabilities() {
		return allowedCapabilities;
	}

	public Set<String> getDeniedCapabilities() {
		return deniedCapabilities;
	}
}
