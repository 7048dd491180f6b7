/*
 * Runs a DAO work item inside a Hibernate transaction opened by a separate start-transaction item.
 * The constructor accepts only a WorkItemDAO. Execute asks the container for the start item
 * matched to this one, copies that item's session and transaction onto the DAO, and then runs the
 * DAO work.
 */
package com.ralnoro.mfg.commons.work.pkg.item;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsRuntimeException;
import com.ralnoro.mfg.commons.client.work.misc.WorkExceptionCode;
import com.ralnoro.mfg.commons.client.work.pkg.item.WorkItem;
import com.ralnoro.mfg.commons.client.work.pkg.item.WorkItemDAO;
import com.ralnoro.mfg.commons.client.work.pkg.item.WorkItemTransactionStart;

public class WorkItemDAOImpl extends WorkItemImpl {

	private WorkItemDAO workItemDAO;

	public WorkItemDAOImpl(WorkItem wi){
		
		super(wi);
		
		if(!(wi instanceof WorkItemDAO)) {
			throw new MfgCommonsRuntimeException(WorkExceptionCode.WEC_WORK_ITEM_CONSTRUCTOR_EXPECTED_DAO_ITEM,
					"Expected DAO work item, got type="+wi.getClass().getName());
		}
		else {
			workItemDAO = (WorkItemDAO) wi;
		}
		
	}

	@Override
	public void execute() throws MfgCommonsException {
		
		WorkItemTransactionStartImpl startTransactionItemImpl = getContainer().getStartTransactionWorkItem(this);
		WorkItemTransactionStart startTransactionItem = (WorkItemTransactionStart) startTransactionItemImpl.getWorkItem();
		
		if(startTransactionItem == null) {
			throw new IllegalStateException("Failed to find start transaction item: "+this.getClass().getName());
		}

		// The session and transaction must both be set before runDAOWork, so that the DAO's work
		// uses the transaction held by the start item.
		workItemDAO.setHibernateSession(startTransactionItem.getHibernateSession());
		workItemDAO.setHibernateTransaction(startTransactionItem.getHibernateTransaction());
		
		workItemDAO.runDAOWork();
	}
}
