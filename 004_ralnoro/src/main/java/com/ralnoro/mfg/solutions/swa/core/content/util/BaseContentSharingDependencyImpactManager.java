package com.ralnoro.mfg.solutions.swa.core.content.util;

import com.ralnoro.mfg.commons.client.content.dto.SharingInfo;
import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAIdentityService;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This is a base class that understands how sharing can impact dependencies of some domain object on other domain objects
 * across other user accounts. The dependencies are understood in the terms of ownership of those objects. If the dependent
 * object is owned by a user that is different than the object being considered currently, then what are the impacts of the
 * changed sharing information on all the owners of those dependent objects.
 */
public class BaseContentSharingDependencyImpactManager implements ContentSharingDependencyImpactManager {
    /**
     * getClass() makes the log category the concrete subclass.
     */
    private MfgCommonsLogger logger = LoggerUtil.getLogger(getClass());
    private SWAIdentityService swaIdentityService;

    public void setSwaIdentityService(SWAIdentityService swaIdentityService) {
        this.swaIdentityService = swaIdentityService;
    }

    /**
     * With the default of false, conflicts always end in the exception, whatever forcedUnshareFlag
     * says.
     */
    protected boolean forcedUnshareSupported() {
        // subclasses are required to override if they support that.
        return false;
    };

    /**
     * This hook is only reached when forcedUnshareSupported() returns true and the caller asked
     * for a forced unshare.
     */
    protected void manageNonOwnerDependenciesForForcedUnshare(DomainObjectMeta domainObj, Map<String, Collection<DomainObjectMeta>> nonOwnerDependenciesToManage) throws WarrantyException {
        // subclasses are required to override if they support that.
    };

    /**
     * @see ContentSharingDependencyImpactManager#manageNonOwnerDependencies(DomainObjectMeta, SharingInfo, SharingInfo, boolean)
     */
    @Override
    public void manageNonOwnerDependencies(DomainObjectMeta domainObj, SharingInfo oldSharingInfo, SharingInfo newSharingInfo, boolean forcedUnshareFlag) throws WarrantyException {

        // build a map of other users having dependent objects and the dependent
        // objects that these users own
        Map<String, Collection<DomainObjectMeta>> dependentObjectsByUser = getDependentObjectsOwnedByOtherUsers(domainObj);
        // When no other user owns a dependent object, there is nothing to check and the group
        // expansion in the sharing info is skipped.
        if (!dependentObjectsByUser.isEmpty()) {
            // build a flat map containing all the users that the current object
            // is being shared to (including all the users belonging to any group
            // that this object is shared to)

            // Map<UserName,GroupAndSharingInfoForUser>
            Map<String, GroupAndSharingInfoForUser> usersToGroupMapForNewSharingInfo = buildUserToGroupMapFromSharingInfo(newSharingInfo);
            Set<String> usersGettingSharedAccessPerNewSharingInfo = usersToGroupMapForNewSharingInfo.keySet();

            // A copy is needed because removeAll on the map's own keySet would also delete entries
            // from dependentObjectsByUser.
            Set<String> conflictingUsers = new HashSet<String>(dependentObjectsByUser.keySet());

            // take difference between the users having dependent objects and
            // the users getting shared the access
            conflictingUsers.removeAll(usersGettingSharedAccessPerNewSharingInfo);

            // Logging to keep informed on the details of what users have what
            // groups by this time
            if (logger.isDebugEnabled()) {
                logger.debug("Summary of usersToGroup mapping based on new sharing info: " + "objectInConsideration=" + domainObj.getId() + ", usersToGroupMapForNewSharingInfo=" + usersToGroupMapForNewSharingInfo);
            }
            if (logger.isInfoEnabled()) {
                logger.info("Summary of sharing conflict: " + "objectInConsideration=" + domainObj.getId() + ", usersGettingSharedAccessPerNewSharingInfo=" + usersGettingSharedAccessPerNewSharingInfo
                        + ", usersAlreadyHavingDependentObjects=" + dependentObjectsByUser.keySet() + ", conflictingUsers=" + conflictingUsers);
            }

            // A conflicting user owns dependent objects but gets no access, direct or through a
            // group, under the new sharing. For example, if dependents are owned by a and b and
            // the object is shared to group g containing b, the conflict set is {a}.
            if (!conflictingUsers.isEmpty()) {
                Map<String, Collection<DomainObjectMeta>> nonOwnerDependenciesToManage = new HashMap<String, Collection<DomainObjectMeta>>(conflictingUsers.size());
                for (String conflictingUser : conflictingUsers) {
                    nonOwnerDependenciesToManage.put(conflictingUser, dependentObjectsByUser.get(conflictingUser));
                }

                // Only the combination of subclass support and the caller's flag leads to forced
                // handling; every other case throws.
                if (forcedUnshareSupported() && forcedUnshareFlag) {
                    manageNonOwnerDependenciesForForcedUnshare(domainObj, nonOwnerDependenciesToManage);
                } else {
                    reportErrorForNonOwnerDependencies(domainObj, oldSharingInfo, conflictingUsers);
                }
            }
        }
    }

