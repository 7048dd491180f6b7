/*
 * Hibernate implementation of the subscription-details DAO. Its bulk delete removes every detail
 * row whose composite key holds one of the given subscription ids, using one HQL DELETE in a
 * freshly opened session and its own transaction. Other persistence operations come from
 * HibernateGenericDaoImpl.
 */
package com.ralnoro.mfg.solutions.swa.core.ei.subscription.dao.impl;

import com.ralnoro.mfg.commons.server.db.dao.HibernateGenericDaoImpl;
import com.ralnoro.mfg.solutions.swa.core.ei.subscription.dao.EISubscriptionDetailsDAO;
import com.ralnoro.mfg.solutions.swa.core.ei.subscription.domain.EISubscriptionDetails;
import com.ralnoro.mfg.solutions.swa.core.ei.subscription.domain.EISubscriptionDetailsId;

import java.util.List;

import org.hibernate.Session;
import org.hibernate.Transaction;

public class EISubscriptionDetailsDAOImpl extends HibernateGenericDaoImpl<EISubscriptionDetails, EISubscriptionDetailsId> implements EISubscriptionDetailsDAO {

	@Override
	public void delete(List<String> subscriptionIds) {
		// A null or empty list does nothing and opens no session.
		if (subscriptionIds != null && subscriptionIds.size() > 0) {
			// The path eiSubscriptionDetailsId.subscriptionId reaches into the composite key, so
			// the query depends on both the field name in EISubscriptionDetails and the property
			// name in its id class.
			String hsql = "DELETE FROM EISubscriptionDetails WHERE eiSubscriptionDetailsId.subscriptionId IN (:subscriptionIds)";
			
			Session session = getSessionFactory().openSession();
			try{
				Transaction tx = session.beginTransaction();
				session.createQuery(hsql).setParameter("subscriptionIds", subscriptionIds).executeUpdate();
				session.flush();
				tx.commit();
			} finally {
				// Runs even when executeUpdate or commit throws, so the session is always
				// released.
				session.close();
			}
		}
	}
}
