/*
 * Holds the single root group node of a data selection tree, which stays null until setRootNode is
 * called; toString prints that node's own text.
 */
package com.ralnoro.mfg.solutions.swa.core.dataselection.tree;

import java.io.Serializable;

public class DataSelectionTree implements Serializable {

	private static final long serialVersionUID = 1L;
	private DataSelectionGroupTreeNode rootNode;

	public DataSelectionGroupTreeNode getRootNode() {
		return rootNode;
	}

	public void setRootNode(DataSelectionGroupTreeNode rootNode) {
		this.rootNode = rootNode;
	}

	@Override
	public String toString() {
		return "DataSelectionTree [rootNode=" + rootNode + "]";
	}
	
}
