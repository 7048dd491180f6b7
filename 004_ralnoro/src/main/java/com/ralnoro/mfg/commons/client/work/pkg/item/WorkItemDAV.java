/*
 * WebDAV work goes in doDAVWork. Every subclass reports the DAV resource type, fixed in WorkItem
 * when it is built.
 */
package com.ralnoro.mfg.commons.client.work.pkg.item;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.work.misc.MFGCWorkConst;

/**
 * Work against the WebDAV store.
 */
public abstract class WorkItemDAV extends WorkItem {

	protected WorkItemDAV() {
		super(MFGCWorkConst.RESOURCETYPE_DAV);
	}

	public abstract void doDAVWork() throws MfgCommonsException;
}
