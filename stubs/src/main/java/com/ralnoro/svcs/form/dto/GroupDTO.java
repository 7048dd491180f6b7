// Stand-in for the vendor platform class com.ralnoro.svcs.form.dto.GroupDTO (not available here).
package com.ralnoro.svcs.form.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GroupDTO implements Serializable {
	public String internalId;
	private final List<Object> children = new ArrayList<Object>();

	public GroupDTO() {
	}

	public GroupDTO(String internalId) {
		this.internalId = internalId;
	}

	public String getInternalId() {
		return internalId;
	}

	public List<Object> getChildren() {
		return children;
	}
}
