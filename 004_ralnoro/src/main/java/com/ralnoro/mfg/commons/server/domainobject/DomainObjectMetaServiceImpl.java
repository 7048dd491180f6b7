package com.ralnoro.mfg.commons.server.domainobject;

import com.ralnoro.framework.services.metadata.BaseAssociationFilter;
import com.ralnoro.mfg.commons.client.common.util.Observable;
import com.ralnoro.mfg.commons.client.common.util.Observer;
import com.ralnoro.mfg.commons.client.content.ContentSharingService;
import com.ralnoro.mfg.commons.client.content.dto.SharingInfo;
import com.ralnoro.mfg.commons.client.domainobject.DomainObjectExceptionCode;
import com.ralnoro.mfg.commons.client.domainobject.DomainObjectMetaService;
import com.ralnoro.mfg.commons.client.domainobject.ObjectStateForDomainObjectMeta;
import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta;
import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMetaId;
import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMetaSearch;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.web.ThreadLocalUtil;
import com.ralnoro.mfg.commons.client.work.misc.MFGCDomainObjectMetaUtil;
import com.ralnoro.mfg.commons.common.IDGenerator;
import com.ralnoro.mfg.commons.common.MFGCMetadataUtil;
import com.ralnoro.mfg.commons.work.util.WorkSpringBeanLocator;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.browse.BrowseMetadata;
import com.ralnoro.services.information.metadata.DocumentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.webapp.ServicesFacade;
import com.ralnoro.svcs.content.folder.client.Folder;
import com.ralnoro.text.SASDateTimeFormat;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.lang3.StringUtils;

/**
 * Implementation of the DomainObjectMetaService to manage the lifecycle of domain objects.  Operations that change
 * object status code or update object metadata require a locking ticket id and have rules about what starting status
 * code can progress to what ending status code (see the VALID_STATE_CHANGES attribute).
 *
 */
public class DomainObjectMetaServiceImpl implements DomainObjectMetaService, ContentSharingService, Observable<ObjectStateForDomainObjectMeta>
{
	private MfgCommonsLogger logger = LoggerUtil.getLogger(this.getClass());

	private final boolean DEBUG = logger.isDebugEnabled();

	/**
	 * Known status codes, compared ignoring case. The empty string is a legal starting status in
	 * the transition table but never a legal target. No transition keeps a status unchanged, so
	 * setting an object to its current status is always rejected.
	 */
	private static final String[] ALL_STATUS_CODES =
	{
		"EDITING",
		"DEFINED",
		"READY",
		"SUBMITTED",
		"RUNNING",
		"COMPLETED",
		"ERROR",
		"DELETING",
		"MOVING",
		"COPYING",
		"COMPLETED_WITH_ERRORS"
	};


	// array rows are [currentStatusCode, nextStatusCode]
	private static final String[][] VALID_STATE_CHANGES =
	{
		// Transitions starting from an empty status code value
		{ "", "DEFINED" },
		{ "", "READY" },

		{ "EDITING", "DEFINED" },
		{ "EDITING", "READY" },
		{ "EDITING", "COMPLETED" },
		{ "EDITING", "ERROR" },
		{ "EDITING", "COMPLETED_WITH_ERRORS" },

		{ "DEFINED", "SUBMITTED" },
		{ "DEFINED", "EDITING" },
		{ "DEFINED", "DELETING" },
		{ "DEFINED", "MOVING" },
		{ "DEFINED", "COPYING" },

		{ "READY", "SUBMITTED" },
		{ "READY", "EDITING" },
		{ "READY", "DELETING" },
		{ "READY", "MOVING" },
		{ "READY", "COPYING" },

		{ "SUBMITTED", "DEFINED" },
		{ "SUBMITTED", "RUNNING" },
		{ "SUBMITTED", "ERROR" },
		{ "SUBMITTED", "COMPLETED" },
		{ "SUBMITTED", "COPYING" },
		{ "SUBMITTED", "COMPLETED_WITH_ERRORS" },

		{ "RUNNING", "COMPLETED" },
		{ "RUNNING", "ERROR" },
		{ "RUNNING", "COMPLETED_WITH_ERRORS" },

		{ "COMPLETED", "EDITING" },
		{ "COMPLETED", "SUBMITTED" },
		{ "COMPLETED", "DELETING" },
		{ "COMPLETED", "MOVING" },
		{ "COMPLETED", "COPYING" },

		{ "COMPLETED_WITH_ERRORS", "EDITING" },
		{ "COMPLETED_WITH_ERRORS", "SUBMITTED" },
		{ "COMPLETED_WITH_ERRORS", "DELETING" },
		{ "COMPLETED_WITH_ERRORS", "MOVING" },
		{ "COMPLETED_WITH_ERRORS", "COPYING" },

		{ "ERROR", "EDITING" },
		{ "ERROR", "SUBMITTED" },
		{ "ERROR", "MOVING" },
		{ "ERROR", "DELETING" },
		{ "ERROR", "COPYING" },

		{ "MOVING", "DEFINED" },
		{ "MOVING", "READY" },
		{ "MOVING", "COMPLETED" },
		{ "MOVING", "ERROR" },
		{ "MOVING", "COMPLETED_WITH_ERRORS" },

		{ "COPYING", "DEFINED" },
		{ "COPYING", "READY" },
		{ "COPYING", "COMPLETED" },
		{ "COPYING", "ERROR" },
		{ "COPYING", "COMPLETED_WITH_ERRORS" },

		{ "DELETING", "DEFINED" },
		{ "DELETING", "READY" },
		{ "DELETING", "COMPLETED" },
		{ "DELETING", "ERROR" },
		{ "DELETING", "COMPLETED_WITH_ERRORS" }

	};

	private static final String DOC_RETRIEVAL_TEMPLATE = "<Templates><Document><Properties/><AccessControls/></Document></Templates>";

	/**
	 * The cache is the inner class, created at construction rather than injected. It works on the
	 * cacheRegion map declared further down.
	 */
	private DomainObjectMetaCacheService cacheService = new SpringCacheEnabledDomainObjectMetaCache();
	private DomainObjectMetaDao domainObjectMetaDao;
	private ContentSharingService contentSharingService;

	public void setDomainObjectMetaDao(DomainObjectMetaDao domainObjectMetaDao)
	{
		this.domainObjectMetaDao = domainObjectMetaDao;
	}

	public void setContentSharingService(ContentSharingService contentSharingService) {
		this.contentSharingService = contentSharingService;
	}

	/**
	 * Puts a domain object in 'intermediate' state (e.g. EDITING, SUBMITTED, etc) and locks the object on behalf
	 * of the current user by generating a lock ticket ID.  Checks that the transition to the next state is valid.
	 */
	public String lock(DomainObjectMeta spec, String initialStatusCode)
		throws MfgCommonsException
	{
		String lockTicketId = null;
		String startingStatusCode = null;
		String startingLockTicketId = spec.getLockTicketId();
		boolean operationSucceeded = false;

		// short-circuit for lock request
		boolean lockRequestSucceeded = cacheService.lock(spec.getId());
		// The cache refuses the lock in two cases: another caller holds the flag, or the object
		// has no cache entry at all. Both cases surface as the same already-locked code.
		if (!lockRequestSucceeded) {
			// if the lock request couldn't be fulfilled, then raise an exception 
			throw new MfgCommonsException(
					DomainObjectExceptionCode.DOEC_DOMAIN_OBJECT_ALREADY_LOCKED,
					"Domain object " + spec.getId() + " already locked by: " + spec.getLastEditedByUserId());
		}

		try
		{
			startingStatusCode = spec.getObjectStatusCode();
			checkStatusCodeChange(spec, initialStatusCode);
			// The impact analysis rejects an object that already carries a lock ticket, so it must
			// run before the new ticket is set below. If the two were swapped, every lock would
			// fail against itself.
			checkImpactAnalysis(spec);

			// Put the object into the 'intermediate' state, mark it as locked and in-use
			spec.setObjectStatusCode(initialStatusCode);
			// A fresh ticket is made per lock. The caller must present it to setStatus, update,
			// unlock and the other ticket-checked operations.
			lockTicketId = IDGenerator.generateUniqueID("LT");
			spec.setLockTicketId(lockTicketId);
			domainObjectMetaDao.saveOrUpdate(spec);
			cacheService.putDomainObjectInCache(spec);
			notifyObservers(new ObjectStateForDomainObjectMeta(spec, isStatusIntermediate(spec.getObjectStatusCode())));
			operationSucceeded = true;
		}
		catch (MfgCommonsException mfce)
		{
			throw mfce;
		}
		catch (Exception e)
		{
			throw new MfgCommonsException(
				DomainObjectExceptionCode.DOEC_FAILED_TO_LOCK_DOMAIN_OBJECT,
				"Failed to lock domain object: " + spec.getId(),
				e
			);
		}
		finally {
			// Every failure after the cache flag was taken lands here, including an observer that
			// throws. The ticket and status on the passed object are put back and the cache flag
			// is released. Releasing also stores this reverted object in the cache.
			if (!operationSucceeded) {
				spec.setLockTicketId(startingLockTicketId);
				spec.setObjectStatusCode(startingStatusCode);
				cacheService.unlock(spec);
			}
		}

		return lockTicketId;
	}


