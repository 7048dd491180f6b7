package com.ralnoro.mfg.commons.client.security.authorization.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A node of the tree of roles an identity belongs to, directly or through other roles.
 */
public class RoleNode implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private String displayName;
	private String desc;
	private transient RoleNode parent;
	private List<RoleNode> children = new ArrayList<RoleNode>();

	public RoleNode(String name, RoleNode parent) {
		this.name = name;
		this.parent = parent;
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public RoleNode getParent() {
		return parent;
	}

	public List<RoleNode> getChildren() {
		return children;
	}

	public void addChild(RoleNode child) {
		children.add(child);
	}

	/** Whether a child of the given node already has this name. */
	public boolean isNameNodeExist(String nodeName, RoleNode node) {
		if (node != null) {
			for (RoleNode child : node.getChildren()) {
				if (child.getName() != null && child.getName().equals(nodeName)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Whether a node of the given name is below this one, at any depth. */
	public boolean isRoleInHierarchy(String nodeName) {
		for (RoleNode child : children) {
			if ((child.getName() != null && child.getName().equalsIgnoreCase(nodeName)) || child.isRoleInHierarchy(nodeName)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String toString() {
		return name + (children.isEmpty() ? "" : children.toString());
	}
}
