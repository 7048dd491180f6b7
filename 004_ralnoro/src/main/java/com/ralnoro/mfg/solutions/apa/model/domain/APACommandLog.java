/*
 * Holds one command log record: its id, type strings, user, last-modified time and the raw log
 * bytes. Equality and hashing use commandLogId alone.
 */
package com.ralnoro.mfg.solutions.apa.model.domain;

import java.io.Serializable;
import java.util.Date;

public class APACommandLog implements Serializable {

	private static final long serialVersionUID = 16448L;
	/**
	 * The string fields start as "" rather than null. Their getters return "" until a setter
	 * stores another value, including null.
	 */
	private String commandLogId = "";
	private String commandLogType = "";
        /**
         * Defaults to the moment the object is built.
         */
        private Date modifiedDate = new Date();
	private String user = "";
	/**
	 * Has no default, so it is null until set. The setter and getter pass the same array
	 * reference, so changes to that array show on both sides.
	 */
	private byte[] commandLog;
    private String commandType = "";

	public String getCommandLogId() {
		return commandLogId;
	}

	public void setCommandLogId(String commandLogId) {
		this.commandLogId = commandLogId;
	}

	public String getCommandLogType() {
		return commandLogType;
	}

	public void setCommandLogType(String commandLogType) {
		this.commandLogType = commandLogType;
	}

	public Date getModifiedDate() {
		return modifiedDate;
	}

	public void setModifiedDate(Date modifiedDate) {
		this.modifiedDate = modifiedDate;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public byte[] getCommandLog() {
		return commandLog;
	}

	public void setCommandLog(byte[] commandLog) {
		this.commandLog = commandLog;
	}

	@Override
	public boolean equals(Object other) {
		// Compares commandLogId only. Arguments of any other type, and a null argument, give
		// false.
		if (!(other instanceof APACommandLog)) return false;
		APACommandLog castOther = (APACommandLog) other;
		return (commandLogId == null ? castOther.commandLogId == null : commandLogId.equals(castOther.commandLogId));
	}

	@Override
	public int hashCode() {
		// A null id hashes to 0, matching equals, which treats two null ids as equal.
		return (commandLogId == null ? 0 : commandLogId.hashCode());
	}

    /**
     * @return the commandType
     */
    public String getCommandType() {
        return commandType;
    }

    /**
     * @param commandType the commandType to set
     */
    public void setCommandType(String commandType) {
        this.commandType = commandType;
    }
    
}
