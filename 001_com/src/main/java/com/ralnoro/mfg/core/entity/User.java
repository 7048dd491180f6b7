package com.ralnoro.mfg.core.entity;

import java.io.Serializable;

/**
 * One row of the user mapping table: maps the metadata (SMC) id of a user to the application's
 * user key.
 */
public class User implements Serializable {

	private static final long serialVersionUID = 1L;

	private int userRk;
	private String smcId;

	public int getUserRk() {
		return userRk;
	}

	public void setUserRk(int userRk) {
		this.userRk = userRk;
	}

	public String getSmcId() {
		return smcId;
	}

	public void setSmcId(String smcId) {
		this.smcId = smcId;
	}

	@Override
	public String toString() {
		return "User [userRk=" + userRk + ", smcId=" + smcId + "]";
	}
}
