package com.ralnoro.mfg.solutions.swa.api.common.util;

import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.io.IOException;

import javax.servlet.ServletContext;

import org.apache.commons.io.IOUtils;
import org.springframework.web.context.ServletContextAware;

/**
 * This class loads resources from the servlet context or the class path.
 *
 */
public class WrnaResourceUtil implements ServletContextAware {

	/**
	 * The field is static so that the static getters can use the context Spring injects into an
	 * instance. getResource only works after setServletContext has run.
	 */
	private static ServletContext sc;

	@Override
	public void setServletContext(ServletContext sc) {
		WrnaResourceUtil.sc = sc;
	}

	/**
	 * Method to get resource from the servlet context
	 *
	 * @param relativePath path of the resource within the servlet context
	 * @return byte array
	 * @throws WarrantyException
	 */
	public static byte[] getResource(String relativePath) throws WarrantyException {
		try {
			// A missing path makes getResourceAsStream return null. That failure does not surface
			// as an IOException, so it bypasses this catch.
			return IOUtils.toByteArray(sc.getResourceAsStream(relativePath));
		} catch (IOException e) {
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_RESOURCE_NOT_FOUND_ERROR, "Resource not found at " + relativePath, e);
		}
	}

	/**
	 * Method to get resource from class path.
	 * @param name . resource name
	 * @return byte array
	 * @throws WarrantyException
	 */
	public static byte[] getResourceFromClassPath(String name) throws WarrantyException{
		try {
			// The lookup uses the thread context class loader, so results depend on the calling
			// thread. Names take no leading "/".
			return IOUtils.toByteArray(Thread.currentThread().getContextClassLoader().getResourceAsStream(name));
		} catch (IOException e) {
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_RESOURCE_NOT_FOUND_ERROR, "Resource not found with name " + name, e);
		}
	}

}
