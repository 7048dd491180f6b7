// Stand-in for the vendor platform: failure of a metadata/platform service.
package com.ralnoro.services.connection;

import com.ralnoro.services.ServiceException;

public class ConnectionFactoryException extends ServiceException {

	public ConnectionFactoryException(String message) {
		super(message);
	}

	public ConnectionFactoryException(String message, Throwable cause) {
		super(message, cause);
	}
}
