package com.ralnoro.mfg.commons.work.pkg.item;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsRuntimeException;
import com.ralnoro.mfg.commons.client.work.misc.WorkExceptionCode;
import com.ralnoro.mfg.commons.client.work.pkg.item.WorkItem;
import com.ralnoro.mfg.commons.client.work.pkg.item.WorkItemTransactionStart;
import com.ralnoro.mfg.commons.work.util.WorkSpringBeanLocator;

import org.hibernate.SessionFactory;

/**
 * Starts a Hibernate session and, when the work package does persistence updates, a transaction,
 * using the wrapped start transaction work item.
 */
public class WorkItemTransactionStartImpl extends WorkItemImpl {

  private WorkItemTransactionStart daoStartTransactionWorkItem = null;

  /**
   * Construct an instance of this class with the given wi.
   * 
   * @param wi WorkItem.
   */
  public WorkItemTransactionStartImpl(WorkItem wi) {
    super(wi);

    if (wi instanceof WorkItemTransactionStart) {
      daoStartTransactionWorkItem = (WorkItemTransactionStart) getWorkItem();

    } else {
      // coding error
      throw new MfgCommonsRuntimeException(
          WorkExceptionCode.WEC_WORK_ITEM_CONSTRUCTOR_EXPECTED_DAO_START_TRANSACTION_ITEM,
          "Expected DAO start session/transaction work item, got type=" + wi.getClass().getName());
    }

  }

  /**
   * Execute work item, specifically start a new transaction if required.
   */
  @Override
  public void execute() throws MfgCommonsException {
    // A transaction is requested only when the container reports persistence updates for the
    // package. The session factory is handed over either way.
    boolean transactionRequired = getContainer().isPackageDoingPersistenceUpdates();
    SessionFactory sessionFactory = WorkSpringBeanLocator.getHibernateSessionFactory();

    // The matching stop item later reads the session and transaction from this work item, so this
    // must run first.
    daoStartTransactionWorkItem.startSessionAndTransaction(transactionRequired, sessionFactory);

  }
}
