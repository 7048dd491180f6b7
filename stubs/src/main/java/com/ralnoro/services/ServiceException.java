// Stand-in for the vendor platform: metadata/platform service failure.
package com.ralnoro.services;

public class ServiceException extends Exception {

	public ServiceException() {
	}

	public ServiceException(String message) {
		super(message);
	}

	public ServiceException(String message, Throwable cause) {
		super(message, cause);
	}

	public ServiceException(Throwable cause, String message) {
		super(message, cause);
	}
}
