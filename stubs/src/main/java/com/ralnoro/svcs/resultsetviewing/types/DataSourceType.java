// Stand-in for the vendor platform class com.ralnoro.svcs.resultsetviewing.types.DataSourceType (not available here).
package com.ralnoro.svcs.resultsetviewing.types;

import java.util.ArrayList;
import java.util.List;

public class DataSourceType {
	private String uri;
	private final List<NameValuePairType> properties = new ArrayList<NameValuePairType>();

	public String getURI() {
		return uri;
	}

	public void setURI(String uri) {
		this.uri = uri;
	}

	public List<NameValuePairType> getProperties() {
		return properties;
	}
}
