/*
 * Carries the leaf-node part of a multivariate result: columns for a leaf-node table and a
 * node-path table, format strings for the node-path table's value column, and the names of the
 * leaf and average claim rate variables. Every field is null until its setter runs. The getters
 * return the stored references, so changes a caller makes to a returned list or collection show up
 * in this object.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.multivariate.dto;

import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;

import java.util.Collection;
import java.util.List;

public class LeafNodeResultDTO {

    private Collection<ColumnDTO> leafNodeTableColumns;
    private Collection<ColumnDTO> nodePathTableColumns;
    /**
     * Nothing here checks that this list's size or order matches the rows of the node-path table.
     */
    private List<String> formatForValueColumnOfnodePathTable;

    /**
     * Stored as plain names, and nothing here checks that they match a column in either table.
     */
    private String leafVariableName;
    private String averageClaimRateVariableName;

    public Collection<ColumnDTO> getLeafNodeTableColumns() {
        return leafNodeTableColumns;
    }

    public Collection<ColumnDTO> getNodePathTableColumns() {
        return nodePathTableColumns;
    }

    public void setLeafNodeTableColumns(final Collection<ColumnDTO> leafNodeTableColumns) {
        this.leafNodeTableColumns = leafNodeTableColumns;
    }

    public void setNodePathTableColumns(final Collection<ColumnDTO> nodePathTableColumns) {
        this.nodePathTableColumns = nodePathTableColumns;
    }

    public String getLeafVariableName() {
        return leafVariableName;
    }

    public String getAverageClaimRateVariableName() {
        return averageClaimRateVariableName;
    }

    public void setLeafVariableName(final String leafVariableName) {
        this.leafVariableName = leafVariableName;
    }

    public void setAverageClaimRateVariableName(final String averageClaimRateVariableName) {
        this.averageClaimRateVariableName = averageClaimRateVariableName;
    }

    public void setFormatForValueColumnOfnodePathTable(final List<String> formatForValueColumnOfnodePathTable) {
        this.formatForValueColumnOfnodePathTable = formatForValueColumnOfnodePathTable;
    }

    public List<String> getFormatForValueColumnOfnodePathTable() {
        return formatForValueColumnOfnodePathTable;
    }
}
