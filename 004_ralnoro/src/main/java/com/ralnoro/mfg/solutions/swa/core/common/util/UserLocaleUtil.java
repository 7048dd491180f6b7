package com.ralnoro.mfg.solutions.swa.core.common.util;

import com.ralnoro.mfg.commons.client.web.ThreadLocalUtil;
import com.ralnoro.svcs.userinfo.client.UserDetails;
import com.ralnoro.svcs.userinfo.client.UserInfoServiceInterface;

import java.util.Locale;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Responsible for providing methods for interactions with server-side locale
 * 
 * @see {@link ThreadLocalUtil}
 */
public class UserLocaleUtil {

	/**
	 * Field injection; the setter lets the service be wired by hand as well.
	 */
	@Autowired
	private UserInfoServiceInterface userInfoService;

	public UserInfoServiceInterface getUserInfoService() {
		return userInfoService;
	}

	public void setUserInfoService(UserInfoServiceInterface userInfoService) {
		this.userInfoService = userInfoService;
	}

	/**
	 * Get user locale, with fall-back to system locale.
	 * 
	 * @param userId
	 * @return an instance of {@link Locale} - either user locale or system
	 *         locale
	 */
	public Locale getUserLocale(String userId) {
		UserDetails ud = userInfoService.getDetails(userId);
		// A user without a stored locale falls back to the current thread's locale, and then to
		// the JVM default.
		if (ud.getLocale() == null) {
			return getSystemLocale();
		} else {
			return ud.getLocale();
		}
	}

	/**
	 * 
	 * @return Returns the {@link Locale} for the current
	 *         thread, otherwise will return the system default
	 */
	public Locale getSystemLocale() {
		return ThreadLocalUtil.getLocale(Locale.getDefault());
	}

}
