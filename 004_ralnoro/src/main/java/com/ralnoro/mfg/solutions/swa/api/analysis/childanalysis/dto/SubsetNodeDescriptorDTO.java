/*
 * Serializable bean carrying the id and name of a subset node. Both start null, and the setters
 * store whatever they are given without checks.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.childanalysis.dto;

import java.io.Serializable;

/**
 * Id and name of a subset node.
 */
public class SubsetNodeDescriptorDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
