// Stand-in for the vendor stored-process server: an output parameter of a run.
package com.ralnoro.services.storedprocess;

public interface OutputParameterInterface {

	String getName();

	String getStringValue();

	Object getTypedValue();
}
