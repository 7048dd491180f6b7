/*
 * Plain bean that names one tree node by id, name and shown label, all null until set. toString
 * prints all three for logging.
 */
package com.ralnoro.mfg.solutions.swa.api.common.dto;

import java.io.Serializable;

/**
 * Identity of a tree node: id, name and the label shown.
 */
public class TreeNodeDescriptor implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String label;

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

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	@Override
	public String toString() {
		// Null fields print as the word null, so an empty descriptor shows id=null, name=null,
		// label=null.
		return "TreeNodeDescriptor [id=" + id + ", name=" + name + ", label=" + label + "]";
	}
}