    /**
     * This method takes in the current sharing info and constructs an appropriate warranty exception to be thrown across
     * that is containing the details of the identities for which the new sharing info is a conflict. Note that oldSharingInfo
     * only contains the identities that have direct sharing of the object, so there may be indirect sharing happening by
     * virtue of that identity being a part of a group. When we create the Warranty Exception, we need to catch, and correctly
     * translate this, and hence we need to principal "name" tied to the sharing from the sharing info and when hydrating the
     * sharing info for the UI.
     * 
     * @param domainObj
     * @param oldSharingInfo
     * @param conflictingUsers
     * @throws WarrantyException
     */
    private void reportErrorForNonOwnerDependencies(DomainObjectMeta domainObj, SharingInfo oldSharingInfo, Set<String> conflictingUsers) throws WarrantyException {
        // This is a set, so a group that gave access to several conflicting users is reported
        // once.
        Set<IdentityDTO> conflictingIdentities = new HashSet<IdentityDTO>();

        // These are the identities as stored in the old sharing info; lookupActualIdentityDTO
        // returns these instances, matched through IdentityDTO.equals, in place of name-and-type
        // probes.
        List<IdentityDTO> oldIdentitiesList = new ArrayList<IdentityDTO>(oldSharingInfo.getShareInfobyIdentity().keySet());
        // Map<UserName,GroupAndSharingInfoForUser>
        Map<String, GroupAndSharingInfoForUser> usersToGroupMapForOldSharingInfo = buildUserToGroupMapFromSharingInfo(oldSharingInfo);
        if (logger.isDebugEnabled()) {
            logger.debug("Summary of usersToGroup mapping based on existing sharing info: " + "objectInConsideration=" + domainObj.getId() + ", usersToGroupMapForOldSharingInfo="
                    + usersToGroupMapForOldSharingInfo);
        }
        for (String conflictingUserName : conflictingUsers) {
            GroupAndSharingInfoForUser userToGroupMapping = usersToGroupMapForOldSharingInfo.get(conflictingUserName);
            if (userToGroupMapping == null) {
                conflictingIdentities.add(new IdentityDTO(conflictingUserName, IdentityDTO.IdentityType.PERSON));
                continue;
            }
            // A user can be reported both as a person and through each group that gave the access.
            if (userToGroupMapping.sharedAtUserLevel) {
                conflictingIdentities.add(lookupActualIdentityDTO(oldIdentitiesList, new IdentityDTO(conflictingUserName, IdentityDTO.IdentityType.PERSON)));  
            }
            if (!userToGroupMapping.groupsUserBelongsTo.isEmpty()) {
                for (String groupName : userToGroupMapping.groupsUserBelongsTo) {
                    conflictingIdentities.add(lookupActualIdentityDTO(oldIdentitiesList, new IdentityDTO(groupName, IdentityDTO.IdentityType.GROUP)));
                }
            }
        }

        WarrantyException e = new WarrantyException(WarrantyCommonExceptionCode.SWA_SHARING_DEPENDENCY_CHECK_CONSTRAINT, "There are users that have dependent objects built on the current object, hence cannot unshare it with them, domainobject=" + domainObj.getId() + ", identities=" + conflictingIdentities);

        Map<Object, Object> additionalDataMap = new HashMap<Object, Object>();
        // Callers read the conflicting identities under this key to build the message shown to the
        // user.
        additionalDataMap.put("SWA_SHARING_ERROR_DETAILS", conflictingIdentities);
        e.setAdditionalData(additionalDataMap);
        throw e;
    }
    
