package com.ralnoro.mfg.commons.client.security.authorization.data.rest;

import java.io.Serializable;

/**
 * REST form of an operator: its name (code) and the SQL sign a caller wants for it.
 */
public class DataSecurityRLSOperatorForRest implements Serializable {
	private static final long serialVersionUID = 1L;

	private String operatorName;
	private String operatorSign;

	public String getOperatorName() {
		return operatorName;
	}

	public void setOperatorName(String operatorName) {
		this.operatorName = operatorName;
	}

	public String getOperatorSign() {
		return operatorSign;
	}

	public void setOperatorSign(String operatorSign) {
		this.operatorSign = operatorSign;
	}
}
