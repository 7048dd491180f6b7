package com.ralnoro.mfg.solutions.swa.core.common.services;

import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.List;

/**
 * Common methods needed for Domain Object META business
 * logics
 * 
 *
 */
public interface DomainObjectMetaServiceCore {

	/**
	 * Get list of domain objects from domain object ids and type
	 * 
	 * @param domainObjectType
	 * @param domainObjectIds
	 * @return
	 * @throws WarrantyException
	 */
	public List<DomainObjectMeta> getDomainObjectList(String domainObjectType, List<String> domainObjectIds)
			throws WarrantyException;

	/**
	 * id to {@link DomainObjectMeta}
	 * 
	 * @param domainObjectType
	 * @param domainObjectId
	 * @return
	 * @throws WarrantyException
	 */
	public DomainObjectMeta getDomainObject(String domainObjectType, String domainObjectId) throws WarrantyException;

}
