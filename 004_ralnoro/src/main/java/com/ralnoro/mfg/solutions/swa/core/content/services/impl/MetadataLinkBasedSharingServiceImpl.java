package com.ralnoro.mfg.solutions.swa.core.content.services.impl;

import com.ralnoro.mfg.commons.client.content.ContentSharingService.ShareType;
import com.ralnoro.mfg.commons.client.content.dto.SharingInfo;
import com.ralnoro.mfg.commons.client.domainobject.DomainObjectMetaService;
import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO;
import com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO.IdentityType;
import com.ralnoro.mfg.commons.client.work.misc.MFGCDomainObjectMetaUtil;
import com.ralnoro.mfg.commons.work.util.WorkSpringBeanLocator;
import com.ralnoro.mfg.solutions.swa.api.content.SharingIdentityInfo;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAConfigurationService;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAConfigurationService.ConfigPropertyConstant;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAIdentityService;
import com.ralnoro.mfg.solutions.swa.core.content.services.ContentLocationService;
import com.ralnoro.mfg.solutions.swa.core.content.services.SWAContentSharingService;
import com.ralnoro.mfg.solutions.swa.core.content.util.ContentSharingDependencyImpactManager;
import com.ralnoro.mfg.solutions.swa.core.content.util.SWAContentAccessUtil;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyPartialUpdateException;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyPartialUpdateExceptionData;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.information.metadata.AuthorizationIdentityInfoInterface;
import com.ralnoro.services.information.metadata.AuthorizationInfoInterface;
import com.ralnoro.services.information.metadata.DocumentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PermissionInfoInterface;
import com.ralnoro.services.information.metadata.PermissionInfoInterface.PermissionType;
import com.ralnoro.services.security.Permission;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.webapp.ServicesFacade;
import com.ralnoro.svcs.authentication.helper.UserSessionFactory;
import com.ralnoro.svcs.common.client.dao.omr.CurrentUserSessionContextProvider;
import com.ralnoro.svcs.common.client.dao.omr.MetadataTemplate;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Shares domain objects through one metadata Document per object, kept in the shared container
 * folder for the object's type. Who the object is shared with is held in that document's
 * permissions, not in the domain object.
 */
public class MetadataLinkBasedSharingServiceImpl implements SWAContentSharingService {

    private MfgCommonsLogger logger = LoggerUtil.getLogger(this.getClass());
    private SWAConfigurationService swaConfigurationService;
    private ContentLocationService contentLocationService;
    private UserSessionFactory userSessionFactory;

    public void setSwaConfigurationService(SWAConfigurationService swaConfigurationService) {
        this.swaConfigurationService = swaConfigurationService;
    }

    public void setContentLocationService(ContentLocationService contentLocationService) {
        this.contentLocationService = contentLocationService;
    }

    /**
     * @param userSessionFactory
     * the userSessionFactory to set
     */
    public void setUserSessionFactory(UserSessionFactory userSessionFactory) {
        this.userSessionFactory = userSessionFactory;
    }

    // key = content type
    private Map<String, List<ContentSharingDependencyImpactManager>> dependencyImpactManagersByContentType = Collections
            .emptyMap();

    private SWAIdentityService swaIdentityService;

    private DomainObjectMetaService domainObjectMetaService;

    public void setDependencyImpactManagersByContentType(
            Map<String, List<ContentSharingDependencyImpactManager>> dependencyImpactManagersByContentType) {
        // A null map is ignored, so the empty default stays and the lookup by content type never
        // dereferences null.
        if (dependencyImpactManagersByContentType != null) {
            this.dependencyImpactManagersByContentType = dependencyImpactManagersByContentType;
        }
    }

    /**
     * @param swaIdentityService
     * the swaIdentityService to set
     */
    public void setSwaIdentityService(SWAIdentityService swaIdentityService) {
        this.swaIdentityService = swaIdentityService;
    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.mfg.commons.client.content.ContentSharingService#shareContent(com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta,
     * com.ralnoro.mfg.commons.client.content.dto.SharingInfo, com.ralnoro.mfg.commons.client.content.dto.SharingInfo)
     */
    @Override
    public void shareContent(DomainObjectMeta obj, SharingInfo oldSharingInfo, SharingInfo newSharingInfo)
            throws UnsupportedOperationException, WarrantyException, WarrantyPartialUpdateException {
        // Delegates with forcedUnshareFlag false.
        shareContent(obj, oldSharingInfo, newSharingInfo, false);
    }

