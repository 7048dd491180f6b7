// Stand-in for the vendor platform: failure reported by the metadata object model.
package com.ralnoro.metadata.remote;

public class MdException extends Exception {

	public MdException(String message) {
		super(message);
	}
}
