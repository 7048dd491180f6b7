/*
 * Builds a request-broker configuration from an XML classpath resource with a SAX parser. For each
 * element, the handler creates a config object, fills it from the element's attributes through
 * reflective String setters, and attaches it to the tree. The handler writes the reader's fields,
 * so child elements attach to whichever root, ApplicationConfig and WorkTypeConfig were seen last,
 * and document order therefore matters. The finished tree is validated before it is returned, and
 * any failure surfaces as a RuntimeException.
 */
package com.ralnoro.mfg.commons.work.broker.config;

import com.ralnoro.mfg.commons.client.work.broker.config.RequestBrokerApplicationConfig;
import com.ralnoro.mfg.commons.client.work.broker.config.RequestBrokerApplicationResourceTypeConfig;
import com.ralnoro.mfg.commons.client.work.broker.config.RequestBrokerConfig;
import com.ralnoro.mfg.commons.client.work.broker.config.RequestBrokerResourceTypeConfig;
import com.ralnoro.mfg.commons.client.work.broker.config.RequestBrokerSASAppServerConfig;
import com.ralnoro.mfg.commons.client.work.broker.config.RequestBrokerWorkTypeConfig;

import java.io.InputStream;
import java.lang.reflect.Method;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.commons.lang3.text.WordUtils;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ConfigurationReader
{
	/**
	 * Runs only after parsing finishes, on the complete tree.
	 */
	private ConfigurationValidator validator = new ConfigurationValidator();

	/**
	 * Set by the RequestBrokerConfig element; until then any other element that attaches to the
	 * root fails with a NullPointerException.
	 */
	private RequestBrokerConfig rootServerResourceBrokerConfig = null;

	/**
	 * Most recent ApplicationConfig and WorkTypeConfig. Neither is cleared at its end tag, so a
	 * later ApplicationResourceTypeConfig goes to the last ones seen even outside their elements.
	 */
	private RequestBrokerApplicationConfig currentApplicationConfig;
	private RequestBrokerWorkTypeConfig currentWorkTypeConfig;

	/**
	 * Fields are not reset at the start, so on a reused reader anything the new document does not
	 * replace is kept from the previous read.
	 */
	public RequestBrokerConfig read(String inFileClasspathLocation)
	{
		try
		{
			InputStream in = this.getClass().getClassLoader().getResourceAsStream(inFileClasspathLocation);
			if (in == null)
			{
				// Thrown inside the try block, so the catch below wraps it and this message
				// appears as the cause.
				throw new RuntimeException("Failed to read the XML file: [" + inFileClasspathLocation + "]");
			}

			SAXParserFactory factory = SAXParserFactory.newInstance();
			// Do not resolve external entities or DTDs
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// A parser that does not recognise one of these features throws from setFeature, and
			// the catch below wraps that too.
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			SAXParser saxParser = factory.newSAXParser();

			MyDefaultHandler handler = new MyDefaultHandler();

			// Calls startElement once per element in document order; this is where the reader's
			// fields get filled.
			saxParser.parse(in, handler);
			validator.validateContent(this.rootServerResourceBrokerConfig);

			return this.rootServerResourceBrokerConfig;
		}
		catch (Exception e)
		{
			throw new RuntimeException("Failed to read the XML file...", e);
		}
	}

	/**
	 * Overrides only startElement, so end tags and text content are ignored.
	 */
	private class MyDefaultHandler extends DefaultHandler
	{
		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes)
		    throws SAXException
		{

			// Element names are matched on qName without regard to case, so "requestbrokerconfig"
			// is accepted.
			if (qName.equalsIgnoreCase("RequestBrokerConfig"))
			{
				// A second root element replaces the first, dropping everything attached to it.
				rootServerResourceBrokerConfig = new RequestBrokerConfig();

				setMembersFromAttributes(rootServerResourceBrokerConfig, attributes);
			}
			else if (qName.equalsIgnoreCase("SASAppServerConfig"))
			{

				RequestBrokerSASAppServerConfig appServer = new RequestBrokerSASAppServerConfig();

				setMembersFromAttributes(appServer, attributes);

				rootServerResourceBrokerConfig.setAppServerConfig(appServer);
			}
			else if (qName.equalsIgnoreCase("ResourceTypeConfig"))
			{
				RequestBrokerResourceTypeConfig rtc = new RequestBrokerResourceTypeConfig();
				setMembersFromAttributes(rtc, attributes);
				rootServerResourceBrokerConfig.add(rtc);
			}
			else if (qName.equalsIgnoreCase("ApplicationConfig"))
			{

				currentApplicationConfig = new RequestBrokerApplicationConfig();

				setMembersFromAttributes(currentApplicationConfig, attributes);

				// Added to the root right away and filled with resource type lists as later
				// elements arrive.
				rootServerResourceBrokerConfig.add(currentApplicationConfig);
			}
			else if (qName.equalsIgnoreCase("WorkTypeConfig"))
			{
				// Not attached to any parent; it only chooses which list of the current
				// application receives the following entries.
				currentWorkTypeConfig = new RequestBrokerWorkTypeConfig();
				setMembersFromAttributes(currentWorkTypeConfig, attributes);

				// Accepts either value in any case, so type="batch" passes, while type="ONLINE"
				// throws.
				if ( !currentWorkTypeConfig.getType().equalsIgnoreCase("INTERACTIVE") && !currentWorkTypeConfig.getType().equalsIgnoreCase("BATCH"))
				{
					throw new RuntimeException("Found invalid WorkTypeConfig type: " + currentWorkTypeConfig.getType());
				}
			}
			else if (qName.equalsIgnoreCase("ApplicationResourceTypeConfig"))
			{
				RequestBrokerApplicationResourceTypeConfig srtc = new RequestBrokerApplicationResourceTypeConfig();
				setMembersFromAttributes(srtc, attributes);

				// Needs an earlier WorkTypeConfig and ApplicationConfig. For example,
				// ApplicationConfig, then WorkTypeConfig type="BATCH", then
				// ApplicationResourceTypeConfig adds the entry to the batch list.
				if (currentWorkTypeConfig.getType().equalsIgnoreCase("INTERACTIVE"))
				{
					currentApplicationConfig.getInteractiveResourceTypeConfigs().add(srtc);
				}
				else if (currentWorkTypeConfig.getType().equalsIgnoreCase("BATCH"))
				{
					currentApplicationConfig.getBatchResourceTypeConfigs().add(srtc);
				}
			}
			else
			{
				// Any other name fails the whole read, including a wrapper element around the
				// root.
				throw new RuntimeException("Found invalid element: " + qName);
			}

		}

		/**
		 * For each attribute, it finds a public setter named "set" plus the name with its first
		 * letter upper-cased, taking one String, and calls it with the raw value. For example,
		 * maxCount="5" calls setMaxCount("5"). A setter taking any other type is not found.
		 */
		private void setMembersFromAttributes(Object obj, Attributes attributes)
		{
			int attrCount = attributes.getLength();

			for (int i = 0; i < attrCount; i++)
			{
				String attrName = attributes.getQName(i);
				String attrValue = attributes.getValue(i);

				Method setter = null;
				try
				{
					// Look up the setter for the attribute
					setter = obj.getClass().getMethod("set" + WordUtils.capitalize(attrName), attrValue.getClass());
				}
				catch (Exception e)
				{
					// Reached when no public String setter matches the attribute name.
					throw new RuntimeException("Failed to retrieve setter method for variable " + attrName, e);
				}

				try
				{
					// execute the method
					setter.invoke(obj, attrValue);
				}
				catch (Exception e)
				{
					// Also wraps exceptions thrown by the setter itself, since invoke reports
					// those as InvocationTargetException.
					throw new RuntimeException("Failed to call setter method for variable " + attrName, e);
				}
			}
		}

	}
}
