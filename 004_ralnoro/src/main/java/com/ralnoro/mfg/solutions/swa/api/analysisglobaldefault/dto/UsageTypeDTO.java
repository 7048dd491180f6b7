/*
 * Describes one usage type: a code, a label and a value, each held as a string, plus three lists
 * of AnalysisParamLookupValueMeta choices. AnalysisGlobalDefaultDTO holds these entries in its
 * usageTypes list. The object can be built empty and filled through setters, or filled at once
 * through the six-argument constructor. Every list is kept by reference, with no defaulting or
 * copying. toString dumps all six fields for logging.
 */
package com.ralnoro.mfg.solutions.swa.api.analysisglobaldefault.dto;

import com.ralnoro.mfg.commons.client.admin.analysismeta.AnalysisParamLookupValueMeta;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, so it can travel inside AnalysisGlobalDefaultDTO, which is serializable too; every
 * field type must also be serializable for that to succeed.
 */
public class UsageTypeDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String code;

    private String label;

    private String value;

    /**
     * Null until set. None of the getters of this class substitutes an empty list.
     */
    private List<AnalysisParamLookupValueMeta> warrantyUsageMaxLookupValues;

    private List<AnalysisParamLookupValueMeta> forecastWarrantyUsageLookupValues;

    private List<AnalysisParamLookupValueMeta> projectedValueLookupValues;

    /**
     * Leaves all six fields null; callers fill them through the setters.
     */
    public UsageTypeDTO() {
    }

    /**
     * Arguments are taken in field order: code, label, value, and then the three lookup lists.
     * Each reference is stored as given, so the caller's lists are shared, and null arguments stay
     * null.
     */
    public UsageTypeDTO(String code, String label, String value, List<AnalysisParamLookupValueMeta> warrantyUsageMaxLookupValues,
            List<AnalysisParamLookupValueMeta> forecastWarrantyUsageLookupValues, List<AnalysisParamLookupValueMeta> projectedValueLookupValues) {
        // This explicit call only runs Object's constructor, which the compiler would insert
        // anyway.
        super();
        this.code = code;
        this.label = label;
        this.value = value;
        this.warrantyUsageMaxLookupValues = warrantyUsageMaxLookupValues;
        this.forecastWarrantyUsageLookupValues = forecastWarrantyUsageLookupValues;
        this.projectedValueLookupValues = projectedValueLookupValues;
    }

    /**
     * @return the code
     */
    public String getCode() {
        return code;
    }

    /**
     * @param code
     *            the code to set
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * @return the label
     */
    public String getLabel() {
        return label;
    }

    /**
     * @param label
     *            the label to set
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * @return the value
     */
    public String getValue() {
        return value;
    }

    /**
     * @param value
     *            the value to set
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * @return the warrantyUsageMaxLookupValues
     */
    public List<AnalysisParamLookupValueMeta> getWarrantyUsageMaxLookupValues() {
        return warrantyUsageMaxLookupValues;
    }

    /**
     * @param warrantyUsageMaxLookupValues
     *            the warrantyUsageMaxLookupValues to set
     */
    public void setWarrantyUsageMaxLookupValues(List<AnalysisParamLookupValueMeta> warrantyUsageMaxLookupValues) {
        this.warrantyUsageMaxLookupValues = warrantyUsageMaxLookupValues;
    }

    /**
     * @return the forecastWarrantyUsageLookupValues
     */
    public List<AnalysisParamLookupValueMeta> getForecastWarrantyUsageLookupValues() {
        return forecastWarrantyUsageLookupValues;
    }

    /**
     * @param forecastWarrantyUsageLookupValues
     *            the forecastWarrantyUsageLookupValues to set
     */
    public void setForecastWarrantyUsageLookupValues(
            List<AnalysisParamLookupValueMeta> forecastWarrantyUsageLookupValues) {
        this.forecastWarrantyUsageLookupValues = forecastWarrantyUsageLookupValues;
    }

    /**
     * @return the projectedValueLookupValues
     */
    public List<AnalysisParamLookupValueMeta> getProjectedValueLookupValues() {
        return projectedValueLookupValues;
    }

    /**
     * @param projectedValueLookupValues
     *            the projectedValueLookupValues to set
     */
    public void setProjectedValueLookupValues(List<AnalysisParamLookupValueMeta> projectedValueLookupValues) {
        this.projectedValueLookupValues = projectedValueLookupValues;
    }

    /**
     * @see Object#toString()
     */
    @Override
    public String toString() {
        // Starts with the runtime class name followed by "[", in the same way as the dump in
        // AnalysisGlobalDefaultDTO.
        StringBuilder toStringBuilder = new StringBuilder(getClass().getName()).append('[');

        // The three string fields are appended as is, and a null one is written as the text
        // "null".
        toStringBuilder.append("code=").append(code);
        toStringBuilder.append("label=").append(label);
        toStringBuilder.append("value=").append(value);
        // A null list prints "None"; otherwise the list's own toString is used, for example "[]"
        // when it is empty.
        toStringBuilder.append("warrantyUsageMaxLookupValues=")
                .append(warrantyUsageMaxLookupValues == null ? "None" : warrantyUsageMaxLookupValues);
        toStringBuilder.append("forecastWarrantyUsageLookupValues=")
                .append(forecastWarrantyUsageLookupValues == null ? "None" : forecastWarrantyUsageLookupValues);
        toStringBuilder.append("projectedValueLookupValues=")
                .append(projectedValueLookupValues == null ? "None" : projectedValueLookupValues);

        // Closes the bracket opened with the class name.
        toStringBuilder.append(']');

        return toStringBuilder.toString();
    }

}
