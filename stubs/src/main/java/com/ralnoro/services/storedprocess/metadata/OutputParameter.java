// Stand-in for the vendor stored-process server: an output parameter (name and value).
package com.ralnoro.services.storedprocess.metadata;

import com.ralnoro.services.storedprocess.OutputParameterInterface;

public class OutputParameter implements OutputParameterInterface {

	private final String name;
	private final String value;

	public OutputParameter(String name) {
		this(name, null);
	}

	public OutputParameter(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getStringValue() {
		return value;
	}

	public Object getTypedValue() {
		return value;
	}
}