	/**
	 * Set status of the object, while holding a lock-ticket ID (e.g. in the case of RUNNING)
	 */
	public void setStatus(DomainObjectMeta spec, String incomingStatusCode, String lockTicketId)
		throws MfgCommonsException
	{
		try
		{
			checkLockTicketStatus(spec, lockTicketId);
			checkStatusCodeChange(spec, incomingStatusCode);
			// No cache lock flag is consulted here; the ticket on spec is the only guard.
			spec.setObjectStatusCode(incomingStatusCode);
			domainObjectMetaDao.saveOrUpdate(spec);
			cacheService.putDomainObjectInCache(spec);
			notifyObservers(new ObjectStateForDomainObjectMeta(spec, isStatusIntermediate(spec.getObjectStatusCode())));
		}
		catch (MfgCommonsException mfce)
		{
			throw mfce;
		}
		catch (Exception e)
		{
			throw new MfgCommonsException(
				DomainObjectExceptionCode.DOEC_FAILED_TO_CHANGE_DOMAIN_OBJECT_STATUS,
				"Failed to change status of domain object: " + spec.getId(),
				e
			);
		}
	}


	/**
	 * Unlocks the specified domain object, sets the new status and removes the lock ticket.  The
	 * incoming status code must be valid for the specified transition.  The object is re-read from the
	 * database before being unlocked.
	 */
	public void unlockOnError(DomainObjectMeta spec, String incomingStatusCode, String lockTicketId) throws MfgCommonsException {
		
		// re-read the object from the database
		DomainObjectMeta objectInDb = domainObjectMetaDao.findById(spec.getId());
		// copy over the transient attributes and status of the incoming object
		objectInDb.copyTransientAttributesFrom(spec);
		// Persisted fields come from the stored row, but the status comes from the caller's
		// object. The unlock transition is therefore checked from the caller's in-memory status,
		// while the ticket compared is the stored one.
		objectInDb.setObjectStatusCode(spec.getObjectStatusCode());
		unlock(objectInDb, incomingStatusCode, lockTicketId);
	}
	
	/**
	 * Unlocks the specified domain object, sets the new status and removes the lock ticket.  The
	 * incoming status code must be valid for the specified transition.
	 */
	public void unlock(DomainObjectMeta spec, String incomingStatusCode, String lockTicketId) 
			throws MfgCommonsException
	{
		try
		{
			if (spec == null) {
				throw new IllegalArgumentException("Domain Object unlock error: domain object should not be NULL");
			}

			checkLockTicketStatus(spec, lockTicketId);
			checkStatusCodeChange(spec, incomingStatusCode);

			spec.setObjectStatusCode(incomingStatusCode);
			spec.setLockTicketId(null);
			domainObjectMetaDao.saveOrUpdate(spec);
			cacheService.unlock(spec);
			notifyObservers(new ObjectStateForDomainObjectMeta(spec, isStatusIntermediate(spec.getObjectStatusCode())));
		}
		catch (MfgCommonsException mfce)
		{
			throw mfce;
		}
		catch (Exception e)
		{
			throw new MfgCommonsException(
				DomainObjectExceptionCode.DOEC_FAILED_TO_UNLOCK_DOMAIN_OBJECT,
				"Failed to unlock domain object: " + spec.getId(),
				e
			);
		}
	}


	/**
	 * Create a new domain object in the specified status
	 */
	public void create(DomainObjectMeta spec, String initialStatusCode) 
		throws MfgCommonsException
	{
		// Only membership in the known codes is checked here, not a transition, so any known
		// status can be the initial one.
		checkDomainObjectExistance(spec);

		checkValidStatusCode(initialStatusCode);

		// Create an object with the specified initial starting status code
		spec.setObjectStatusCode(initialStatusCode);

		// Save off the object itself in the database
		try
		{
			// The row is saved before the document is created. The OMR ids that createMetaObject
			// sets on spec therefore reach only the cache copy; initializeServiceState relearns
			// them from the documents.
			domainObjectMetaDao.save(spec);

			// Actually create the document object for user-organized domain objects
			boolean hasSecurityStub = spec.getPersistenceTypeCode().equalsIgnoreCase("USERORG");
			if (hasSecurityStub) {
				UserContextInterface userContext = WorkSpringBeanLocator.getPlatformServicesBean().getLoggedInUserContext();
				FolderInterface parentFolder = MFGCMetadataUtil.getFolderByFullPath(userContext, spec.getFolderPath());
				createMetaObject(userContext, parentFolder, spec);
			}

			// Save off the object in the domain object service cache as well
			cacheService.putDomainObjectInCache(spec);
		}
		catch (Exception exception)
		{
			throw new MfgCommonsException(
				DomainObjectExceptionCode.WED_DOMAINOBJ_FAILED_WRITE,
				"Error saving the domain object",
				exception
			);
		}
	}

	/**
	 * Fetches all domain objects given a list of type codes
	 * 
	 * @param solutionCode not null or empty
	 * @param inputTypeCodes type codes to search for
	 * @return a map of matching domain objects by type code, empty if nothing matches
	 */
	public Map<String, List<DomainObjectMeta>> fetchAllDomainObjectsByType(String solutionCode, 
			List<String> inputTypeCodes)
			throws MfgCommonsException
	{
		Map<String, List<DomainObjectMeta>> returnMap = new HashMap<String, List<DomainObjectMeta>>();
		
		Set<String> typesToSearch = Collections.emptySet();
		// A null type list gives an empty set and therefore an empty map.
		if (inputTypeCodes != null){
			typesToSearch = new HashSet<String>(inputTypeCodes);
		}

		Map<String, Object> allDomainObjects = cacheService.getAllDomainObjects();
		for (Map.Entry<String, Object> mapEntry : allDomainObjects.entrySet()) {
			DomainObjectMeta domainObjectMeta = (DomainObjectMeta) mapEntry.getValue();
			String objectTypeCode = domainObjectMeta.getId().getObjectTypeCode();

			if (	matches(solutionCode, null, null, domainObjectMeta,
					true, false, false) &&
					( typesToSearch.contains(objectTypeCode))
					 ) {

				List<DomainObjectMeta> objectsByType = returnMap.get(objectTypeCode) ;
				if (objectsByType == null) {
					objectsByType = new ArrayList<DomainObjectMeta>();
					returnMap.put(objectTypeCode, objectsByType);
				}
				// getAllDomainObjects hands out the cached instances, so each result is copied
				// before it is returned.
				objectsByType.add(new DomainObjectMeta(domainObjectMeta));
			}
		}
		return returnMap;
	}

	/**
	 * Fetches all domain objects given a list of subtype codes
	 * 
	 * @param solutionCode not null or empty
	 * @param typeCode not null or empty
	 * @param inputSubTypeCodes subtype codes to search for
	 * @return a list of matching domain objects, empty if nothing matches
	 */
	public List<DomainObjectMeta> fetchAllDomainObjectsByTypeAndSubtype(String solutionCode, String typeCode, 
			List<String> inputSubTypeCodes)
		throws MfgCommonsException
	{
		Set<String> subTypesToSearch = Collections.emptySet();
		if (inputSubTypeCodes != null){
			subTypesToSearch = new HashSet<String>(inputSubTypeCodes);
		}
		List<DomainObjectMeta> returnList = new ArrayList<DomainObjectMeta>();
		Map<String, Object> allDomainObjects = cacheService.getAllDomainObjects();
		for (Map.Entry<String, Object> mapEntry : allDomainObjects.entrySet()) {
			DomainObjectMeta domainObjectMeta = (DomainObjectMeta) mapEntry.getValue();
			
			String objectSubTypeCode = domainObjectMeta.getObjectSubtypeCode();

			// If inputSubTypeCodes contains null, objects with a null subtype code match too,
			// because a HashSet accepts a null element.
			if (	matches(solutionCode, typeCode, null, domainObjectMeta,
					true, true, false) &&
					( subTypesToSearch.contains(objectSubTypeCode))
					){

				returnList.add(new DomainObjectMeta(domainObjectMeta));
			}
		}
		return returnList;
	}

	/**
	 * Fetches all domain object names given a list of subtype codes
	 * 
	 * @param solutionCode not null or empty
	 * @param typeCode not null or empty
	 * @param inputSubTypeCodes subtype codes to search for
	 * @return a list of matching domain object names, empty if nothing matches
	 */
	public List<String> fetchAllDomainObjectNamesByTypeAndSubtype(String solutionCode, String typeCode, 
			List<String> inputSubTypeCodes)
		throws MfgCommonsException {
		
		List<DomainObjectMeta> fetchAllDomainObjectsByTypeAndSubtype = fetchAllDomainObjectsByTypeAndSubtype(solutionCode, typeCode, inputSubTypeCodes);

		List<String> names = new ArrayList<String>();
		if (fetchAllDomainObjectsByTypeAndSubtype != null) {
			for (DomainObjectMeta domainObjectMeta : fetchAllDomainObjectsByTypeAndSubtype) {
				if (domainObjectMeta != null && !StringUtils.isEmpty(domainObjectMeta.getName())) {
					names.add(domainObjectMeta.getName());
				}
			}
		}
		return names;
	}

