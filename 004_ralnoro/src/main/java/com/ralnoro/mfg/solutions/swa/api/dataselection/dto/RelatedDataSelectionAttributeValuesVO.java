/*
 * Holds one selected attribute tree node together with a list of peer nodes. Unlike the DTOs
 * around it, it does not implement Serializable. It has no toString, equals or hashCode override,
 * so instances are compared by identity.
 */
package com.ralnoro.mfg.solutions.swa.api.dataselection.dto;

import com.ralnoro.mfg.solutions.swa.core.dataselection.tree.DataSelectionAttributeTreeNode;

import java.util.List;

public class RelatedDataSelectionAttributeValuesVO {

    private DataSelectionAttributeTreeNode selectedAttributeTreeNode;
    /**
     * Nothing here requires the selected node to be inside or outside this list. Both are set
     * independently, and either may be null.
     */
    private List<DataSelectionAttributeTreeNode> peerAttributeTreeNodeList;

    /**
     * @return the selectedAttributeTreeNode
     */
    public DataSelectionAttributeTreeNode getSelectedAttributeTreeNode() {
        return selectedAttributeTreeNode;
    }

    /**
     * @param selectedAttributeTreeNode the selectedAttributeTreeNode to set
     */
    public void setSelectedAttributeTreeNode(DataSelectionAttributeTreeNode selectedAttributeTreeNode) {
        this.selectedAttributeTreeNode = selectedAttributeTreeNode;
    }

    /**
     * @return the peerAttributeTreeNodeList
     */
    public List<DataSelectionAttributeTreeNode> getPeerAttributeTreeNodeList() {
        return peerAttributeTreeNodeList;
    }

    /**
     * @param peerAttributeTreeNodeList the peerAttributeTreeNodeList to set
     */
    public void setPeerAttributeTreeNodeList(List<DataSelectionAttributeTreeNode> peerAttributeTreeNodeList) {
        this.peerAttributeTreeNodeList = peerAttributeTreeNodeList;
    }
}
