/*
 * Hibernate implementation of the subscription DAO, with its other persistence operations
 * inherited from HibernateGenericDaoImpl. Its bulk delete runs one HQL DELETE in a freshly opened
 * session and its own transaction, so it does not join any session the caller already holds.
 */
package com.ralnoro.mfg.solutions.swa.core.ei.subscription.dao.impl;

import com.ralnoro.mfg.commons.server.db.dao.HibernateGenericDaoImpl;
import com.ralnoro.mfg.solutions.swa.core.ei.subscription.dao.EISubscriptionDAO;
import com.ralnoro.mfg.solutions.swa.core.ei.subscription.domain.EISubscription;

import java.util.List;

import org.hibernate.Session;
import org.hibernate.Transaction;

public class EISubscriptionDAOImpl extends HibernateGenericDaoImpl<EISubscription, String> 
	implements EISubscriptionDAO {
	
	@Override
	public void delete(List<String> subscriptionIds) {
		// A null or empty list returns at once, without opening a session or running the query.
		if (subscriptionIds != null && subscriptionIds.size() > 0) {
			String hsql = "DELETE FROM EISubscription WHERE subscriptionId IN (:subscriptionIds)";
			
			Session session = getSessionFactory().openSession();
			try{
				Transaction tx = session.beginTransaction();
				// executeUpdate deletes in the database without loading entities, and the whole
				// list is bound as one collection parameter that fills the IN clause.
				session.createQuery(hsql).setParameter("subscriptionIds", subscriptionIds).executeUpdate();
				session.flush();
				tx.commit();
			} finally {
				// Closing in finally releases the session even when the query or the commit
				// throws.
				session.close();
			}
		}
	}
}
