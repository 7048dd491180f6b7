// Stand-in for the vendor platform: failure of a stored process run.
package com.ralnoro.services.storedprocess;

public class ExecutionException extends Exception {

	public ExecutionException(String message) {
		super(message);
	}
}