    /**
     * Returns the matching element of originalList, or the probe itself when there is no match.
     */
    private IdentityDTO lookupActualIdentityDTO(List<IdentityDTO> originalList, IdentityDTO identityDTOToLookUp) {
        int indexOf = originalList.indexOf(identityDTOToLookUp);
        if(indexOf >= 0) { 
            return originalList.get(indexOf); 
        } 
        return identityDTOToLookUp; 
    }
    

    /**
     * This is a convenience class used to actually hold the user to group mapping information derived from the sharing info
     *
     */
    private static class GroupAndSharingInfoForUser {
        Set<String> groupsUserBelongsTo = new HashSet<String>();
        /**
         * Set when the user appears directly as a person in the sharing info.
         */
        boolean sharedAtUserLevel;

        @Override
        public String toString() {
            return new StringBuilder(this.getClass().getSimpleName()).append('[').append("sharedAtUserLevel=").append(sharedAtUserLevel).append(", groupsUserBelongsTo=").append(groupsUserBelongsTo)
                    .append(']').toString();
        }
    }

    /**
     * Builds a map of userid to groups (userids) and sharedUser(true/false) map from the current sharing info. The name in the map
     * is the identity of the user, that is the same as the identity that was in the sharing info. If an entry for the user exists
     * in the sharing info as a group, and also as jsut a user, we will only have one entry for it in the output map.
     * 
     * @param sharingInfo
     *            the sharing info to use for building the mapping
     * @return the map described above.
     * @throws WarrantyException
     */
    private Map<String, GroupAndSharingInfoForUser> buildUserToGroupMapFromSharingInfo(SharingInfo sharingInfo) throws WarrantyException {
        // We need to maintain mapping of all users (including the ones spanning
        // multiple groups) to the groups
        // Map<UserName,GroupAndSharingInfoForUser>
        Map<String, GroupAndSharingInfoForUser> returnMap = new HashMap<String, GroupAndSharingInfoForUser>();
        // push all explicit users into this map first
        Set<IdentityDTO> identitiesInNewSharingInfo = sharingInfo.getShareInfobyIdentity().keySet();
        // Each user gets exactly one entry, whether reached directly, through one group or through
        // several; the flags and group names of all paths are merged into it.
        for (IdentityDTO identityDTO : identitiesInNewSharingInfo) {
            if (identityDTO.isPerson()) {
                String userName = identityDTO.getName();
                GroupAndSharingInfoForUser userToGroupMapping = returnMap.get(userName);
                if (userToGroupMapping == null) {
                    userToGroupMapping = new GroupAndSharingInfoForUser();
                    returnMap.put(userName, userToGroupMapping);
                }
                userToGroupMapping.sharedAtUserLevel = true;
            } else if (identityDTO.isGroup()) {
                String groupName = identityDTO.getName();
                // A group never becomes a key itself; only its members do, and the identity
                // service is asked once per group in the sharing info.
                List<IdentityDTO> allUsersForGroup = swaIdentityService.getAllUsersFor(groupName);
                // for each of the user belonging to the current group push an
                // entry for group association into the return map
                for (IdentityDTO user : allUsersForGroup) {
                    String userName = user.getName();
                    GroupAndSharingInfoForUser userToGroupMapping = returnMap.get(userName);
                    if (userToGroupMapping == null) {
                        userToGroupMapping = new GroupAndSharingInfoForUser();
                        returnMap.put(userName, userToGroupMapping);
                    }
                    userToGroupMapping.groupsUserBelongsTo.add(groupName);
                }
            }
        }

        return returnMap;
    }

