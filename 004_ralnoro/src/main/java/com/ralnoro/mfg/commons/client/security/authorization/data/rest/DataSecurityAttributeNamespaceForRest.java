/*
 * Wire form of one namespace with its attributes, the outer level of the
 * namespace-attribute-filter nesting used in requests and responses.
 */
package com.ralnoro.mfg.commons.client.security.authorization.data.rest;

import java.io.Serializable;
import java.util.List;

/**
 * REST form of a namespace (table) and the attributes asked for in it.
 */
public class DataSecurityAttributeNamespaceForRest implements Serializable {
	private static final long serialVersionUID = 1L;

	private String namespace;
	/**
	 * Has no initializer, so it stays null until set.
	 */
	private List<DataSecurityAttributeForRest> attributes;

	public String getNamespace() {
		return namespace;
	}

	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}

	public List<DataSecurityAttributeForRest> getAttributes() {
		return attributes;
	}

	public void setAttributes(List<DataSecurityAttributeForRest> attributes) {
		this.attributes = attributes;
	}
}
