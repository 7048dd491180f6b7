package com.ralnoro.mfg.commons.client.work.pkg.item;

import com.ralnoro.mfg.commons.client.work.misc.MFGCWorkConst;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;

/**
 * Opens the Hibernate session (and, when the package writes, the transaction) that the DAO items up to the matching
 * {@link WorkItemTransactionStop} share.
 */
public class WorkItemTransactionStart extends WorkItem {

	private Session hibernateSession;
	private Transaction hibernateTransaction;

	public WorkItemTransactionStart() {
		super(MFGCWorkConst.RESOURCETYPE_DAO);
	}

	public void startSessionAndTransaction(boolean transactionRequired, SessionFactory sessionFactory) {
		hibernateSession = sessionFactory.openSession();
		if (transactionRequired) {
			hibernateTransaction = hibernateSession.beginTransaction();
		}
	}

	public Session getHibernateSession() {
		return hibernateSession;
	}

	/**
	 * @return the open transaction, or null when the package only reads
	 */
	public Transaction getHibernateTransaction() {
		return hibernateTransaction;
	}
}
