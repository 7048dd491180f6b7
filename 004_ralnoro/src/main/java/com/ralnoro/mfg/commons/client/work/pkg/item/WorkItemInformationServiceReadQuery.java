package com.ralnoro.mfg.commons.client.work.pkg.item;

import com.ralnoro.mfg.commons.client.work.misc.MFGCWorkConst;
import com.ralnoro.services.information.RepositoryInterface;

/**
 * Reads of the metadata repository, as the logged-in user or, for a privileged operation, as the administrator.
 */
public abstract class WorkItemInformationServiceReadQuery extends WorkItem {

	protected WorkItemInformationServiceReadQuery() {
		super(MFGCWorkConst.RESOURCETYPE_METADATA);
	}

	public abstract void runInfoServiceQuery(RepositoryInterface repository) throws Exception;

	public boolean isPrivilegedOperation() {
		return false;
	}
}
