/*
 * Holds one bundle of analysis default settings and their allowed lookup choices, moved between
 * layers as a plain serializable object. Most fields are either a single
 * AnalysisGlobalDefaultMeta, a list of them, or a list of AnalysisParamLookupValueMeta choices,
 * plus two strings and a list of UsageTypeDTO entries. Each setter stores the caller's reference
 * as is, and each getter hands back the stored reference, so the DTO and its caller share the same
 * list objects. getUsageTypes is the only accessor that substitutes a value for null. toString
 * builds a one-line dump for logging and prints "None" for most null lists.
 */
package com.ralnoro.mfg.solutions.swa.api.analysisglobaldefault.dto;

import com.ralnoro.mfg.commons.client.admin.analysismeta.AnalysisParamLookupValueMeta;
import com.ralnoro.mfg.commons.client.admin.analysismeta.domain.AnalysisGlobalDefaultMeta;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A mutable bean with a no-argument default constructor. It has no validation, and none of the
 * fields is required, so any of them may be null until a setter is called.
 */
public class AnalysisGlobalDefaultDTO implements Serializable {

    /**
     * The fixed value 1 lets Java serialization accept streams written before fields were added or
     * removed. Missing fields come back as null, and unknown ones are skipped.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Reachable only through its accessors; toString does not print it.
     */
    private String solutionCode;

    private String warrantyType;

    /**
     * Held as a single meta object rather than a list, like the other fields typed
     * AnalysisGlobalDefaultMeta. Also not part of the toString output.
     */
    private AnalysisGlobalDefaultMeta complateSalesDataVariable;

    private AnalysisGlobalDefaultMeta warrantyDimensionVariable;

    /**
     * Null until set. Its getter returns null in that case, so callers must check before
     * iterating.
     */
    private List<AnalysisGlobalDefaultMeta> saleEstimationVariables;

    private List<AnalysisGlobalDefaultMeta> usageProfileVariables;

    /**
     * Unlike the other lists, a null value here is hidden by getUsageTypes, which returns an empty
     * list instead.
     */
    private List<UsageTypeDTO> usageTypes;

    private List<AnalysisGlobalDefaultMeta> timeInServiceVariables;

    /**
     * Paired with the list in the next field. The same single-plus-list pattern repeats for the
     * extrapolated and claim-submit-lag groups below.
     */
    private AnalysisGlobalDefaultMeta adjustedCalculationMethodAvailableVariable;

    private List<AnalysisGlobalDefaultMeta> adjustedCalculationMethodVariables;

    private AnalysisGlobalDefaultMeta extraploatedCalculationMethodAvailableVariable;

    private List<AnalysisGlobalDefaultMeta> extraploatedCalculationMethodVariables;

    private AnalysisGlobalDefaultMeta claimSubmitLagAvailableVariable;

    private List<AnalysisGlobalDefaultMeta> claimSubmitLagVariables;

    private List<AnalysisGlobalDefaultMeta> generalConfiguationVariables;

    /**
     * This and the following lookup lists carry AnalysisParamLookupValueMeta entries rather than
     * defaults. toString prints "None" for any of them that is null.
     */
    private List<AnalysisParamLookupValueMeta> languageLookupValues;

    private List<AnalysisParamLookupValueMeta> interOccurrenceTimeLookupValues;

    private List<AnalysisParamLookupValueMeta> maturityLevelLookupValues;

    private List<AnalysisParamLookupValueMeta> maxExposureLookupValues;

    private List<AnalysisParamLookupValueMeta> warrantyTimeLengthLookupValues;

    private List<AnalysisParamLookupValueMeta> forecastWarrantyLenghtLookupValues;

    private List<AnalysisParamLookupValueMeta> alertStatusLookupValues;

    private List<AnalysisParamLookupValueMeta> projectValuesTISLookupValues;

    public String getSolutionCode() {
        return solutionCode;
    }

    /**
     * Stores the reference directly, so later changes the caller makes to that object's state show
     * through this DTO.
     */
    public void setSolutionCode(String solutionCode) {
        this.solutionCode = solutionCode;
    }

