/*
 * Declares read access to this component's configuration: single properties as string, int or
 * double, the whole Properties set, and the component name, which alone declares no
 * MfgCommonsException.
 */
package com.ralnoro.mfg.commons.client.config;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;

import java.util.Properties;

/**
 * Read access to the configuration properties of the software component.
 */
public interface ConfigService {
	String getStringProperty(String property) throws MfgCommonsException;

	int getIntegerProperty(String property) throws MfgCommonsException;

	double getNumericProperty(String property) throws MfgCommonsException;

	Properties getSoftwareComponentProperties() throws MfgCommonsException;

	String getSoftwareComponentName();
}
