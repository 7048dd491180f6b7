package com.ralnoro.mfg.solutions.sasuidto;

import java.util.ArrayList;

/**
 * Both lists hold node copies separate from those under rootNode.
 */
public class SASStudioGenericTree {
	//the top most root node
	public SASStudioGenericTreeNode rootNode;
	//all ANALYSIS type pack nodes
	public ArrayList<Object> allAnalysisNodes;
	//all of the physically contained nodes
	public ArrayList<Object> allPhysicallyContainedNodes;	 
}
