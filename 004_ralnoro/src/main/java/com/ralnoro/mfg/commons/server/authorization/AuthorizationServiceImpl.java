package com.ralnoro.mfg.commons.server.authorization;

import com.ralnoro.mfg.commons.client.authorization.AuthorizationService;
import com.ralnoro.mfg.commons.client.web.ThreadLocalUtil;

import java.util.List;

public class AuthorizationServiceImpl implements AuthorizationService {

	// At the moment, no role check is done; every role is granted.
	public boolean isInRole(String role) {
		return true;
	}

	public boolean hasCapability(String capability) {
		List<String> allowedCapabilities = ThreadLocalUtil.getAllowedCapabilities();
		return allowedCapabilities.contains(capability);
	}

	public String[] getAllowedCapabilities() {
		return ThreadLocalUtil.getAllowedCapabilities().toArray(new String[] {});
	}

	// At the moment, no group check is done at the framework level; every
	// group is granted.
	public boolean isInGroup(String group) {
		return true;
	}

	// At the moment, this method is purely a dummy.
	public boolean isApplicationAuthorized() {
		return false;
	}

	// At the moment, this method is purely a dummy.
	public boolean isLicense(String softwareComponentName) {
		return false;
	}
}