    /**
     * @param domainObjectMetaService
     * the domainObjectMetaService to set
     */
    public void setDomainObjectMetaService(DomainObjectMetaService domainObjectMetaService) {
        this.domainObjectMetaService = domainObjectMetaService;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.ralnoro.mfg.solutions.swa.core.content.services.SWAContentSharingService#shareContent(com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta,
     * com.ralnoro.mfg.commons.client.content.dto.SharingInfo, com.ralnoro.mfg.commons.client.content.dto.SharingInfo, boolean)
     */
    @Override
    public void shareContent(DomainObjectMeta obj, SharingInfo oldSharingInfo, SharingInfo newSharingInfo,
            boolean forcedUnshareFlag) throws UnsupportedOperationException, WarrantyException,
            WarrantyPartialUpdateException {
        // Log levels are read once per call and reused for all messages below.
        boolean DEBUG = logger.isDebugEnabled();
        boolean INFO = logger.isInfoEnabled();
        List<WarrantyPartialUpdateExceptionData<IdentityDTO, Object>> partialFailureDataList = new ArrayList<WarrantyPartialUpdateExceptionData<IdentityDTO, Object>>();

        Map<IdentityDTO, Set<ShareType>> newMap = Collections.emptyMap();
        if (newSharingInfo != null) {
            newMap = newSharingInfo.getShareInfobyIdentity();
        }

        Map<IdentityDTO, Set<ShareType>> oldMap = Collections.emptyMap();
        if (oldSharingInfo != null) {
            oldMap = oldSharingInfo.getShareInfobyIdentity();
        }

        // Nothing is done, not even the impact managers, when there is no object or both sharing
        // maps are empty.
        if (obj == null || ((oldMap == null || oldMap.isEmpty()) && (newMap == null || newMap.isEmpty()))) {
            return;
        }

        // obj.getId() must be non-null; its type code selects both the impact managers and the
        // shared container folder.
        String contentType = obj.getId().getObjectTypeCode();

        // delegate to the right dependency impact manager and assess the impact on the dependent content
        List<ContentSharingDependencyImpactManager> dependencyImpactManagersByType = this.dependencyImpactManagersByContentType
                .get(contentType);
        // Dependency impact managers run before the folder check and before any permission change.
        // Their effects are not undone if a later step fails.
        if (dependencyImpactManagersByType != null) {
            for (ContentSharingDependencyImpactManager manager : dependencyImpactManagersByType) {
                manager.manageNonOwnerDependencies(obj, oldSharingInfo, newSharingInfo, forcedUnshareFlag);
            }
        }

        // see if the folder exists

        FolderInterface parentFolder = contentLocationService.getFolderByPath(contentLocationService
                .getSharedContainerPathForType(obj.getId().getObjectTypeCode()));

        if (parentFolder == null) {
            logger.error("The shared contaner location is null");
            // This throw sits outside the try below, so it keeps SWA_INVALID_CONFIGURATION; only
            // WarrantyExceptions raised inside the try get their code replaced with
            // SWA_SHARING_FAILURE.
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_INVALID_CONFIGURATION,
                    "The shared contaner location cannot be null");
        }

        // identities of the existing and the requested sharing
        Set<IdentityDTO> oldIdentities = oldMap.keySet();
        Set<IdentityDTO> newIdentities = newMap.keySet();

        if (DEBUG) {
            logger.debug("Requested sharing operation summary: existingSharingInfo=" + oldSharingInfo
                    + ", newSharingInfo=" + newSharingInfo);
        }

        // drop computation

        // get common identities
        Set<IdentityDTO> commonIdentities = new HashSet<IdentityDTO>(oldIdentities);
        commonIdentities.retainAll(newIdentities);

        // to be dropped identities
        Set<IdentityDTO> toBeRemovedIdentities = new HashSet<IdentityDTO>(oldIdentities);
        toBeRemovedIdentities.removeAll(commonIdentities);

        // to be added identities
        Set<IdentityDTO> toBeAddedIdentities = new HashSet<IdentityDTO>(newIdentities);
        toBeAddedIdentities.removeAll(commonIdentities);

        if (INFO) {
            logger.info("Analysis of requested sharing operation: Identities to be added to sharing="
                    + toBeAddedIdentities + ", Identities to be removed from sharing=" + toBeRemovedIdentities);
        }

