package com.ralnoro.mfg.solutions.swa.api.analysis.export.services;

import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

/**
 * ExportService interface provides export methods implemented by analysis specific implementation classes.
 * This interface is generic enough to use different request implementation types like using xml or a DTO object.
 */
public interface ExportService<T> {
	/**
	 * Each save returns a new id. Pass that id to the get method that matches the save, and to
	 * delete once the request is no longer needed.
	 */
	public String saveExportRequest(String requestXml);
	public String saveExportRequestObject(T exportRequestObject);
	public String getExportRequestXml(String exportRequestId) throws WarrantyException;
	public T getExportRequestObject(String exportRequestId) throws WarrantyException;
	public void deleteExportRequest(String exportRequestId);
}
