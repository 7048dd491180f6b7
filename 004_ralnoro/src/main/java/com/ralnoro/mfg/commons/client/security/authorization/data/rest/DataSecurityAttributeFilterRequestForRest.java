/*
 * Request body asking for one user's data security filters in one solution. It lists the
 * namespaces and attributes wanted and the operator signs to use. Two option flags are carried as
 * strings and are not parsed here.
 */
package com.ralnoro.mfg.commons.client.security.authorization.data.rest;

import java.io.Serializable;
import java.util.List;

/**
 * REST request for the data security filters of a user.
 */
public class DataSecurityAttributeFilterRequestForRest implements Serializable {
	private static final long serialVersionUID = 1L;

	private String solutionCode;
	private String userName;
	private String loginUserId;
	private String loginUserPassword;
	/**
	 * Nesting goes namespace, then its attributes, then for each attribute its source tables and
	 * filters, through the other ForRest types.
	 */
	private List<DataSecurityAttributeNamespaceForRest> namespaces;
	/**
	 * Operator name and sign pairs, the same shape as the Map of strings named operatorMap that
	 * the subquery methods of DataSecurityAttributeFilterConsumingService take.
	 */
	private List<DataSecurityRLSOperatorForRest> operators;
	/**
	 * Text rather than a boolean; no value is checked or defaulted here.
	 */
	private String returnSubQueryString;
	private String returnFilterByAttribute;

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

	public String getLoginUserId() {
		return loginUserId;
	}

	public void setLoginUserId(String loginUserId) {
		this.loginUserId = loginUserId;
	}

	public String getLoginUserPassword() {
		return loginUserPassword;
	}

	public void setLoginUserPassword(String loginUserPassword) {
		this.loginUserPassword = loginUserPassword;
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

	public String getReturnSubQueryString() {
		return returnSubQueryString;
	}

	public void setReturnSubQueryString(String returnSubQueryString) {
		this.returnSubQueryString = returnSubQueryString;
	}

	public String getReturnFilterByAttribute() {
		return returnFilterByAttribute;
	}

	public void setReturnFilterByAttribute(String returnFilterByAttribute) {
		this.returnFilterByAttribute = returnFilterByAttribute;
	}
}
