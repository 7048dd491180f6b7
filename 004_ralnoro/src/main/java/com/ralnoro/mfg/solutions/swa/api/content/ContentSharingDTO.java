/*
 * Carries, for one content object identified by id and type, two SharingIdentityInfo groups: the
 * identities it could be shared with and those it already is shared with. Each setter stores the
 * given reference as is, and fields stay null until set.
 */
package com.ralnoro.mfg.solutions.swa.api.content;

import java.io.Serializable;

/**
 * Sharing state of one content object: the identities it is shared with and those it may be shared with.
 */
public class ContentSharingDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String objId;
	private String objType;
	/**
	 * Kept separate from sharedWithIdentities; nothing here checks that the two groups do not
	 * overlap.
	 */
	private SharingIdentityInfo availableIdentities;
	private SharingIdentityInfo sharedWithIdentities;

	public String getObjId() {
		return objId;
	}

	public void setObjId(String objId) {
		this.objId = objId;
	}

	public String getObjType() {
		return objType;
	}

	public void setObjType(String objType) {
		this.objType = objType;
	}

	public SharingIdentityInfo getAvailableIdentities() {
		return availableIdentities;
	}

	public void setAvailableIdentities(SharingIdentityInfo availableIdentities) {
		this.availableIdentities = availableIdentities;
	}

	public SharingIdentityInfo getSharedWithIdentities() {
		return sharedWithIdentities;
	}

	public void setSharedWithIdentities(SharingIdentityInfo sharedWithIdentities) {
		this.sharedWithIdentities = sharedWithIdentities;
	}

}
