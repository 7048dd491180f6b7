/*
 * Holds a tree of GenericTreeNodes from a root and lists its nodes depth-first in post-order or
 * breadth-first. It finds nodes by id and prints the tree as indented text. Each walk keeps an
 * identity-based set of visited nodes, so a node reached twice is listed once and a cycle does not
 * loop forever. The search class reuses the breadth-first list and filters it.
 */
package com.ralnoro.mfg.commons.client.common.tree;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * A tree of GenericTreeNodes. The depth-first traversal lists the nodes in post-order (children
 * before their parent), the breadth-first traversal level by level. A node reachable by several
 * paths is listed once.
 */
public class GenericTree<T extends GenericTreeNodeDescriptor> {

	private GenericTreeNode<T> rootNode;

	public GenericTree(T rootData) {
		this.rootNode = new GenericTreeNode<T>(rootData);
	}

	public GenericTreeNode<T> getRootNode() {
		return rootNode;
	}

	public void setRootNode(GenericTreeNode<T> rootNode) {
		this.rootNode = rootNode;
	}

	public List<GenericTreeNode<T>> getAllNodesByDFSTraversal() {
		List<GenericTreeNode<T>> result = new ArrayList<GenericTreeNode<T>>();
		if (rootNode != null) {
			// Identity keys count two distinct node objects as different even if they compare
			// equal.
			postOrder(rootNode, result, new IdentityHashMap<GenericTreeNode<T>, Boolean>());
		}
		return result;
	}

	private void postOrder(GenericTreeNode<T> node, List<GenericTreeNode<T>> result, Map<GenericTreeNode<T>, Boolean> seen) {
		// put returns the previous mark, so a non-null value means this node was already visited.
		if (seen.put(node, Boolean.TRUE) != null) {
			return;
		}
		if (node.getChildren() != null) {
			for (GenericTreeNode<T> child : node.getChildren()) {
				postOrder(child, result, seen);
			}
		}
		// Added after its children, which gives post-order. For example, root R with children A
		// and B, where A has child C, gives C, A, B, R.
		result.add(node);
	}

	public List<GenericTreeNode<T>> getAllNodesByBFSTraversal() {
		List<GenericTreeNode<T>> result = new ArrayList<GenericTreeNode<T>>();
		if (rootNode == null) {
			return result;
		}
		Map<GenericTreeNode<T>, Boolean> seen = new IdentityHashMap<GenericTreeNode<T>, Boolean>();
		Deque<GenericTreeNode<T>> queue = new ArrayDeque<GenericTreeNode<T>>();
		queue.add(rootNode);
		// The root is marked before the loop, so a child link back to the root is not queued
		// again.
		seen.put(rootNode, Boolean.TRUE);
		while (!queue.isEmpty()) {
			GenericTreeNode<T> node = queue.poll();
			// For the same tree, this gives R, A, B, C.
			result.add(node);
			if (node.getChildren() != null) {
				for (GenericTreeNode<T> child : node.getChildren()) {
					if (seen.put(child, Boolean.TRUE) == null) {
						queue.add(child);
					}
				}
			}
		}
		return result;
	}

	public List<GenericTreeNode<T>> findAllTreeNodesById(final String id) {
		return new SearchUsingBFSTraversal<T>(this) {
			@Override
			protected boolean isItTheRightNode(GenericTreeNode<T> node) {
				// A null id matches only nodes whose id is also null.
				return id == null ? node.getId() == null : id.equals(node.getId());
			}
		}.searchForMultipleNodes(this);
	}

	public String printTreeToString() {
		StringBuilder sb = new StringBuilder();
		if (rootNode != null) {
			print(rootNode, 0, sb, new IdentityHashMap<GenericTreeNode<T>, Boolean>());
		}
		return sb.toString();
	}

	private void print(GenericTreeNode<T> node, int depth, StringBuilder sb, Map<GenericTreeNode<T>, Boolean> seen) {
		for (int i = 0; i < depth; i++) {
			sb.append("  ");
		}
		sb.append(node).append(System.getProperty("line.separator"));
		// A node seen before is still printed, but its children are not expanded again.
		if (seen.put(node, Boolean.TRUE) == null && node.getChildren() != null) {
			for (GenericTreeNode<T> child : node.getChildren()) {
				print(child, depth + 1, sb, seen);
			}
		}
	}

	/**
	 * Walks a tree breadth-first and collects the nodes that isItTheRightNode accepts.
	 */
	public abstract static class SearchUsingBFSTraversal<T extends GenericTreeNodeDescriptor> {

		public SearchUsingBFSTraversal(GenericTree<T> tree) {
		}

		protected abstract boolean isItTheRightNode(GenericTreeNode<T> node);

		/**
		 * Results keep breadth-first order, so nodes closer to the root come first.
		 */
		public List<GenericTreeNode<T>> searchForMultipleNodes(GenericTree<T> tree) {
			List<GenericTreeNode<T>> result = new ArrayList<GenericTreeNode<T>>();
			for (GenericTreeNode<T> node : tree.getAllNodesByBFSTraversal()) {
				if (isItTheRightNode(node)) {
					result.add(node);
				}
			}
			return result;
		}
	}
}
