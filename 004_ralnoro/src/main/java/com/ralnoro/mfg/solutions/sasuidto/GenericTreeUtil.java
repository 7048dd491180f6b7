/*
 * Converts trees between the commons GenericTree model and the SASStudio DTO classes in both
 * directions, copying data, id, leaf flag and level node by node and recursing through children.
 * The forward path also gathers a depth-first list of converted nodes, plus a filtered list
 * holding only nodes whose ContentDescriptor type is "ANALYSIS". Children that are not of the
 * expected node class are skipped. A children list is created only when the source has at least
 * one child entry.
 */
package com.ralnoro.mfg.solutions.sasuidto;

import com.ralnoro.mfg.commons.client.common.tree.GenericTree;
import com.ralnoro.mfg.commons.client.common.tree.GenericTreeNode;
import com.ralnoro.mfg.commons.client.common.tree.GenericTreeNodeDescriptor;
import com.ralnoro.mfg.solutions.swa.core.content.ContentDescriptor;

import java.util.ArrayList;

public class GenericTreeUtil {
	public static SASStudioGenericTree treeToGenericTree(GenericTree tree) {
		SASStudioGenericTree retTree = new SASStudioGenericTree();
		retTree.rootNode = toGenericTreeNode(tree.getRootNode());
		ArrayList<Object> allNodes = new ArrayList<Object>();

		for (Object obj : tree.getAllNodesByDFSTraversal()) {
			if(obj instanceof GenericTreeNode) {
				// Each depth-first node is converted again on its own, so these copies are
				// separate objects from the nodes in the rootNode subtree.
				allNodes.add(toGenericTreeNode((GenericTreeNode)obj));
			}
		}

		retTree.allAnalysisNodes = GenericTreeUtil.removeDuplicate(allNodes);
		retTree.allPhysicallyContainedNodes = allNodes;
		return retTree;
	}

	public static com.ralnoro.mfg.commons.client.common.tree.GenericTreeNode<GenericTreeNodeDescriptor> treeToGenericTree(SASStudioGenericTreeNode tree) {
		return GenericTreeUtil.getGenericTreeRootNode(tree);
	}
	
	public static com.ralnoro.mfg.commons.client.common.tree.GenericTreeNode<GenericTreeNodeDescriptor> getGenericTreeRootNode(SASStudioGenericTreeNode rootNode) {
		com.ralnoro.mfg.commons.client.common.tree.GenericTreeNode<GenericTreeNodeDescriptor> node = new com.ralnoro.mfg.commons.client.common.tree.GenericTreeNode<GenericTreeNodeDescriptor>();
		node.setData(rootNode.data);
		node.setId(rootNode.id);
		node.setLeaf(rootNode.leaf);
		// The DTO keeps level as a long, so it is narrowed to int here.
		node.setLevel((int) rootNode.level);
		
		if(rootNode.children != null) {
			for(Object childNode : rootNode.children) {
				if(node.getChildren() == null) {
					node.setChildren(new ArrayList<>());
				}
				if(childNode instanceof SASStudioGenericTreeNode) {
					node.addChildNodeIfAbsent(GenericTreeUtil.getGenericTreeRootNode((SASStudioGenericTreeNode)childNode));
				}
			}
		}
		return node;
	}

	private static ArrayList<Object> removeDuplicate(ArrayList<Object> allNodes) {

		ArrayList<Object> retList = new ArrayList<Object>();

		for (Object obj : allNodes) {
			// Keeps a node only if its data is a ContentDescriptor whose type equals "ANALYSIS".
			// The constant-first equals also copes with a null type.
			if (((obj instanceof SASStudioGenericTreeNode) && (((SASStudioGenericTreeNode) obj).data != null)
					&& (((SASStudioGenericTreeNode) obj).data instanceof ContentDescriptor))) {
				ContentDescriptor cd = (ContentDescriptor) ((SASStudioGenericTreeNode) obj).data;
				if("ANALYSIS".equals(cd.getType())) {
					retList.add(obj);
				}

			}
		}
		return retList;
	}

	private static SASStudioGenericTreeNode toGenericTreeNode(GenericTreeNode rootNode) {
		SASStudioGenericTreeNode node = new SASStudioGenericTreeNode();
		node.data = rootNode.getData();
		node.id = rootNode.getId();
		node.leaf = rootNode.isLeaf();
		node.level = rootNode.getLevel();

		if(rootNode.getChildren() != null) {
			for(Object childNode : rootNode.getChildren()) {
				if(node.children == null) {
					node.children = new ArrayList<SASStudioGenericTreeNode>();
				}
				if(childNode instanceof GenericTreeNode) {
					node.children.add(GenericTreeUtil.toGenericTreeNode((GenericTreeNode)childNode));
				}
			}
		}
		return node;
	}
}
