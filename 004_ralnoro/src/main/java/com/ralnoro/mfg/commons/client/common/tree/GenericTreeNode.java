package com.ralnoro.mfg.commons.client.common.tree;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A node of a GenericTree: an id, the data, the parent and the children. A node made for data
 * takes the data's id.
 */
public class GenericTreeNode<T extends GenericTreeNodeDescriptor> {

	private String id;
	private T data;
	private GenericTreeNode<T> parent;
	private List<GenericTreeNode<T>> children;
	private int level;
	private boolean leaf;

	public GenericTreeNode() {
	}

	public GenericTreeNode(T data) {
		this.data = data;
		this.id = data == null ? null : data.getId();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}

	public GenericTreeNode<T> getParent() {
		return parent;
	}

	public void setParent(GenericTreeNode<T> parent) {
		this.parent = parent;
	}

	public boolean isRootNode() {
		return parent == null;
	}

	public List<GenericTreeNode<T>> getChildren() {
		return children;
	}

	public void setChildren(Collection<GenericTreeNode<T>> children) {
		this.children = children == null ? null : new ArrayList<GenericTreeNode<T>>(children);
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public boolean isLeaf() {
		return leaf;
	}

	public void setLeaf(boolean leaf) {
		this.leaf = leaf;
	}

	/**
	 * Adds the node as a child unless it is one already; returns the node.
	 */
	public GenericTreeNode<T> addChildNodeIfAbsent(GenericTreeNode<T> child) {
		if (children == null) {
			children = new ArrayList<GenericTreeNode<T>>();
		}
		if (!children.contains(child)) {
			children.add(child);
			child.setParent(this);
			child.setLevel(level + 1);
			leaf = false;
		}
		return child;
	}

	/**
	 * Returns the child holding data equal to the given data, adding a new child for it first when
	 * there is none.
	 */
	public GenericTreeNode<T> addChildForDataIfAbsent(T childData) {
		if (children != null) {
			for (GenericTreeNode<T> child : children) {
				if (child.getData() == null ? childData == null : child.getData().equals(childData)) {
					return child;
				}
			}
		}
		return addChildNodeIfAbsent(new GenericTreeNode<T>(childData));
	}

	@Override
	public String toString() {
		return "GenericTreeNode[id=" + id + ", level=" + level + ", data=" + data + "]";
	}
}