    /**
     * @return the warrantyType
     */
    public String getWarrantyType() {
        return warrantyType;
    }

    /**
     * @param warrantyType the warrantyType to set
     */
    public void setWarrantyType(String warrantyType) {
        this.warrantyType = warrantyType;
    }

    /**
     * @return the complateSalesDataVariable
     */
    public AnalysisGlobalDefaultMeta getComplateSalesDataVariable() {
        return complateSalesDataVariable;
    }

    /**
     * @param complateSalesDataVariable the complateSalesDataVariable to set
     */
    public void setComplateSalesDataVariable(AnalysisGlobalDefaultMeta complateSalesDataVariable) {
        this.complateSalesDataVariable = complateSalesDataVariable;
    }

    /**
     * @return the warrantyDimensionVariable
     */
    public AnalysisGlobalDefaultMeta getWarrantyDimensionVariable() {
        return warrantyDimensionVariable;
    }

    /**
     * @param warrantyDimensionVariable the warrantyDimensionVariable to set
     */
    public void setWarrantyDimensionVariable(AnalysisGlobalDefaultMeta warrantyDimensionVariable) {
        this.warrantyDimensionVariable = warrantyDimensionVariable;
    }

    /**
     * @return the saleEstimationVariables
     */
    public List<AnalysisGlobalDefaultMeta> getSaleEstimationVariables() {
        return saleEstimationVariables;
    }

    /**
     * @param saleEstimationVariables the saleEstimationVariables to set
     */
    public void setSaleEstimationVariables(List<AnalysisGlobalDefaultMeta> saleEstimationVariables) {
        // No copy is made. Adding to or removing from the passed list after this call changes what
        // getSaleEstimationVariables returns.
        this.saleEstimationVariables = saleEstimationVariables;
    }

    /**
     * @return the usageProfileVariables
     */
    public List<AnalysisGlobalDefaultMeta> getUsageProfileVariables() {
        return usageProfileVariables;
    }

    /**
     * @param usageProfileVariables the usageProfileVariables to set
     */
    public void setUsageProfileVariables(List<AnalysisGlobalDefaultMeta> usageProfileVariables) {
        this.usageProfileVariables = usageProfileVariables;
    }

    /**
     * @return the usageTypes
     */
    public List<UsageTypeDTO> getUsageTypes() {
        // When the field is null, a fresh empty ArrayList is built on every call and never
        // assigned to the field. Items added to that returned list are therefore lost; use
        // setUsageTypes to attach a list. When the field is set, the stored list itself is
        // returned, and changes to it do affect the DTO.
        return usageTypes != null ? usageTypes : new ArrayList<UsageTypeDTO>();
    }

    /**
     * @param usageTypes the usageTypes to set
     */
    public void setUsageTypes(List<UsageTypeDTO> usageTypes) {
        // Passing null here is allowed and makes getUsageTypes fall back to a new empty list
        // again.
        this.usageTypes = usageTypes;
    }

    /**
     * @return the timeInServiceVariables
     */
    public List<AnalysisGlobalDefaultMeta> getTimeInServiceVariables() {
        return timeInServiceVariables;
    }

    /**
     * @param timeInServiceVariables the timeInServiceVariables to set
     */
    public void setTimeInServiceVariables(List<AnalysisGlobalDefaultMeta> timeInServiceVariables) {
        this.timeInServiceVariables = timeInServiceVariables;
    }

    /**
     * @return the adjustedCalculationMethodAvailableVariable
     */
    public AnalysisGlobalDefaultMeta getAdjustedCalculationMethodAvailableVariable() {
        return adjustedCalculationMethodAvailableVariable;
    }

    /**
     * @param adjustedCalculationMethodAvailableVariable
     *            the adjustedCalculationMethodAvailableVariable to set
     */
    public void setAdjustedCalculationMethodAvailableVariable(
            AnalysisGlobalDefaultMeta adjustedCalculationMethodAvailableVariable) {
        // The single meta stored here is independent of the list set by
        // setAdjustedCalculationMethodVariables; neither setter checks or touches the other.
        this.adjustedCalculationMethodAvailableVariable = adjustedCalculationMethodAvailableVariable;
    }

