/*
 * Keeps export requests in the user session under a newly generated ID, either as an XML string or
 * as a typed request object, and reads them back or clears them by that ID. Every method builds an
 * ExportRequestKeySessionAttribute from the ID as the session key, so a get with the ID returned
 * by a save reaches the same entry. The session manager has to be set through the setter before
 * any other call.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.export.services.impl;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.usersession.services.impl.UserSessionStorageManager;
import com.ralnoro.mfg.commons.common.IDGenerator;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportRequestKeySessionAttribute;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.services.ExportService;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

public abstract class AbstractExportService<T> implements ExportService<T> {
	private MfgCommonsLogger logger = LoggerUtil.getLogger(this.getClass());
	/**
	 * Injected through the setter; each operation below dereferences it without a null check.
	 */
	private UserSessionStorageManager userSessionStorageManager;  
	
	public void setUserSessionStorageManager(UserSessionStorageManager userSessionStorageManager) {
		this.userSessionStorageManager = userSessionStorageManager;
	}

	public String saveExportRequest(String requestXml){
		// The returned ID is the only handle to the stored request; callers pass it back to the
		// get and delete methods.
		String uniqueID = IDGenerator.generateUniqueID();
		userSessionStorageManager.setAttribute(new ExportRequestKeySessionAttribute(uniqueID), requestXml);
		logger.debug("Stored export request into session againest id="+uniqueID);
		return uniqueID;
	}
	
	public String saveExportRequestObject(T exportRequestObject){
		String uniqueID = IDGenerator.generateUniqueID();
		userSessionStorageManager.setAttribute(new ExportRequestKeySessionAttribute(uniqueID), exportRequestObject);
		logger.debug("Stored export request into session againest id="+uniqueID);
		return uniqueID;
	}
	
	public String getExportRequestXml(String exportRequestId) throws WarrantyException {
		String requestXml = (String)userSessionStorageManager.getAttribute( new ExportRequestKeySessionAttribute(exportRequestId));
		// A missing or cleared entry becomes a WarrantyException with INVALID_EXPORT_REQUEST
		// instead of a null result.
		if (requestXml == null){
			throw new WarrantyException(WarrantyCommonExceptionCode.INVALID_EXPORT_REQUEST, "No request xml found in session for request id="+exportRequestId);
		}
		return requestXml;
	}

	public T getExportRequestObject(String exportRequestId) throws WarrantyException {
		// The cast is unchecked because of erasure, so an entry of another type is not rejected
		// here but where the caller uses the result.
		T requestObject = (T)userSessionStorageManager.getAttribute( new ExportRequestKeySessionAttribute(exportRequestId));
		if (requestObject == null){
			throw new WarrantyException(WarrantyCommonExceptionCode.INVALID_EXPORT_REQUEST, "No request xml found in session for request id="+exportRequestId);
		}
		return requestObject;
	}

	
	public void deleteExportRequest(String exportRequestId){
		try{
			// Deleting stores null under the key; a null ID is skipped and any failure is only
			// logged, so the caller never sees an exception.
			if (exportRequestId != null){
				userSessionStorageManager.setAttribute(new ExportRequestKeySessionAttribute(exportRequestId), null);
			}
		}catch (Exception ex) {
			logger.error("Unable to remove export request xml from user session, exportRequestId="+exportRequestId, ex);
		}
	}
	
}
