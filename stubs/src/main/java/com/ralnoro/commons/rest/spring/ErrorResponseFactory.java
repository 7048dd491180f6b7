// Stand-in for the vendor platform class com.ralnoro.commons.rest.spring.ErrorResponseFactory (not available here).
package com.ralnoro.commons.rest.spring;

import com.ralnoro.commons.rest.util.Error;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

public class ErrorResponseFactory {
	public static ResponseEntity<Error> newResponseEntity(HttpStatus status, String message, String details) {
		return new ResponseEntity<Error>(new Error(status.value(), message, details), status);
	}
}
