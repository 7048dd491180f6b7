/*
 * Reads broker XML samples from the classpath, both through RequestBrokerImpl.initialize and
 * through ConfigurationReader directly, and checks the parsed queues, the application rules and
 * each rejection. The valid sample drives three tests: one reads the parsed values and two start
 * the broker and make requests against it, stopping it in finally. Two parameterized tests pair a
 * broken sample with the expected validator code or reader message.
 */
package com.ralnoro.mfg.commons.work.broker.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsRuntimeException;
import com.ralnoro.mfg.commons.client.work.broker.WorkDescriptor;
import com.ralnoro.mfg.commons.client.work.broker.config.ApplicationConfig;
import com.ralnoro.mfg.commons.client.work.misc.WorkExceptionCode;
import com.ralnoro.mfg.commons.work.broker.impl.RequestBrokerImpl;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * The request broker reads its XML configuration from the classpath on initialize and validates it
 * (samples under src/test/resources/rules/broker).
 */
class RequestBrokerConfigurationTest {

	/**
	 * Classpath prefix of the samples; each test appends a file name and ".xml".
	 */
	private static final String DIR = "rules/broker/";

	@Test
	void validFileBuildsQueuesAndApplicationRules() throws Exception {
		// The path is padded with spaces on both sides, yet initialize succeeds, so surrounding
		// whitespace around the resource name is ignored.
		RequestBrokerImpl broker = new RequestBrokerImpl(" " + DIR + "valid.xml ");
		broker.initialize();

		assertTrue(broker.isInitialized());
		// The valid sample defines two queues.
		assertEquals(2, broker.getQueueCount());

		// The application code is looked up in lowercase here and in uppercase below, so its case
		// does not matter to the lookup.
		ApplicationConfig swa = broker.getApplicationConfiguration("swa");
		assertEquals("SASApp", swa.getAppServerContext());
		assertEquals("target/broker.log", swa.getLogFileLocation());
		assertEquals(25, swa.getCoreBatchThreadPoolSize());
		assertEquals(120, swa.getMaxBatchThreadPoolSize());
		assertTrue(swa.isWaitForBatchWorkToCompleteOnShutdown());
		// interactive work on a limited resource type queues; batch on an unlimited (-1) one does not
		assertTrue(swa.getServerTypeConfig("wsps").isInteractiveQueuingRequired());
		assertFalse(swa.getServerTypeConfig("WSPS").isBatchQueuingRequired());
		assertFalse(swa.getServerTypeConfig("STP").isBatchQueuingRequired());

		// attributes left out keep their defaults; the work type is matched ignoring case
		ApplicationConfig iow = broker.getApplicationConfiguration("IOW");
		// IOW leaves the pool sizes out, so these are the defaults: 20 core and 100 maximum
		// threads.
		assertEquals(20, iow.getCoreBatchThreadPoolSize());
		assertEquals(100, iow.getMaxBatchThreadPoolSize());
		assertTrue(iow.getServerTypeConfig("WSPS").isBatchQueuingRequired());
		assertFalse(iow.getServerTypeConfig("WSPS").isInteractiveQueuingRequired());

		// An unconfigured application code throws rather than returning null.
		assertThrows(IllegalArgumentException.class, () -> broker.getApplicationConfiguration("APA"));
	}

	@Test
	void listWithUnknownResourceTypeQueuesNone() throws Exception {
		// The broker has to be initialized and then started before it accepts requests. The
		// finally block stops it even when an assertion fails.
		RequestBrokerImpl broker = new RequestBrokerImpl(DIR + "valid.xml");
		broker.initialize();
		broker.start();
		try {
			WorkDescriptor wsps = new WorkDescriptor("pkg-1", "item-1", "SWA", "Step", "WSPS", "BATCH", "mfgadmin", "EXECTYPE_USER_STARTED", true);
			// the list lookup matches the configured type "STP" exactly, so "stp" fails the whole list
			WorkDescriptor stp = new WorkDescriptor("pkg-1", "item-2", "SWA", "Step", "stp", "BATCH", "mfgadmin", "EXECTYPE_USER_STARTED", false);
			// One unknown item makes the whole list fail with MfgCommonsException, not just that
			// item.
			assertThrows(MfgCommonsException.class, () -> broker.requestToRunAsynchronous(List.of(wsps, stp)));

			// nothing of the refused list was left waiting, so its WSPS item may be asked for again
			assertTrue(broker.requestToRunSynchronous(wsps));
		} finally {
			broker.stop();
		}
	}