    /**
     * Goes through the objects dependent on the object being currently considered, and segregates these by owner of those
     * dependent objects. This is how we build a map of user names, and the dependent objects that they currently own, that
     * depend on the object being considered currently
     * 
     * @param objectInConsideration
     *            the object being modified currently for its sharing
     * @return a map of {@link String} identity to {@link Collection} of DomainObjectMeta, that represents a filtered map of all
     *         dependent objects current sharing is being modified for, and are created by other user accounts.<br/>
     *         This returns an empty map and NOT a null, for the case where there are no dependencies in the first place. The
     *         map is empty in the case where there are no dependent objects owned by other users. The users may be owning
     *         dependent objects but the dependent objects may be created by the same user that is sharing the object being
     *         changed, in which case edits are allowed by that user (who appears in target list) and no dependency
     *         manipulation is required.
     * @throws WarrantyException
     */

    protected final Map<String, Collection<DomainObjectMeta>> getDependentObjectsOwnedByOtherUsers(DomainObjectMeta objectInConsideration) throws WarrantyException {

        // The result is never null; it is empty when there are no dependents or when all of them
        // belong to the owner of objectInConsideration.
        Map<String, Collection<DomainObjectMeta>> returnMap = new HashMap<String, Collection<DomainObjectMeta>>();
        // find all domain object that have a dependency in the content other
        // than ones created by the same user
        // with whom now some new sharing is being made
        Collection<DomainObjectMeta> dependentObjects = getDependentObjects(objectInConsideration);

        if (logger.isDebugEnabled()) {
            logger.debug("All objects currently dependent on " + objectInConsideration.getId() + " are : " + dependentObjects);
        }

        for (DomainObjectMeta dependentObject : dependentObjects) {
            String dependentObjectOwner = dependentObject.getCreatedByUserId();
            String objectInConsiderationOwner = objectInConsideration.getCreatedByUserId();
            // no dependency is concerned about being created by same user since
            // that user will continue to be able to access his newly dependent
            if (objectInConsiderationOwner != null && objectInConsiderationOwner.equalsIgnoreCase(dependentObjectOwner)) {
                if (logger.isInfoEnabled()) {
                    logger.info("Not considering the following dependent object for sharing dependency check because it belongs to the same user, " + "objectInConsideration=" + objectInConsideration + ", dependentObject=" + dependentObject);
                }
                continue;
            }
            Collection<DomainObjectMeta> dependentObjectsByOtherUser = returnMap.get(dependentObjectOwner);
            if (dependentObjectsByOtherUser == null) {
                dependentObjectsByOtherUser = new ArrayList<DomainObjectMeta>();
                returnMap.put(dependentObjectOwner, dependentObjectsByOtherUser);
            }
            dependentObjectsByOtherUser.add(dependentObject);
        }

        if (logger.isInfoEnabled()) {
            logger.info("Objects that are dependent on " + objectInConsideration.getId() + " and are owned by other users are: " + returnMap);
        }
        return returnMap;
    }

    /**
     * Called to retrieve all domain objects that have a dependency on the domain object being shared. The return type is a
     * collection, hence it may be a multi-dependency.
     * 
     * @param objectInConsideration
     *            the object that is being shared
     * @return the collection of domain objects that have a dependency on the current domain object being shared.
     * @throws WarrantyException
     */
    protected Collection<DomainObjectMeta> getDependentObjects(DomainObjectMeta objectInConsideration) throws WarrantyException {
        // subclass needs to override and implement actual dependents
        return Collections.emptyList();
    }
}