	/**
	 * Fetches all domain object ids given a list of subtype codes
	 * 
	 * @param solutionCode not null or empty
	 * @param typeCode not null or empty
	 * @param subTypeCodes subtype codes to search for
	 * @return a list of matching domain object ids, empty if nothing matches
	 */
	public List<String> fetchAllDomainObjectIdsByTypeAndSubtype(String solutionCode, String typeCode, List<String> subTypeCodes)
			throws MfgCommonsException {
		List<DomainObjectMeta> fetchAllDomainObjectsByTypeAndSubtype = fetchAllDomainObjectsByTypeAndSubtype(solutionCode, typeCode, subTypeCodes);

		List<String> ids = new ArrayList<String>();

		if (fetchAllDomainObjectsByTypeAndSubtype != null) {
			for (DomainObjectMeta domainObjectMeta : fetchAllDomainObjectsByTypeAndSubtype) {
				if (domainObjectMeta != null && !StringUtils.isEmpty(domainObjectMeta.getId().getObjectKeyId())) {
					ids.add(domainObjectMeta.getId().getObjectKeyId());
				}
			}
		}
		return ids;
	}

	private boolean matches(String solutionCd, String typeCd, String subTypeCd, DomainObjectMeta domainObjectMeta,
			boolean matchSolutionCd, boolean matchObjectTypeCd, boolean matchSubTypeCd) {
		boolean matches = true;

		DomainObjectMetaId domainObjectMetaId = domainObjectMeta.getId();
		
		if (matchSolutionCd) {
			// A flagged criterion that is null never matches, and every comparison ignores case.
			matches = matches && solutionCd != null && solutionCd.equalsIgnoreCase(domainObjectMetaId.getSolutionCode());
		}
		
		if (matchObjectTypeCd) {
			matches = matches && typeCd != null && typeCd.equalsIgnoreCase(domainObjectMetaId.getObjectTypeCode());
		}
		if (matchSubTypeCd) {
			matches = matches && subTypeCd != null && subTypeCd.equalsIgnoreCase(domainObjectMeta.getObjectSubtypeCode());
		}
		return matches;

	}

	/**
	 * Updates the metadata for a domain object, must hold a valid lock
	 */
	public void update(DomainObjectMeta spec, String lockTicketId) 
		throws MfgCommonsException
	{
		update(spec, lockTicketId, true);
	}
	
	/**
	 * With omrUpdateRequired false, the metadata document keeps its old name and description, and
	 * folderPath is not refreshed from the folder.
	 */
	public void update(DomainObjectMeta spec, String lockTicketId, boolean omrUpdateRequired) throws MfgCommonsException {
		try
		{
			checkLockTicketStatus(spec, lockTicketId);			
			checkDomainObjectExistance(spec);
			domainObjectMetaDao.saveOrUpdate(spec);
			
			boolean hasSecurityStub = spec.getPersistenceTypeCode().equalsIgnoreCase("USERORG");
			if (omrUpdateRequired && hasSecurityStub)
			{
				UserContextInterface userContext = WorkSpringBeanLocator.getPlatformServicesBean().getLoggedInUserContext();
				updateMetaObjectFolderPathNameAndDescription(userContext, spec);			
			}
			
			cacheService.putDomainObjectInCache(spec);
			notifyObservers(new ObjectStateForDomainObjectMeta(spec, isStatusIntermediate(spec.getObjectStatusCode())));
		}
		catch (MfgCommonsException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new MfgCommonsException(
				DomainObjectExceptionCode.WED_DOMAINOBJ_FAILED_UPDATE,
				"Failed to update domain object metadata for " + spec.toString(),
				e
			);
		}
	}
	

	/**
	 * Return true if the specified status is intermediate (e.g. EDITING, SUBMITTED, etc) 
	 */
	protected boolean isStatusIntermediate(String status) {
		// Null is not intermediate, and neither are COPYING and DELETING; only EDITING, RUNNING,
		// SUBMITTED and MOVING are.
		return (status != null && (	status.equalsIgnoreCase("EDITING") ||
									status.equalsIgnoreCase("RUNNING")  ||
									status.equalsIgnoreCase("SUBMITTED") ||
									status.equalsIgnoreCase("MOVING"))
					);
	}

	/**
	 * Copies an object to a new object
	 */
	public DomainObjectMeta copy(DomainObjectMeta original, String newKeyId, String newName, String newPersistenceTypeCode, 
									String newFolderPath, String lockTicketId)
		throws MfgCommonsException
	{
		DomainObjectMeta copy = null;
		try
		{
			// The catch below takes every exception, so any failure here is rethrown wrapped under
			// the copy failure code, including a bad ticket or a name clash.
			checkLockTicketStatus(original, lockTicketId);

			// To create a copy, clone the attributes of the input object into this copy and override the following attributes:
			//			(1) The id via the input keyId
			//			(2) The name attribute
			//			(3) The persistence_type_code attribute
			//			(4) The folder_path attribute
			copy = cloneAndOverrideCriticalAttributesToCreateCopy(original, newName, newKeyId, newPersistenceTypeCode, newFolderPath);
			// The copy always starts as DEFINED, whatever the original's status.
			copy.setObjectStatusCode("DEFINED");
			checkDomainObjectExistance(copy);

			double copiedDateTime = SASDateTimeFormat.javaDateToSASDateTime(new Date().getTime());
			copy.setDefinitionCreatedDateTime(copiedDateTime);
			copy.setDefinitionUpdatedDateTime(copiedDateTime);

			domainObjectMetaDao.save(copy);
			boolean hasSecurityStub = copy.getPersistenceTypeCode().equalsIgnoreCase("USERORG");
			if (hasSecurityStub)
			{
				UserContextInterface userContext = WorkSpringBeanLocator.getPlatformServicesBean().getLoggedInUserContext();
				FolderInterface parentFolder = MFGCMetadataUtil.getFolderByFullPath(userContext, newFolderPath);
				createMetaObject(userContext, parentFolder, copy);
				// The copy's folder path is replaced by the path of the folder the new document
				// actually landed in.
				updateMetaObjectFolderPathNameAndDescription(userContext, copy);
			}
			cacheService.putDomainObjectInCache(copy);
		}
		catch (Exception e)
		{
			throw new MfgCommonsException(
				DomainObjectExceptionCode.WED_DOMAINOBJ_FAILED_COPY,
				"Failed to copy domain object metadata for " + original.toString(),
				e
			);
		}

		return copy;
	}


	/**
	 * Renames an object and optionally provides a new description for the object
	 */
	public void rename(DomainObjectMeta spec, String newName, String newDescription) throws MfgCommonsException
	{
		try
		{
			// Unlike update, rename checks no lock ticket.
			spec.setName(newName);
			spec.setDescription(newDescription);
			domainObjectMetaDao.saveOrUpdate(spec);

			// Rename the object in the content folder (metadata server), if it's a user-organized object that needed a content stub
			boolean hasSecurityStub = spec.getPersistenceTypeCode().equalsIgnoreCase("USERORG");
			if (hasSecurityStub)
			{
				UserContextInterface userContext = WorkSpringBeanLocator.getPlatformServicesBean().getLoggedInUserContext();

				// fetch the OMR document object
				DocumentInterface document = fetchDocumentFromMetadataServer(spec);

				// update the name and description attributes
				document.setName(newName);
				document.setDescription(newDescription);
				document.update();
				updateMetaObjectFolderPathNameAndDescription(userContext, spec);
			}
			cacheService.putDomainObjectInCache(spec);
		}
		catch (Exception e)
		{
			throw new MfgCommonsException(
				DomainObjectExceptionCode.WED_DOMAINOBJ_FAILED_RENAME,
				"Failed to rename domain object metadata for " + spec.toString(),
				e
			);
		}
	}

	/**
	 * Moves and object from one folder location to another.  This opertion is only valid for
	 * user-organized objects.
	 */
	public void move(DomainObjectMeta spec, FolderInterface toParentFolder, String lockTicketId) throws MfgCommonsException
	{
		try
		{
			boolean hasSecurityStub = spec.getPersistenceTypeCode().equalsIgnoreCase("USERORG");

			if (!hasSecurityStub) {
				throw new UnsupportedOperationException("Can only move user-organized domain object that exist in a folder");
			}

			// The clash check at the destination path runs before the ticket check, so a clash is
			// reported even to a caller without a valid ticket.
			checkDomainObjectExistance(spec, toParentFolder.getPath());
			checkLockTicketStatus(spec, lockTicketId);
			UserContextInterface userContext = WorkSpringBeanLocator.getPlatformServicesBean().getLoggedInUserContext();

			// move the OMR document object to the new folder
			DocumentInterface document = fetchDocumentFromMetadataServer(spec); 
			document.moveTo(toParentFolder);

			// update the database object and the Domain Object Service cache
			spec.setFolderOmrId(toParentFolder.getReposId());
			toParentFolder.update();
			updateMetaObjectFolderPathNameAndDescription(userContext, spec);
			cacheService.putDomainObjectInCache(spec);
		}
		catch (MfgCommonsException mfce)
		{
			throw mfce;
		}
		catch (Exception e)
		{
			throw new MfgCommonsException(
				DomainObjectExceptionCode.WED_DOMAINOBJ_FAILED_MOVE,
				"Failed to move domain object metadata for " + spec.toString(),
				e
			);
		}
	}
	