	@Test
	void releasedItemsAreAskedForByAppCodeIgnoringCase() throws Exception {
		RequestBrokerImpl broker = new RequestBrokerImpl(DIR + "valid.xml");
		broker.initialize();
		broker.start();
		try {
			// nothing was released, so the short polling ends with null
			assertNull(broker.getReleasedItems("swa"));
			// An unknown application code is rejected here as well, before any polling.
			assertThrows(IllegalArgumentException.class, () -> broker.getReleasedItems("APA"));
		} finally {
			broker.stop();
		}
	}

	/**
	 * Each row names a sample file and the WorkExceptionCode its validation must raise. JUnit
	 * converts the second column to the enum constant by name.
	 */
	@ParameterizedTest(name = "{0}")
	@CsvSource({
		"no-app-server, WEC_RBCONFIG_SAS_APP_SERVER_NOT_FOUND",
		"no-resource-type, WEC_RBCONFIG_RESOURCE_TYPE_NOT_FOUND",
		"duplicate-app, WEC_RBCONFIG_DUPLICATE_APPLICATION_CONFIGS_FOUND",
		"unknown-app-resource-type, WEC_RBCONFIG_UNKNOWN_APPLICATION_CONFIG_RESOURCE_TYPE",
		"zero-retry, WEC_RBCONFIG_SHORT_POLLING_RETRY_MAX_MUST_EXCEED_ZERO",
		"interactive-max, WEC_RBCONFIG_INTERACTIVE_PROCESS_MAX_NOT_GE_NEGATIVE_ONE",
		"heavy-not-below-batch, WEC_RBCONFIG_HEAVY_BATCH_EXCEEDS_BATCH",
		"core-pool-low, WEC_APPCONFIG_CORE_BATCH_THREAD_COUNT_TOO_LOW",
		"max-pool-low, WEC_APPCONFIG_MAX_BATCH_THREAD_COUNT_TOO_LOW",
		"min-above-limit, WEC_RBCONFIG_APPLICATION_MINIMUM_PROCESSES_MUST_NOT_EQUAL_OR_EXCEED_TOTAL_AVAILABLE",
		"min-below-minus-one, WEC_RBCONFIG_APPLICATION_MINIMUM_PROCESSES_NOT_GE_NEGATIVE_ONE"
	})
	void validatorRejectsBrokenRule(String sample, WorkExceptionCode expected) {
		// ConfigurationReader is used without a broker. The validator's MfgCommonsRuntimeException
		// arrives as the cause of the RuntimeException thrown by read.
		RuntimeException e = assertThrows(RuntimeException.class, () -> new ConfigurationReader().read(DIR + sample + ".xml"));
		MfgCommonsRuntimeException cause = assertInstanceOf(MfgCommonsRuntimeException.class, e.getCause());
		assertEquals(expected, cause.getExceptionCode());
	}

	@ParameterizedTest(name = "{0}")
	@CsvSource({
		"bad-work-type, Found invalid WorkTypeConfig type: NIGHTLY",
		"unknown-element, Found invalid element: Queue",
		"unknown-attribute, Failed to retrieve setter method for variable host",
		"missing-file, Failed to read the XML file: [rules/broker/missing-file.xml]"
	})
	void readerRejectsWhatItCannotMap(String sample, String message) {
		// Reader failures go through initialize. The message checked is the cause's message, and
		// the broker must remain uninitialized afterwards.
		RequestBrokerImpl broker = new RequestBrokerImpl(DIR + sample + ".xml");
		RuntimeException e = assertThrows(RuntimeException.class, broker::initialize);
		assertEquals(message, e.getCause().getMessage());
		assertFalse(broker.isInitialized());
	}
}
