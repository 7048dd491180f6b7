package com.ralnoro.mfg.solutions.apa.model.dto;

import java.io.Serializable;

public class FactItem implements Serializable {
    private static final long serialVersionUID = 16448L;

    /*
     * Name of fact table to be used by list, visualization and other components to refer to this fact category.
     */
    private String factTableCode;

    /*
     * Label to be displayed in the UI in list, visualization and other components.
     */
    private String label;

    /*
     * If selected flag True then the fact category will be used by list, visualization and other components.
     */
    private boolean selected;

    /*
     * Latest data date time of the facts, as a string.
     */
    private String latestDataDateTimeStr;

    public FactItem() {
    }

    public FactItem(String factTableCode, String label, String latestDataDateTimeStr) {
        this.factTableCode = factTableCode;
        this.label = label;
        this.latestDataDateTimeStr = latestDataDateTimeStr;
    }

    /**
     * Copies the code, label and latest date but not the selected flag, so every copy starts
     * unselected whatever the source's state.
     */
    public FactItem(FactItem ref) {
        this.factTableCode = ref.factTableCode;
        this.label = ref.label;
        this.latestDataDateTimeStr = ref.latestDataDateTimeStr;
    }

    public String getFactTableCode() {
        return factTableCode;
    }

    public void setFactTableCode(String factTableCode) {
        this.factTableCode = factTableCode;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * isSelected and getSelected read the same flag; either accessor works.
     */
    public boolean isSelected() {
        return this.selected;
    }

    public boolean getSelected() {
        return this.selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getLatestDataDateTimeStr() {
        return this.latestDataDateTimeStr;
    }

    /**
     * Stored as given; no date format is parsed or checked here.
     */
    public void setLatestDataDateTimeStr(String latestDataDateTimeStr) {
        this.latestDataDateTimeStr = latestDataDateTimeStr;
    }
}
