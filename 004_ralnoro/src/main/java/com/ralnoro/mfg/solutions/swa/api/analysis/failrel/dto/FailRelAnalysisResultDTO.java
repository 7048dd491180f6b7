/*
 * Holds a fail-rel analysis result: a network diagram, plus a set of restricted columns that
 * starts empty.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.failrel.dto;

import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;

import java.util.HashSet;
import java.util.Set;

public class FailRelAnalysisResultDTO {

    private NetworkDiagramDTO networkDiagramDTO;
    /**
     * Starts empty rather than null, so callers can add to the set returned by the getter. The
     * setter replaces it outright.
     */
    private Set<ColumnMeta> restrictedColumns = new HashSet<>();

    public NetworkDiagramDTO getNetworkDiagramDTO() {
        return networkDiagramDTO;
    }

    public void setNetworkDiagramDTO(NetworkDiagramDTO networkDiagramDTO) {
        this.networkDiagramDTO = networkDiagramDTO;
    }

    public Set<ColumnMeta> getRestrictedColumns() {
        return restrictedColumns;
    }

    public void setRestrictedColumns(Set<ColumnMeta> restrictedColumns) {
        this.restrictedColumns = restrictedColumns;
    }
}