    /**
     * @return the adjustedCalculationMethodVariables
     */
    public List<AnalysisGlobalDefaultMeta> getAdjustedCalculationMethodVariables() {
        return adjustedCalculationMethodVariables;
    }

    /**
     * @param adjustedCalculationMethodVariables
     *            the adjustedCalculationMethodVariables to set
     */
    public void setAdjustedCalculationMethodVariables(List<AnalysisGlobalDefaultMeta> adjustedCalculationMethodVariables) {
        this.adjustedCalculationMethodVariables = adjustedCalculationMethodVariables;
    }

    /**
     * @return the extraploatedCalculationMethodAvailableVariable
     */
    public AnalysisGlobalDefaultMeta getExtraploatedCalculationMethodAvailableVariable() {
        return extraploatedCalculationMethodAvailableVariable;
    }

    /**
     * @param extraploatedCalculationMethodAvailableVariable
     *            the extraploatedCalculationMethodAvailableVariable to set
     */
    public void setExtraploatedCalculationMethodAvailableVariable(
            AnalysisGlobalDefaultMeta extraploatedCalculationMethodAvailableVariable) {
        this.extraploatedCalculationMethodAvailableVariable = extraploatedCalculationMethodAvailableVariable;
    }

    /**
     * @return the extraploatedCalculationMethodVariables
     */
    public List<AnalysisGlobalDefaultMeta> getExtraploatedCalculationMethodVariables() {
        return extraploatedCalculationMethodVariables;
    }

    /**
     * @param extraploatedCalculationMethodVariables
     *            the extraploatedCalculationMethodVariables to set
     */
    public void setExtraploatedCalculationMethodVariables(
            List<AnalysisGlobalDefaultMeta> extraploatedCalculationMethodVariables) {
        this.extraploatedCalculationMethodVariables = extraploatedCalculationMethodVariables;
    }

    /**
     * @return the claimSubmitLagAvailableVariable
     */
    public AnalysisGlobalDefaultMeta getClaimSubmitLagAvailableVariable() {
        return claimSubmitLagAvailableVariable;
    }

    /**
     * @param claimSubmitLagAvailableVariable the claimSubmitLagAvailableVariable to set
     */
    public void setClaimSubmitLagAvailableVariable(AnalysisGlobalDefaultMeta claimSubmitLagAvailableVariable) {
        // Stored as given; a null argument clears the value, and toString will then print "null"
        // for it.
        this.claimSubmitLagAvailableVariable = claimSubmitLagAvailableVariable;
    }

    /**
     * @return the claimSubmitLagVariables
     */
    public List<AnalysisGlobalDefaultMeta> getClaimSubmitLagVariables() {
        return claimSubmitLagVariables;
    }

    /**
     * @param claimSubmitLagVariables the claimSubmitLagVariables to set
     */
    public void setClaimSubmitLagVariables(List<AnalysisGlobalDefaultMeta> claimSubmitLagVariables) {
        this.claimSubmitLagVariables = claimSubmitLagVariables;
    }

    /**
     * @return the generalConfiguationVariables
     */
    public List<AnalysisGlobalDefaultMeta> getGeneralConfiguationVariables() {
        return generalConfiguationVariables;
    }

    /**
     * @param generalConfiguationVariables the generalConfiguationVariables to set
     */
    public void setGeneralConfiguationVariables(List<AnalysisGlobalDefaultMeta> generalConfiguationVariables) {
        this.generalConfiguationVariables = generalConfiguationVariables;
    }

    /**
     * @return the languageLookupValues
     */
    public List<AnalysisParamLookupValueMeta> getLanguageLookupValues() {
        return languageLookupValues;
    }

    /**
     * @param languageLookupValues the languageLookupValues to set
     */
    public void setLanguageLookupValues(List<AnalysisParamLookupValueMeta> languageLookupValues) {
        // Like every lookup-list setter in this class, it keeps the caller's list instance rather
        // than a copy.
        this.languageLookupValues = languageLookupValues;
    }

