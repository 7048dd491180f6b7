/*
 * Adds the name and description the new object receives.
 */
package com.ralnoro.mfg.commons.client.work.pkg.item;

/**
 * Creates a domain object.
 */
public abstract class WorkItemDomainObjectCreate extends WorkItemDomainObject {

	public abstract String getName();

	public abstract String getDescription();
}
