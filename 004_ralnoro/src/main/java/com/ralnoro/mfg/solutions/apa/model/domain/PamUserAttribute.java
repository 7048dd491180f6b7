/*
 * Holds a person name, a directory name and a login id for one user. Equality and hashing use the
 * person name alone.
 */
package com.ralnoro.mfg.solutions.apa.model.domain;

import java.io.Serializable;

public class PamUserAttribute implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * This is the only field that equals and hashCode read.
     */
    private String personOmrName;
    private String directoryName;
    private String loginId;

    public PamUserAttribute() {
    }

    /**
     * Only the name is set here. The directory name and login id stay null.
     */
    public PamUserAttribute(String personOmrNm) {
        this.personOmrName = personOmrNm;
    }

    public PamUserAttribute(String personOmrNm, String directoryNm, String loginId) {
        this.personOmrName = personOmrNm;
        this.directoryName = directoryNm;
    	this.loginId = loginId;
    }

    public String getPersonOmrName() {
        return this.personOmrName;
    }

    public void setPersonOmrName(String personOmrNm) {
        this.personOmrName = personOmrNm;
    }

    public String getDirectoryName() {
        return this.directoryName;
    }

    public void setDirectoryName(String directoryNm) {
        this.directoryName = directoryNm;
    }

    public String getLoginId() {
		return this.loginId;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	@Override
    public boolean equals(Object other) {
        // Compares personOmrName only. A null name on this object throws NullPointerException, and
        // a null argument or other argument types give false.
        if (!(other instanceof PamUserAttribute)) {
            return false;
        }
        PamUserAttribute castOther = (PamUserAttribute) other;
        return (this.personOmrName.equals(castOther.personOmrName));
    }

    @Override
    public int hashCode() {
        // The hash is guarded against null, unlike equals. Two attributes that differ only in
        // directory name or login id are equal and hash alike.
        return (personOmrName == null ? 0 : personOmrName.hashCode());
    }
}