    /**
     * @return the interOccurrenceTimeLookupValues
     */
    public List<AnalysisParamLookupValueMeta> getInterOccurrenceTimeLookupValues() {
        return interOccurrenceTimeLookupValues;
    }

    /**
     * @param interOccurrenceTimeLookupValues the interOccurrenceTimeLookupValues to set
     */
    public void setInterOccurrenceTimeLookupValues(List<AnalysisParamLookupValueMeta> interOccurrenceTimeLookupValues) {
        this.interOccurrenceTimeLookupValues = interOccurrenceTimeLookupValues;
    }

    /**
     * @return the maturityLevelLookupValues
     */
    public List<AnalysisParamLookupValueMeta> getMaturityLevelLookupValues() {
        return maturityLevelLookupValues;
    }

    /**
     * @param maturityLevelLookupValues the maturityLevelLookupValues to set
     */
    public void setMaturityLevelLookupValues(List<AnalysisParamLookupValueMeta> maturityLevelLookupValues) {
        this.maturityLevelLookupValues = maturityLevelLookupValues;
    }

    /**
     * @return the maxExposureLookupValues
     */
    public List<AnalysisParamLookupValueMeta> getMaxExposureLookupValues() {
        return maxExposureLookupValues;
    }

    /**
     * @param maxExposureLookupValues the maxExposureLookupValues to set
     */
    public void setMaxExposureLookupValues(List<AnalysisParamLookupValueMeta> maxExposureLookupValues) {
        this.maxExposureLookupValues = maxExposureLookupValues;
    }

    /**
     * @return the warrantyTimeLengthLookupValues
     */
    public List<AnalysisParamLookupValueMeta> getWarrantyTimeLengthLookupValues() {
        return warrantyTimeLengthLookupValues;
    }

    /**
     * @param warrantyTimeLengthLookupValues the warrantyTimeLengthLookupValues to set
     */
    public void setWarrantyTimeLengthLookupValues(List<AnalysisParamLookupValueMeta> warrantyTimeLengthLookupValues) {
        this.warrantyTimeLengthLookupValues = warrantyTimeLengthLookupValues;
    }

    /**
     * @return the forecastWarrantyLenghtLookupValues
     */
    public List<AnalysisParamLookupValueMeta> getForecastWarrantyLenghtLookupValues() {
        return forecastWarrantyLenghtLookupValues;
    }

    /**
     * @param forecastWarrantyLenghtLookupValues the forecastWarrantyLenghtLookupValues to set
     */
    public void setForecastWarrantyLenghtLookupValues(List<AnalysisParamLookupValueMeta> forecastWarrantyLenghtLookupValues) {
        this.forecastWarrantyLenghtLookupValues = forecastWarrantyLenghtLookupValues;
    }

    /**
     * @return the alertStatusLookupValues
     */
    public List<AnalysisParamLookupValueMeta> getAlertStatusLookupValues() {
        return alertStatusLookupValues;
    }

    /**
     * @param alertStatusLookupValues the alertStatusLookupValues to set
     */
    public void setAlertStatusLookupValues(List<AnalysisParamLookupValueMeta> alertStatusLookupValues) {
        this.alertStatusLookupValues = alertStatusLookupValues;
    }

    /**
     * @return the projectValuesTISLookupValues
     */
    public List<AnalysisParamLookupValueMeta> getProjectValuesTISLookupValues() {
        return projectValuesTISLookupValues;
    }

    /**
     * @param projectValuesTISLookupValues the projectValuesTISLookupValues to set
     */
    public void setProjectValuesTISLookupValues(List<AnalysisParamLookupValueMeta> projectValuesTISLookupValues) {
        this.projectValuesTISLookupValues = projectValuesTISLookupValues;
    }

