/*
 * Starts the web application's Spring context through StartedWebApplication and checks that it
 * came up fully. It checks that flex-config.xml is kept out of the Spring config locations and
 * that both initialisers finish with no recorded error. It then checks that the request broker and
 * the work execution manager are running. Last, it checks that WorkSpringBeanLocator hands out the
 * context's own rdbmsSessionFactory bean.
 */
package com.ralnoro.mfg.solutions.webapp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.springframework.web.context.WebApplicationContext;

import com.ralnoro.mfg.commons.work.broker.impl.RequestBrokerImpl;
import com.ralnoro.mfg.commons.work.execmgr.WorkExecutionManager;
import com.ralnoro.mfg.commons.work.util.WorkSpringBeanLocator;
import com.ralnoro.mfg.solutions.apa.common.util.init.PAMApplicationInitializer;

/** The context starts from the WEB-INF XML, and warrantyInit and pamInit finish their set-up. */
class WebApplicationStartTest {

	@Test
	void contextStartsAndBothInitialisersFinish() throws Exception {
		WebApplicationContext context = StartedWebApplication.context();
		assertFalse(StartedWebApplication.contextConfigLocation().contains("flex-config.xml"),
				"flex-config.xml is read by the gateway, not loaded as a Spring file");

		// The checks below run only after this wait, so they read the state the initialisers left;
		// a false result fails the test here.
		assertTrue(StartedWebApplication.awaitInitialised(), "warrantyInit and pamInit finish");
		assertNull(PAMApplicationInitializer.getInitializationError());
		assertTrue(((RequestBrokerImpl) context.getBean("requestBroker")).isRunning(), "request broker runs");
		WorkExecutionManager workExecutionManager = WorkSpringBeanLocator.getWorkExecutionManager();
		assertTrue(workExecutionManager.isRunning(), "work execution manager runs");
		// assertEquals compares with equals, so this passes when the locator returns the factory
		// the context holds under rdbmsSessionFactory.
		assertEquals(context.getBean("rdbmsSessionFactory"), WorkSpringBeanLocator.getHibernateSessionFactory());
	}
}
