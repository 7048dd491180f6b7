/*
 * Reports the result of a validation as a table name plus an optional IOWExceptionCode. The code's
 * string id is copied into errorCodeId when the result is built.
 */
package com.ralnoro.mfg.iow.application.vo;

import com.ralnoro.mfg.iow.exception.IOWExceptionCode;

import java.io.Serializable;

public class ValidationResult implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Shared success instance with an empty table name and a null error code, so its errorCodeId
	 * is also null. Because it is a single shared object, its setters change it for every holder.
	 */
	public final static ValidationResult OK = new ValidationResult("", null);

	private String tableName;
	private IOWExceptionCode errorCode;
	private String errorCodeId;
	
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	/**
	 * Does not update errorCodeId. Call setErrorCodeId too if the id must follow the new code.
	 */
	public void setErrorCode(IOWExceptionCode errorCode) {
		this.errorCode = errorCode;
	}

	/**
	 * Private, so instances come only from createValidationResult or OK. errorCodeId is derived
	 * only when errorCode is non-null.
	 */
	private ValidationResult(String tableName, IOWExceptionCode errorCode) {
		this.tableName = tableName;
		this.errorCode = errorCode;
		if (errorCode != null) {
			errorCodeId = errorCode.getCode();
		}
	}

	public String getTableName() {
		return tableName;
	}

	public IOWExceptionCode getErrorCode() {
		return errorCode;
	}

	public static ValidationResult createValidationResult(String tableName, IOWExceptionCode errorCode) {
		return new ValidationResult(tableName, errorCode);
	}

	@Override
	public String toString() {
		return "ValidationResult [tableName=" + tableName + ", errorCode=" + errorCode + "]";
	}

	public String getErrorCodeId() {
		return errorCodeId;
	}

	public void setErrorCodeId(String errorCodeId) {
		this.errorCodeId = errorCodeId;
	}

}
