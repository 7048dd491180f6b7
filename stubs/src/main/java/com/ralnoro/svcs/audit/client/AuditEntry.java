// Stand-in for the vendor platform class com.ralnoro.svcs.audit.client.AuditEntry (not available here).
package com.ralnoro.svcs.audit.client;

import java.io.Serializable;

public class AuditEntry implements Serializable {
	private final String name;
	private final String value;

	public AuditEntry(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public String toString() {
		return name + "=" + value;
	}
}