	/**
	 * Returns true if a domain object corresponding to the given domain object location exists in the system 
	 * i.e its equivalence is checked against any domain objects of same type, name and folder path.
	 * @param dom
	 * @param folderPath
	 * @return true if another domain object with the same type, name and folder path exists
	 * @throws MfgCommonsException 
	 */
	public boolean alreadyExistsAtPath(DomainObjectMeta dom, String folderPath) throws MfgCommonsException{
		DomainObjectMetaSearch domainObjectMetaSearch = new DomainObjectMetaSearch(dom.getId().getSolutionCode(), dom.getId().getObjectTypeCode(), dom.getName(), folderPath);
		domainObjectMetaSearch.setDomainObjectSubType(dom.getObjectSubtypeCode());
		DomainObjectMeta domainObject = fetchObjectListByTypeAndName(domainObjectMetaSearch);
		// Finding the object itself does not count as a duplicate, which lets update pass the
		// existence check when the name and path are unchanged.
		if (domainObject != null && !dom.getId().equals(domainObject.getId())){
			return true;
		}
		return false;
	}
	
	/**
	 * Checks whether a domain object corresponding to the given domain object location exists in the system 
	 * i.e its equivalence is checked against any domain objects of same type, name and folder path.
	 * @param dom
	 * @param folderPath
	 * @throws MfgCommonsException 
	 */
	private void checkDomainObjectExistance(DomainObjectMeta dom, String folderPath) throws MfgCommonsException{
		boolean alreadyExistsAtPath = alreadyExistsAtPath(dom, folderPath);
		if (alreadyExistsAtPath){
			throw new MfgCommonsException(
				DomainObjectExceptionCode.WED_DOMAINOBJ_ALREADY_EXISTS,
				"Domain object " + dom + " already exists.");
		}
	}

	/**
	 * Checks whether a domain object corresponding to the given domain object location exists in the system 
	 * i.e its equivalence is checked against any domain objects of same type, name and the object's own folder path.
	 * @param dom
	 * @throws MfgCommonsException 
	 */
	private void checkDomainObjectExistance(DomainObjectMeta dom) throws MfgCommonsException{
		checkDomainObjectExistance(dom, dom.getFolderPath());
	}

	/**
	 * Deletes an object
	 */
	public void delete(DomainObjectMeta spec, String lockTicketId)
		throws MfgCommonsException
	{
		try
		{
			checkLockTicketStatus(spec, lockTicketId);

			// The table row is deleted first. If a document deletion fails after that, the
			// exception propagates and the cache entry stays.
			domainObjectMetaDao.delete(spec);

			// Delete the object in the content folder (metadata server), if it's a user-organized object that needed a content stub
			boolean hasSecurityStub = spec.getPersistenceTypeCode().equalsIgnoreCase("USERORG");
			if (hasSecurityStub)
			{
				UserContextInterface userContext = WorkSpringBeanLocator.getPlatformServicesBean().getLoggedInUserContext();
				deleteMetaObject(userContext, spec);
				// There is a shared domain objects which needs to be deleted as well if the shared object OMR ID is present
				if(spec.getSharedObjectOmrid() != null){
					// A stub carrying only the shared OMR id is enough, since document lookup and
					// deletion read nothing else.
					DomainObjectMeta sharedDomSpec =  new DomainObjectMeta();
					sharedDomSpec.setObjectOmrId(spec.getSharedObjectOmrid());
					deleteMetaObject(userContext, sharedDomSpec);
					
				}
			}
			cacheService.removeDomainObjectFromCache(spec.getId());
		}
		catch (MfgCommonsException mfce)
		{
			throw mfce;
		}
		catch (Exception e)
		{
			throw new MfgCommonsException(
				DomainObjectExceptionCode.WED_DOMAINOBJ_FAILED_DELETE,
				"Failed to delete domain object metadata " + spec.toString(),
				e
			);
		}
	}


	/**
	 * Fetch object from the service
	 */
	public DomainObjectMeta fetchObject(String application, String domainObjectType, String dbId)
		throws MfgCommonsException
	{
		DomainObjectMeta fetchedObject = null;
		try
		{
			fetchedObject = cacheService.getDomainObject(new DomainObjectMetaId(application, domainObjectType, dbId));
		}
		catch (Exception e)
		{
			throw new MfgCommonsException(
				DomainObjectExceptionCode.WED_DOMAINOBJ_FAILED_FETCH,
				"Failed to fetch domain object metadata " + application + ", " + domainObjectType + ", " + dbId,
				e
			);
		}

		return fetchedObject;
	}

	/**
	 * Fetch object for given type and name
	 */
	public DomainObjectMeta fetchObjectListByTypeAndName(DomainObjectMetaSearch searchSpec)
		throws MfgCommonsException
	{
		try
		{
			UserContextInterface userContext = WorkSpringBeanLocator.getPlatformServicesBean().getLoggedInUserContext();

			// Get the folder ID based on the path for the search
			String folderPath = searchSpec.getFolderPath();
			boolean inputFolderPathEmpty = StringUtils.isEmpty(folderPath);
			// This has a side effect: the resolved folder's OMR id is written into the search
			// spec.
			if (!inputFolderPathEmpty) {
				FolderInterface folder = MFGCMetadataUtil.getFolderByFullPath(userContext, folderPath);
				String folderOmrId = folder.getReposId();
				searchSpec.setFolderOmrId(folderOmrId);
			}

			Map<String, Object> allDomainObjects = cacheService.getAllDomainObjects();
			for (Iterator iterator = allDomainObjects.entrySet().iterator(); iterator.hasNext(); ) {
                Map.Entry<String, Object> mapEntry = (Map.Entry<String, Object>) iterator.next();
                DomainObjectMeta domainObjectMeta = (DomainObjectMeta) mapEntry.getValue();

                // Check for folder path equivalence first, then check for equivalence of type/subtype/name
                boolean currentDomainObjectPathEmpty = StringUtils.isEmpty(domainObjectMeta.getFolderPath());
                boolean matchFound = false;

                // Objects without a folder match only searches without a folder, and only these
                // folderless searches compare the subtype.
                if (inputFolderPathEmpty && currentDomainObjectPathEmpty) {
                        boolean matchesTypeAndSubtype = matches(searchSpec.getApplication(), searchSpec.getDomainObjectType(), searchSpec.getDomainObjectSubType(), domainObjectMeta, true, true, true);
                        matchFound = matchesTypeAndSubtype && (searchSpec.getDomainObjectName() != null && (searchSpec.getDomainObjectName().equalsIgnoreCase(domainObjectMeta.getName())));
                }
                else if (!inputFolderPathEmpty && !currentDomainObjectPathEmpty) {
                        boolean matchesType = matches(searchSpec.getApplication(), searchSpec.getDomainObjectType(), null, domainObjectMeta, true, true, false);

                        if (matchesType) {
                                // Cannot perform direct String equivalence.  Remove a leading slash from
                                // both strings we are comparing
                                String searchFolderPath = searchSpec.getFolderPath();
                                // Only one leading slash is dropped from each side. So "/A/B"
                                // matches "A/B", but "A/B/" does not.
                                int indexOfSlash = searchFolderPath.indexOf("/");

                                if (indexOfSlash == 0) {
									searchFolderPath = searchFolderPath.substring(1, searchFolderPath.length());
                                }
                                String domObjFolderPath = domainObjectMeta.getFolderPath();
                                indexOfSlash = domObjFolderPath.indexOf("/");
                                if (indexOfSlash == 0) {
                                        domObjFolderPath = domObjFolderPath.substring(1, domObjFolderPath.length());
                                }

                                matchFound = domainObjectMeta.getName().equalsIgnoreCase(searchSpec.getDomainObjectName()) && domObjFolderPath.equalsIgnoreCase(searchFolderPath);
                        }
                }
                // The first match wins. Map iteration order is unspecified, so with several
                // matches the one returned is not fixed.
                if (matchFound) {
						return new DomainObjectMeta(domainObjectMeta);
				}
            }
		}
		catch (Exception e)
		{
			throw new MfgCommonsException(
				null,
				"Failed to search for authorized IDs for user",
				e
			);
		}

		return null;
	}


	/**
	 * Lists all cached objects matching the specified list of keys
	 */
	public List<DomainObjectMeta> getDomainObjectList(String application, String domainObjectType, List<String> dbIds) throws MfgCommonsException {
		// Duplicate ids collapse, ids not in the cache are dropped, and the result does not follow
		// the order of dbIds. A null list fails.
		Set<DomainObjectMetaId> objectsToFetch = new HashSet<DomainObjectMetaId>();for(String dbId:dbIds){
			objectsToFetch.add(new DomainObjectMetaId(application, domainObjectType, dbId));
		}
		return new ArrayList<>(cacheService.getDomainObjects(objectsToFetch).values());

	}

	/**
	 * Clone the passed in object to create a new one and override critical attributes:
	 *		(1) The id via the input keyId
	 *		(2) The name attribute
	 *		(3) The persistence_type_code attribute
	 *		(4) The folder_path attribute
	 *
	 */
	private DomainObjectMeta cloneAndOverrideCriticalAttributesToCreateCopy(DomainObjectMeta spec,
																				String newName,
																				String newKeyId,
																				String newPersistenceTypeCode,
																				String newFolderPath)
	{
		DomainObjectMetaId id = new DomainObjectMetaId(spec.getId().getSolutionCode(), spec.getId().getObjectTypeCode(), newKeyId);
		DomainObjectMeta copy = new DomainObjectMeta(id,
			newName,
			spec.getDescription(),
			spec.getObjectSubtypeCode(),
			newFolderPath,
			newPersistenceTypeCode,
			spec.getDependsOnSolutionCode(),
			spec.getDependsOnObjectTypeCode(),
			spec.getDependsOnObjectKeyId(),
			spec.getPublicType());

		copy.setDataAsOfDateTime(spec.getDataAsOfDateTime());
		copy.setDescription(spec.getDescription());

		// Creator and last editor become the user bound to the current thread, not the original's
		// users.
		String userId = ThreadLocalUtil.getUserId();
		copy.setLastEditedByUserId(userId);
		copy.setCreatedByUserId(userId);
		return copy;
	}