    /**
     * @see Object#toString()
     */
    @Override
    public String toString() {

        // Uses the runtime class name, so a subclass prints its own name without overriding this
        // method. Example output begins
        // "com.ralnoro.mfg.solutions.swa.api.analysisglobaldefault.dto.AnalysisGlobalDefaultDTO[".
        StringBuilder toStringBuilder = new StringBuilder(getClass().getName()).append('[');

        // warrantyType is appended through StringBuilder.append(String), which writes the text
        // "null" when the field is null. For example, a value of "X" gives "warrantyType=X".
        toStringBuilder.append("warrantyType=").append(warrantyType);
        // Null lists are shown as "None"; a non-null list is printed through its own toString. For
        // an ArrayList that is "[a, b]", with each element's toString, or "[]" when empty.
        toStringBuilder
                .append(", saleEstimationVariables=")
                .append(saleEstimationVariables != null ? saleEstimationVariables : "None");
        toStringBuilder
                .append(", usageProfileVariables=")
                .append(usageProfileVariables != null ? usageProfileVariables : "None");
        // Reads the field directly rather than calling getUsageTypes. An unset value therefore
        // prints "None", not the "[]" that the getter's fallback would give.
        toStringBuilder.append(", usageTypes=").append(usageTypes != null ? usageTypes : "None");
        toStringBuilder
                .append(", calculatedVariables=")
                .append(timeInServiceVariables != null ? timeInServiceVariables : "None");
        // The single meta and list fields in this run have no "None" substitution. A null value is
        // written as "null" by StringBuilder.append(Object).
        toStringBuilder
                .append(", adjustedCalculationMethodAvailableVariable=")
                .append(adjustedCalculationMethodAvailableVariable);
        toStringBuilder.append(", adjustedCalculationMethodVariables=").append(adjustedCalculationMethodVariables);
        toStringBuilder
                .append(", extraploatedCalculationMethodAvailableVariable=")
                .append(extraploatedCalculationMethodAvailableVariable);
        // The list is appended via its toString, so each contained meta object contributes
        // whatever its own toString produces.
        toStringBuilder.append(", extraploatedCalculationMethodVariables=").append(extraploatedCalculationMethodVariables);
        toStringBuilder.append(", claimSubmitLagAvailableVariable=").append(claimSubmitLagAvailableVariable);
        toStringBuilder.append(", claimSubmitLagVariables=").append(claimSubmitLagVariables);
        // From here to the end, every field gets the same "None" substitution when null, and each
        // appended part starts with ", " to separate it from the previous one.
        toStringBuilder
                .append(", generalConfiguationVariables=")
                .append(generalConfiguationVariables != null ? generalConfiguationVariables : "None");
        toStringBuilder
                .append(", languageLookupValues=")
                .append(languageLookupValues != null ? languageLookupValues : "None");
        toStringBuilder
                .append(", interOccurrenceTimeLookupValues=")
                .append(interOccurrenceTimeLookupValues != null ? interOccurrenceTimeLookupValues : "None");
        toStringBuilder
                .append(", maturityLevelLookupValues=")
                .append(maturityLevelLookupValues != null ? maturityLevelLookupValues : "None");
        toStringBuilder
                .append(", maxExposureLookupValues=")
                .append(maxExposureLookupValues != null ? maxExposureLookupValues : "None");
        toStringBuilder
                .append(", warrantyTimeLengthLookupValues=")
                .append(warrantyTimeLengthLookupValues != null ? warrantyTimeLengthLookupValues : "None");
        // With a two-element list, this appends ", forecastWarrantyLenghtLookupValues=[a, b]",
        // where a and b are the elements' own toString results.
        toStringBuilder
                .append(", forecastWarrantyLenghtLookupValues=")
                .append(forecastWarrantyLenghtLookupValues != null ? forecastWarrantyLenghtLookupValues : "None");
        toStringBuilder
                .append(", alertStatusLookupValues=")
                .append(alertStatusLookupValues != null ? alertStatusLookupValues : "None");
        toStringBuilder
                .append(", projectValuesTISLookupValues=")
                .append(projectValuesTISLookupValues != null ? projectValuesTISLookupValues : "None");

        // Closes the bracket opened with the class name, so the whole dump reads Name[field=value,
        // ...].
        toStringBuilder.append(']');

        return toStringBuilder.toString();

    }

}
