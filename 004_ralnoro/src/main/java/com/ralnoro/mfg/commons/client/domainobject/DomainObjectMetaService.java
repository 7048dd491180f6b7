/*
 * Declares the operations a service offers on domain objects described by DomainObjectMeta:
 * locking and status changes, creation, lookups by type and subtype, updates, copying, renaming,
 * moving, deletion and handling of orphaned content. The lock method takes an initial status code
 * and returns a String. setStatus, unlock, unlockOnError, update, copy, move, delete and
 * setLastRunStartDateTime each take a lockTicketId argument. Every method except
 * updateFolderPathForObjects and updateDomainObjectForSharedContentLink declares the checked
 * MfgCommonsException.
 */
package com.ralnoro.mfg.commons.client.domainobject;

import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta;
import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMetaSearch;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.svcs.content.folder.client.Folder;

import java.util.List;
import java.util.Map;

/**
 * Manages the life cycle of domain objects (their database row and metadata document): create, lock and
 * status changes, update, copy, rename, move, delete and fetch.
 */
public interface DomainObjectMetaService {
	String lock(DomainObjectMeta spec, String initialStatusCode) throws MfgCommonsException;

	void setStatus(DomainObjectMeta spec, String incomingStatusCode, String lockTicketId) throws MfgCommonsException;

	void unlockOnError(DomainObjectMeta spec, String incomingStatusCode, String lockTicketId) throws MfgCommonsException;

	void unlock(DomainObjectMeta spec, String incomingStatusCode, String lockTicketId) throws MfgCommonsException;

	void create(DomainObjectMeta spec, String initialStatusCode) throws MfgCommonsException;

	/**
	 * Takes a list of type codes and returns the objects grouped in a Map keyed by String. The
	 * three lookups below instead take one type code and a list of subtype codes.
	 */
	Map<String, List<DomainObjectMeta>> fetchAllDomainObjectsByType(String solutionCode, List<String> inputTypeCodes) throws MfgCommonsException;

	List<DomainObjectMeta> fetchAllDomainObjectsByTypeAndSubtype(String solutionCode, String typeCode, List<String> inputSubTypeCodes) throws MfgCommonsException;

	/**
	 * Uses the same filter as the method above but returns only the names; the next method returns
	 * only the ids.
	 */
	List<String> fetchAllDomainObjectNamesByTypeAndSubtype(String solutionCode, String typeCode, List<String> inputSubTypeCodes) throws MfgCommonsException;

	List<String> fetchAllDomainObjectIdsByTypeAndSubtype(String solutionCode, String typeCode, List<String> subTypeCodes) throws MfgCommonsException;

	void update(DomainObjectMeta spec, String lockTicketId) throws MfgCommonsException;

	/**
	 * The overload above has no omrUpdateRequired flag.
	 */
	void update(DomainObjectMeta spec, String lockTicketId, boolean omrUpdateRequired) throws MfgCommonsException;

	/**
	 * Returns a new DomainObjectMeta built from the original together with a new key id, name,
	 * persistence type code and folder path.
	 */
	DomainObjectMeta copy(DomainObjectMeta original, String newKeyId, String newName, String newPersistenceTypeCode, String newFolderPath, String lockTicketId) throws MfgCommonsException;

	/**
	 * Unlike update, move and delete, rename takes no lockTicketId.
	 */
	void rename(DomainObjectMeta spec, String newName, String newDescription) throws MfgCommonsException;

	void move(DomainObjectMeta spec, FolderInterface toParentFolder, String lockTicketId) throws MfgCommonsException;

	boolean alreadyExistsAtPath(DomainObjectMeta dom, String folderPath) throws MfgCommonsException;

	void delete(DomainObjectMeta spec, String lockTicketId) throws MfgCommonsException;

	DomainObjectMeta fetchObject(String application, String domainObjectType, String dbId) throws MfgCommonsException;

	/**
	 * Returns one DomainObjectMeta for a search spec that holds the application, type, subtype,
	 * name, folder and retrieve type.
	 */
	DomainObjectMeta fetchObjectListByTypeAndName(DomainObjectMetaSearch searchSpec) throws MfgCommonsException;

	List<DomainObjectMeta> getDomainObjectList(String application, String domainObjectType, List<String> dbIds) throws MfgCommonsException;

	void updateFolderPathForObjects(List<DomainObjectMeta> objectList, Folder folder);

	void initializeServiceState() throws MfgCommonsException;

	void completeOrphanedContentWithStubs(List<DomainObjectMeta> orphanedObjects) throws MfgCommonsException;

	void deleteOrphanedContentStubs(List<DomainObjectMeta> orphanedMetadataStubs) throws MfgCommonsException;

	void updateDomainObjectForSharedContentLink(DomainObjectMeta inputDomainObjectMeta, String omrIdForSharedLink);

	DomainObjectMeta findDomainObjectOrFail(String application, String domainObjectType, String dbId) throws MfgCommonsException;

	/**
	 * Takes the start time as a primitive double, while DomainObjectMeta holds it as a nullable
	 * Double.
	 */
	void setLastRunStartDateTime(DomainObjectMeta spec, double lastRunStartDateTime, String lockTicketId) throws MfgCommonsException;

}
