package com.ralnoro.mfg.solutions.webapp;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.servlet.Filter;
import javax.servlet.ServletContextEvent;
import javax.xml.parsers.DocumentBuilderFactory;

import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletContext;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.HttpRequestHandler;
import org.springframework.web.context.ContextLoader;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;
import org.springframework.web.filter.DelegatingFilterProxy;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.cedarsoftware.util.io.JsonReader;
import com.cedarsoftware.util.io.JsonWriter;
import com.ralnoro.mfg.solutions.JSONAliasServlet;
import com.ralnoro.mfg.solutions.apa.common.util.init.PAMApplicationInitializer;
import com.ralnoro.mfg.solutions.swa.core.common.misc.WarrantyContextLoaderListener;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWALogonCheckService;
import com.ralnoro.svcs.authentication.helper.SpringSecurityContextFactory;

/**
 * The web application as the container starts it: WarrantyContextLoaderListener on a servlet context rooted at
 * src/main/webapp, with the context parameters of WEB-INF/web.xml. Started once and shared by the tests.
 */
public final class StartedWebApplication {

	private static MockServletContext servletContext;
	private static WebApplicationContext context;
	private static File webapp;
	/** The browser session of each user, kept across that user's requests as the container keeps it. */
	private static final Map<String, MockHttpSession> sessions = new HashMap<>();

	private StartedWebApplication() {
	}

	public static synchronized WebApplicationContext context() throws Exception {
		if (context == null) {
			webapp = new File("src/main/webapp");
			if (!webapp.isDirectory()) {
				webapp = new File("004_ralnoro/src/main/webapp");
			}
			servletContext = new MockServletContext(webapp.toURI().toString(), new FileSystemResourceLoader());
			copyContextParams(new File(webapp, "WEB-INF/web.xml"));
			new WarrantyContextLoaderListener().contextInitialized(new ServletContextEvent(servletContext));
			context = (WebApplicationContext) servletContext
					.getAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE);
		}
		return context;
	}

	public static MockServletContext servletContext() throws Exception {
		context();
		return servletContext;
	}

	/** Waits (at most two minutes) until both initialisers have finished their background set-up. */
	public static boolean awaitInitialised() throws Exception {
		SWALogonCheckService logonCheck = (SWALogonCheckService) context().getBean("swaLogonCheckService");
		long end = System.nanoTime() + TimeUnit.MINUTES.toNanos(2);
		while (System.nanoTime() < end) {
			if (logonCheck.isInitialized() && PAMApplicationInitializer.isInitialized()) {
				return true;
			}
			Thread.sleep(500);
		}
		return false;
	}

	private static void copyContextParams(File webXml) throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(webXml);
		NodeList params = doc.getElementsByTagName("context-param");
		for (int i = 0; i < params.getLength(); i++) {
			Element param = (Element) params.item(i);
			servletContext.addInitParameter(text(param, "param-name"), text(param, "param-value"));
		}
	}

	/** The request filters of WEB-INF/web.xml, in their order, each a DelegatingFilterProxy on its bean. */
	public static List<Filter> webXmlFilters() throws Exception {
		return webXmlFiltersAfter(null);
	}

	/** The request filters of WEB-INF/web.xml that follow the named one (all of them for null). */
	public static List<Filter> webXmlFiltersAfter(String filterName) throws Exception {
		context();
		File webXml = new File(webapp, "WEB-INF/web.xml");
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(webXml);
		NodeList mappings = doc.getElementsByTagName("filter-mapping");
		List<Filter> filters = new ArrayList<>();
		boolean after = filterName == null;
		for (int i = 0; i < mappings.getLength(); i++) {
			String name = text((Element) mappings.item(i), "filter-name");
			if (after) {
				DelegatingFilterProxy proxy = new DelegatingFilterProxy(name, context());
				proxy.setServletContext(servletContext);
				filters.add(proxy);
			}
			after |= name.equals(filterName);
		}
		return filters;
	}

	/** Signs the user in as the sign-in does: a security context from the platform's factory on this thread. */
	public static void signIn(String user, String password) throws Exception {
		SpringSecurityContextFactory factory = (SpringSecurityContextFactory) context().getBean("springSecurityContextFactory");
		SecurityContextHolder.setContext(factory.newSecurityContext(user, password, true));
	}

	/** Posts a JSON MethodCall to SASUIServlet, as the browser does; params is the JSON list body of Params. */
	public static MockHttpServletResponse callGateway(String destination, String method, String params) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest(servletContext(), "POST", "/SASUIServlet");
		request.setContentType("application/json");
		request.setContent(("{\"@type\":\"MethodCall\",\"destination\":\"" + destination + "\",\"method\":\"" + method
				+ "\",\"params\":[" + params + "]}").getBytes(StandardCharsets.UTF_8));
		return handle("SASUIServlet", request);
	}

	/** The JSON list body of Params, one wrapping each JSON value, e.g. "\"text\"" or "true". */
	public static String params(String... values) {
		StringBuilder list = new StringBuilder();
		for (String value : values) {
			list.append(list.length() == 0 ? "" : ",").append("{\"@type\":\"Param\",\"value\":").append(value).append('}');
		}
		return list.toString();
	}

	/** The JSON list body of Params, each object written as JSON of the class aliases (WEB-INF/classes.xml). */
	public static String aliasParams(Object... values) throws Exception {
		context().getBean("JSONAliasServlet"); // its start reads the aliases
		String[] json = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			json[i] = JsonWriter.objectToJson(values[i], aliases());
		}
		return params(json);
	}

	/** The answer of a gateway call that must succeed, its objects written and read as JSON of the class aliases. */
	public static Object invokeGateway(String destination, String method, Object... params) throws Exception {
		MockHttpServletResponse response = callGateway(destination, method, aliasParams(params));
		String answer = response.getContentAsString();
		if (response.getStatus() != 200) {
			throw new AssertionError(destination + "." + method + ": " + response.getStatus() + " " + answer);
		}
		return "{}".equals(answer) ? null : JsonReader.jsonToJava(answer, aliases());
	}

	private static Map<String, Object> aliases() {
		Map<String, Object> options = new HashMap<>();
		options.put("TYPE_NAME_MAP", JSONAliasServlet.types);
		options.put("USE_TYPE_NAMES_ONLY", true);
		options.put("FIELD_NAME_BLACK_LIST", JSONAliasServlet.excludeProps);
		return options;
	}

	/**
	 * Hands the request to the handler bean as the container does for the signed-in user: as its remote user, in its
	 * browser session, and exposed to the code by RequestContextListener.
	 */
	public static MockHttpServletResponse handle(String handlerBean, MockHttpServletRequest request) throws Exception {
		Authentication user = SecurityContextHolder.getContext().getAuthentication();
		if (user != null) {
			request.setRemoteUser(user.getName());
			request.setSession(sessions.computeIfAbsent(user.getName(), name -> new MockHttpSession(servletContext)));
		}
		MockHttpServletResponse response = new MockHttpServletResponse();
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
		try {
			((HttpRequestHandler) context().getBean(handlerBean)).handleRequest(request, response);
		} finally {
			RequestContextHolder.resetRequestAttributes();
		}
		return response;
	}

	private static String text(Element parent, String tag) {
		return parent.getElementsByTagName(tag).item(0).getTextContent().trim();
	}

	static String contextConfigLocation() throws Exception {
		return servletContext().getInitParameter(ContextLoader.CONFIG_LOCATION_PARAM);
	}
}
