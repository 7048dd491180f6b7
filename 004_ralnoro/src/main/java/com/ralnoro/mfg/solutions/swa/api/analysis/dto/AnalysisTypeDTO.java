/*
 * Carries one analysis type's code, ordinal, default template id and display label. It sorts types
 * by ordinal and sorts each type into exactly one group, EI, model or standard, based only on its
 * code.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.dto;

import com.ralnoro.mfg.solutions.swa.core.analysis.util.SWAAnalysisTypeConst;

import java.io.Serializable;

/**
 * Data transfer object to capture analysis type related information
 *
 */
public class AnalysisTypeDTO implements Serializable, Comparable<AnalysisTypeDTO> {

    private static final long serialVersionUID = 1L;
    private String typeCode;
    private Integer ordinal;
    private String defaultTemplateId;
    private String typeLabel;

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public Integer getOrdinal() {
        return ordinal;
    }

    public void setOrdinal(Integer ordinal) {
        this.ordinal = ordinal;
    }

    public String getDefaultTemplateId() {
        return defaultTemplateId;
    }

    public void setDefaultTemplateId(String defaultTemplateId) {
        this.defaultTemplateId = defaultTemplateId;
    }

    public String getTypeLabel() {
        return typeLabel;
    }

    public void setTypeLabel(String typeLabel) {
        this.typeLabel = typeLabel;
    }

    @Override
    public String toString() {
        return "AnalysisTypeDTO [typeCode=" + typeCode + ", ordinal=" + ordinal + ", defaultTemplateId="
                + defaultTemplateId + ", typeLabel=" + typeLabel + "]";
    }

    /**
     * Case-insensitive prefix test, so "EI_X" and "eiX" both count. A null code is never EI.
     */
    public boolean isEIAnalysis() {
        if (getTypeCode() != null && getTypeCode().toLowerCase().startsWith("ei")) {
            return true;
        }
        return false;
    }

    /**
     * Defined as the complement of the other two groups. A null code matches neither, so it counts
     * as standard.
     */
    public boolean isStandardAnalysis() {
        if (!isEIAnalysis() && !isModelAnalysis()) {
            return true;
        }
        return false;
    }

    /**
     * The constant is the receiver of equalsIgnoreCase, so a null code simply returns false.
     */
    private boolean isModelAnalysis() {
        if (SWAAnalysisTypeConst.ANLTYPE_MODEL.getAnalysisType().equalsIgnoreCase(getTypeCode())) {
            return true;
        }
        return false;
    }

    /**
     * Orders by ordinal difference, for example 3 against 5 gives -2. Both ordinals must be
     * non-null or intValue throws NullPointerException, and a null argument throws
     * IllegalArgumentException.
     */
    @Override
    public int compareTo(AnalysisTypeDTO otherAnalysisTypeDTO) {
        if (otherAnalysisTypeDTO != null) {
            return this.getOrdinal().intValue() - otherAnalysisTypeDTO.getOrdinal().intValue();
        } else {
            throw new IllegalArgumentException("AnalysisTypeDTO can not be compared with null");
        }
    }

}
