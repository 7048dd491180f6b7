package com.ralnoro.mfg.commons.client.content;

import com.ralnoro.mfg.commons.client.content.dto.SharingInfo;
import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;

/**
 * Shares content objects with identities (persons, groups, roles) and reports how they are shared.
 */
public interface ContentSharingService {
	/** The kinds of access that sharing grants or denies, as metadata permissions (access 0 grants, 1 denies). */
	enum ShareType {
		ALLOW_READ(0, "ReadMetadata"), DENY_READ(1, "ReadMetadata"), ALLOW_WRITE(0, "WriteMetadata"), DENY_WRITE(1, "WriteMetadata");

		private final int metadataAccessValue;
		private final String metadataPermission;

		ShareType(int metadataAccessValue, String metadataPermission) {
			this.metadataAccessValue = metadataAccessValue;
			this.metadataPermission = metadataPermission;
		}

		public int getMetadataAccessValue() {
			return metadataAccessValue;
		}

		public String getMetadataPermission() {
			return metadataPermission;
		}
	}

	SharingInfo getSharingInfoForContent(DomainObjectMeta obj) throws UnsupportedOperationException, MfgCommonsException;

	void shareContent(DomainObjectMeta obj, SharingInfo oldSharingInfo, SharingInfo newSharingInfo)
			throws UnsupportedOperationException, MfgCommonsException;
}
