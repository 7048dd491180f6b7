package com.ralnoro.mfg.commons.client.content.dto;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A content node together with the privileges (by name) the logged-in user has on it.
 */
public class TreeNodeAccessPrivilegesDTO extends TreeNodeDTO {
	private static final long serialVersionUID = 1L;

	private Map<String, Boolean> privileges = new LinkedHashMap<String, Boolean>();

	public Map<String, Boolean> getPrivileges() {
		return privileges;
	}

	public void setPrivilege(String privilege, boolean granted) {
		privileges.put(privilege, Boolean.valueOf(granted));
	}

	public boolean hasPrivilege(String privilege) {
		return Boolean.TRUE.equals(privileges.get(privilege));
	}
}
