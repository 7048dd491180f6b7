/*
 * Adapts the shared domain-object metadata client to the warranty layer. Both lookups pass the
 * fixed first argument "WRNA" to the injected DomainObjectMetaService, and any MfgCommonsException
 * is rethrown as a WarrantyException with code SWA_DOMAIN_OBJECT_FETCH_ERROR that keeps the
 * original as its cause.
 */
package com.ralnoro.mfg.solutions.swa.core.common.services.impl;

import com.ralnoro.mfg.commons.client.domainobject.DomainObjectMetaService;
import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.solutions.swa.core.common.services.DomainObjectMetaServiceCore;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.List;

public class DomainObjectMetaServiceCoreImpl implements DomainObjectMetaServiceCore {

	/**
	 * Set through the setter, and it must be set before either lookup runs, because neither method
	 * checks it for null.
	 */
	private DomainObjectMetaService domainObjectMetaService;

	public void setDomainObjectMetaService(
			DomainObjectMetaService domainObjectMetaService) {
		this.domainObjectMetaService = domainObjectMetaService;
	}
	
	@Override
	public List<DomainObjectMeta> getDomainObjectList(
			String domainObjectType, List<String> domainObjectIdList)
			throws WarrantyException {
		try {
			return domainObjectMetaService.getDomainObjectList("WRNA", domainObjectType, domainObjectIdList);
		} catch (MfgCommonsException e) {
			// The message carries the whole id list and the type, so a failed batch fetch can be
			// traced back to its inputs.
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_DOMAIN_OBJECT_FETCH_ERROR,
					"Error while fetching domain objects =" + domainObjectIdList + " of type " + domainObjectType, e);
		}
	}

	@Override
	public DomainObjectMeta getDomainObject(
			String domainObjectType, String domainObjectId)
			throws WarrantyException {
		try {
			return domainObjectMetaService.fetchObject("WRNA", domainObjectType, domainObjectId);
		} catch (MfgCommonsException e) {
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_DOMAIN_OBJECT_FETCH_ERROR,
					"Error while fetching domain objects =" + domainObjectId + " of type " + domainObjectType, e);
		}
	}

}
