package com.ralnoro.mfg.commons.server.authorization;

import com.ralnoro.mfg.commons.client.authorization.AuthorizationService;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsRuntimeException;
import com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO;
import com.ralnoro.mfg.commons.client.web.ThreadLocalUtil;
import com.ralnoro.mfg.commons.server.security.authorization.helper.IdentityHelper;
import com.ralnoro.svcs.authentication.helper.UserSessionFactory;

import java.util.List;

public class AuthorizationServiceImpl implements AuthorizationService {

	private UserSessionFactory userSessionFactory;

	public void setUserSessionFactory(UserSessionFactory userSessionFactory) {
		this.userSessionFactory = userSessionFactory;
	}

	// Whether the role is in the logged-in user's role tree: its roles and the roles these belong to.
	public boolean isInRole(String role) {
		IdentityDTO user = getLoggedInIdentity();
		return user != null && user.getRoletree().isRoleInHierarchy(role);
	}

	public boolean hasCapability(String capability) {
		List<String> allowedCapabilities = ThreadLocalUtil.getAllowedCapabilities();
		return allowedCapabilities.contains(capability);
	}

	public String[] getAllowedCapabilities() {
		return ThreadLocalUtil.getAllowedCapabilities().toArray(new String[] {});
	}

	// Whether the group is in the logged-in user's group tree: its groups and the groups these belong to.
	public boolean isInGroup(String group) {
		IdentityDTO user = getLoggedInIdentity();
		return user != null && user.getGrouptree().isGroupInHierarchy(group);
	}

	// The logged-in user with its group and role trees; null when no person of that name is found.
	private IdentityDTO getLoggedInIdentity() {
		try {
			return IdentityHelper.getIdentityDTOWithHierarchy(userSessionFactory.getLocalUser(), ThreadLocalUtil.getUserId(), true, false, false);
		} catch (MfgCommonsException e) {
			throw new MfgCommonsRuntimeException(e.getExceptionCode(), e.getMessage(), e);
		}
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