        UserContextInterface userContext = null;
        // Whether a shared entry exists is decided only by the stored omrid. When it is set, the
        // entry is found by that omrid.
        boolean sharedEntryAlreadyCreated = (obj.getSharedObjectOmrid() != null);
        try {
            userContext = WorkSpringBeanLocator.getPlatformServicesBean().getLoggedInUserContext();

            // This DTO is filled in with description and display name by the mapping step that
            // follows.
            IdentityDTO ownerIdentityDTO = new IdentityDTO(userContext.getName(), IdentityDTO.IdentityType.PERSON);
            IdentityDTO wrnaUsersGroupIdentityDTO = new IdentityDTO(swaConfigurationService
                    .getProperty(ConfigPropertyConstant.WARRANTY_USERS_GROUP), IdentityDTO.IdentityType.GROUP);
            // map identities to identity objects
            Map<IdentityDTO, IdentityInterface> identityDTOToIdentityInterfaceMap = this
                    .mapIdentityDTOToIdentityInterfaceForRelevantIdenties(userContext, ownerIdentityDTO,
                            wrnaUsersGroupIdentityDTO, toBeAddedIdentities, toBeRemovedIdentities);

            // create a new shared item in case none already exists
            DocumentInterface sharedDocument = null;
            // On first share the owner gets read and write and the users group is denied read and
            // write. Added identities then get allow-read on top of that.
            if (!sharedEntryAlreadyCreated) {
                if (INFO) {
                    logger.info("Creating metadata document artifact for the shared entry for " + obj);
                }
                sharedDocument = this.createSharedDocument(obj, userContext, parentFolder);

                // setup initial permissions for the shared content artifact
                this.setupInitialSharePermissions(sharedDocument, identityDTOToIdentityInterfaceMap, ownerIdentityDTO,
                        wrnaUsersGroupIdentityDTO);
            } else {
                // look up the existing shared entry by its stored omrid
                sharedDocument = (DocumentInterface) this.getSharedMetadataObject(obj.getSharedObjectOmrid());
            }

            if (INFO) {
                logger.info("Using the following metadata document artifact for the shared entry for " + obj
                        + ", sharedOMRDocument=" + sharedDocument);
            }

            // the WRNA users group is never removed, its read access is denied instead
            if (toBeRemovedIdentities.contains(wrnaUsersGroupIdentityDTO)) {

                // Removing the group from the removal set keeps it out of the allow-read removal
                // and the partial-failure data below. Its only change is the added deny-read.
                setPermissionsForIdentity(sharedDocument,
                        identityDTOToIdentityInterfaceMap.get(wrnaUsersGroupIdentityDTO),
                        ShareType.DENY_READ);
                toBeRemovedIdentities.remove(wrnaUsersGroupIdentityDTO);
            }

            List<IdentityInterface> identitiesForAddList = new ArrayList<IdentityInterface>();
            // Only identities that resolved to an interface reach the permission calls. The rest
            // are reported through the partial-update exception after the update.
            boolean partialFailureForAdd = this.checkValidityOfInputIdentities(identitiesForAddList,
                    toBeAddedIdentities, identityDTOToIdentityInterfaceMap, partialFailureDataList);
            // allow read permission for all the added identities
            setPermissionsForIdentities(sharedDocument, identitiesForAddList, ShareType.ALLOW_READ);

            List<IdentityInterface> identitiesForRemoveList = new ArrayList<IdentityInterface>();
            boolean partialFailureForRemove = this.checkValidityOfInputIdentities(identitiesForRemoveList,
                    toBeRemovedIdentities, identityDTOToIdentityInterfaceMap, partialFailureDataList);

            // remove allow read for all the to be removed identities
            removePermissionsForIdentities(sharedDocument, identitiesForRemoveList, ShareType.ALLOW_READ);

            // One update call persists every grant, deny and removal made above. It runs before
            // the partial-failure check, so changes for valid identities stay saved even when the
            // partial-update exception is thrown.
            sharedDocument.update();

            if (partialFailureForAdd || partialFailureForRemove) {
                WarrantyPartialUpdateException exp = new WarrantyPartialUpdateException(
                        WarrantyCommonExceptionCode.SWA_SHARING_PARTIAL_FAILURE,
                        "Could not set permissions for all identities");
                exp.setExceptionDataObjectList(partialFailureDataList);
                throw exp;
            }

        } catch (WarrantyException e) {
            logger.error("Error while sharing object " + obj, e);
            // The incoming code is overwritten, so callers see SWA_SHARING_FAILURE for any
            // WarrantyException raised in this block.
            e.setExceptionCode(WarrantyCommonExceptionCode.SWA_SHARING_FAILURE);
            throw e;
        } catch (MfgCommonsException e) {

            logger.error("Error while sharing object " + obj, e);
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_SHARING_FAILURE, "Error while sharing object "
                    + obj, e);

        } catch (RemoteException e) {
            logger.error("Error while sharing object " + obj, e);
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_SHARING_FAILURE, "Error while sharing object "
                    + obj, e);
        } catch (ServiceException e) {
            logger.error("Error while sharing object " + obj, e);
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_SHARING_FAILURE, "Error while sharing object "
                    + obj, e);
        }
    }

    /**
     * For all identities in inputIdentities, checks if the corresponding identityInterface is non null. If so the interface is added to the
     * validIdentityInterfaceList, otherwise a partial failure is flagged. Every identity is added to partialFailureDataList together with its
     * validity.
     * @param validIdentityInterfaceList
     * the list of identity interfaces to be populated
     * @param inputIdentities
     * the identities whose validity is being checked
     * @param identityDTOToIdentityInterfaceMap
     * the hash map mapping the identity dto objects to corresponding identity interfaces
     * @param partialFailureDataList
     * the list into which the identity dtos and their validity are added
     * @return whether any failure occurred
     */
    private boolean checkValidityOfInputIdentities(List<IdentityInterface> validIdentityInterfaceList,
            Set<IdentityDTO> inputIdentities, Map<IdentityDTO, IdentityInterface> identityDTOToIdentityInterfaceMap,
            List<WarrantyPartialUpdateExceptionData<IdentityDTO, Object>> partialFailureDataList) {
        boolean partialFailure = false;
        for (IdentityDTO identity : inputIdentities) {
            // an identity without identity interface is skipped and does not fail the whole sharing operation
            IdentityInterface identityInterface = identityDTOToIdentityInterfaceMap.get(identity);
            boolean validIdentity = identityInterface != null;
            if (validIdentity) {

                validIdentityInterfaceList.add(identityInterface);
            } else {
                // A missing interface only marks the result. The identity is left out of the
                // permission change and the remaining identities are still processed.
                partialFailure = true;
            }
            // Every checked identity is recorded, valid or not, with its validity flag. The list
            // is shared across the add and remove checks, so it holds both sets in that order.
            partialFailureDataList.add(new WarrantyPartialUpdateExceptionData(identity, validIdentity));
        }
        return partialFailure;
    }

    /**
     * Setup initial expected permissions (the owner gets read and write, the WRNA users group gets denied read and write)
     * @param sharedDocument
     * the shared document
     * @param identityDTOToIdentityInterfaceMap
     * the identity map
     * @param ownerIdentityDTO
     * the dto of logged in user
     * @param wrnaUsersGroupIdentityDTO
     * the dto of the warranty user's group
     * @throws ServiceException
     * @throws RemoteException
     */
    private void setupInitialSharePermissions(DocumentInterface sharedDocument,
            Map<IdentityDTO, IdentityInterface> identityDTOToIdentityInterfaceMap, IdentityDTO ownerIdentityDTO,
            IdentityDTO wrnaUsersGroupIdentityDTO) throws ServiceException, RemoteException {
        // grant read and write to the owner
        setPermissionsForIdentity(sharedDocument, identityDTOToIdentityInterfaceMap.get(ownerIdentityDTO),
                ShareType.ALLOW_READ, ShareType.ALLOW_WRITE);

        // deny write and read to the warranty users group
        setPermissionsForIdentity(sharedDocument, identityDTOToIdentityInterfaceMap.get(wrnaUsersGroupIdentityDTO),
                ShareType.DENY_WRITE, ShareType.DENY_READ);
    }

    /**
     * Maps the given identities to identity interface objects
     * @param userContext
     * the current user context
     * @param ownerIdentityDTO
     * the identity dto filled by the method for the current user
     * @param wrnaUsersGroupIdentityDTO
     * the identity DTO of the warranty user's group
     * @param toBeAddedIdentities
     * identities to be added to sharing
     * @param toBeRemovedIdentities
     * identities to be removed from sharing
     * @return the map from identityDTO to identity interface
     * @throws WarrantyException
     *             if there is an error fetching the current user's identity
     */
    private Map<IdentityDTO, IdentityInterface> mapIdentityDTOToIdentityInterfaceForRelevantIdenties(
            UserContextInterface userContext, IdentityDTO ownerIdentityDTO, IdentityDTO wrnaUsersGroupIdentityDTO,
            Collection<IdentityDTO> toBeAddedIdentities, Collection<IdentityDTO> toBeRemovedIdentities)
            throws WarrantyException {
        // create a collection of the provided identities plus the warranty users group
        Collection<IdentityDTO> identitiesToMap = new HashSet<IdentityDTO>(toBeAddedIdentities);
        identitiesToMap.addAll(toBeRemovedIdentities);
        // The users group is always mapped, even when it is in neither set. The initial
        // permissions and the deny-read step both need its interface.
        identitiesToMap.add(wrnaUsersGroupIdentityDTO);

        // partition identities by type
        Map<IdentityDTO.IdentityType, Collection<IdentityDTO>> identitityDTOsByTypeMap = this
                .mapIdentitiesByType(identitiesToMap);

        // map identity properties to identity interfaces
        Map<IdentityDTO, IdentityInterface> identityDTOToIdentityInterfaceMap = new HashMap<IdentityDTO, IdentityInterface>();

        // retrieve all identities of type person and then type of group
        identityDTOToIdentityInterfaceMap.putAll(SWAContentAccessUtil.getIdentityInterfacesForIdentities(
                identitityDTOsByTypeMap.get(IdentityDTO.IdentityType.PERSON), IdentityDTO.IdentityType.PERSON));

        identityDTOToIdentityInterfaceMap.putAll(SWAContentAccessUtil.getIdentityInterfacesForIdentities(
                identitityDTOsByTypeMap.get(IdentityDTO.IdentityType.GROUP), IdentityDTO.IdentityType.GROUP));

        try {
            IdentityInterface loggedInUser = userContext.getPerson();
            ownerIdentityDTO.setDesc(loggedInUser.getDescription());
            try {
                // A display-name failure is only logged; the owner is still mapped and sharing
                // continues.
                ownerIdentityDTO.setDisplayName(loggedInUser.getDisplayName());
            } catch (ServiceException e) {
                // ignore
                logger.info("Error getting display name for identity " + ownerIdentityDTO, e);
            }
            // The owner comes from the user context, not from the lookups above. If an equal DTO
            // was already mapped, HashMap.put replaces its interface with the logged-in user's.
            identityDTOToIdentityInterfaceMap.put(ownerIdentityDTO, loggedInUser);

            return identityDTOToIdentityInterfaceMap;
        } catch (RemoteException e) {
            logger.error("Error fetching identity objects for " + ownerIdentityDTO, e);
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_IDENTITY_FETCH_FAILURE,
                    "Error fetching identity objects for identity " + ownerIdentityDTO, e);
        }
    }

    /**
     * Creates the name of the shared item
     * @param obj
     * the domain object meta
     * @return the name to give to the shared link
     */
    private String generateNameForSharedItem(DomainObjectMeta obj) {
        String currentName = obj.getName();
        String objectId = obj.getId().getObjectKeyId();

        StringBuilder newNameBuilder = new StringBuilder();
        // the name has the form currentName-objectId and is limited to 60 characters
        StringBuilder strToAppendBuilder = new StringBuilder("-").append(objectId);

        String strToAppendAtEndOfCurrentName = strToAppendBuilder.toString();

        int lengthOfCurrentName = currentName.length();
        // Example: a 58-character name with objectId "12345" gives the suffix "-12345" (6 chars).
        // 58 + 6 = 64 > 60, so diff is 4, the name is cut to 54 characters and the result is
        // exactly 60. The name must not be null.
        if (lengthOfCurrentName + strToAppendAtEndOfCurrentName.length() <= 60) {
            newNameBuilder.append(currentName).append(strToAppendAtEndOfCurrentName);
        } else {
            // truncate the current name to make room for the suffix
            int diff = lengthOfCurrentName + strToAppendAtEndOfCurrentName.length() - 60;
            newNameBuilder.append(currentName.substring(0, lengthOfCurrentName - diff)).append(
                    strToAppendAtEndOfCurrentName);
        }
        String newName = newNameBuilder.toString();
        return newName;
    }

    /**
     * Splits the collection of identitiesToMap by type
     * @param identitiesToMap
     * the collection of identity DTOs where the collection has to be split by type
     * @return map keyed on type of the split identities
     */
    private Map<IdentityDTO.IdentityType, Collection<IdentityDTO>> mapIdentitiesByType(
            Collection<IdentityDTO> identitiesToMap) {
        Map<IdentityDTO.IdentityType, Collection<IdentityDTO>> map = new HashMap<IdentityDTO.IdentityType, Collection<IdentityDTO>>();
        for (IdentityDTO dto : identitiesToMap) {
            IdentityDTO.IdentityType key = null;
            // Any identity that is not a person is handled as a group, roles included.
            if (dto.isPerson()) {
                key = IdentityDTO.IdentityType.PERSON;
            } else {
                key = IdentityDTO.IdentityType.GROUP;
            }
            Collection<IdentityDTO> identities = map.get(key);
            if (identities == null) {
                identities = new HashSet<IdentityDTO>();
                map.put(key, identities);
            }
            identities.add(dto);
        }
        return map;
    }

    /**
     * Adds the permissions of the given share types on a document for the given identity only
     * @param doc
     * the document to set permissions on
     * @param identity
     * the identity receiving the permission
     * @param shareTypes
     * the share types to grant or deny
     * @throws ServiceException
     * @throws RemoteException
     */
    private void setPermissionsForIdentity(DocumentInterface doc, IdentityInterface identity, ShareType... shareTypes)
            throws ServiceException, RemoteException {
        List<Permission> permissionsList = new ArrayList<Permission>();
        for (ShareType shareType : shareTypes) {
            permissionsList.add(new Permission(shareType.getMetadataAccessValue(), shareType.getMetadataPermission(),
                    null));
        }
        // All given share types are applied to the one identity in a single call.
        doc.addPermissions(Arrays.asList(identity), permissionsList);
    }

    /**
     * Adds the permission of the given share type on a document for the given identities, does not remove any existing permissions
     * @param doc
     * the document to set permissions on
     * @param identities
     * the identities receiving the permission
     * @throws ServiceException
     * @throws RemoteException
     */
    private void setPermissionsForIdentities(DocumentInterface doc, List<IdentityInterface> identities,
            ShareType shareType) throws ServiceException, RemoteException {
        // An empty list makes no metadata call.
        if (identities.size() > 0) {
            doc.addPermissions(identities, Arrays.asList(new Permission(
                    shareType.getMetadataAccessValue(), shareType.getMetadataPermission(), null)));
        }
    }

    /**
     * Removes the permission of the given share type on a document for the given identities
     * @param doc
     * the document to remove permissions on
     * @param identities
     * the identities permission is to be removed on
     * @throws ServiceException
     * @throws RemoteException
     */
    private void removePermissionsForIdentities(DocumentInterface doc, List<IdentityInterface> identities,
            ShareType shareType) throws ServiceException, RemoteException {
        // An empty list makes no metadata call.
        if (identities.size() > 0) {
            doc.removePermissions(identities, Arrays.asList(new Permission(
                    shareType.getMetadataAccessValue(), shareType.getMetadataPermission(), null)));
        }
    }

    /**
     * Creates the shared document entry for the given domainobject meta in the given parent folder, sets initial properties on the document
     * @param spec
     * the domainobject meta
     * @param userContext
     * the userContext of the person creating the entry
     * @param parentFolder
     * the folder the entry is created in.
     * @return the created shared document
     * @throws WarrantyException
     *             if the shared document could not be created
     */
    private DocumentInterface createSharedDocument(DomainObjectMeta spec, UserContextInterface userContext,
            FolderInterface parentFolder) throws WarrantyException {
        DocumentInterface document = null;
        String parentFolderPath = null;
        try {
            parentFolderPath = parentFolder.getPath();

            // create a new shared entry for the object
            InformationServiceInterface is = ServicesFacade.getInformationService();
            // The entry is found again later by its repository id, which is stored on the domain
            // object below.
            document = (DocumentInterface) is.newMetadataInFolder(parentFolder, parentFolder.getRepository(),
                    "Document", generateNameForSharedItem(spec));

            String uri = MFGCDomainObjectMetaUtil.createDocumentURIFromSpec(spec);
            // Marks the document URI as a shared link entry.
            uri = uri.concat("&SHARED=TRUE");
            document.setURI(uri);
            // The document is persisted before the domain object is linked to its repository id,
            // so the link always refers to a stored entry.
            document.update();

            // update the domain object
            domainObjectMetaService.updateDomainObjectForSharedContentLink(spec, document.getReposId());

            return document;
        } catch (Exception e) {
            logger.error("Error creating the shared link for domain object " + spec + " at path " + parentFolderPath, e);
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_SHARED_LINK_CREATION_FAILURE,
                    "Error creating the shared link for domain object " + spec + " at path " + parentFolderPath, e);
        }
    }

    /**
     * Fetches and returns the shared object referenced by the OMRId
     * @param metadataId
     * the metadata identifier that refers to the shared object persisted in the metadata server
     * @return the metadata representing the shared object
     */
    @SuppressWarnings("deprecation")
    private MetadataInterface getSharedMetadataObject(String metadataId) {
        // A new template is built per call and bound to the current user session through the
        // injected factory. userSessionFactory must be set before this is used.
        MetadataTemplate metadataTemplate = new MetadataTemplate();
        CurrentUserSessionContextProvider sessionContextProvider = new CurrentUserSessionContextProvider();
        sessionContextProvider.setUserSessionFactory(this.userSessionFactory);
        metadataTemplate.setUserSessionContextProvider(sessionContextProvider);
        // Selects the single Document whose Id equals the stored omrid.
        String searchCriteria = "<XMLSELECT search=\"Document[@Id='" + metadataId + "'] \" />";
        return metadataTemplate.searchSingleMetadataObject(searchCriteria);
    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.mfg.commons.client.content.ContentSharingService#getSharingInfoForContent(com.ralnoro.mfg.commons.client.domainobject.vo.
     * DomainObjectMeta)
     */
    @SuppressWarnings("deprecation")
    @Override
    public SharingInfo getSharingInfoForContent(DomainObjectMeta obj) throws UnsupportedOperationException,
            WarrantyException {
        SharingInfo returnSharingInfo = new SharingInfo();

        // Without a stored omrid there is no shared entry, so an empty SharingInfo is returned
        // without any metadata lookup.
        if (obj == null || obj.getSharedObjectOmrid() == null) {
            return returnSharingInfo;
        }
        MetadataInterface doc = this.getSharedMetadataObject(obj.getSharedObjectOmrid());

        // A stored omrid that no longer resolves to a document is reported as an invalid shared
        // link, not as "not shared".
        if (doc == null) {
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_SHARED_LINK_INVALID,
                    "Could not fetch the shared link metadata entry with id='" + obj.getSharedObjectOmrid()
                    + "' for obj:" + obj);
        }

        try {
            List<IdentityInterface> emptyIdentityList = Collections.emptyList();
            List<AuthorizationInfoInterface> authorizations = doc.getAuthorizationUtil().getAuthorizations(
                    emptyIdentityList, Arrays.asList(ShareType.ALLOW_READ.getMetadataPermission()));
            for (AuthorizationInfoInterface authInfo : authorizations) {
                AuthorizationIdentityInfoInterface identityInfo = authInfo.getIdentityInfo();
                IdentityInterface identityInterface = identityInfo.getIdentity();
                // is the identity a direct grant, and not the logged in user
                if (identityInfo.isDirect()
                        && !identityInfo.getIdentity().equals(
                                WorkSpringBeanLocator.getPlatformServicesBean().getLoggedInUserContext().getPerson())) {
                    String identityName = identityInterface.getName();
                    IdentityDTO.IdentityType identityType = IdentityType.getIdentityTypeFrmoMetadataPublicType(identityInterface.getType());

                    // reduce role/group down to group
                    if ((identityType == IdentityType.ROLE) || (identityType == IdentityType.GROUP)) {
                        identityType = IdentityType.GROUP;
                    }

                    IdentityDTO identityDTO = new IdentityDTO(identityName, identityType);
                    identityDTO.setDesc(identityInterface.getDescription());

                    identityDTO.setDisplayName(identityInterface.getDisplayName());

                    // evaluate the permissions of the identity
                    List<PermissionInfoInterface> permissionInfoList = authInfo.getPermissionInfoList();
                    for (PermissionInfoInterface permissionInfoInterface : permissionInfoList) {
                        permissionInfoInterface.getPermissionSource();
                        PermissionType permissionType = permissionInfoInterface.getPermissionType();
                        String permission = permissionInfoInterface.getPermission();

                        // only add share read permissions
                        if ((ShareType.ALLOW_READ.getMetadataPermission().equalsIgnoreCase(permission))
                                && (PermissionType.GRANT == permissionType)) {
                            returnSharingInfo.addSharingForIdentity(identityDTO, EnumSet.of(ShareType.ALLOW_READ));
                        }
                    }
                }
            }
        } catch (ServiceException e) {
            logger.error("Error fetching sharing information for obj:" + obj, e);

            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_SHARING_INFO_FETCH_FAILURE,
                    "Error fetching sharing information for obj:" + obj, e);
        } catch (RemoteException e) {
            logger.error("Error fetching sharing information for obj:" + obj, e);
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_SHARING_INFO_FETCH_FAILURE,
                    "Error fetching sharing information for obj:" + obj, e);
        } catch (MfgCommonsException e) {
            logger.error("Error fetching sharing information for obj:" + obj, e);
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_SHARING_INFO_FETCH_FAILURE,
                    "Error fetching sharing information for obj:" + obj, e);
        }

        return returnSharingInfo;
    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.mfg.commons.client.content.ContentSharingService#getAvailableIdentities()
     */
    @Override
    public SharingIdentityInfo getAvailableIdentities() throws WarrantyException {
        String loggedInUser = null;
        try {
            // If the name cannot be fetched, loggedInUser stays null. equalsIgnoreCase(null) is
            // false, so every person, the current user included, is then offered for sharing.
            loggedInUser = WorkSpringBeanLocator.getPlatformServicesBean().getLoggedInUserContext().getName();
        } catch (RemoteException e) {
            logger.info(
                    "Error fetching the logged in users name while building a list of available users for sharing", e);
        } catch (MfgCommonsException e) {
            logger.info(
                    "Error fetching the logged in users name while building a list of available users for sharing", e);
        }
        List<IdentityDTO> allSWAIdentities = swaIdentityService.getAllSWAIdentities(true, true, false);
        List<IdentityDTO> userAvailableForSahring = new ArrayList<IdentityDTO>();
        List<IdentityDTO> groupAvailableForSahring = new ArrayList<IdentityDTO>();
        for (IdentityDTO identityDTO : allSWAIdentities) {
            if (identityDTO.isPerson()) {
                // The current user is compared case-insensitively and left out of the person list;
                // groups are never filtered.
                if (!identityDTO.getName().equalsIgnoreCase(loggedInUser)) {
                    userAvailableForSahring.add(identityDTO);
                }
            } else {
                groupAvailableForSahring.add(identityDTO);
            }
        }

        return new SharingIdentityInfo(userAvailableForSahring, groupAvailableForSahring);
    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.mfg.solutions.swa.core.content.services.SWAContentSharingService#transferOwnership(com.ralnoro.mfg.commons.client.domainobject.
     * vo.DomainObjectMeta, java.lang.String, java.lang.String, boolean)
     */
    @Override
    public void transferOwnership(DomainObjectMeta obj, String currentOwner, String targetOwner,
            boolean retainReadForCurrentOwner) throws WarrantyException {

        DocumentInterface doc = null;

        // A null object is ignored without error.
        if (obj != null) {

            // With no shared entry yet, one is created first by sharing read with the current
            // owner. WarrantyExceptions from that call propagate unchanged.
            if (obj.getSharedObjectOmrid() == null) {
                // no shared entry exists yet; create one by sharing read access with the current owner
                SharingInfo newSharingInfo = new SharingInfo();
                newSharingInfo.addSharingForIdentity(new IdentityDTO(currentOwner, IdentityType.PERSON),
                        EnumSet.of(ShareType.ALLOW_READ));
                try {
                    this.shareContent(obj, new SharingInfo(), newSharingInfo);
                } catch (WarrantyPartialUpdateException e) {
                    logger.error("Could not share the object for current owner's read access, object=" + obj, e);
                    throw new WarrantyException(WarrantyCommonExceptionCode.SWA_CONTENT_OWNERSHIP_TRANSFER_ERROR,
                            "Could not share the object for current owner's read access, object=" + obj, e);
                } catch (UnsupportedOperationException e) {
                    logger.error("Could not share the object for current owner's read access, object=" + obj, e);
                    throw new WarrantyException(WarrantyCommonExceptionCode.SWA_CONTENT_OWNERSHIP_TRANSFER_ERROR,
                            "Could not share the object for current owner's read access, object=" + obj, e);
                }
            }

            // The omrid is read again after the sharing step above, and this lookup needs it to be
            // set on obj by then.
            doc = (DocumentInterface) this.getSharedMetadataObject(obj.getSharedObjectOmrid());

            if (doc == null) {
                throw new WarrantyException(WarrantyCommonExceptionCode.SWA_CONTENT_OWNERSHIP_TRANSFER_ERROR,
                        "Could not fetch the shared link metadata entry with id='" + obj.getSharedObjectOmrid()
                        + "' for obj:" + obj);
            }

            try {
                // get the identity interfaces for the new and old owner
                IdentityDTO currentOwnerDTO = new IdentityDTO(currentOwner, IdentityType.PERSON);
                IdentityDTO targetOwnerDTO = new IdentityDTO(targetOwner, IdentityType.PERSON);
                Map<IdentityDTO, IdentityInterface> identityInterfacesForIdentities = SWAContentAccessUtil
                        .getIdentityInterfacesForIdentities(Arrays.asList(currentOwnerDTO, targetOwnerDTO),
                                IdentityType.PERSON);
                IdentityInterface targetOwnerIdentityInterface = identityInterfacesForIdentities.get(targetOwnerDTO);
                IdentityInterface currentOwnerIdentityInterface = identityInterfacesForIdentities.get(currentOwnerDTO);

                // grant the target owner read and write, then remove write (and optionally read) from the current owner
                setPermissionsForIdentity(doc, targetOwnerIdentityInterface, ShareType.ALLOW_READ, ShareType.ALLOW_WRITE);
                removePermissionsForIdentities(doc, Arrays.asList(currentOwnerIdentityInterface),
                        ShareType.ALLOW_WRITE);
                // When read is not retained, the current owner loses both write and read on the
                // shared entry.
                if (!retainReadForCurrentOwner) {
                    removePermissionsForIdentities(doc, Arrays.asList(currentOwnerIdentityInterface),
                            ShareType.ALLOW_READ);
                }

                // All ownership permission changes are saved together in this single update.
                doc.update();
            } catch (MfgCommonsException e) {
                throw new WarrantyException(WarrantyCommonExceptionCode.SWA_CONTENT_OWNERSHIP_TRANSFER_ERROR,
                        "Error transfering ownership of shared artifacts for object with id='"
                                + obj.getSharedObjectOmrid() + "' for obj:" + obj, e);
            } catch (ServiceException e) {
                throw new WarrantyException(WarrantyCommonExceptionCode.SWA_CONTENT_OWNERSHIP_TRANSFER_ERROR,
                        "Error transfering ownership of shared artifacts for object with id='"
                                + obj.getSharedObjectOmrid() + "' for obj:" + obj, e);
            } catch (RemoteException e) {
                throw new WarrantyException(WarrantyCommonExceptionCode.SWA_CONTENT_OWNERSHIP_TRANSFER_ERROR,
                        "Error transfering ownership of shared artifacts for object with id='"
                                + obj.getSharedObjectOmrid() + "' for obj:" + obj, e);
            }

        }
    }
}
