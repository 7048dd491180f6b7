/*
 * Describes the signed-in user: identity, display name, authorization flag, capability list,
 * analyst flag and optional group access. The key that callers read depends on those flags.
 * getUserRk switches to the group key when group access is on, and getUserRkWithAnalystCheck
 * returns -1 for analysts before that switch applies.
 */
package com.ralnoro.mfg.iow.application.vo;

import java.io.Serializable;
import java.util.List;

/**
 * Simple POJO that holds a users userId and userName
 */
// TODO: Do we need setters/getters here or can we just use public final
// fields?
public class UserVO implements Serializable {
	private static final long serialVersionUID = 1L;
	public static final String SAS_MFG_IOW_USER = "sas.mfg.iow.user";
	private String userId;
	private Integer userRk;
	private String userName;
	private String displayName;
	private boolean authorized;
	/**
	 * setCapabilities and getCapabilities pass this list reference through unchanged, so changes a
	 * caller makes to it are seen here.
	 */
	private List<String> capabilities;
	private boolean analystInd;
	private boolean groupAccessInd = false;
	private Integer groupRk;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public List<String> getCapabilities() {
		return capabilities;
	}

	public void setCapabilities(final List<String> capabilities) {
		this.capabilities = capabilities;
	}

	public void setUserRk(Integer userRk) {
		this.userRk = userRk;
	}

	/**
	 * With groupAccessInd true this returns groupRk, even if groupRk is null, and the stored
	 * userRk is hidden until the flag is cleared.
	 */
	public Integer getUserRk() {
		if (groupAccessInd) {
			return groupRk;
		}
		return userRk;
	}

	public boolean getAuthorized() {
		return authorized;
	}

	public void setAuthorized(boolean authorized) {
		this.authorized = authorized;
	}

	public boolean getAnalystInd() {
		return analystInd;
	}

	public void setAnalystInd(boolean analystInd) {
		this.analystInd = analystInd;
	}

	public Integer getUserRkWithAnalystCheck() {
		// Analysts always get -1 here whatever their group access. Other users get the same result
		// as getUserRk.
		return (analystInd) ? new Integer(-1) : getUserRk();
	}

	public Integer getGroupRk() {
		return groupRk;
	}

	public void setGroupRk(Integer groupRk) {
		this.groupRk = groupRk;
	}

	public boolean getGroupAccessInd() {
		return groupAccessInd;
	}

	public void setGroupAccessInd(boolean groupAccessInd) {
		this.groupAccessInd = groupAccessInd;
	}

	@Override
	public String toString() {
		// Prints the stored userRk, not the group-adjusted value that getUserRk returns.
		return "UserVO [userId=" + userId + ", userRk=" + userRk + ", userName=" + userName + ", displayName="
				+ displayName + ", authorized=" + authorized + ", analystInd=" + analystInd + ", groupAccessInd="
				+ groupAccessInd + ", groupRk=" + groupRk + "]";
	}

}
