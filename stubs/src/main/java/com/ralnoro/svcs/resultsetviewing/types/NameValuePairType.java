// Stand-in for the vendor platform class com.ralnoro.svcs.resultsetviewing.types.NameValuePairType (not available here).
package com.ralnoro.svcs.resultsetviewing.types;

public class NameValuePairType {
	private String name;
	private String value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
