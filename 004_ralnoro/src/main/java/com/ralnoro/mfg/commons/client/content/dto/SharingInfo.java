/*
 * Holds, for one content object, a set of ShareType values per identity. The map keeps identities
 * in insertion order. Sets created by addSharingForIdentity are EnumSets, so they iterate in the
 * enum's declaration order.
 */
package com.ralnoro.mfg.commons.client.content.dto;

import com.ralnoro.mfg.commons.client.content.ContentSharingService.ShareType;
import com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO;

import java.io.Serializable;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * How one content object is shared: the kinds of access per identity.
 */
public class SharingInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Never null: the setter replaces null with an empty map.
	 */
	private Map<IdentityDTO, Set<ShareType>> shareInfobyIdentity = new LinkedHashMap<IdentityDTO, Set<ShareType>>();

	public Map<IdentityDTO, Set<ShareType>> getShareInfobyIdentity() {
		// Returns the live map, so changes made by the caller show up here.
		return shareInfobyIdentity;
	}

	public void setShareInfobyIdentity(Map<IdentityDTO, Set<ShareType>> shareInfobyIdentity) {
		this.shareInfobyIdentity = shareInfobyIdentity != null ? shareInfobyIdentity : new LinkedHashMap<IdentityDTO, Set<ShareType>>();
	}

	/** Adds the given kinds of access to those the identity already has. */
	public void addSharingForIdentity(IdentityDTO identity, Set<ShareType> shareTypes) {
		// On the first call for an identity, an empty EnumSet is stored even when shareTypes is
		// null, so the identity appears with no access kinds. Later calls merge: {ALLOW_READ} and
		// then {DENY_WRITE} gives {ALLOW_READ, DENY_WRITE}.
		Set<ShareType> current = shareInfobyIdentity.get(identity);
		if (current == null) {
			current = EnumSet.noneOf(ShareType.class);
			shareInfobyIdentity.put(identity, current);
		}
		if (shareTypes != null) {
			current.addAll(shareTypes);
		}
	}

	@Override
	public String toString() {
		return "SharingInfo" + shareInfobyIdentity;
	}
}
