package com.ralnoro.mfg.iow;

import com.ralnoro.mfg.commons.server.util.SpringContext;
import com.ralnoro.mfg.iow.web.init.IOWContextLoaderListener;

import java.io.File;
import java.util.function.BooleanSupplier;

import javax.servlet.ServletContextEvent;
import javax.xml.parsers.DocumentBuilderFactory;

import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The IOW web application started once for all tests the way the servlet container starts it: the context-params of
 * WEB-INF/web.xml and its listener IOWContextLoaderListener on a servlet context over src/main/webapp.
 */
final class StartedIOW {

	private static MockServletContext servletContext;
	private static WebApplicationContext context;

	private StartedIOW() {
	}

	/** The web application directory, from the module directory (Maven) or the project directory. */
	static String webappDir() {
		return new File("src/main/webapp/WEB-INF/web.xml").isFile() ? "src/main/webapp" : "003_iow/src/main/webapp";
	}

	static synchronized WebApplicationContext context() throws Exception {
		if (context == null) {
			servletContext = new MockServletContext(webappDir(), new FileSystemResourceLoader());
			NodeList params = webXml().getElementsByTagName("context-param");
			for (int i = 0; i < params.getLength(); i++) {
				Element param = (Element) params.item(i);
				servletContext.addInitParameter(text(param, "param-name"), text(param, "param-value"));
			}
			new IOWContextLoaderListener().contextInitialized(new ServletContextEvent(servletContext));
			context = WebApplicationContextUtils.getRequiredWebApplicationContext(servletContext);
		}
		// the static holder the commons code looks beans up through points at this application (other web
		// applications started in the same JVM set it too)
		context.getBean(SpringContext.class).setApplicationContext(context);
		return context;
	}

	static MockServletContext servletContext() throws Exception {
		context();
		return servletContext;
	}

	static Document webXml() throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(webappDir(), "WEB-INF/web.xml"));
	}

	static String text(Element parent, String tag) {
		return parent.getElementsByTagName(tag).item(0).getTextContent().trim();
	}

	/** Waits up to 20 s for a condition set by a background thread of the application (start-up, licence timer). */
	static boolean await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(100);
		}
		return condition.getAsBoolean();
	}
}
