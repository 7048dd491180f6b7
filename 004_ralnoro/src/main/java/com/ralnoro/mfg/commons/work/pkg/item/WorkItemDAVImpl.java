/*
 * Wraps a DAV work item so it can run as a WorkItemImpl: the constructor stores the typed item,
 * and execute calls its doDAVWork directly, with no extra setup or exception wrapping.
 */
package com.ralnoro.mfg.commons.work.pkg.item;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsRuntimeException;
import com.ralnoro.mfg.commons.client.work.misc.WorkExceptionCode;
import com.ralnoro.mfg.commons.client.work.pkg.item.WorkItemDAV;

public class WorkItemDAVImpl extends WorkItemImpl {

	private WorkItemDAV workItemDAV = null;
	
	public WorkItemDAVImpl(WorkItemDAV wi) {

		super(wi);
		
		if(!(wi instanceof WorkItemDAV)) {
			throw new MfgCommonsRuntimeException(WorkExceptionCode.WEC_WORK_ITEM_CONSTRUCTOR_EXPECTED_DAV_ITEM,
					"Expected DAV work item, got type="+wi.getClass().getName());
		}
		else {
			this.workItemDAV = wi;
		}
	}
		
	@Override
	public void execute() throws MfgCommonsException {
		
		workItemDAV.doDAVWork();
	}
}