	/**
	 * Create a metadata object for the specified domain object, in the specified folder
	 */
	private DocumentInterface createMetaObject(UserContextInterface userContext, FolderInterface parentFolder, DomainObjectMeta spec) {
		DocumentInterface document = null;
		try
		{
			String type = "Document";

			// The document's metadata type defaults to Document unless the object names a public
			// type.
			String publicType = spec.getPublicType();
			if (!StringUtils.isEmpty(publicType)) {
				type = publicType;
			}
			
			// Create the document in the parent folder on the server
			InformationServiceInterface is = ServicesFacade.getInformationService();
			document = (DocumentInterface) is.newMetadataInFolder(parentFolder, parentFolder.getRepository(), type, spec.getName());

			// This URI is what readAllMetadataDocumentObjects parses at startup to link the
			// document back to its table row.
			String uri = MFGCDomainObjectMetaUtil.createDocumentURIFromSpec(spec);
			document.setURI(uri);
			document.update();

			// Make sure document has metadata information when saving to cache
			spec.setObjectOmrId(document.getReposId());
			spec.setFolderOmrId(parentFolder.getReposId());
		}
		catch (Exception e)
		{
			throw new RuntimeException("Failed to create document object and cache", e);
		}
		return document;
	}

	/**
	 * Update the specified object's name and description  
	 */
	private void updateMetaObjectNameAndDescription(UserContextInterface userContext, DomainObjectMeta spec) {
		try
		{
			DocumentInterface document = fetchDocumentFromMetadataServer(spec);

			// update the name and description attributes
			document.setName(spec.getName());
			document.setDescription(spec.getDescription());
			document.update();
		}
		catch (Exception e)
		{
			throw new RuntimeException("Failed to update document object and cache", e);
		}
	}


	/**
	 * Deletes the meta object for the specified domain object  
	 */
	private void deleteMetaObject(UserContextInterface userContext, DomainObjectMeta spec) {
		// Delete the document from its parent folder on the server, only when the object has an OMR ID
		try {
			// Objects without an OMR id have no document and are skipped without error.
			if (spec != null && spec.getObjectOmrId() != null) {
				DocumentInterface document = fetchDocumentFromMetadataServer(spec);
				FolderInterface folder = document.getParent();
				folder.deleteItem(document);
			}
		}
		catch (Exception e)
		{
			throw new RuntimeException("Failed to delete document object", e);
		}
	}


	/**
	 * Find the document metadata object on the metadata server
	 */
	private DocumentInterface fetchDocumentFromMetadataServer(DomainObjectMeta spec)
		throws RemoteException, ServiceException, MfgCommonsException
	{

		// Search the server for the Document with the object's OMR ID
		Filter filter = new Filter("ID", 0, spec.getObjectOmrId());
		filter.setType("Document");
		filter.setOMRTemplate(DOC_RETRIEVAL_TEMPLATE);

		InformationServiceInterface is = ServicesFacade.getInformationService();
		List<MetadataInterface> docs = is.search(WorkSpringBeanLocator.getPlatformServicesBean().getLoggedInUserContext(), filter);
		// Exactly one match is required. None, several, or a non-document result each raise a
		// RuntimeException, which the public callers wrap in their own exception codes.
		if (docs == null || docs.size() == 0)
		{
			throw new RuntimeException("Failed to find any Document objects with OMR ID=" + spec.getObjectOmrId());
		}
		else if (docs.size() > 1)
		{
			throw new RuntimeException("Found more than one Document objects with ORM ID=" + spec.getObjectOmrId());
		}
		else
		{
			MetadataInterface obj = docs.get(0);
			if ( !(obj instanceof DocumentInterface) ) 
			{
				throw new RuntimeException("Found metadata server object that is not a DocumentInterface with ORM ID=" + spec.getObjectOmrId());
			}
		}
		return (DocumentInterface) docs.get(0);
	}

	/**
	 * Finds the document metadata objects on the metadata server by OMR ID in batches of 5000 each
	 * 
	 * @param omrIds
	 * @return the found documents keyed by domain object key id
	 * @throws RemoteException
	 * @throws ServiceException
	 * @throws MfgCommonsException
	 */
	private Map<String, DocumentInterface> fetchDocumentFromMetadataServer(List<String> omrIds) 
			throws RemoteException,
			ServiceException,
			MfgCommonsException
		{
			long mStartTime = System.currentTimeMillis();
			logger.debug(">>> fetchDocumentFromMetadataServer >> Start");
			Map<String, DocumentInterface> returnMap = new HashMap<String, DocumentInterface>();
			
			// Null or empty input returns an empty map without running any search.
			if (omrIds != null && omrIds.size() > 0) {
				logger.debug(">>> fetchDocumentFromMetadataServer >> OMRIds object size >> " + omrIds.size());
				int batchSize = 5000;
				
				// Ids are searched in batches of 5000. For 12000 ids the slices are 0 to 5000,
				// 5000 to 10000 and 10000 to 12000, one search each.
				for(int ni=0; ni < omrIds.size(); ni=ni+batchSize) {
					int start = ni;
					int end = ni+batchSize;
					if (end > omrIds.size()) {
						end = omrIds.size();
					}
					
					List<String> newOmrIds = omrIds.subList(start, end);
					logger.debug(">>> fetchDocumentFromMetadataServer >> Loop going from " + start + " to " + end);					
					BaseAssociationFilter filter = new BaseAssociationFilter();
					String xmlselect = "<XMLSELECT search=\"Document[FILTER_CRITERIA]\"/>";
					StringBuilder strBuilder = new StringBuilder();
					
					int i = 0;
					// This builds a disjunction such as " @Id='A'  or  @Id='B' ", which replaces
					// FILTER_CRITERIA in the XMLSELECT.
					for (String omrId : newOmrIds) {
						if (i>0) {
							strBuilder.append(" or ");
						}
						strBuilder.append(" @Id='" );
						strBuilder.append(omrId);
						strBuilder.append("' ");
						i++;
					}
					
					xmlselect = xmlselect.replace("FILTER_CRITERIA", strBuilder.toString());
					filter.setXMLSelect(xmlselect);				
					filter.setType("Document");
					filter.setOMRTemplate(DOC_RETRIEVAL_TEMPLATE);
					
					
					InformationServiceInterface is = ServicesFacade.getInformationService();
					List<MetadataInterface> docs = is.search(WorkSpringBeanLocator.getPlatformServicesBean().getLoggedInUserContext(),filter);
					
					logger.debug(">>> fetchDocumentFromMetadataServer >> End FILTER_CRITERIA query execution");
					
					if (docs != null) {
						for (MetadataInterface metadataInterface : docs) {
							// The cast relies on the Document type filter. Because results are
							// keyed by the key id from the URI, documents sharing a key id keep
							// only the last one.
							String uri = ((DocumentInterface)metadataInterface).getURI();
							DomainObjectMeta spec = MFGCDomainObjectMetaUtil.populateSpecFromDocumentURI(uri);
							returnMap.put(spec.getId().getObjectKeyId(), (DocumentInterface) metadataInterface);
						}
					}
				}
				
			} else {
				if (logger.isInfoEnabled()) {
					logger.info("Input list of metadata ids is empty");	
				}
				
			}
			long mEndTime = System.currentTimeMillis();
			// Integer division reports whole seconds, so 1999 ms logs as 1.
			logger.debug(">>> fetchDocumentFromMetadataServer >> End >> Total time taken >> " + (mEndTime - mStartTime)/1000  );
			
			return returnMap;
		}
	
	public void updateFolderPathForObjects(List<DomainObjectMeta> objectList, Folder folder) {
		String folderPath = folder.getPath();
		for (DomainObjectMeta domainObjectMeta : objectList) {
			// Just set the folderPath value as is in each domain objects and then update the cache
			domainObjectMeta.setFolderPath(folderPath);
			// Only the cache changes here; the table row and the metadata document are not
			// touched.
			cacheService.putDomainObjectInCache(domainObjectMeta);
		}
		
	}
	
	
	/**
	 * Updates the path and metadata object of the specified object  
	 */
	private void updateMetaObjectFolderPathNameAndDescription(UserContextInterface userContext, DomainObjectMeta spec)
		throws Exception
	{
		FolderInterface parentFolder = MFGCMetadataUtil.getFolderByOmrId(userContext, spec.getFolderOmrId());
		// The folder path is always taken from the folder named by folderOmrId, overwriting
		// whatever path spec carried.
		spec.setFolderPath(parentFolder.getPath());
		updateMetaObjectNameAndDescription(userContext, spec);
	}


