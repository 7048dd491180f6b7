package com.ralnoro.mfg.commons.client.security.authorization.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A node of the tree of groups an identity belongs to, directly or through other groups.
 */
public class GroupNode implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private String displayName;
	private String desc;
	private transient GroupNode parent;
	private List<GroupNode> children = new ArrayList<GroupNode>();

	public GroupNode(String name, GroupNode parent) {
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

	public GroupNode getParent() {
		return parent;
	}

	public List<GroupNode> getChildren() {
		return children;
	}

	public void addChild(GroupNode child) {
		children.add(child);
	}

	/** Whether a child of the given node already has this name. */
	public boolean isNameNodeExist(String nodeName, GroupNode node) {
		if (node != null) {
			for (GroupNode child : node.getChildren()) {
				if (child.getName() != null && child.getName().equals(nodeName)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Whether a node of the given name is below this one, at any depth. */
	public boolean isGroupInHierarchy(String nodeName) {
		for (GroupNode child : children) {
			if ((child.getName() != null && child.getName().equalsIgnoreCase(nodeName)) || child.isGroupInHierarchy(nodeName)) {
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
