package com.ralnoro.mfg.solutions.swa.api.analysis.export.servlet;

import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.io.StringReader;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import javax.servlet.http.HttpServletRequest;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

import org.springframework.web.HttpRequestHandler;

/**
 * Base of the export request handlers. A subclass says where the saved request XML comes from; this
 * class turns that XML into the request object T, whose class is the type argument the subclass
 * binds (a JAXB root element).
 */
public abstract class ExportServlet<T> implements HttpRequestHandler {

	/** Returns the export request XML saved for this request. */
	protected abstract String getExportDataRequestXML(HttpServletRequest request) throws WarrantyException;

	/** Reads the saved request XML and unmarshals it into T. */
	protected T getRequestObject(HttpServletRequest request) throws WarrantyException {
		String requestXml = getExportDataRequestXML(request);
		if (requestXml == null) {
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_EXPORT_READ_REQUEST_XML_ERROR,
					"No export request XML for this request");
		}
		Class<T> requestClass = getRequestClass();
		try {
			JAXBContext context = JAXBContext.newInstance(requestClass);
			return requestClass.cast(context.createUnmarshaller().unmarshal(new StringReader(requestXml)));
		} catch (JAXBException e) {
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_EXPORT_UNMARSHAL_REQUEST_XML_ERROR,
					"Unable to read the export request XML into " + requestClass.getSimpleName(), e);
		}
	}

	@SuppressWarnings("unchecked")
	private Class<T> getRequestClass() {
		Class<?> type = getClass();
		while (type.getSuperclass() != ExportServlet.class) {
			type = type.getSuperclass();
		}
		Type argument = ((ParameterizedType) type.getGenericSuperclass()).getActualTypeArguments()[0];
		return (Class<T>) argument;
	}
}
