/*
 * Loads the class alias table from classes.xml. Each class element maps a fully qualified class
 * name to an alias and may list properties to exclude for that class. The constructor loads it
 * once, and each request reloads it and writes "success" or "error" as the response body. The
 * results sit in static volatile maps that other code, such as the auto-refresh JSON writer, reads
 * directly.
 */
package com.ralnoro.mfg.solutions;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.HttpRequestHandler;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class JSONAliasServlet implements HttpRequestHandler {

	/**
	 * Maps a class name to its alias. The reference is replaced whole on each successful load and
	 * never edited in place.
	 */
	public static volatile Map<String, String> types = new HashMap<String, String>();
	/**
	 * Maps a class to the property names listed for it in excludeProps.
	 */
	public static volatile Map<Class, List<String>> excludeProps = new HashMap<Class, List<String>>();

	private ServletContext context;
	private MfgCommonsLogger logger = LoggerUtil
			.getLogger(this.getClass());

	@Autowired
	public JSONAliasServlet(ServletContext context) {
		this.context = context;
		this.loadClassesList(context);
	}

	public void handleRequest(HttpServletRequest req, HttpServletResponse res)
			throws ServletException, IOException {
		String out = this.loadClassesList(context);
		res.getWriter().write(out);
	}

	private String loadClassesList(ServletContext context) {
		try {
			InputStream inputStream = context.getResourceAsStream("/WEB-INF/classes.xml");
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();

			Document doc = dBuilder.parse(inputStream, "UTF-8");
			doc.getDocumentElement().normalize();

			NodeList list = doc.getElementsByTagName("class");
			// Filling new maps and swapping the references only at the end means readers see
			// either the complete old tables or the complete new ones. A failed load leaves the
			// old tables in place.
			Map<String, String> newTypes = new HashMap<String, String>();
			Map<Class, List<String>> newExcludeProps = new HashMap<Class, List<String>>();
			for (int i = 0; i < list.getLength(); i++) {
				Node item = list.item(i);
				String name = null;
				String alias = null;
				// Both name and alias must be present; a missing one throws, which aborts the
				// whole load.
				name = item.getAttributes().getNamedItem("name").getNodeValue();
				alias = item.getAttributes().getNamedItem("alias")
						.getNodeValue();
				newTypes.put(name, alias);
				if (item.getAttributes().getNamedItem("excludeProps") != null) {
					String excludedNodeProps = item.getAttributes()
							.getNamedItem("excludeProps").getNodeValue();
					if (excludedNodeProps != null
							&& excludedNodeProps.length() > 0) {
						// A name that is not on the classpath throws here and fails the whole
						// load.
						Class cls = Class.forName(name);
						// The split has no trimming, so "a, b" yields "a" and " b".
						String[] split = excludedNodeProps.split(",");
						List<String> props = new ArrayList<String>();
						for (String prop : split) {
							props.add(prop);
						}
						newExcludeProps.put(cls, props);
					}
				}
			}
			JSONAliasServlet.types = newTypes;
			JSONAliasServlet.excludeProps = newExcludeProps;
			return "success";

		} catch (Exception e) {
			this.logger
					.error("Unable to initialize the types list, JSON serilization and deserilization will not work.");
			e.printStackTrace();
			return "error";
		}
	}

	private Map<Class, List<String>> getBlacklistedFields() {

		return null;
	}
}
