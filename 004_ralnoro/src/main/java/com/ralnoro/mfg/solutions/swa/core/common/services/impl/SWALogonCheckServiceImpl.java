/*
 * Decides whether the current session may use the application through two checks, product license
 * and user access, each cached as a Boolean in the user session store. A cached true skips the
 * remote call, while a missing or false value makes the check run again. The user check needs one
 * of the listed capabilities for the current software component, then membership in a user group
 * whose name matches a name returned by the SWA identity service. Readiness combines a
 * per-instance flag set through setInitializationCompleted with a refresh-in-progress flag kept in
 * a distributed cache and written by setCacheRefreshInProgress.
 */
package com.ralnoro.mfg.solutions.swa.core.common.services.impl;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO;
import com.ralnoro.mfg.commons.client.security.authorization.service.AuthorizedActionsService;
import com.ralnoro.mfg.commons.client.usersession.services.impl.UserSessionStorageManager;
import com.ralnoro.mfg.commons.server.util.SoftwareComponentUtil;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAIdentityService;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWALicenseService;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWALogonCheckService;
import com.ralnoro.mfg.solutions.swa.core.common.util.FQAGeneralPurposeDistributedCache;
import com.ralnoro.mfg.solutions.swa.core.common.util.FQAGeneralPurposeDistributedCacheKey;
import com.ralnoro.mfg.solutions.swa.core.common.util.SessionAttributeConstant;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.svcs.resource.platform.identity.client.Identity;
import com.ralnoro.svcs.resource.platform.identity.client.IdentityService;
import com.ralnoro.svcs.resource.platform.identity.client.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class SWALogonCheckServiceImpl implements SWALogonCheckService {
	private MfgCommonsLogger logger = LoggerUtil
			.getLogger(getClass());
	/**
	 * Capabilities that admit a user to the group check; sharing any one of them with the user's
	 * capabilities is enough.
	 */
	private List<String> swaLogonCapabilities = Arrays.asList(
			"AccessFieldQualityAnalytics");
	private UserSessionStorageManager userSessionStorageManager;
	private IdentityService identityService;
	private SWAIdentityService swaIdentityService;
	private AuthorizedActionsService capabilityBasedAuthorizedActionService;
	private SWALicenseService swaLicenseService;
	
	public void setIdentityService(IdentityService identityService) {
		this.identityService = identityService;
	}

	public void setSwaIdentityService(SWAIdentityService swaIdentityService) {
		this.swaIdentityService = swaIdentityService;
	}
	
	
	public void setUserSessionStorageManager(
			UserSessionStorageManager userSessionStorageManager) {
		this.userSessionStorageManager = userSessionStorageManager;
	}

	public void setCapabilityBasedAuthorizedActionService(
			AuthorizedActionsService capabilityBasedAuthorizedActionService) {
		this.capabilityBasedAuthorizedActionService = capabilityBasedAuthorizedActionService;
	}
	
	public void setSwaLicenseService(SWALicenseService swaLicenseService) {
		this.swaLicenseService = swaLicenseService;
	}
	
	@Override
	public boolean isProductLicenseValid() {
		// The stored attribute must be a Boolean or absent; any other type fails this cast.
		Boolean validSWAProductLicense = (Boolean) userSessionStorageManager.getAttribute(SessionAttributeConstant.SWA_PRODUCT_LICENSE_VALIDATED);
		//check existing user session attribute to avoid frequent invocation of the license service
		if (validSWAProductLicense == null || validSWAProductLicense == Boolean.FALSE) {
			validSWAProductLicense = swaLicenseService.isLicenseValid();
			userSessionStorageManager.setAttribute(SessionAttributeConstant.SWA_PRODUCT_LICENSE_VALIDATED, validSWAProductLicense);
		}
		return validSWAProductLicense;
	}

	@Override
	public boolean isValidSWAUser(String userName) throws WarrantyException {
		Boolean validUser = (Boolean) userSessionStorageManager.getAttribute(SessionAttributeConstant.SWA_USER_VALIDATED);
		//check existing user session attribute to avoid frequent invocation of Identity service API
		if (validUser == null || validUser == Boolean.FALSE) {
			validUser = Boolean.FALSE;
			// Starts empty, so a failed capability lookup is logged and then falls into the
			// no-capability branch, leaving the user invalid.
			Collection<String> capabilites = Collections.emptyList();		
			try {
				capabilites = capabilityBasedAuthorizedActionService.
						getAuthorizedActionIdsForLoggedInUser(SoftwareComponentUtil.getSoftwareComponentName());
			} catch (MfgCommonsException e) {
				logger.error("Unable to fetch capabilities for logged in user",e);
			}
			
			//fetch all SWA user groups and check whether logged in user is part of any SWA user group
			if (!Collections.disjoint(capabilites, swaLogonCapabilities)) {
				List<IdentityDTO> allSWAIdentities  = swaIdentityService.getAllSWAIdentities(false, true,false);
				List<String> groupNames = new ArrayList<>();
				for (IdentityDTO identityDTO : allSWAIdentities) {
					groupNames.add(identityDTO.getName());
				}
				
				User user = identityService.getUserByName(userName);
				List<Identity> memberships = user.getMemberships();
				for (Identity identity : memberships) {
					// Only memberships of object type "UserGroup" count, and that type test
					// ignores case. The group-name test uses contains, so the name must match
					// exactly, case included.
					if (identity.getObjectTypeName().equalsIgnoreCase("UserGroup")) {
						if (groupNames.contains(identity.getName())) {
							validUser = Boolean.TRUE;
							break;
						}
					}
				}
				if(!validUser) {
					logger.error(userName + " user does not belong to FQA user group. Current user groups details: " + groupNames);
				}
			}
			else {
				logger.error(userName + " user does not FQA access capability. Current user capabilities: " + capabilites);
			}
			// False is stored as well as true, so a rejected user is checked again on the next
			// call, while an accepted user is not checked again for the rest of the session.
			userSessionStorageManager.setAttribute(SessionAttributeConstant.SWA_USER_VALIDATED, validUser);
		}
		return validUser;
	}
	
	/**
	 * Held per service instance, unlike the refresh flag, which sits in the distributed cache.
	 */
	private  AtomicBoolean initialized = new AtomicBoolean(false);
	
	@Override
	public boolean isInitialized() {
		// A missing cache entry means the refresh flag was never set, so the service reports
		// itself as not initialized.
		Object cacheRefreshInProgress = FQAGeneralPurposeDistributedCache.getValue(FQAGeneralPurposeDistributedCacheKey.FQA_CACHE_REFRESH_INPROGRESS.name());
		if(cacheRefreshInProgress != null) {			
			// For example, local flag true and cached "false" gives true; cached "true" gives
			// false, whatever the local flag is.
			return initialized.get() && !Boolean.parseBoolean(cacheRefreshInProgress.toString());
		}else {
			return false;
		}
	}

	@Override
	public void setInitializationCompleted(boolean initialized) {
		this.initialized.set(initialized);
	}
	
	@Override
	public void setCacheRefreshInProgress(boolean cacheRefreshInProgress) {
		// The stored value is a Boolean; isInitialized reads it back through toString and
		// parseBoolean.
		FQAGeneralPurposeDistributedCache.setValue(FQAGeneralPurposeDistributedCacheKey.FQA_CACHE_REFRESH_INPROGRESS.name(), cacheRefreshInProgress);
	}
}
