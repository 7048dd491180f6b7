// Stand-in for the vendor platform: build information read from an XML resource of simple elements, for example
// <buildinfo><buildId>..</buildId><buildTimeStamp>..</buildTimeStamp><applicationData><app_version>..</app_version></applicationData></buildinfo>.
package com.ralnoro.framework.commons.util;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

public class BuildInfo {

	private Document document;

	public BuildInfo() {
		this(BuildInfo.class.getClassLoader(), "buildinfo.xml");
	}

	public BuildInfo(ClassLoader loader, String resource) {
		try (InputStream in = loader.getResourceAsStream(resource)) {
			if (in != null) {
				DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
				f.setExpandEntityReferences(false);
				f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				document = f.newDocumentBuilder().parse(in);
			}
		} catch (Exception e) {
			document = null;
		}
	}

	private String value(String element) {
		if (document == null) {
			return null;
		}
		NodeList nodes = document.getElementsByTagName(element);
		return nodes.getLength() > 0 ? nodes.item(0).getTextContent().trim() : null;
	}

	public String getBuildId() {
		return value("buildId");
	}

	public String getBuildTimeStamp() {
		return value("buildTimeStamp");
	}

	public String getApplicationDataValue(String name) {
		return value(name);
	}
}
