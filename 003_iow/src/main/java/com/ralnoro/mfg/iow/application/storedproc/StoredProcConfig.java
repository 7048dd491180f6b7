package com.ralnoro.mfg.iow.application.storedproc;

import java.util.HashMap;

/**
 * Holds one run's input values, declared output types and converted output values; the adapter in
 * this package fills the first two, runs the job and reads back the third through the
 * package-private getters, which return the live maps.
 */
public class StoredProcConfig {

	private HashMap<String, Object> inputParametersMap = new HashMap<String, Object>();

	private HashMap<String, Object> outputParametersMap = new HashMap<String, Object>();

	private HashMap<String, Class> outputParametersTypeMap = new HashMap<String, Class>();

	public StoredProcConfig() {

	}

	public void declareInputParameter(String name, Object value) {
		inputParametersMap.put(name, value);
	}

	public void declareOutputParameter(String name) {
		// Without a type the output is declared as Object, so the adapter stores the returned
		// string unconverted.
		declareOutputParameter(name, Object.class);
	}

	public void declareOutputParameter(String name, Class type) {
		outputParametersTypeMap.put(name, type);
	}

	public Object getOutputParameter(String name) {
		// Returns null until a synchronous run has filled the output map, or if the name was not
		// declared.
		return outputParametersMap.get(name);
	}

	HashMap<String, Object> getInputParametersMap() {
		return inputParametersMap;
	}

	void setInputParametersMap(HashMap<String, Object> inputParametersMap) {
		this.inputParametersMap = inputParametersMap;
	}

	HashMap<String, Object> getOutputParametersMap() {
		return outputParametersMap;
	}

	void setOutputParametersMap(HashMap<String, Object> outputParametersMap) {
		this.outputParametersMap = outputParametersMap;
	}

	HashMap<String, Class> getOutputParametersTypeMap() {
		return outputParametersTypeMap;
	}

	void setOutputParametersTypeMap(HashMap<String, Class> outputParametersTypeMap) {
		this.outputParametersTypeMap = outputParametersTypeMap;
	}

}
