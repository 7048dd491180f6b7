package com.ralnoro.mfg.solutions.swa.api.common.util;

import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.io.IOException;
import java.io.InputStream;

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
		try (InputStream in = sc.getResourceAsStream(relativePath)) {
			// A missing path makes getResourceAsStream return null. That case is raised as an
			// IOException so that this catch reports it as not found.
			if (in == null) {
				throw new IOException("No resource at " + relativePath);
			}
			return IOUtils.toByteArray(in);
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
		try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(name)) {
			// The lookup uses the thread context class loader, so results depend on the calling
			// thread. Names take no leading "/".
			if (in == null) {
				throw new IOException("No resource named " + name);
			}
			return IOUtils.toByteArray(in);
		} catch (IOException e) {
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_RESOURCE_NOT_FOUND_ERROR, "Resource not found with name " + name, e);
		}
	}

}
