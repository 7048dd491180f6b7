package com.ralnoro.mfg.solutions.swa.core.content.util;

import com.ralnoro.mfg.commons.client.content.dto.SharingInfo;
import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

/**
 * The interface that should be used to identify dependent domain objects for the object being changed sharing currently. This
 * identifies the dependent objects owned by users other than the user owning the domain object currently. If there is a conflict
 * between the new sharing information and the dependent objects, then a WarrantyException is thrown out from the 'manage' call.
 */
public interface ContentSharingDependencyImpactManager {
    /**
     * @param domainObj
     *            a DomainObjectMeta whose dependents are required
     * @param oldSharingInfo
     *            the old sharing information before the change in sharing was performed on the domain object
     * @param newSharingInfo
     *            the new sharing information that is currently being saved to the domain object
     * @param forcedUnshareFlag
     *            if TRUE means that the caller would force a unshare if there is a conflict
     * @throws WarrantyException
     */
    public void manageNonOwnerDependencies(DomainObjectMeta domainObj, SharingInfo oldSharingInfo, SharingInfo newSharingInfo, boolean forcedUnshareFlag) throws WarrantyException;
}
