/*
 * Holds one remote call (destination, method and parameters) and builds a signature text as the
 * setters run. Calling setDestination, then setMethod, then addParam for each parameter gives, for
 * example, "orders.find(java.lang.Long, null)".
 */
package com.ralnoro.mfg.solutions;

import java.util.ArrayList;
import java.util.List;

public class MethodCall {
	private List<Param> params;
	private String destination;
	private String method;
	/**
	 * This field is transient, so it is not serialized; the destination and method setters create
	 * it again when it is null.
	 */
	private transient StringBuffer uniqueId = new StringBuffer();

	public List<Param> getParams() {
		return this.params;
	}

	public void setParams(List<Param> params) {
		this.params = params;
	}

	public String getDestination() {
		return this.destination;
	}

	public void setDestination(String destination) {
		this.destination = destination;
		if (this.uniqueId == null) {
			this.uniqueId = new StringBuffer();
		}
		this.uniqueId.append(destination);
	}

	public String getMethod() {
		return this.method;
	}

	public void setMethod(String method) {
		this.method = method;
		if (this.uniqueId == null) {
			this.uniqueId = new StringBuffer();
		} else {
			this.uniqueId.append(".");
		}
		this.uniqueId.append(method);
	}

	/**
	 * lastParam closes the parenthesis. A null param is ignored and leaves the text unchanged.
	 */
	public void addParam(Param param, boolean lastParam) {
		if (param != null) {
			if (this.params == null) {
				this.params = new ArrayList<Param>();
				this.uniqueId.append("(");
			} else {
				this.uniqueId.append(", ");
			}
			this.params.add(param);
			this.uniqueId.append(param.getValue() != null ? param.getValue().getClass().getName() : "null");
			if (lastParam) {
				this.uniqueId.append(")");
			}
		}
	}

}
