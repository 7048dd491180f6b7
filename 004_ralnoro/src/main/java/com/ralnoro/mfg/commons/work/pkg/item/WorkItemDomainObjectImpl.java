/*
 * Runs a domain object work item against the domain object service, then records what it changed
 * as a ContentTransaction in the current work context. The constructor keeps the typed item.
 * Execute performs the work first and only then builds the transaction, so values such as the
 * database id are read after the work has run. Which fields are recorded depends on the subtype
 * the item implements.
 */
package com.ralnoro.mfg.commons.work.pkg.item;

import com.ralnoro.mfg.commons.client.domainobject.vo.ContentTransaction;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsRuntimeException;
import com.ralnoro.mfg.commons.client.work.misc.WorkExceptionCode;
import com.ralnoro.mfg.commons.client.work.pkg.item.WorkItemDomainObject;
import com.ralnoro.mfg.commons.client.work.pkg.item.WorkItemDomainObjectCreate;
import com.ralnoro.mfg.commons.client.work.pkg.item.WorkItemDomainObjectDelete;
import com.ralnoro.mfg.commons.client.work.pkg.item.WorkItemDomainObjectUpdate;
import com.ralnoro.mfg.commons.work.execmgr.WorkContextHolder;
import com.ralnoro.mfg.commons.work.util.WorkSpringBeanLocator;

public class WorkItemDomainObjectImpl extends WorkItemImpl {

	private WorkItemDomainObject workItemDomainObject = null;
	
	public WorkItemDomainObjectImpl(WorkItemDomainObject wi)
	{
		super(wi);
		
		if(!(wi instanceof WorkItemDomainObject)) {
			throw new MfgCommonsRuntimeException(WorkExceptionCode.WEC_WORK_ITEM_CONSTRUCTOR_EXPECTED_DOMAIN_OBJECT_ITEM,
					"Expected domain object work item, got type="+wi.getClass().getName());
		}
		else {
			this.workItemDomainObject = wi;
		}
	}
	
	@Override
	public void execute() throws MfgCommonsException {

		workItemDomainObject.doDomainObjectWork(WorkSpringBeanLocator.getDomainObjectService());
		
		// The subtypes are checked in the order create, update, delete, and the first match wins.
		// An item that is none of these records no transaction. A create records the application
		// code, object type, database id, name and description.
		if(workItemDomainObject instanceof WorkItemDomainObjectCreate) {
			WorkContextHolder.getWorkContext().addContentTransaction(
				new ContentTransaction(workItemDomainObject.getAppCode(), 
									   workItemDomainObject.getDomainObjectType(), 
									   workItemDomainObject.getDbId(), 
									   ((WorkItemDomainObjectCreate) workItemDomainObject).getName(),
									   ((WorkItemDomainObjectCreate) workItemDomainObject).getDescription()));
		}
		else if(workItemDomainObject instanceof WorkItemDomainObjectUpdate) {
			// An update records the same identifying fields plus the old and new name and the old
			// and new description.
			WorkContextHolder.getWorkContext().addContentTransaction(
				new ContentTransaction(workItemDomainObject.getAppCode(), 
																			workItemDomainObject.getDomainObjectType(), 
																			workItemDomainObject.getDbId(),
																			((WorkItemDomainObjectUpdate) workItemDomainObject).getOldName(),
																			((WorkItemDomainObjectUpdate) workItemDomainObject).getNewName(),
																			((WorkItemDomainObjectUpdate) workItemDomainObject).getOldDescription(),
																			((WorkItemDomainObjectUpdate) workItemDomainObject).getNewDescription()));
		}
		else if(workItemDomainObject instanceof WorkItemDomainObjectDelete) {
			// A delete records only the application code, object type and database id, with no
			// name or description.
			WorkContextHolder.getWorkContext().addContentTransaction(
				new ContentTransaction(workItemDomainObject.getAppCode(), 
									   workItemDomainObject.getDomainObjectType(), 
									   workItemDomainObject.getDbId()));
		}
	}

}
