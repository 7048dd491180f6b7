/*
 * Bean extending BaseDTO that carries the name, description, type and subtype for creating a
 * domain object. All four are free strings with no checks, and each starts null.
 */
package com.ralnoro.mfg.solutions.swa.api.common.dto;

import java.io.Serializable;

/**
 * Name, description, type and subtype of a domain object to create.
 */
public class DomainObjectDTO extends BaseDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String description;
	private String type;
	/**
	 * Stored as given. Nothing here requires a type for the subtype to be set.
	 */
	private String subType;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSubType() {
		return subType;
	}

	public void setSubType(String subType) {
		this.subType = subType;
	}

}
