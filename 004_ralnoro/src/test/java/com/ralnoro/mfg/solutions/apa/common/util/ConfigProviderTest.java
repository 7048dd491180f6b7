/*
 * Tests the three layers ConfigProvider applies: built-in defaults, then "PAM."-prefixed
 * properties for the application name, then runtime properties. JUnit creates a new instance for
 * each test, so each one starts from a fresh provider with an empty cache map and initialised
 * defaults. settings installs a configuration service that records every name it is asked for and
 * answers only "Quality Suite Test".
 */
package com.ralnoro.mfg.solutions.apa.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.mfg.solutions.apa.model.domain.RuntimeProperty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockServletContext;

/**
 * ConfigProvider starts from built-in defaults, then takes the "PAM."-prefixed settings of the
 * application from the configuration service, then runtime switches.
 */
class ConfigProviderTest {

	private final ConfigProvider config = new ConfigProvider();
	private final List<String> lookups = new ArrayList<String>();

	@BeforeEach
	void defaults() {
		// Every test starts from an empty cache map with the defaults already initialised.
		config.setMyApplicationCache(new HashMap<Object, Object>());
		config.initializeDefaultValues();
	}

	private void settings(Properties properties) {
		// Returns null for any other application name; the failure test depends on that.
		config.setConfigurationService(lookup -> {
			lookups.add(lookup);
			return "Quality Suite Test".equals(lookup) ? properties : null;
		});
	}

	@Test
	void defaultsWithoutConfiguration() {
		assertEquals(1000, config.getTypeAheadListLength());
		assertEquals("Tag Explorers", config.getTagExplorerDirectoryName());
		assertFalse(config.isInteractiveSASLoggingEnabled());
		assertTrue(config.isBatchSASLoggingEnabled());
		assertEquals(0, config.getLoggingLevel());
		// the server context has no default: it must be configured
		assertThrows(IllegalArgumentException.class, config::getServerContextName);
	}

	@Test
	void configurationOfTheServletApplicationOverridesDefaults() {
		Properties properties = new Properties();
		properties.setProperty("PAM.typeAheadListLength", "50");
		properties.setProperty("PAM.serverContextName", "SASApp");
		properties.setProperty("PAM.tagExplorerDirectoryName", "");
		// The unprefixed key is ignored: the result is 50 from the PAM.-prefixed key, not 7.
		properties.setProperty("typeAheadListLength", "7");
		properties.setProperty("PAM.contentItemRetrievalCutoffCount", "1");
		settings(properties);
		MockServletContext servletContext = new MockServletContext();
		// The application-name init parameter decides which name is asked for.
		servletContext.addInitParameter("application-name", "Quality Suite Test");
		config.setServletContext(servletContext);

		config.overrideDefaultValuesWithConfiguration();

		// The service is asked exactly once, with the servlet's application name.
		assertEquals(Collections.singletonList("Quality Suite Test"), lookups);
		assertEquals(50, config.getTypeAheadListLength());
		assertEquals("SASApp", config.getServerContextName());
		// empty values keep the default; the cutoff count is not configurable
		assertEquals("Tag Explorers", config.getTagExplorerDirectoryName());
		assertEquals(5000, config.getContentItemRetrievalCutoffCount());
	}

	@Test
	void missingApplicationSettingsAreAnError() {
		// Answers only "Quality Suite Test", but the name asked for is the default one. The
		// service therefore returns null, which leads to the IllegalStateException.
		settings(new Properties());

		// without a servlet context the default application name is looked up
		assertThrows(IllegalStateException.class, config::overrideDefaultValuesWithConfiguration);
		assertEquals(Collections.singletonList("Quality Analytic Suite 6.2"), lookups);
		// The failed override leaves the defaults in place.
		assertEquals(1000, config.getTypeAheadListLength());
	}

	@Test
	void runtimePropertiesSwitchLoggingOnlyWithOne() {
		// By the assertions below, "01" counts as one and turns on interactive logging, "yes" is
		// not one and turns off batch logging (its default is true), "3" sets the level, and the
		// unknown name is ignored.
		config.updateFromRuntimeProperties(Arrays.asList(new RuntimeProperty("aoxmlcapture", "01"),
				new RuntimeProperty("SQLCapture", "yes"), new RuntimeProperty("LoggingLevel", "3"),
				new RuntimeProperty("Unknown", "1")));

		assertTrue(config.isInteractiveSASLoggingEnabled());
		assertFalse(config.isBatchSASLoggingEnabled());
		assertEquals(3, config.getLoggingLevel());
	}

	@Test
	void librefLookupAcceptsKnownNamesOnly() {
		// Keyed by the LIBREFNAME_PAMWH constant; the lookup below shows that the name
		// "PAM_WHLIBREF" reaches this entry.
		config.putLibrefNameLookupMap(Collections.singletonMap(ConfigProvider.LIBREFNAME_PAMWH, "PAMWH"));

		assertEquals("PAMWH", config.getLibrefForName("PAM_WHLIBREF"));
		// known ignoring case, but the map is keyed by the exact name
		assertNull(config.getLibrefForName("pam_whlibref"));
		// A name the provider does not know throws instead of returning null.
		assertThrows(IllegalArgumentException.class, () -> config.getLibrefForName("WORK"));
	}
}
