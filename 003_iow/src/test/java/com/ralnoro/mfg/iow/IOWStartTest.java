/*
 * Checks on the shared started context that start-up left the request broker and the work
 * execution manager running, and that the initializer exposes the same context the test obtains.
 */
package com.ralnoro.mfg.iow;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.mfg.commons.work.broker.impl.RequestBrokerImpl;
import com.ralnoro.mfg.commons.work.execmgr.WorkExecutionManager;
import com.ralnoro.mfg.iow.web.init.IOWApplicationInitializer;

import org.junit.jupiter.api.Test;
import org.springframework.web.context.WebApplicationContext;

/** The listener builds the context and iowInit starts the request broker and the work execution manager. */
class IOWStartTest {

	@Test
	void iowInitStartsBrokerAndWorkManager() throws Exception {
		WebApplicationContext context = StartedIOW.context();
		RequestBrokerImpl broker = context.getBean("requestBroker", RequestBrokerImpl.class);
		WorkExecutionManager workManager = context.getBean("workExecutionManager", WorkExecutionManager.class);

		// The work manager may start after the context is returned, so the test waits on isRunning
		// through StartedIOW.await before asserting.
		assertTrue(StartedIOW.await(workManager::isRunning), "work execution manager started by iowInit");
		assertTrue(broker.isRunning());
		// At least one queue shows that the broker read its configuration.
		assertTrue(broker.getQueueCount() > 0, "one queue per resource type of iow-request-broker-config.xml");
		// assertSame checks identity, so the initializer must hold this very context and not an
		// equal copy.
		assertSame(context, IOWApplicationInitializer.getApplicationContext());
	}
}
