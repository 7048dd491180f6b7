// Stand-in for the vendor platform: failure reported by the metadata object model.
package com.ralnoro.metadata.logical;

public class LogicalTypeException extends Exception {

	public LogicalTypeException(String message) {
		super(message);
	}
}
