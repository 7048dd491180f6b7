package com.ralnoro.mfg.commons.client.db.sas;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Named values a SAS execution returned (output parameters of its tasks), in the order they arrived.
 */
public class OutputParameters implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Map<String, Object> parameters = new LinkedHashMap<String, Object>();

	public void setParameter(String name, Object value) {
		parameters.put(name, value);
	}

	public Object getParameterValue(String name) {
		return parameters.get(name);
	}

	public String[] getAllParameterNames() {
		return parameters.keySet().toArray(new String[parameters.size()]);
	}

	@Override
	public String toString() {
		return parameters.toString();
	}
}
