/*
 * Java steps put their work in runJavaWork, which may throw any exception, under the JAVA resource
 * type.
 */
package com.ralnoro.mfg.commons.client.work.pkg.item;

import com.ralnoro.mfg.commons.client.work.misc.MFGCWorkConst;

/**
 * Plain Java work inside a package.
 */
public abstract class WorkItemJava extends WorkItem {

	protected WorkItemJava() {
		super(MFGCWorkConst.RESOURCETYPE_JAVA);
	}

	public abstract void runJavaWork() throws Exception;
}
