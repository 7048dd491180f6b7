// Stand-in for the vendor platform class com.ralnoro.svcs.events.client.messages.NotificationVariable (not available here).
package com.ralnoro.svcs.events.client.messages;

import java.io.Serializable;

/** A name and value filled into a notification template; type 3 marks a table-valued variable (a list or map). */
public class NotificationVariable implements Serializable {
	private final String name;
	private final Object value;
	private final int type;

	public NotificationVariable(String name, Object value) {
		this(name, value, 0);
	}

	public NotificationVariable(String name, Object value, int type) {
		this.name = name;
		this.value = value;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}

	public int getType() {
		return type;
	}

	public String toString() {
		return name + "=" + value;
	}
}
