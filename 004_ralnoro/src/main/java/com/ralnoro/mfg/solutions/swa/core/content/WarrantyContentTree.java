package com.ralnoro.mfg.solutions.swa.core.content;

import com.ralnoro.mfg.commons.client.common.tree.GenericTree;
import com.ralnoro.mfg.commons.client.common.tree.GenericTreeNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This is a special version of {@link GenericTree} that uses the type of the nodes to filter down
 * children nodes and endpoint nodes.
 *
 * @param <T> the generic type
 */
public class WarrantyContentTree<T extends MetadataDescriptor> extends GenericTree<T>{

	public WarrantyContentTree(T data) {
		super(data);
	}
	
	
	/**
	 * Gets all the descriptors or data items within this tree (or sub-tree) filtered only by specified types.
	 * It searches entire tree (or progressively whatever possible), but uses BFS traversal order.
	 *
	 * @param typesToFilterBy the types to filter by
	 * @return the all the descriptor/data items by types
	 */
	public List<GenericTreeNode<T>> getAllDescriptorsByType(final String... typesToFilterBy ){
		// Calling with no types gives an empty list, and an empty list makes every node match.
		final List<String> typesToFilterByList = Arrays.asList(typesToFilterBy);
		@SuppressWarnings({ "unchecked", "rawtypes" })
		List<GenericTreeNode<T>> allNodesInTree = new GenericTree.SearchUsingBFSTraversal<T>(this){
			@Override
			protected boolean isItTheRightNode(GenericTreeNode<T> node) {
				T nodeData = node.getData();
				//check if type of the node falls under one of the configured node types 
				//IT SHALL not return any subtypes back 
				if(typesToFilterBy!= null && !typesToFilterByList.isEmpty()){
					 // Only exact type values match; subtypes are not included, and nodes without
					 // data are excluded.
					 if(nodeData!=null &&typesToFilterByList.contains(nodeData.getType())){
						 return true;
					 }else {
						 return false;
					 }
				}
				//if no specific types specified then return by default all this search
				//has located which is every node
				return true;
			}
		}.searchForMultipleNodes(this);
		// Copies into a typed list, because the raw search result loses the generic type.
		List<GenericTreeNode<T>> returnList = new ArrayList<GenericTreeNode<T>>(allNodesInTree.size());
		for (@SuppressWarnings("rawtypes") GenericTreeNode metadataTreeNode : allNodesInTree) {
			returnList.add(metadataTreeNode);
		}
		return returnList; 
	}
	
	public List<GenericTreeNode<T>> getAllAnalysisNodes(){
		// "ANALYSIS" and "FILE" are compared with getType() as they stand, so they must match the
		// stored type values exactly.
		return getAllDescriptorsByType("ANALYSIS");
	}
	
	public void setAllAnalysisNodes(List<GenericTreeNode<T>> list){
		// The node lists are rebuilt from the tree on every call; setting them is unsupported and
		// always throws.
		throw new UnsupportedOperationException("Invocation of this method is not expected");
	}
	
	public List<GenericTreeNode<T>> getAllPhysicallyContainedNodes() {
		return getAllDescriptorsByType("ANALYSIS", "FILE");
	}
	
	public void setAllPhysicallyContainedNodes(List<GenericTreeNode<T>> list){
		throw new UnsupportedOperationException("Invocation of this method is not expected");
	}


}
