/*
 * Answers an HTTP request with the plugin XML: it reads a DOM Document from the injected reader,
 * serializes it to text with a default JAXP Transformer, sets headers that forbid caching and
 * writes the text to the response body. A null document, a reader exception or a transform failure
 * is logged and becomes a 500 status with no body, while an IOException from the response
 * propagates to the caller. The reader must be injected through the setter before the first
 * request.
 */
package com.ralnoro.mfg.commons.server.plugin.servlet;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.plugin.reader.PluginXmlReader;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.springframework.web.HttpRequestHandler;
import org.w3c.dom.Document;

public class ServeApplicationPluginXmlServlet implements HttpRequestHandler {
	/**
	 * Injected dependency; it stays null until setPluginXmlReader is called, and handleRequest
	 * dereferences it on every request.
	 */
	private PluginXmlReader pluginXmlReader;

	public void setPluginXmlReader(PluginXmlReader pluginXmlReader) {
		this.pluginXmlReader = pluginXmlReader;
	}

	/**
	 * Logger keyed by the runtime class, so a subclass would log under its own name.
	 */
	private MfgCommonsLogger logger = LoggerUtil.getLogger(this.getClass());

	@Override
	public void handleRequest(HttpServletRequest request, HttpServletResponse response) throws ServletException,
			IOException {
		try {
			Document pluginXmlDoc = pluginXmlReader.readPluginXml();
			// Returning here, before any header or body is written, leaves the client with a bare
			// 500 status.
			if (pluginXmlDoc == null) {
				logger.error("The plugin xml document returned by pluginxmlreader is null, hence returning an error response (code=500)");
				response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
				return;
			}
			String pluginXml = convertDocumentToString(pluginXmlDoc);
			// The guard avoids building a string that holds the whole document when debug output
			// is off.
			if (logger.isDebugEnabled()) {
				logger.debug("Sending the plugin xml to response as:" + pluginXml);
			}
			// set response attributes
			response.setContentType("application/xml");
			response.setHeader("Cache-Control", "no-cache, no-store, must-revalidate");
			response.setHeader("Pragma", "no-cache");
			response.setDateHeader("Expires", 0L);

			// The body is written as UTF-8, the encoding that the XML declaration names.
			PrintWriter prnWriter = new PrintWriter(new OutputStreamWriter(response.getOutputStream(), "UTF-8"));
			prnWriter.print(pluginXml);
			// Flushing pushes the text buffered in the OutputStreamWriter to the response stream;
			// the writer is not closed, so the container keeps ownership of the stream.
			prnWriter.flush();
		} catch (MfgCommonsException e) {
			logger.error("Error getting plugin Xml", e);
			response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		} catch (TransformerException e) {
			logger.error("Error transforming plugin Xml", e);
			response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
	}

	/**
	 * Identity transform with no output properties set, so the text is produced with the
	 * transformer's default XML output settings; a new factory and transformer are created on each
	 * call.
	 */
	private String convertDocumentToString(Document doc) throws TransformerException {
		TransformerFactory tfactory = TransformerFactory.newInstance();
		Transformer xform = tfactory.newTransformer();
		Source src = new DOMSource(doc);
		StringWriter strWriter = new StringWriter();
		Result result = new StreamResult(strWriter);
		xform.transform(src, result);
		return strWriter.toString();
	}
}
