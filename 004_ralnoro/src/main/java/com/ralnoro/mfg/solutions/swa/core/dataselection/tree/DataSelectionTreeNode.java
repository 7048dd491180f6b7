/*
 * Common base for group and attribute nodes that fixes the TreeNode type arguments to its
 * descriptor parameter, this raw node type and the group node type.
 */
package com.ralnoro.mfg.solutions.swa.core.dataselection.tree;

import com.ralnoro.mfg.solutions.swa.api.common.dto.TreeNode;

import java.io.Serializable;

public class DataSelectionTreeNode<T1 extends DataSelectionTreeNodeDescriptor> extends TreeNode<T1, DataSelectionTreeNode, DataSelectionGroupTreeNode> implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public DataSelectionTreeNode() {
		super();
	}

}
