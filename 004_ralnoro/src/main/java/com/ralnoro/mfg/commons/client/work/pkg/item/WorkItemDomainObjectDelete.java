package com.ralnoro.mfg.commons.client.work.pkg.item;

/**
 * Deletes a domain object.
 */
public abstract class WorkItemDomainObjectDelete extends WorkItemDomainObject {
}
