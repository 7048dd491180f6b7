package com.ralnoro.mfg.commons.client.work.pkg.item;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.work.misc.MFGCWorkConst;

import java.util.List;

/**
 * SAS code run on a workspace server; consecutive code items of a package run as one job.
 */
public abstract class WorkItemSASCode extends WorkItemSAS {

	protected WorkItemSASCode() {
		super(MFGCWorkConst.RESOURCETYPE_WORKSPACE_SERVER);
	}

	public abstract List<String> getSASCode() throws MfgCommonsException;
}