	/**
	 * Verify that you have a valid ticket when updating objects, the ID must match.
	 */
	private void checkLockTicketStatus(DomainObjectMeta spec, String lockTicketId)
		throws MfgCommonsException
	{
		// Checks run in this order: a missing ticket argument, then an unlocked object, then a
		// mismatch. Each has its own exception code.
		if (lockTicketId == null)
		{
			throw new MfgCommonsException(
				DomainObjectExceptionCode.DOEC_MUST_PROVIDE_LOCK_TICKET_ID_FOR_TRANSFORM,
				"No locket ticket ID parameter for object: " + spec.getId()
			);
		}

		if (spec.getLockTicketId() == null)
		{
			throw new MfgCommonsException(
				DomainObjectExceptionCode.DOEC_DOMAIN_OBJECT_NOT_LOCKED_FOR_TRANSFORM,
				"Domain object not locked for transform for object: " + spec.getId()
			);
		}

		// Tickets are compared ignoring case and are read from the object passed in, not from the
		// cache or the database. Callers must pass the instance that carries the ticket.
		if (!lockTicketId.equalsIgnoreCase(spec.getLockTicketId()))
		{
			throw new MfgCommonsException(
				DomainObjectExceptionCode.DOEC_DOMAIN_OBJECT_TICKET_DOES_NOT_MATCH_PARAMETER,
				"Domain object lock ticket: " + spec.getLockTicketId() + " does not match parameter: " + lockTicketId + " for object: " + spec.getId()
			);
		}
	}


	/**
	 * Checks to ensure that the transition from the object's current status to the incoming status is valid.
	 */
	private void checkStatusCodeChange(DomainObjectMeta spec, String incomingStatusCode)
		throws MfgCommonsException
	{
		checkValidStatusCode(incomingStatusCode);

		boolean found = false;
		String currentStatusCode = spec.getObjectStatusCode();
		for (int i = 0; !found && i < VALID_STATE_CHANGES.length; i++)
		{
			String checkCurrent = VALID_STATE_CHANGES[i][0];
			String checkNext = VALID_STATE_CHANGES[i][1];
			// Both sides are compared ignoring case. A null current status matches no row, not
			// even the empty-string rows, so an object with a null status can move nowhere. Only
			// an empty status may go to DEFINED or READY.
			if (checkCurrent.equalsIgnoreCase(currentStatusCode) && checkNext.equalsIgnoreCase(incomingStatusCode))
			{
				found = true;
			}
		}
		
		if (!found)
		{
			throw new MfgCommonsException(
				DomainObjectExceptionCode.DOEC_INVALID_STATUS_CODE_CHANGE,
				"Invalid status code change, from: " + currentStatusCode + " to: " + incomingStatusCode
			);
		}
	}

	
	/**
	 * Checks that the status code is one of the known status codes.
	 */
	private void checkValidStatusCode(String statusCode)
		throws MfgCommonsException
	{
		boolean isValid = false;
		for (String code : ALL_STATUS_CODES)
		{
			if (code.equalsIgnoreCase(statusCode))
			{
				isValid = true;
				break;
			}
		}
					
		if (!isValid)
		{
			throw new MfgCommonsException(
				DomainObjectExceptionCode.DOEC_UNKNOWN_DOMAIN_OBJECT_STATUS_CODE,
				"Unknown domain object status code: " + statusCode
			);
		}
	}
	
	
	/**
	 * Perform impact analysis on the object before allowing the object to be locked. It is not valid to lock
	 * the object if:
	 *
	 *	(1) The object depends on something that itself is locked
	 *	(2) Something depends on the object itself that is locked
	 *
	 *	Also checks that if directly locking the object that the object itself isn't already locked.
	 */
	private void checkImpactAnalysis(DomainObjectMeta startSpec)
		throws MfgCommonsException
	{
		// (1) Check depends-on links, from directly dependent to the ultimate source
		DomainObjectMeta spec = startSpec;
		// This walks the depends-on chain upward through cache copies. The walk ends at an object
		// with no depends-on solution code, or at an upstream object that is not cached, since
		// fetchObject then returns null.
		while (spec != null)
		{
			// For the start object this is the ticket on the caller's instance; for upstream
			// objects it is the cached value.
			if (spec.getLockTicketId() != null)
			{
				if (spec == startSpec){
					throw new MfgCommonsException(
						DomainObjectExceptionCode.DOEC_DOMAIN_OBJECT_ALREADY_LOCKED,
						"Failed impact analysis for object: " + startSpec.getId() + " because it is already locked by user: " + spec.getLastEditedByUserId()
					);
				}else{
					throw new MfgCommonsException(
						DomainObjectExceptionCode.DOEC_DOMAIN_OBJECT_ALREADY_LOCKED,
						"Failed impact analysis for object: " + startSpec.getId() + " because upstream object: " + spec.getId() + " is locked by user: " + spec.getLastEditedByUserId()
					);
				}
			}

			String nextAppCode = spec.getDependsOnSolutionCode();
			if (nextAppCode == null) {
				spec = null;			
			} else {
				String nextObjectTypeCode = spec.getDependsOnObjectTypeCode();
				String nextObjectKeyId = spec.getDependsOnObjectKeyId();
				spec = fetchObject(nextAppCode, nextObjectTypeCode, nextObjectKeyId);
			}
		}

		// (2) Check all dependent paths, from directly dependent to the ultimate sink
		checkAllDependentPaths(startSpec);
	}


	/**
	 * Check all dependency paths and fail for the first locked domain object found.
	 */
	private void checkAllDependentPaths(DomainObjectMeta spec)
		throws MfgCommonsException
	{
		if ((spec == null) || (spec.getId() == null)) {
			return;
		}

		// Do a sequential scan of all known domain objects to find the ones that directly depend upon the spec object.
		// These are the domain objects that need to be checked for locks.
		List<DomainObjectMeta> depends = new ArrayList<DomainObjectMeta>();

		Map<String, Object> allDomainObjects = cacheService.getAllDomainObjects();
		for (Map.Entry<String, Object> mapEntry : allDomainObjects.entrySet()) {
			DomainObjectMeta domainObjectMeta = (DomainObjectMeta) mapEntry.getValue();
			// Every cached object is scanned at each level of the recursion to find the direct
			// dependents of this object.
			if (spec.getId().equals(domainObjectMeta.getDependsOnSolutionCode(), domainObjectMeta.getDependsOnObjectTypeCode(), domainObjectMeta.getDependsOnObjectKeyId())) {
					depends.add(domainObjectMeta);
			}
		}

		// All direct dependents are checked before any of them is descended into, so a locked
		// direct dependent is reported ahead of deeper ones.
		for (DomainObjectMeta test : depends) {
			if (test.getLockTicketId() != null) {
				throw new MfgCommonsException(
					DomainObjectExceptionCode.DOEC_DOMAIN_OBJECT_ALREADY_LOCKED,
					"Failed impact analysis for object: " + spec.getId() + " because downstream object: " + test.getId() + " is locked by user: " + test.getLastEditedByUserId()
				);
			}
		}

		for (DomainObjectMeta test : depends) {
			checkAllDependentPaths(test);
		}
	}

	/**
	 * Loads all persistent data (domain object tables and metadata documents) into the cache and
	 * reports the broken cases:
	 *
	 *	(1) orphaned metadata document objects
	 *	(2) orphaned user-organized domain objects in dob tables
	 */
	public void initializeServiceState() throws MfgCommonsException {
		try {
			
			// Clearing the cache also drops every lock flag held in its entries, so a reload
			// releases all cache-level locks.
			logger.debug(">>> initializeServiceState Start ");
			// Empty out whatever we have cached up until now
			cacheService.clearAll();
			Map<String, DomainObjectMeta> allMetaObjects = Collections.emptyMap(); 
			// Read in all Document objects from the metadata server, then the table-based data
			List<DomainObjectMeta> matchedDomainObjects = new ArrayList<DomainObjectMeta>();
			List<DomainObjectMeta> orphanedMetaObjects = new ArrayList<DomainObjectMeta>();
			List<DomainObjectMeta> possiblyOrphanedTableObjects = new ArrayList<DomainObjectMeta>();

			// The document map must be built first. The table pass removes every matched entry
			// from it, and what remains is the list of orphaned documents.
			allMetaObjects = readAllMetadataDocumentObjects();
			
			readAllTableBasedObjectData(allMetaObjects, matchedDomainObjects, 
					orphanedMetaObjects, possiblyOrphanedTableObjects);

			List<String> allOmrIds = new ArrayList<String>();

			for (DomainObjectMeta spec : matchedDomainObjects) {
				allOmrIds.add(spec.getObjectOmrId());
			}

			// Read in all the relevant information for the matched objects
			Map<String, DocumentInterface> allOmrDocuments = fetchDocumentFromMetadataServer(allOmrIds);
			for (DomainObjectMeta spec : matchedDomainObjects) {
				// Getting metadata server information for the objects 
				DocumentInterface document = allOmrDocuments.get(spec.getId().getObjectKeyId());
				// A matched object is cached only when its document came back and has a parent
				// folder. Otherwise it stays out of the cache and is not counted as an orphan
				// either.
				if (document != null) {
					FolderInterface parentFolder = document.getParent();
					if (parentFolder != null) {
						spec.setFolderOmrId(parentFolder.getReposId());
						spec.setFolderPath(parentFolder.getPath());
						cacheService.putDomainObjectInCache(spec);
					}
				}
			}

			List<DomainObjectMeta> orphanedTableObjects = new ArrayList<DomainObjectMeta>();

			orphanedTableObjects.addAll(possiblyOrphanedTableObjects);

			// Process through table objects and put them into the cache
			for (DomainObjectMeta spec : possiblyOrphanedTableObjects) {
				// Rows without a document are expected unless they are user-organized. Only
				// USERORG rows without a document are reported as orphans, and they stay out of
				// the cache.
				if (!spec.getPersistenceTypeCode().equalsIgnoreCase("USERORG")) {
					orphanedTableObjects.remove(spec);
					cacheService.putDomainObjectInCache(spec);
				}
			}

			if (orphanedMetaObjects.size() > 0) {
				logger.info("Found orphaned metadata server Document objects: " + orphanedMetaObjects.size());
			}
			if (orphanedTableObjects.size() > 0) {
				logger.info("Found orphaned table-based domain objects: " + orphanedTableObjects.size());
			}
			
			logger.debug(">>> initializeServiceState End");
		}
		catch(Exception e) {
			throw new MfgCommonsException(DomainObjectExceptionCode.DOEC_DOMAIN_OBJECT_SERVICE_INIT_FAILED,
					"Failed to initialize Domain Object Service state",e);
		}
	}


