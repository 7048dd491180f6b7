package com.ralnoro.mfg.commons.client.authorization;

/**
 * Questions about the roles, groups, capabilities and licences of the logged-in user.
 */
public interface AuthorizationService {
	boolean isInRole(String role);

	boolean hasCapability(String capability);

	String[] getAllowedCapabilities();

	boolean isInGroup(String group);

	boolean isApplicationAuthorized();

	boolean isLicense(String softwareComponentName);
}
