/*
 * Decides whether the logged-in user, or a given identity, may read or write a stored domain
 * object, and looks up identity records in the metadata repository. Every access check first loads
 * the object's metadata through getDomainObject, which rejects null arguments and turns a missing
 * object or a service failure into a WarrantyException. Write access needs the thread's logged-in
 * user to be the creator. Read access also admits a few subtypes, and objects whose shared
 * document the user can find or holds a granted ReadMetadata permission on. Both services sit in
 * static fields filled by instance setters, so they must be injected before any static check runs.
 */
package com.ralnoro.mfg.solutions.swa.core.content.util;

import com.ralnoro.framework.services.metadata.BaseAssociationFilter;
import com.ralnoro.mfg.commons.client.domainobject.DomainObjectMetaService;
import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO;
import com.ralnoro.mfg.commons.client.web.ThreadLocalUtil;
import com.ralnoro.mfg.commons.server.security.authorization.helper.IdentityHelper;
import com.ralnoro.mfg.commons.work.util.WorkSpringBeanLocator;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.AuthorizationInfoInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PermissionInfoInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.authentication.helper.UserSessionFactory;
import com.ralnoro.svcs.common.client.dao.omr.CurrentUserSessionContextProvider;
import com.ralnoro.svcs.common.client.dao.omr.MetadataTemplate;

import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Used to perform common parameter validation and verification functions that are required by the content management services. 
 * This is a utility class that is specific to the content management services and not meant for general consumption.
 */
public class SWAContentAccessUtil 
{
	private static MfgCommonsLogger logger = LoggerUtil.getLogger(SWAContentAccessUtil.class);
	/**
	 * Dereferenced by getDomainObject on every check, so it must be injected through
	 * setDomainObjectMetaService before any static method is called.
	 */
	private static DomainObjectMetaService domainObjectMetaService;
	/**
	 * Handed to each CurrentUserSessionContextProvider built for a shared-document lookup; set
	 * only through setUserSessionFactory.
	 */
	private static UserSessionFactory userSessionFactory;
	
	/**
	 * An instance setter that writes a static field, so one injected instance configures the
	 * service for every static caller.
	 */
	public void setDomainObjectMetaService(DomainObjectMetaService inputDomainObjectMetaService)
	{
		domainObjectMetaService = inputDomainObjectMetaService;
	}
	
	public void setUserSessionFactory(
			UserSessionFactory inputUserSessionFactory) {
		userSessionFactory = inputUserSessionFactory;
	}

	/**
	 * Returns <code>true</code> if the object tied to the corresponding id and type is being accessed by its owner. 
	 * 
	 * @param id The id of the object
	 * @param type The type of the object
	 * @return <code>true</code> if the object tied to the corresponding id and type is being accessed by its owner
	 * @throws WarrantyException
	 */
	public static boolean isWritable(String id, String type) throws WarrantyException
	{
		// A null id or type throws IllegalArgumentException before any fetch, and fetch failures
		// propagate as WarrantyException.
		DomainObjectMeta domainObject = SWAContentAccessUtil.getDomainObject(id, type);
		return isBeingAccessedByOwner(domainObject);
	}
	
	/**
	 * Never returns null: a null result and an MfgCommonsException both become
	 * SWA_DOMAIN_OBJECT_FETCH_ERROR, and the exception case keeps its cause.
	 */
	private static DomainObjectMeta getDomainObject(String id, String type) throws WarrantyException {
		if (id == null || type == null)
		{
			// Unchecked, so it is not wrapped as a WarrantyException and reaches callers
			// unchanged.
			throw new IllegalArgumentException("Invalid arguments :id="+id+", type="+type);
		}
		
		DomainObjectMeta domainObject;
		
		try {
			domainObject = domainObjectMetaService.fetchObject("WRNA", type, id);
			
			// A missing object is treated like a service failure, which lets every caller
			// dereference the result without a null check.
			if(domainObject == null)
			{
				logger.error("Error fetching the domain object for id="+id+", and type="+type);
				throw new WarrantyException(WarrantyCommonExceptionCode.SWA_DOMAIN_OBJECT_FETCH_ERROR, "Error fetching the domain object for id="+id+", and type="+type);  
			}
		}
		catch (MfgCommonsException e) {
			logger.error("Error fetching the domain object for id="+id+", and type="+type,e);
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_DOMAIN_OBJECT_FETCH_ERROR, "Error fetching the domain object for id="+id+", and type="+type, e);  
		}

