package com.ralnoro.mfg.solutions.apa.model.domain;

import java.io.Serializable;

/**
 * Model for a fit criterion: a code, a description, and whether a higher
 * value of the criterion means a better fit.
 */
public class StabilityMonitoringFitCriteria implements Serializable {

    private static final long serialVersionUID = 1L;

    private String criterionCode;
    private String criterionDescription;
    private boolean isHigherValueBestfitFlag;
    
    public StabilityMonitoringFitCriteria() {
	}
	
    /**
     * The description stays null and the higher-is-better flag stays false.
     */
    public StabilityMonitoringFitCriteria(String criterionCode) { 
		this.criterionCode = criterionCode;
	}
    
	public StabilityMonitoringFitCriteria(String criterionCode, String criterionDescription, boolean isHigherValueBestfitFlag) { 
		this.criterionCode = criterionCode;
		this.criterionDescription = criterionDescription;
		this.isHigherValueBestfitFlag = isHigherValueBestfitFlag;
	}

	public String getCriterionCode() {
		return criterionCode;
	}

	public void setCriterionCode(String criterionCode) {
		this.criterionCode = criterionCode;
	}

	public String getCriterionDescription() {
		return criterionDescription;
	}

	public void setCriterionDescription(String criterionDescription) {
		this.criterionDescription = criterionDescription;
	}

	public boolean getIsHigherValueBestfitFlag() {
		return isHigherValueBestfitFlag;
	}

	
	public void setIsHigherValueBestfitFlag(boolean isHigherValueBestfitFlag) {
		this.isHigherValueBestfitFlag = isHigherValueBestfitFlag;
	}

	@Override
	public boolean equals(Object other) {
        // Compares criterionCode only, and the comparison is case-sensitive, so the description
        // and the flag do not affect equality. Two null codes are equal, and null or
        // other argument types are not equal.
        if (!(other instanceof StabilityMonitoringFitCriteria)) {
            return false;
        }
        StabilityMonitoringFitCriteria castOther = (StabilityMonitoringFitCriteria) other;
        return (this.criterionCode == null ? castOther.getCriterionCode() == null
                : this.criterionCode.equals(castOther.getCriterionCode()));
    }

    @Override
    public int hashCode() {
        // Hashes the same code that equals uses, and a null code gives 0.
        return (criterionCode == null ? 0 : criterionCode.hashCode());
    }	
}
