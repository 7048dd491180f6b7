/*
 * Lists the error codes the PDF export can report, each carrying a code string and two flags
 * telling callers whether detailed logging or a system notification is wanted; every constant here
 * sets both flags to false.
 */
package com.ralnoro.mfg.commons.server.export.pdf.exception;

import com.ralnoro.mfg.commons.client.exception.ExceptionCode;

public enum ExportToPDFException implements ExceptionCode {
	
	//Technical And Functional exceptions
	PDF_PAGES_NULL_OR_EMPTY("PDF_PAGES_NULL_OR_EMPTY", false, false),
	OUTPUT_STREAM_IS_NULL("OUTPUT_STREAM_IS_NULL", false, false),
	FILE_PATH_IS_NULL("FILE_PATH_IS_NULL", false, false),
	FILE_NOT_FOUND("FILE_NOT_FOUND", false, false),
	PDF_GENERIC_EXCEPTION("PDF_GENERIC_EXCEPTION", false, false),
	COLUMN_WIDTH_NOT_PROVIDED_FOR_ALL("COLUMN_WIDTH_NOT_PROVIDED_FOR_ALL", false, false),
	LINK_TYPE_REQUIRED_TEXT_AND_REFERENCE("LINK_TYPE_REQUIRED_TEXT_AND_REFERENCE", false, false),
	MULTIPLE_CONTENT_NOT_SUPPORTED("MULTIPLE_CONTENT_NOT_SUPPORTED", false, false);
	
	/**
	 * For every constant the code string equals the constant's own name.
	 */
	private String code;
	private boolean requiresDetailedLogging;
	private boolean requiresSystemNotification;
	
	
	private ExportToPDFException(final String code, final boolean requiresDetailedLogging, final boolean requiresSystemNotification) {
		this.code = code;
		this.requiresDetailedLogging = requiresDetailedLogging;
		this.requiresSystemNotification = requiresSystemNotification;
	}
	
	/**
	 * Overloads rather than overrides Object.equals, so it runs only for an ExceptionCode-typed
	 * argument; codes match case-insensitively, and a null argument throws NullPointerException.
	 */
	public boolean equals(ExceptionCode ec) {
		return this.getCode().equalsIgnoreCase(ec.getCode());
	}
	
	public String getCode () {
		return this.code;
	}
	
	public boolean requiresDetailedLogging () {
		return this.requiresDetailedLogging;
	}
	
	public boolean requiresSystemNotification () {
		return this.requiresSystemNotification;
	}
	

	
}
