package com.ralnoro.mfg.commons.server.domainobject;

import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta;
import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMetaId;

import java.util.Map;
import java.util.Set;

/**
 * Cache of DomainObjectMeta keyed by DomainObjectMetaId. getAllDomainObjects alone returns String
 * keys.
 */
public interface DomainObjectMetaCacheService {
	
	/**
	 * Gets the domain object from the cache
	 * 
	 * @param id
	 */
	public DomainObjectMeta getDomainObject(DomainObjectMetaId id);

	/**
	 * Gets the domain objects for the given ids, keyed by id.
	 * @param domainobjectMetaIdList
	 */
	public java.util.Map<DomainObjectMetaId,DomainObjectMeta> getDomainObjects(Set<DomainObjectMetaId >domainobjectMetaIdList);
	
	/**
	 * Puts the DomainObjectMeta into the cache
	 * @param domainObject
	 */
	public void putDomainObjectInCache(DomainObjectMeta domainObject);
	
	/**
	 * Clears out the cache
	 */
	public void clearAll();
	
	/**
	 * This will remove the item from the cache, if it exists
	 * @param id
	 */
	void removeDomainObjectFromCache(DomainObjectMetaId id);
	
	/**
	 * This gets all the domain objects in the cache
	 */
	Map<String, Object> getAllDomainObjects();

	/**
	 * This will lock a single item from the cache.  Making sure to always
	 * unlock it in a finally block
	 */
	boolean lock(DomainObjectMetaId domainObjectMetaId);

	/**
	 * Counterpart to lock, but it takes the object instead of its id.
	 */
	void unlock(DomainObjectMeta domainObjectMeta);
}
