/*
 * Serializable wrapper that carries a DataSelectionTreeViewDTO together with a
 * SimpleDataSelectionDTO. Both are plain references that start as null.
 */
package com.ralnoro.mfg.solutions.swa.api.dataselection.dto;

import java.io.Serializable;

public class DataSelectionViewDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private DataSelectionTreeViewDTO dataSelectionTreeView;
    private SimpleDataSelectionDTO simpleDataSelection;

    public DataSelectionTreeViewDTO getDataSelectionTreeView() {
        return dataSelectionTreeView;
    }

    public void setDataSelectionTreeView(DataSelectionTreeViewDTO dataSelectionTreeView) {
        this.dataSelectionTreeView = dataSelectionTreeView;
    }

    public SimpleDataSelectionDTO getSimpleDataSelection() {
        return simpleDataSelection;
    }

    public void setSimpleDataSelection(SimpleDataSelectionDTO simpleDataSelection) {
        this.simpleDataSelection = simpleDataSelection;
    }

    /**
     * Builds its text from each part's own toString, and an unset part prints as null.
     * DataSelectionTreeViewDTO does not override toString, so that part prints as its class name
     * and hash code.
     */
    @Override
    public String toString() {
        return "DataSelectionViewDTO [dataSelectionTreeView=" + dataSelectionTreeView + ", simpleDataSelection="
                + simpleDataSelection + "]";
    }

}
