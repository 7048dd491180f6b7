/*
 * Holds one tree node as public fields: id, descriptor data, child list, parent link, depth level,
 * and root and leaf flags.
 */
package com.ralnoro.mfg.solutions.sasuidto;

import com.ralnoro.mfg.commons.client.common.tree.GenericTreeNodeDescriptor;

import java.util.ArrayList;

public class SASStudioGenericTreeNode {
	public String id;
	public GenericTreeNodeDescriptor data;
	public ArrayList<SASStudioGenericTreeNode> children;
	public SASStudioGenericTreeNode parent;
	public long level;
	public boolean rootNode;
	public boolean leaf;
}
