package com.ralnoro.mfg.solutions.swa.api.common.dto;

import java.io.Serializable;
import java.util.List;

/**
 * Generic node of a UI tree. D is the descriptor type, C the type of the children and P the type of
 * the parent. hasChildren lets a node say it has children before they are loaded.
 */
public class TreeNode<D extends TreeNodeDescriptor, C, P> implements Cloneable, Serializable {

	private static final long serialVersionUID = 1L;

	private D treeNodeDescriptor;
	private List<C> children;
	private P parent;
	private boolean hasChildren;

	public D getTreeNodeDescriptor() {
		return treeNodeDescriptor;
	}

	public void setTreeNodeDescriptor(D treeNodeDescriptor) {
		this.treeNodeDescriptor = treeNodeDescriptor;
	}

	public List<C> getChildren() {
		return children;
	}

	public void setChildren(List<C> children) {
		this.children = children;
	}

	public P getParent() {
		return parent;
	}

	public void setParent(P parent) {
		this.parent = parent;
	}

	public boolean isHasChildren() {
		return hasChildren || (children != null && !children.isEmpty());
	}

	public void setHasChildren(boolean hasChildren) {
		this.hasChildren = hasChildren;
	}

	/** A shallow copy: descriptor, children and parent are shared. */
	@SuppressWarnings("unchecked")
	@Override
	public TreeNode<D, C, P> clone() throws CloneNotSupportedException {
		return (TreeNode<D, C, P>) super.clone();
	}
}
