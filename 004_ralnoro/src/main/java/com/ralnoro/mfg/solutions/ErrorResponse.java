package com.ralnoro.mfg.solutions;

import java.util.Map;

/**
 * The JSON reply of the gateway when a call fails: the error code, the message and any data the
 * exception carried.
 */
public class ErrorResponse {

	private String errorCode;
	private String message;
	private Map<Object, Object> additionData;

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Map<Object, Object> getAdditionData() {
		return additionData;
	}

	public void setAdditionData(Map<Object, Object> additionData) {
		this.additionData = additionData;
	}
}
