// Stand-in for the vendor platform: failure of a metadata/platform service.
package com.ralnoro.services;

import com.ralnoro.services.ServiceException;

public class InitializationException extends ServiceException {

	public InitializationException(String message) {
		super(message);
	}

	public InitializationException(String message, Throwable cause) {
		super(message, cause);
	}
}
