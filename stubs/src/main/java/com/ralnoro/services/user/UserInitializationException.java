// Stand-in for the vendor platform: failure of a metadata/platform service.
package com.ralnoro.services.user;

import com.ralnoro.services.ServiceException;

public class UserInitializationException extends ServiceException {

	public UserInitializationException(String message) {
		super(message);
	}

	public UserInitializationException(String message, Throwable cause) {
		super(message, cause);
	}
}
