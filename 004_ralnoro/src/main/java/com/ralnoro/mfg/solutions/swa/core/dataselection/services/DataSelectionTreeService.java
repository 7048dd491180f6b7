package com.ralnoro.mfg.solutions.swa.core.dataselection.services;

import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionAttribute;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionTreeNode;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionTreeNodeId;

import java.util.List;

/**
 * getDataSelectionTreeNode takes either a node id or an attribute, so a bare null argument is
 * ambiguous and needs a cast. getDataSelectionTreeNodeForAttribute accepts one attribute or a
 * list, and getGroupDataSelectionTreeNodeAttributes accepts an attribute or a group id.
 * These methods return tree nodes, not the attributes returned by the similarly named
 * DataSelectionAttributeService methods.
 */
public interface DataSelectionTreeService {

    /**
     * 
     * @param nodeId
     * @return DataSelectionTreeNode 
     */
	DataSelectionTreeNode getDataSelectionTreeNode(
			DataSelectionTreeNodeId nodeId);

    /**
     * 
     * @return list of DataSelectionTreeNode
     */
	List<DataSelectionTreeNode> getAllDataSelectionTreeNode();

    /**
     * 
     * @param componentTypeCode
     * @return list of DataSelectionTreeNode
     */
	List<DataSelectionTreeNode> getDataSelectionTreeNodeForComponent(
			String componentTypeCode);

	/**
	 * @param attribute
	 * @return list of data selection tree node
	 */
	List<DataSelectionTreeNode> getDataSelectionTreeNodeForAttribute(
			DataSelectionAttribute attribute);
	
    /**
     * 
     * @param attribute
     * @return DataSelectionTreeNode
     */
	DataSelectionTreeNode getDataSelectionTreeNode(
			DataSelectionAttribute attribute);
	
    /**
     * 
     * @param dataSelectionAttributeList
     * @return list of DataSelectionTreeNode
     */
	List<DataSelectionTreeNode> getDataSelectionTreeNodeForAttribute(
			List<DataSelectionAttribute> dataSelectionAttributeList);

    /**
     * 
     * @param attribute
     * @return a list of DataSelectionTreeNode
     */
	List<DataSelectionTreeNode> getPeerDataSelectionTreeNodeForAttribute(
			DataSelectionAttribute attribute);

	/**
	 * @param attribute
	 * @return a list of DataSelectionTreeNode
	 */
	List<DataSelectionTreeNode> getGroupDataSelectionTreeNodeAttributes(
			DataSelectionAttribute attribute);
	
    /**
     * 
     * @param groupId
     * @return list of DataSelectionTreeNode
     */
	List<DataSelectionTreeNode> getGroupDataSelectionTreeNodeAttributes(
			String groupId);
}
