package com.ralnoro.mfg.commons.client.db.sas;

import java.io.Serializable;

/**
 * Where the SAS code to run is defined: the folder path of the definition (stored process, job) and its name.
 */
public class SasExecutionConfig implements Serializable {

	private static final long serialVersionUID = 1L;

	private String definitionPath;
	private String name;

	public SasExecutionConfig() {
	}

	public SasExecutionConfig(String definitionPath, String name) {
		this.definitionPath = definitionPath;
		this.name = name;
	}

	public String getDefinitionPath() {
		return definitionPath;
	}

	public void setDefinitionPath(String definitionPath) {
		this.definitionPath = definitionPath;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
