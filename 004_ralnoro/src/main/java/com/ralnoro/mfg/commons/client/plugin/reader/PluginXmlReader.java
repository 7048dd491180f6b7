package com.ralnoro.mfg.commons.client.plugin.reader;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;

import org.w3c.dom.Document;

/**
 * Reads the application's plug-in description as a DOM document.
 */
public interface PluginXmlReader {

	Document readPluginXml() throws MfgCommonsException;
}
