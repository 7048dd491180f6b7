package com.ralnoro.mfg.commons.client.work.pkg.item;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.work.misc.MFGCWorkConst;

import org.hibernate.Session;
import org.hibernate.Transaction;

/**
 * Hibernate work in the session (and transaction) of its package, handed to it just before {@link #runDAOWork()}.
 */
public abstract class WorkItemDAO extends WorkItem {

	private Session hibernateSession;
	private Transaction hibernateTransaction;

	protected WorkItemDAO() {
		super(MFGCWorkConst.RESOURCETYPE_DAO);
	}

	public abstract void runDAOWork() throws MfgCommonsException;

	/**
	 * DAO items are taken to write unless they say otherwise.
	 */
	@Override
	public boolean isPersistenceUpdater() {
		return true;
	}

	public Session getHibernateSession() {
		return hibernateSession;
	}

	public void setHibernateSession(Session hibernateSession) {
		this.hibernateSession = hibernateSession;
	}

	public Transaction getHibernateTransaction() {
		return hibernateTransaction;
	}

	public void setHibernateTransaction(Transaction hibernateTransaction) {
		this.hibernateTransaction = hibernateTransaction;
	}
}
