package com.ralnoro.mfg.commons.client.work.pkg.item;

import com.ralnoro.mfg.commons.client.domainobject.DomainObjectMetaService;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.work.misc.MFGCWorkConst;

/**
 * Work on a domain object through the domain object service; creating, changing or deleting one also records a content
 * transaction (see the Create/Update/Delete subclasses).
 */
public abstract class WorkItemDomainObject extends WorkItem {

	protected WorkItemDomainObject() {
		super(MFGCWorkConst.RESOURCETYPE_CONTENT);
	}

	public abstract void doDomainObjectWork(DomainObjectMetaService domainObjectMetaService) throws MfgCommonsException;

	/**
	 * @return the key id of the domain object
	 */
	public abstract String getDbId();

	/**
	 * @return the object type code of the domain object
	 */
	public abstract String getDomainObjectType();

	@Override
	public boolean isPersistenceUpdater() {
		return true;
	}
}
