/*
 * Serializable result of a cluster analysis fetch, carrying the cluster column data, whether a
 * group-variable value was chosen, and the restricted columns taken from the analysis result.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.cluster.dto;

import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ClusterAnalysisResultDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Starts as an empty list, so the getter returns null only if null is passed to the setter.
     */
    private List<ColumnMeta> restrictedColumns = new ArrayList<ColumnMeta>();

    private ClusterDTO clusterDTO;

    /**
     * Set by ClusterAnalysisServiceClientImpl to true when the requested group-variable value is
     * not empty.
     */
    private boolean blnGroupVariableSelected;

    public ClusterDTO getClusterDTO() {

        return clusterDTO;
    }

    public void setClusterDTO(ClusterDTO clusterDTO) {

        this.clusterDTO = clusterDTO;
    }

    public boolean isBlnGroupVariableSelected() {

        return blnGroupVariableSelected;
    }

    public void setBlnGroupVariableSelected(boolean blnGroupVariableSelected) {

        this.blnGroupVariableSelected = blnGroupVariableSelected;
    }

    public List<ColumnMeta> getRestrictedColumns() {
        return restrictedColumns;
    }

    public void setRestrictedColumns(List<ColumnMeta> restrictedColumns) {
        this.restrictedColumns = restrictedColumns;
    }
}
