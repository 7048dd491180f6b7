/*
 * Serializable pair of a component name and a flag for whether genealogy is enabled for it.
 */
package com.ralnoro.mfg.solutions.swa.api.dataselection.dto;

import java.io.Serializable;

public class GenealogyConfigurationInformationDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    private String componentName;

    /**
     * A boxed Boolean, so it has three states: true, false, and null when never set. Unboxing a
     * null value into a boolean throws NullPointerException.
     */
    private Boolean blnGenealogyEnabled;

    public String getComponentName() {
        return componentName;
    }

    public void setComponentName(String componentName) {
        this.componentName = componentName;
    }

    public Boolean getBlnGenealogyEnabled() {
        return blnGenealogyEnabled;
    }

    public void setBlnGenealogyEnabled(Boolean blnGenealogyEnabled) {
        this.blnGenealogyEnabled = blnGenealogyEnabled;
    }
}
