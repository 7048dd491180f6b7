package com.ralnoro.mfg.iow.application.dao.impl;

import org.hibernate.Interceptor;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.engine.spi.SharedSessionContractImplementor;
import org.springframework.orm.hibernate5.SessionHolder;
import org.springframework.transaction.support.TransactionSynchronizationManager;

/**
 * Hibernate 5 takes an interceptor only when a session is opened, so the DAOs' interceptor is put
 * in force by binding a session opened with it to the current thread; HibernateTemplate then uses
 * that session for every call on this thread until it is unbound. When a session is already bound
 * (a running transaction), that session is used unchanged, as the template did before.
 */
final class InterceptorSessionBinder {

	private InterceptorSessionBinder() {
	}

	static void bind(SessionFactory sessionFactory, Interceptor interceptor) {
		if (!TransactionSynchronizationManager.hasResource(sessionFactory)) {
			Session session = sessionFactory.withOptions().interceptor(interceptor).openSession();
			TransactionSynchronizationManager.bindResource(sessionFactory, new SessionHolder(session));
		}
	}

	/**
	 * Unbinds and closes the thread's session only when bind opened it with this interceptor.
	 */
	static void unbind(SessionFactory sessionFactory, Interceptor interceptor) {
		Object resource = TransactionSynchronizationManager.getResource(sessionFactory);
		if (resource instanceof SessionHolder) {
			Session session = ((SessionHolder) resource).getSession();
			if (session instanceof SharedSessionContractImplementor
					&& ((SharedSessionContractImplementor) session).getInterceptor() == interceptor) {
				TransactionSynchronizationManager.unbindResource(sessionFactory);
				session.close();
			}
		}
	}
}
