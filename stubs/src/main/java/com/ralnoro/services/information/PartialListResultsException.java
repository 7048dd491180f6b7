// Stand-in for the vendor platform: failure of a metadata/platform service.
package com.ralnoro.services.information;

import com.ralnoro.services.ServiceException;

public class PartialListResultsException extends ServiceException {

	public PartialListResultsException(String message) {
		super(message);
	}

	public PartialListResultsException(String message, Throwable cause) {
		super(message, cause);
	}
}
