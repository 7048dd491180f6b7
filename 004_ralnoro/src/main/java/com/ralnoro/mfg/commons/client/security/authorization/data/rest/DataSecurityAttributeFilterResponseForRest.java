/*
 * Carries the same solution code, user name, namespace and operator fields as the request. It
 * replaces the request's two option flags with one subquery string and has no credential fields.
 */
package com.ralnoro.mfg.commons.client.security.authorization.data.rest;

import java.io.Serializable;
import java.util.List;

/**
 * REST response with the data security filters of a user.
 */
public class DataSecurityAttributeFilterResponseForRest implements Serializable {
	private static final long serialVersionUID = 1L;

	private String solutionCode;
	private String userName;
	private List<DataSecurityAttributeNamespaceForRest> namespaces;
	private List<DataSecurityRLSOperatorForRest> operators;
	/**
	 * One string for the whole response, not one per namespace or attribute.
	 */
	private String subQueryString;

	public DataSecurityAttributeFilterResponseForRest() {
	}

	/**
	 * Stores the given lists as they are, without copying, so later changes made by the caller
	 * show through.
	 */
	public DataSecurityAttributeFilterResponseForRest(String solutionCode, String userName,
			List<DataSecurityAttributeNamespaceForRest> namespaces, List<DataSecurityRLSOperatorForRest> operators,
			String subQueryString) {
		this.solutionCode = solutionCode;
		this.userName = userName;
		this.namespaces = namespaces;
		this.operators = operators;
		this.subQueryString = subQueryString;
	}

	public String getSolutionCode() {
		return solutionCode;
	}

	public void setSolutionCode(String solutionCode) {
		this.solutionCode = solutionCode;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public List<DataSecurityAttributeNamespaceForRest> getNamespaces() {
		return namespaces;
	}

	public void setNamespaces(List<DataSecurityAttributeNamespaceForRest> namespaces) {
		this.namespaces = namespaces;
	}

	public List<DataSecurityRLSOperatorForRest> getOperators() {
		return operators;
	}

	public void setOperators(List<DataSecurityRLSOperatorForRest> operators) {
		this.operators = operators;
	}

	public String getSubQueryString() {
		return subQueryString;
	}

	public void setSubQueryString(String subQueryString) {
		this.subQueryString = subQueryString;
	}
}
