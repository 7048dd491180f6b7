/*
 * Marks group-level nodes of the data selection tree; it is typed to the group descriptor and adds
 * no state.
 */
package com.ralnoro.mfg.solutions.swa.core.dataselection.tree;

import java.io.Serializable;

public class DataSelectionGroupTreeNode extends DataSelectionTreeNode<DataSelectionGroupTreeNodeDescriptor> implements Serializable {

	private static final long serialVersionUID = 1L;
	
}
