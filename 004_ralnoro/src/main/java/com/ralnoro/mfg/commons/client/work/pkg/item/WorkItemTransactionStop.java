package com.ralnoro.mfg.commons.client.work.pkg.item;

import com.ralnoro.mfg.commons.client.work.misc.MFGCWorkConst;

import org.hibernate.Session;
import org.hibernate.Transaction;

/**
 * Ends what the matching {@link WorkItemTransactionStart} opened: commits, or rolls back when an item of the package
 * failed, and closes the session. Runs even after failures.
 */
public class WorkItemTransactionStop extends WorkItem {

	public WorkItemTransactionStop() {
		super(MFGCWorkConst.RESOURCETYPE_DAO);
	}

	@Override
	public boolean isCleanupWorkItem() {
		return true;
	}

	public void stopTransactionAndSession(Session session, Transaction transaction) {
		try {
			if (transaction != null && transaction.isActive()) {
				boolean failed = getContainer() != null && getContainer().isPackageInErrorState();
				if (failed) {
					transaction.rollback();
				} else {
					transaction.commit();
				}
			}
		} finally {
			if (session != null && session.isOpen()) {
				session.close();
			}
		}
	}
}
