// Stand-in for the vendor platform class com.ralnoro.svcs.authentication.client.AuthenticationException (not available here).
package com.ralnoro.svcs.authentication.client;

public class AuthenticationException extends Exception {
	public AuthenticationException(String message, Throwable cause) {
		super(message, cause);
	}
}
