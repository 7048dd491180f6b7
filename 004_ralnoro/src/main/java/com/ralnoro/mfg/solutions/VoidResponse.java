/*
 * Bean whose single property, data, holds "void" unless it is set.
 */
package com.ralnoro.mfg.solutions;

public class VoidResponse {

	public VoidResponse() {
	 super();
	}
	
	private String data = "void";

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