		return domainObject;
	}
	
	private static boolean isBeingAccessedByOwner(DomainObjectMeta domainObject)
	{
		// The user id comes from thread-local state, so the answer depends on the request bound to
		// the calling thread.
		String loggedInUserId = ThreadLocalUtil.getUserId();
		
		// Compared case-insensitively, so "JSmith" matches a creator of "jsmith". A null user id
		// is caught here, and a null creator id fails equalsIgnoreCase, so both give false.
		if(loggedInUserId != null && loggedInUserId.equalsIgnoreCase(domainObject.getCreatedByUserId()))
		{
			return true;
		}
		
		return false;
	}

	/**
	 * With no shared id it returns false without searching. Otherwise it builds a fresh template
	 * bound to the current user's session, so the search sees only what that user may see, and any
	 * match counts as readable.
	 */
	private static boolean isSharedEntryAccessibleToUser(DomainObjectMeta domainObject)
	{
		if(domainObject.getSharedObjectOmrid() != null)
		{
			//The shared document is readable if the current user's search finds it.
			MetadataTemplate metadataTemplate = new MetadataTemplate();
			CurrentUserSessionContextProvider contextProvider = new CurrentUserSessionContextProvider();
			contextProvider.setUserSessionFactory(userSessionFactory);
			metadataTemplate.setUserSessionContextProvider(contextProvider);

			// For a shared id of abc the criteria reads <XMLSELECT search="Document[@Id='abc'] "
			// />.
			String searchCriteria = "<XMLSELECT search=\"Document[@Id='"+domainObject.getSharedObjectOmrid()+"'] \" />";
			MetadataInterface doc = metadataTemplate.searchSingleMetadataObject(searchCriteria);
			
			if(doc != null)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns <code>true</code> if the object tied to the corresponding id and type is readable.  Checks the following:
	 * <ol>
	 * <li>Index or model object subtype - returns true</li>
	 * <li>Accessed by its owner - returns true</li>
	 * <li>Shared document found by the current user - returns true</li>
	 * <li>None of the above - return false</li>
	 * </ol>
	 * 
	 * @param id The id of the object
	 * @param type The type of the object
	 * @return <code>true</code> if the object tied to the corresponding id and type is readable
	 * @throws WarrantyException
	 * 
	 */
	public static boolean isReadable(String id, String type) throws WarrantyException
	{
		// The subtype test runs first, so those subtypes skip the user checks. Because ||
		// short-circuits, the repository search runs only when the caller is not the owner.
		DomainObjectMeta domainObject = SWAContentAccessUtil.getDomainObject(id, type);
		
		// equalsIgnoreCase returns false for a null subtype, so an object without one falls
		// through to the owner and shared checks.
		String objectSubtypeCode = domainObject.getObjectSubtypeCode();
		
		if("EIANALYTIC".equalsIgnoreCase(objectSubtypeCode) || 
		   "EIENTERPRISE".equalsIgnoreCase(objectSubtypeCode) || 
		   "EITHRESHOLD".equalsIgnoreCase(objectSubtypeCode) ||
		   "MODEL".equalsIgnoreCase(objectSubtypeCode))
		{
			return true;
		}
		else if(isBeingAccessedByOwner(domainObject) || isSharedEntryAccessibleToUser(domainObject))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Same flow as isReadable, but for an explicit identity instead of the thread's user. Only the
	 * three EI subtypes pass without a user check here, so a MODEL object must be owned by or
	 * shared with that identity.
	 */
	public static boolean isReadableByUser(String id, String type, IdentityInterface user) throws WarrantyException {
		DomainObjectMeta domainObject = SWAContentAccessUtil.getDomainObject(id, type);

		String objectSubtypeCode = domainObject.getObjectSubtypeCode();

		if("EIANALYTIC".equalsIgnoreCase(objectSubtypeCode) ||
				"EIENTERPRISE".equalsIgnoreCase(objectSubtypeCode) ||
				"EITHRESHOLD".equalsIgnoreCase(objectSubtypeCode))
		{
			return true;
		}
		else if(isUserOwnerOfDomainObject(domainObject, user) || isSharedEntryAccessibleToUser(domainObject, user))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * The creator id is compared case-insensitively with the identity's name. A RemoteException
	 * from getName is logged and counts as not owner.
	 */
	private static boolean isUserOwnerOfDomainObject(DomainObjectMeta domainObject, IdentityInterface user) {
		String createdByUserId = domainObject.getCreatedByUserId();

		try {
			return (createdByUserId != null && createdByUserId.equalsIgnoreCase(user.getName()));
		} catch (RemoteException e) {
			logger.error("Error occurred while getting user name from IdentityInterface=" + user, e);
			return false;
		}
	}

	/**
	 * The shared document is still found under the current session's context provider, but the
	 * permission test is made for the given identity.
	 */
	private static boolean isSharedEntryAccessibleToUser(DomainObjectMeta domainObject, IdentityInterface user) {
		if(domainObject.getSharedObjectOmrid() != null)
		{
			//Locate the shared document, then check the user's ReadMetadata permission on it.
			MetadataTemplate metadataTemplate = new MetadataTemplate();
			CurrentUserSessionContextProvider contextProvider = new CurrentUserSessionContextProvider();
			contextProvider.setUserSessionFactory(userSessionFactory);
			metadataTemplate.setUserSessionContextProvider(contextProvider);

			String idToSearch = domainObject.getSharedObjectOmrid();
			String searchCriteria = "<XMLSELECT search=\"Document[@Id='"+idToSearch+"'] \" />";
			MetadataInterface doc = metadataTemplate.searchSingleMetadataObject(searchCriteria);

			if(doc != null)
			{
				try {
					// Only ReadMetadata is requested. The first matching entry decides: GRANT
					// gives true and any other type gives false. No matching entry, or either
					// exception, falls through to false.
					AuthorizationInfoInterface authorizationsForUser = doc.getAuthorizationUtil().getAuthorizations(user, Arrays.asList("ReadMetadata"));
					List<PermissionInfoInterface> permissionInfoList = authorizationsForUser.getPermissionInfoList();
					for (PermissionInfoInterface permissionInfoInterface : permissionInfoList) {
						if("ReadMetadata".equalsIgnoreCase(permissionInfoInterface.getPermission())) {
							return permissionInfoInterface.getPermissionType().equals(PermissionInfoInterface.PermissionType.GRANT);
						}
					}
				} catch (ServiceException e) {
					logger.error("Error occurred while determining read permissions for IdentityInterface=" + user + " for shared metadataId=" + domainObject.getSharedObjectOmrid() + " for object=" + domainObject, e);
				} catch (RemoteException e) {
					logger.error("Error occurred while determining read permissions for IdentityInterface=" + user + " for shared metadataId=" + domainObject.getSharedObjectOmrid() + " for object=" + domainObject, e);
				}
			}
		}
		return false;
	}

	/**
	 * A null or empty input returns an empty immutable map with no repository call. Otherwise the
	 * keys are new IdentityDTOs built from each hit's name, display name and description, so an
	 * input identity with no hit has no entry.
	 */
	public static Map<IdentityDTO, IdentityInterface> getIdentityInterfacesForIdentities(Collection<IdentityDTO> inputIdentities,
																						 IdentityDTO.IdentityType type)
			throws WarrantyException {
		Map<IdentityDTO, IdentityInterface> returnMap = Collections.emptyMap();
		if (inputIdentities != null && !inputIdentities.isEmpty())
		{
			// initialize storage of identities
			returnMap = new HashMap<IdentityDTO, IdentityInterface>(inputIdentities.size());
			try {
				// The repository is reached through the trust user context's auth server rather
				// than the caller's own session.
				UserContextInterface uci = WorkSpringBeanLocator.getPlatformServicesBean().getSasTrustUserContext();
				RepositoryInterface repos = uci.getAuthServer().getFoundationRepository();

				BaseAssociationFilter searchFilter = new BaseAssociationFilter();
				// A single OR-joined query fetches all requested names in one search, restricted
				// to the type's metadata object type.
				searchFilter.setXMLSelect(SWAContentAccessUtil.getXMLSelectForIdentities(inputIdentities, type));
				searchFilter.setType(type.getMetadataObjectType());
				// Set OMR mask
				searchFilter.setOMRFlags(384);

				// The result is cast to a list of IdentityInterface. The getters read below may
				// throw RemoteException, which is wrapped like a search failure.
				List<IdentityInterface> identities = (List<IdentityInterface>) repos.search(searchFilter);

				for (IdentityInterface identityInterface : identities)
				{
					IdentityDTO identityDTO = new IdentityDTO(identityInterface.getName(), type);
					identityDTO.setDisplayName(identityInterface.getDisplayName());
					identityDTO.setDesc(identityInterface.getDescription());

					returnMap.put(identityDTO, identityInterface);
				}
			} catch (RemoteException e) {
				logger.error("Error fetching identity objects for identities " + inputIdentities,e);
				throw new WarrantyException(WarrantyCommonExceptionCode.SWA_IDENTITY_FETCH_FAILURE, "Error fetching identity objects for identities " + inputIdentities,e);
			} catch (ServiceException e) {
				logger.error("Error fetching identity objects for identities " + inputIdentities,e);
				throw new WarrantyException(WarrantyCommonExceptionCode.SWA_IDENTITY_FETCH_FAILURE, "Error fetching identity objects for identities " + inputIdentities,e);
			}
		}
		return returnMap;
	}

	private static String getXMLSelectForIdentities(Collection<IdentityDTO> identities, IdentityDTO.IdentityType type) {
		String SEARCH_CRITERIA_PLACE_HOLDER = "search_criteria";
		String searchCriteria = "<XMLSELECT search=\"" + type.getMetadataObjectType() + "[" + SEARCH_CRITERIA_PLACE_HOLDER + "] \" />";

		StringBuilder searchCriteriaBuilder = new StringBuilder();

		boolean isFirstElement = true;
		for (IdentityDTO identityDTO : identities) {
			// The separator goes before every element except the first, so a single name gives
			// just @Name=A.
			if(!isFirstElement) {
				searchCriteriaBuilder.append(" or ");
			}
			searchCriteriaBuilder.append("@Name=");
			searchCriteriaBuilder.append(IdentityHelper.searchLiteral(identityDTO.getName()));

			isFirstElement = false;
		}

		return searchCriteria.replace(SEARCH_CRITERIA_PLACE_HOLDER, searchCriteriaBuilder.toString());
	}

}