	/**
	 *  Read in all the domain object table data in the database
	 */
	private void readAllTableBasedObjectData(Map<String, DomainObjectMeta> allMetaObjects,
												List<DomainObjectMeta> matchedDomainObjects,
												List<DomainObjectMeta> orphanedMetaObjects,
												List<DomainObjectMeta> orphanedTableObjects)
		throws MfgCommonsException
	{
		try{	
			logger.debug(">>> readAllTableBasedObjectData Start");
			List<DomainObjectMeta> allTableObjects = domainObjectMetaDao.findAll();
	
			for (int tableObjIdx = allTableObjects.size()-1; tableObjIdx >= 0; tableObjIdx--) {
				DomainObjectMeta tableObj = allTableObjects.get(tableObjIdx);
				String dbId = tableObj.getId().getObjectKeyId();
				// Table rows and documents are matched on the object key id alone, so two objects
				// that differ only in solution or type code compete for one document entry.
				DomainObjectMeta metaObj = allMetaObjects.get(dbId);
				if (metaObj != null) {
					// Walking backwards keeps remove(index) from shifting entries not yet visited.
					// The list returned by findAll is changed in place, so it must be modifiable.
					allTableObjects.remove(tableObjIdx);
					allMetaObjects.remove(dbId);
					tableObj.setObjectOmrId(metaObj.getObjectOmrId());
					tableObj.setSharedObjectOmrid(metaObj.getSharedObjectOmrid());
					matchedDomainObjects.add(tableObj);
				}
			}
			orphanedMetaObjects.addAll(allMetaObjects.values());
			orphanedTableObjects.addAll(allTableObjects);
			logger.debug(">>> readAllTableBasedObjectData End");
		}
		catch(Exception e){
			throw new MfgCommonsException(DomainObjectExceptionCode.DOEC_DOMAIN_OBJECT_SERVICE_INIT_TABLEDATA_FAILED,
					"Failed to read in all Domain Object table-based data",e);
		}
		
	}


	/**
	 *  Read in all the metadata document objects from the metadata server
	 */
	private Map<String, DomainObjectMeta> readAllMetadataDocumentObjects()
		throws MfgCommonsException
	{
		logger.debug(">>> readAllMetadataDocumentObjects Start");
		Map<String, DomainObjectMeta> domainObjByDbIdMap = new HashMap<String, DomainObjectMeta>();
		Map<String, String> tempMapForSharedObjEntries = new HashMap<String, String>();
		try
		{
			// Only the URI attribute is requested; everything else about each object is rebuilt
			// from that URI.
			String template = "<Templates>" +
							  "<Document URI=\"\" />" +
							  "</Templates>";

			// OMR flags mask for the browse search
			int flags = 0x80000184;

			Filter filter = new Filter();
			filter.setType("Document");
			filter.setOMRTemplate(template);
			filter.setOMRFlags(flags);

			// Unlike the other searches in this class, this read runs under the admin user context
			// rather than the logged-in one.
			UserContextInterface userContext = WorkSpringBeanLocator.getPlatformServicesBean().getSasAdminUserContext();
			ServerInterface server = userContext.getAuthServer();
			RepositoryInterface foundation = server.getFoundationRepository();

			List<BrowseMetadata> browseDocs = foundation.browseSearch(filter);
			for (BrowseMetadata nextDoc : browseDocs){
				String uri = (String) nextDoc.get("URI");
				// DEBUG is read once at construction, so changing the log level later does not
				// affect this line.
				if (DEBUG){
					logger.debug(nextDoc.getReposId() + "  " + uri);
				}
				if (uri != null && uri.length() > 0) {
					if (MFGCDomainObjectMetaUtil.isMfgCommonsURI(uri)) {

						// A shared entry points back to its primary object by key id. The primary
						// may come before or after it in the browse results, so both orders are
						// handled.
						if (MFGCDomainObjectMetaUtil.isMfgCommonsSharedURI(uri)) {
							// A parse failure here is not caught locally and aborts the whole
							// read. The primary case below instead logs the failure and skips the
							// entry.
							DomainObjectMeta spec = MFGCDomainObjectMetaUtil.populateSpecFromDocumentURI(uri);
							String sharedObjOmrId = nextDoc.getReposId();

							// The primary object may have been found BEFORE the shared object entry
							DomainObjectMeta primaryObjForSharedObj = domainObjByDbIdMap.get(spec.getId().getObjectKeyId());
							if (primaryObjForSharedObj != null) {
								primaryObjForSharedObj.setSharedObjectOmrid(sharedObjOmrId);
							} else {
								// Found the shared object entry BEFORE the primary object (or the primary object is never found);
								// resolve it after the search
								tempMapForSharedObjEntries.put(spec.getId().getObjectKeyId(), sharedObjOmrId);
							}
						}
						else {
							try
							{
								DomainObjectMeta spec = MFGCDomainObjectMetaUtil.populateSpecFromDocumentURI(uri);
								spec.setObjectOmrId(nextDoc.getReposId());

								// A later document with the same key id replaces an earlier one.
								domainObjByDbIdMap.put(spec.getId().getObjectKeyId(), spec);
							}
							catch (Exception e)
							{
								logger.error("Failed to parse Domain Object Service URI: " +uri, e);
							}
						}
					}
				}
			}
			
			// Now set the shared object link for the objects whose shared object entries were found before them
			for (Map.Entry<String,String> sharedObjMapEntry : tempMapForSharedObjEntries.entrySet()) {
				String objId = sharedObjMapEntry.getKey();
				DomainObjectMeta domainObjectEntry = domainObjByDbIdMap.get(objId);
				// Shared entries whose primary object never appeared are dropped here.
				if (domainObjectEntry != null ) {
					domainObjectEntry.setSharedObjectOmrid(sharedObjMapEntry.getValue());
				}
			}
			
			logger.debug(">>> readAllMetadataDocumentObjects End");
		}
		catch(Exception e){
			throw new MfgCommonsException(DomainObjectExceptionCode.DOEC_DOMAIN_OBJECT_SERVICE_INIT_METADATA_FAILED,
					"Failed to read in all Document objects from metadata server",e);
		}
		return domainObjByDbIdMap;
	}


	public void completeOrphanedContentWithStubs(List<DomainObjectMeta> orphanedObjects)
		throws MfgCommonsException
	{
	}


	public void deleteOrphanedContentStubs(List<DomainObjectMeta> orphanedMetadataStubs)
		throws MfgCommonsException
	{
	}

	/**
	 * To provide content sharing from Folder Based Domain Objects it is necessary to refer to the Impl
	 * This method obtains the SharingInfo for the underlying folder based object
	 * 
	 * @param obj to get info from
	 * @return the sharing info of the object
	 * @throws UnsupportedOperationException
	 * @throws MfgCommonsException
	 */
	@Override
	public SharingInfo getSharingInfoForContent(DomainObjectMeta obj)
			throws UnsupportedOperationException, MfgCommonsException {
		// Without an injected sharing service, content sharing is unsupported.
		if(contentSharingService == null){
			throw new UnsupportedOperationException();
		}
		return contentSharingService.getSharingInfoForContent(obj);
	}

	/**
	 * To provide content sharing from Folder Based Domain Objects it is necessary to refer to the Impl
	 * This method refers the the impl
	 * 
	 * @param obj
	 * @param oldSharingInfo
	 * @param newSharingInfo
	 * @throws MfgCommonsException
	 */
	@Override
	public void shareContent(
			DomainObjectMeta obj,
			SharingInfo oldSharingInfo,
			SharingInfo newSharingInfo
			) throws MfgCommonsException {
		if(contentSharingService == null){
			throw new UnsupportedOperationException();
		}
		contentSharingService.shareContent(obj, oldSharingInfo, newSharingInfo);
	}

	
	public void updateDomainObjectForSharedContentLink(
			DomainObjectMeta inputDomainObjectMeta,
			String omrIdForSharedLink) {
		// Only update the object in cache and update the input object with shared object OMR ID.
		// Do not call update here
		if (inputDomainObjectMeta != null) {
			// Nothing happens when the object is not cached, and in that case the input object is
			// left unchanged too.
			DomainObjectMeta objectInCache = cacheService.getDomainObject(inputDomainObjectMeta.getId());
			if (objectInCache != null) {
				objectInCache.setSharedObjectOmrid(omrIdForSharedLink);
				cacheService.putDomainObjectInCache(objectInCache);
				inputDomainObjectMeta.setSharedObjectOmrid(omrIdForSharedLink);
			}
		}
		
	}

