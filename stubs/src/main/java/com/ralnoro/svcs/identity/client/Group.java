// Stand-in for the vendor platform class com.ralnoro.svcs.identity.client.Group (not available here).
package com.ralnoro.svcs.identity.client;

public class Group {
	private final String id;
	private final String displayName;

	public Group(String id, String displayName) {
		this.id = id;
		this.displayName = displayName;
	}

	public String getId() {
		return id;
	}

	public String getDisplayName() {
		return displayName;
	}

	public boolean equals(Object o) {
		return o instanceof Group && ((Group) o).id.equals(id);
	}

	public int hashCode() {
		return id.hashCode();
	}
}
