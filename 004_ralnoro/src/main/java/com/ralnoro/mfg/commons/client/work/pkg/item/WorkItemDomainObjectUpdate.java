/*
 * Each attribute is given as a before and after pair, both name and description.
 */
package com.ralnoro.mfg.commons.client.work.pkg.item;

/**
 * Renames or re-describes a domain object.
 */
public abstract class WorkItemDomainObjectUpdate extends WorkItemDomainObject {

	public abstract String getOldName();

	public abstract String getNewName();

	public abstract String getOldDescription();

	public abstract String getNewDescription();
}
