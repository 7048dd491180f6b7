package com.ralnoro.mfg.commons.work.pkg.item;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsRuntimeException;
import com.ralnoro.mfg.commons.client.work.misc.WorkExceptionCode;
import com.ralnoro.mfg.commons.client.work.pkg.item.WorkItem;
import com.ralnoro.mfg.commons.client.work.pkg.item.WorkItemTransactionStart;
import com.ralnoro.mfg.commons.client.work.pkg.item.WorkItemTransactionStop;

/**
 * Stops the current transaction and closes the session that were opened by the matching start
 * transaction work item, using the wrapped stop transaction work item.
 */
public class WorkItemTransactionStopImpl extends WorkItemImpl {

  private WorkItemTransactionStop daoStopTransactionWorkItem = null;

  /**
   * Construct an instance of this class with the given wi.
   * 
   * @param wi WorkItem.
   */
  public WorkItemTransactionStopImpl(WorkItem wi) {
    super(wi);

    if (wi instanceof WorkItemTransactionStop) {
      daoStopTransactionWorkItem = (WorkItemTransactionStop) getWorkItem();

    } else {
      // coding error
      throw new MfgCommonsRuntimeException(
          WorkExceptionCode.WEC_WORK_ITEM_CONSTRUCTOR_EXPECTED_DAO_END_TRANSACTION_ITEM,
          "Expected DAO end transaction/session work item, got type=" + wi.getClass().getName());
    }

  }

  @Override
  public void execute() throws MfgCommonsException {
    // get a handle on the session/transaction info from the start work item impl working in
    // this transaction.
    WorkItemTransactionStartImpl startTransactionItemImpl =
        getContainer().getStartTransactionWorkItem(this);
    // This cast holds because the start impl's constructor accepts only a
    // WorkItemTransactionStart.
    WorkItemTransactionStart startTransactionItem =
        (WorkItemTransactionStart) startTransactionItemImpl.getWorkItem();
    daoStopTransactionWorkItem.stopTransactionAndSession(
        startTransactionItem.getHibernateSession(), startTransactionItem.getHibernateTransaction());
  }

}
