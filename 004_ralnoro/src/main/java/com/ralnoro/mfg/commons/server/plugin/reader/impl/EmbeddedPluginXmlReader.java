/*
 * Each call resolves the configured name and opens it first through the thread's context class
 * loader, then through this class's own loader. It parses the stream into a new DOM with secure
 * processing on and DOCTYPE declarations refused, and closes the stream on every path out. Both
 * failure kinds are reported as checked MfgCommonsException, with the cause kept.
 */
package com.ralnoro.mfg.commons.server.plugin.reader.impl;

import com.ralnoro.mfg.commons.client.exception.DefaultExceptionCodes;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.plugin.reader.PluginXmlReader;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Reads the plug-in description from a resource on the class path (property pluginXmlPath), a
 * fresh document on each call. A missing or unreadable resource fails with
 * FILE_READING_EXCEPTION, a malformed one with XML_PARSING_EXCEPTION.
 */
public class EmbeddedPluginXmlReader implements PluginXmlReader {

	private String pluginXmlPath = "plugin.xml";

	public void setPluginXmlPath(String pluginXmlPath) {
		this.pluginXmlPath = pluginXmlPath;
	}

	public Document readPluginXml() throws MfgCommonsException {
		// Class-loader resource names carry no leading slash, so "/plugin.xml" becomes
		// "plugin.xml". Only one leading slash is removed.
		String path = pluginXmlPath.startsWith("/") ? pluginXmlPath.substring(1) : pluginXmlPath;
		InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(path);
		// Fallback for containers whose context class loader does not see this library's
		// resources.
		if (in == null) {
			in = EmbeddedPluginXmlReader.class.getClassLoader().getResourceAsStream(path);
		}
		if (in == null) {
			throw new MfgCommonsException(DefaultExceptionCodes.FILE_READING_EXCEPTION,
					"Plugin xml not found on the class path: " + pluginXmlPath);
		}
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			// A document with any DOCTYPE fails with SAXException and so maps to
			// XML_PARSING_EXCEPTION. A parser that does not know this feature makes setFeature
			// throw ParserConfigurationException, which maps to the same code.
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			return factory.newDocumentBuilder().parse(in);
		} catch (SAXException | ParserConfigurationException e) {
			throw new MfgCommonsException(DefaultExceptionCodes.XML_PARSING_EXCEPTION,
					"Failed to parse the plugin xml " + pluginXmlPath, e);
		} catch (IOException e) {
			throw new MfgCommonsException(DefaultExceptionCodes.FILE_READING_EXCEPTION,
					"Failed to read the plugin xml " + pluginXmlPath, e);
		} finally {
			// The close failure is swallowed so it cannot replace the parsed document or the
			// exception already thrown.
			try {
				in.close();
			} catch (IOException e) {
				// nothing more to do
			}
		}
	}
}
