package com.ralnoro.mfg.solutions.swa.core.content.services;

import com.ralnoro.mfg.commons.client.content.ContentSharingService;
import com.ralnoro.mfg.commons.client.content.dto.SharingInfo;
import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta;
import com.ralnoro.mfg.solutions.swa.api.content.SharingIdentityInfo;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyPartialUpdateException;

/**
 * Interface that represents apis which expose mfg-commons-services content & sharing
 * capabilities which is a part of Content Management Service </p> Note: This
 * interface is intentionally serving as wrapper over the ContentSharingService
 * exposed by MFG-Commons for overriding the existing definition of methods.
 */
@SuppressWarnings("deprecation")
public interface SWAContentSharingService extends ContentSharingService {

	/**
	 * Method to allow sharing of given content (analysis, etc.,) with the list
	 * of identities passed &input and allows passing the info about owner.
	 * 
	 * @param domainObjectMeta
	 * @param oldSharingInfo
	 * @param newSharingInfo - the sharing the content is to have
	 * @throws WarrantyException 
	 * @throws UnsupportedOperationException 
	 */
	public void shareContent(DomainObjectMeta domainObjectMeta, SharingInfo oldSharingInfo, SharingInfo newSharingInfo) throws UnsupportedOperationException, WarrantyException, WarrantyPartialUpdateException;
	
	

	/**
	 * Method to allow sharing of given content (analysis, etc.,) with the list
	 * of identities passed as input and allows passing the info about owner.
	 * 
	 * @param domainObjectMeta
	 * @param oldSharingInfo
	 * @param newSharingInfo - the sharing the content is to have
	 * @throws WarrantyException 
	 * @throws UnsupportedOperationException 
	 */
	public void shareContent(DomainObjectMeta domainObjectMeta, SharingInfo oldSharingInfo, SharingInfo newSharingInfo, boolean forcedUnshareFlag) throws UnsupportedOperationException, WarrantyException, WarrantyPartialUpdateException;
	

	/**
	 * Method to allows transferring ownership of given content (analysis, etc.,)
	 * coming in as input
	 * 
	 * @param domainObjectMeta
	 * @param currentOwnerIdentity
	 * @param nextOwnerIdentity
	 * @throws WarrantyException 
	 */
	public void transferOwnership(DomainObjectMeta domainObjectMeta, String currentOwnerIdentity,
			String nextOwnerIdentity, boolean retainReadForCurrentOwner) throws WarrantyException;

	/**
	 * Method to get {@link SharingInfo} for the {@link DomainObjectMeta} if it's shared
	 * 
	 * @param domainObjectMeta
	 * @return sharingInfo
	 * @throws UnsupportedOperationException 
	 * @throws WarrantyException 
	 */
	public SharingInfo getSharingInfoForContent(DomainObjectMeta domainObjectMeta) throws UnsupportedOperationException, WarrantyException ;

	/**
	 * Gets the identities available to share with
	 */
	public SharingIdentityInfo getAvailableIdentities() throws WarrantyException;
}