	public DomainObjectMeta findDomainObjectOrFail(String application,
			String domainObjectType, String dbId) throws MfgCommonsException {
		DomainObjectMeta spec = fetchObject(application, domainObjectType, dbId);
		if (spec == null) {
			StringBuffer sb = new StringBuffer("Failed to find domain object in application [").append(application);
			sb.append("] of type [").append(domainObjectType);
			sb.append("] with id [").append(dbId).append("]"); 
			// A missing object raises IllegalArgumentException, not MfgCommonsException.
			throw new IllegalArgumentException(sb.toString());
		}
		return spec;
	}
	
	/**
	 * Each observer is appended in list order after any already registered; null entries are
	 * skipped.
	 */
	public void setObservers(List<Observer<ObjectStateForDomainObjectMeta>> observers) {
		for (Observer<ObjectStateForDomainObjectMeta> observer : observers) {
			registerObserver(observer);
		}
	}
	
	private List<Observer<ObjectStateForDomainObjectMeta>> observers = new ArrayList<Observer<ObjectStateForDomainObjectMeta>>();
	
	public void registerPriorityObserver(Observer<ObjectStateForDomainObjectMeta> o) {
		if (o != null) {
			// Priority observers go to the front, so the most recently registered priority
			// observer is notified first.
			observers.add(0, o);
		}
	}

	public void registerObserver(Observer<ObjectStateForDomainObjectMeta> o) {
		if (o != null) {
			observers.add(o);
		}
	}

	public void removeObserver(Observer<ObjectStateForDomainObjectMeta> o) {
		if (o != null) {
			observers.remove(o);
		}
	}

	@Override
	public void notifyObservers(ObjectStateForDomainObjectMeta data) {
		// Observers run synchronously in list order. An exception from one stops the rest and
		// propagates to the caller.
		for (Observer<ObjectStateForDomainObjectMeta> observer : observers) {
			observer.update(data);
		}
	}

	public void setLastRunStartDateTime(DomainObjectMeta spec, double lastRunStartDateTime, String lockTicketId) 
		throws MfgCommonsException
	{
		try
		{
			checkLockTicketStatus(spec, lockTicketId);
			spec.setLastRunStartDateTime(lastRunStartDateTime);
			domainObjectMetaDao.saveOrUpdate(spec);

			cacheService.putDomainObjectInCache(spec);
			notifyObservers(new ObjectStateForDomainObjectMeta(spec, isStatusIntermediate(spec.getObjectStatusCode())));
		}
		catch (MfgCommonsException mfce)
		{
			throw mfce;
		}
		catch (Exception e)
		{
			throw new MfgCommonsException(
				DomainObjectExceptionCode.WED_DOMAINOBJ_FAILED_UPDATE,
				"Failed to update domain object metadata for " + spec.toString(),
				e
			);
		}
	}
	
	/**
	 * The inner cache reads this field on every call. Replacing it through setCacheRegion takes
	 * effect at once, and entries in the old map are not carried over.
	 */
	private Map<String, Object> cacheRegion = new ConcurrentHashMap<String, Object>();
	
	public void setCacheRegion(Map<String, Object> cacheRegion) {
		this.cacheRegion = cacheRegion;
	}
	
	/**
	 * Cache entry holding a copy of a DomainObjectMeta together with
	 * its mutable locking flag
	 */
	private static class CachedDomainObjectMetaValueWrapper implements Serializable {
		private static final long serialVersionUID = 1L;

		private DomainObjectMeta domainObject;
		
		/**
		 * The flag belongs to the cache entry, not to the domain object, so it never appears in
		 * the copies handed out.
		 */
		private AtomicBoolean locked = new AtomicBoolean(false);
	}
	/**
	 * Cache implementation backed by the cache region map
	 *
	 */
	public class SpringCacheEnabledDomainObjectMetaCache implements DomainObjectMetaCacheService {

		private static final String CACHE_REGION = "com.ralnoro.mfg.commons.server.domainobject.SpringCacheEnabledDomainObjectMetaCache";
		
		private String getKey(DomainObjectMeta domainObjectMeta) {
			return getKey(domainObjectMeta.getId());
		}

		private String getKey(DomainObjectMetaId domainObjectMetaId) {
			// The cache key is the id's string form, so ids with an equal toString share one
			// entry.
			return domainObjectMetaId.toString();
		}
		
		@Override
		public boolean lock(DomainObjectMetaId domainObjectMetaId) {
			String cacheKey = getKey(domainObjectMetaId);
			CachedDomainObjectMetaValueWrapper domainObjectWrapper = (CachedDomainObjectMetaValueWrapper) cacheRegion.get(cacheKey);
			// Without a cache entry there is nothing to lock, and the request is refused.
			if (domainObjectWrapper != null) {
				AtomicBoolean locked = domainObjectWrapper.locked;
				if (locked.get()) {
					// already locked, lock cannot be granted
					return false;
				} else {
					// Checked again under the flag's monitor, so two callers that both read false
					// cannot both take the lock.
					synchronized (locked) {
						if (locked.get()) {
							// in the interim, lock was granted
							return false;
						} else {
							locked.set(true);
							// place back into cache
							cacheRegion.put(cacheKey, domainObjectWrapper);
							return true;
						}
					}
					
				}
			}
			return false;
		}
		
		@Override
		public void unlock(DomainObjectMeta domainObject) {
			String cacheKey = getKey(domainObject);
			CachedDomainObjectMetaValueWrapper domainObjectWrapper = (CachedDomainObjectMetaValueWrapper) cacheRegion.get(cacheKey);
			if (domainObjectWrapper != null) {
				AtomicBoolean locked = domainObjectWrapper.locked;
				locked.set(false);
				// Unlocking also replaces the cached copy with the passed object. With no cache
				// entry this does nothing, and the object is not re-added.
				putDomainObjectInCache(domainObject);
			}
		}

		
		/* (non-Javadoc)
		 * @see com.ralnoro.mfg.commons.server.domainobject.DomainObjectMetaCacheService#getDomainObject(com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMetaId)
		 */
		@Override
		public DomainObjectMeta getDomainObject(DomainObjectMetaId domainObjectMetaId) {
			String cacheKey = getKey(domainObjectMetaId);
			Object value = cacheRegion.get(cacheKey);
			if (value != null) {
				// Returns a copy so callers cannot change the cached instance.
				return new DomainObjectMeta(((CachedDomainObjectMetaValueWrapper)value).domainObject);
			}
			return null;
		}
		
		/* (non-Javadoc)
		 * @see com.ralnoro.mfg.commons.server.domainobject.DomainObjectMetaCacheService#getDomainObjects(java.util.Set)
		 */
		@Override
		public Map<DomainObjectMetaId, DomainObjectMeta> getDomainObjects(Set<DomainObjectMetaId> domainObjectMetaIds)
		{
			Map<DomainObjectMetaId, DomainObjectMeta> map = new HashMap<DomainObjectMetaId, DomainObjectMeta>();
			for (DomainObjectMetaId domainObjectMetaId : domainObjectMetaIds) {
				DomainObjectMeta domainObjectMeta = getDomainObject(domainObjectMetaId);
				if (domainObjectMeta != null) {
					map.put(domainObjectMetaId, domainObjectMeta);
				}
			}
			return map;
		}
		
		/* (non-Javadoc)
		 * @see com.ralnoro.mfg.commons.server.domainobject.DomainObjectMetaCacheService#putDomainObjectInCache(com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta)
		 */
		@Override
		public void putDomainObjectInCache(DomainObjectMeta domainObjectMeta)
		{
			// Clone the domain object before putting it in the cache

			DomainObjectMeta copy = new DomainObjectMeta(domainObjectMeta);
			String key = getKey(domainObjectMeta);
			CachedDomainObjectMetaValueWrapper domainObjectValueWrapper = (CachedDomainObjectMetaValueWrapper) cacheRegion.get(key);
			// An existing wrapper is reused so its lock flag survives content updates. Only
			// removal or clearAll drops the flag.
			if (domainObjectValueWrapper == null) {
				domainObjectValueWrapper = new CachedDomainObjectMetaValueWrapper();
			}
			domainObjectValueWrapper.domainObject = copy;
			cacheRegion.put(key, domainObjectValueWrapper);
		}
		
		/* (non-Javadoc)
		 * @see com.ralnoro.mfg.commons.server.domainobject.DomainObjectMetaCacheService#removeDomainObjectFromCache(com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMetaId)
		 */
		@Override
		public void removeDomainObjectFromCache(DomainObjectMetaId domainObjectMetaId)
		{
			String key = getKey(domainObjectMetaId);
			cacheRegion.remove(key);
		}
		
		
		/* (non-Javadoc)
		 * @see com.ralnoro.mfg.commons.server.domainobject.DomainObjectMetaCacheService#clearAll()
		 */
		@Override
		public void clearAll() {
			cacheRegion.clear();
		}
		
		/* (non-Javadoc)
		 * @see com.ralnoro.mfg.commons.server.domainobject.DomainObjectMetaCacheService#getAllDomainObjects()
		 */
		@Override
		public Map<String, Object> getAllDomainObjects() {
			Map<String, Object> map = new HashMap<String, Object>(cacheRegion.size());
			for (Map.Entry<String, Object> mapEntry : cacheRegion.entrySet()) {
				CachedDomainObjectMetaValueWrapper domainObjectWrapper = (CachedDomainObjectMetaValueWrapper) mapEntry.getValue();
				// These values are the live cached instances, not copies. Callers in this class
				// copy them before returning objects outward and must not modify them.
				map.put(mapEntry.getKey(), domainObjectWrapper.domainObject);
			}
			return map;
		}
	}
}
