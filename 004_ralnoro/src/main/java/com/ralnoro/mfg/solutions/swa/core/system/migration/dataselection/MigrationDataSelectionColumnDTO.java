package com.ralnoro.mfg.solutions.swa.core.system.migration.dataselection;

import com.ralnoro.mfg.solutions.swa.core.dataselection.tree.DataSelectionAttributeTreeNode;

import java.util.List;

/**
 * This class is used to store the dataselectionid and list of
 * dataselectionattributetreenodes in a DTO
 */
public class MigrationDataSelectionColumnDTO {

    /**
     * Pairs one data selection id with its attribute tree nodes. The setters allow either value to
     * be replaced after construction.
     */
    private String dataSelectionId;

    private List<DataSelectionAttributeTreeNode> dataSelectionAttributeTreeNodes;

    /**
     * @param dataSelectionId
     * @param dataSelectionAttributeTreeNodes
     */
    public MigrationDataSelectionColumnDTO(String dataSelectionId,
        List<DataSelectionAttributeTreeNode> dataSelectionAttributeTreeNodes) {
        this.dataSelectionId = dataSelectionId;
        // The list is stored as given, not copied. Later changes to the caller's list are visible
        // through the getter.
        this.dataSelectionAttributeTreeNodes = dataSelectionAttributeTreeNodes;
    }

    /**
     * @return the dataSelectionId
     */
    public String getDataSelectionId() {
        return dataSelectionId;
    }

    /**
     * @param dataSelectionId the dataSelectionId to set
     */
    public void setDataSelectionId(String dataSelectionId) {
        this.dataSelectionId = dataSelectionId;
    }

    /**
     * @return the dataSelectionAttributeTreeNodes
     */
    public List<DataSelectionAttributeTreeNode> getDataSelectionAttributeTreeNodes() {
        return dataSelectionAttributeTreeNodes;
    }

    /**
     * @param dataSelectionAttributeTreeNodes the dataSelectionAttributeTreeNodes to set
     */
    public void setDataSelectionAttributeTreeNodes(
        List<DataSelectionAttributeTreeNode> dataSelectionAttributeTreeNodes) {
        this.dataSelectionAttributeTreeNodes = dataSelectionAttributeTreeNodes;
    }

}
