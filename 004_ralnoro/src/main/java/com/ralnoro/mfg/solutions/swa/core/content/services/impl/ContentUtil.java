package com.ralnoro.mfg.solutions.swa.core.content.services.impl;

import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO;
import com.ralnoro.mfg.commons.client.web.ThreadLocalUtil;
import com.ralnoro.mfg.solutions.swa.api.common.util.CommonClientUtil;
import com.ralnoro.mfg.solutions.swa.api.content.ContentSharingDTO;
import com.ralnoro.mfg.solutions.swa.core.common.misc.WarrantySpringBeanLocator;
import com.ralnoro.mfg.solutions.swa.core.content.ContentDescriptor;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

/**
 * Util class for Content
 * 
 * 
 */
public class ContentUtil {
    /**
     * Logger
     */
    private static MfgCommonsLogger logger = LoggerUtil.getLogger(ContentUtil.class);

    /**
     * The attribute key is the string value, not the constant name, so this one writes
     * "IS_SHARED_ENTRY". Changing a value changes the key set on every descriptor.
     */
    public static final String IS_SHARED_WITH_ME_ENTRY = "IS_SHARED_ENTRY";
    public static final String IS_SHARED_WITH_OTHERS_ENTRY = "IS_SHARED_WITH_OTHERS_ENTRY";

    /**
     * Create a {@link ContentDescriptor} object from {@link DomainObjectMeta}
     * 
     * @param domainObjectMeta - Domain object meta
     * @return The created {@link ContentDescriptor}, or null if domainObjectMeta is null
     */
    public static ContentDescriptor createContentDescriptorFromDomainObjectMeta(DomainObjectMeta domainObjectMeta) {
        ContentDescriptor nodeData = null;
        if (domainObjectMeta != null) {
            nodeData = new ContentDescriptor();
            // getId() is dereferenced without a check, so a non-null meta with no id throws
            // NullPointerException.
            nodeData.setId(domainObjectMeta.getId().getObjectKeyId());
            nodeData.setName(domainObjectMeta.getName());
            nodeData.setDesc(domainObjectMeta.getDescription());
            nodeData.setCreatedDate(domainObjectMeta.getDefinitionCreatedDateTime());
            nodeData.setModifiedDate(domainObjectMeta.getDefinitionUpdatedDateTime());
            nodeData.setType(domainObjectMeta.getId().getObjectTypeCode());
            nodeData.setStatus(CommonClientUtil.getDomainObjectClientStatus(domainObjectMeta.getObjectStatusCode()));
            nodeData.setSubType(domainObjectMeta.getObjectSubtypeCode());
            nodeData.setPath(domainObjectMeta.getFolderPath());
            String createdByUserId = domainObjectMeta.getCreatedByUserId();
            nodeData.setOwner(createdByUserId);
            // get the display name of the owner
            try {
                // A failed or empty owner lookup is only logged; the descriptor is still returned
                // with the owner id set and no display name.
                IdentityDTO swaIdentity = WarrantySpringBeanLocator.getSWAIdentityService().getSWAIdentity(
                        createdByUserId, true, false, false);
                if (swaIdentity != null) {
                    nodeData.setOwnerDisplayName(swaIdentity.getDisplayName());
                } else {
                    logger.warn("Could not find user with id=" + createdByUserId
                            + ", who is the owner of object=" + domainObjectMeta);
                }
            } catch (WarrantyException e) {
                logger.error("Error getting the display for user with id=" + createdByUserId, e);
            }

            // set the results updated date time of object
            nodeData.setResultsUpdatedDateTime(domainObjectMeta.getResultsUpdatedDateTime());

            // set the tag for data updated date time
            nodeData.setDataAsOfDateTime(domainObjectMeta.getDataAsOfDateTime());

            // set the shared with me tag
            boolean isShared = true;
            boolean isSharedWithOthers = false;
            // The flag starts true and is cleared only when the thread's user id matches the
            // creator, ignoring case. With no user on the thread, every item counts as shared with
            // me.
            String currentLoggedInUser = ThreadLocalUtil.getUserId();
            if (currentLoggedInUser != null
                    && currentLoggedInUser.equalsIgnoreCase(domainObjectMeta.getCreatedByUserId())) {
                isShared = false;
            }
            nodeData.setAttributeValue(IS_SHARED_WITH_ME_ENTRY, isShared);

            //set is shared with other tag
            String objectKeyId = domainObjectMeta.getId().getObjectKeyId();
            String objectTypeCode = domainObjectMeta.getId().getObjectTypeCode();

            // Any failure fetching sharing details, runtime exceptions included, is logged and
            // leaves the flag false, so building the descriptor does not fail at this step.
            try {
                ContentSharingDTO contentSharingDTO = WarrantySpringBeanLocator.getContentServiceClientService()
                        .getContentSharingDetails(objectKeyId, objectTypeCode);
                // True when the shared-with identities hold at least one group or at least one
                // user.
                isSharedWithOthers = isSharedWithGroups(contentSharingDTO) || isSharedWithUsers(contentSharingDTO);
            } catch (Exception e) {
                logger.error("Error getting sharing information for user with id=" + createdByUserId
                        + " for domain object type:" + objectTypeCode + " domain object id:" + objectKeyId
                        + " share with others flag is set to false", e);
            }
            nodeData.setAttributeValue(IS_SHARED_WITH_OTHERS_ENTRY, isSharedWithOthers);
        }
        return nodeData;
    }

    /**
     * Verify if the content is shared with one or more users
     * 
     * @param contentSharingDTO - Content sharing DTO containing sharing information
     * @return boolean - true if the content is shared with one or more users
     */
    public static boolean isSharedWithUsers(ContentSharingDTO contentSharingDTO) {
        boolean isSharedWithUsers = false;
        // A null DTO, null identities, or a null or empty user list all give false.
        if (contentSharingDTO != null && contentSharingDTO.getSharedWithIdentities() != null
                && contentSharingDTO.getSharedWithIdentities().getUsers() != null
                && (contentSharingDTO.getSharedWithIdentities().getUsers().size() > 0)) {
            isSharedWithUsers = true;
        }
        return isSharedWithUsers;

    }

    /**
     * Verify if the content is shared with one or more groups
     * 
     * @param contentSharingDTO - Content sharing DTO containing sharing information
     * @return boolean - true if the content is shared with one or more groups
     */
    public static boolean isSharedWithGroups(ContentSharingDTO contentSharingDTO) {
        boolean isSharedWithGroups = false;
        // Same null and empty handling as isSharedWithUsers, applied to groups.
        if (contentSharingDTO != null && contentSharingDTO.getSharedWithIdentities() != null
                && contentSharingDTO.getSharedWithIdentities().getGroups() != null
                && contentSharingDTO.getSharedWithIdentities().getGroups().size() > 0) {
            isSharedWithGroups = true;
        }
        return isSharedWithGroups;
    }
}
