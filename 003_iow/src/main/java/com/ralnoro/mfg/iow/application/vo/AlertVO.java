/*
 * Serializable holder for one alert setting: the product, location and network keys it applies to,
 * the KPI it refers to, upper and lower threshold values and an enable indicator. It has no logic,
 * so values are stored and returned as given and every field starts out null.
 */
package com.ralnoro.mfg.iow.application.vo;

import java.io.Serializable;

public class AlertVO implements Serializable {

    /**
     * Changing this fixed serialVersionUID makes previously serialized instances fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -1L;

    private Integer productRk;
    private Integer locationRk;
    private Integer networkRk;
    
    /**
     * The thresholds are Double wrappers, so null is a possible value. No ordering between lower
     * and upper is enforced in this class.
     */
    private Double upperThresholdValue;
    private Double lowerThresholdValue;
    private KpiVO kpi;
    /**
     * This is an Integer indicator rather than a boolean, so it can also be null when never set.
     */
    private Integer enableAlertInd;

    public Integer getProductRk() {
        return productRk;
    }

    public void setProductRk(Integer productRk) {
        this.productRk = productRk;
    }

    public Integer getLocationRk() {
        return locationRk;
    }

    public void setLocationRk(Integer locationRk) {
        this.locationRk = locationRk;
    }

    public Double getUpperThresholdValue() {
        return upperThresholdValue;
    }

    public void setUpperThresholdValue(Double upperThresholdValue) {
        this.upperThresholdValue = upperThresholdValue;
    }

    public Double getLowerThresholdValue() {
        return lowerThresholdValue;
    }

    public void setLowerThresholdValue(Double lowerThresholdValue) {
        this.lowerThresholdValue = lowerThresholdValue;
    }

    /**
     * @return the enableAlertInd
     */
    public Integer getEnableAlertInd() {
        return enableAlertInd;
    }

    /**
     * @param enableAlertInd
     *            the enableAlertInd to set
     */
    public void setEnableAlertInd(Integer enableAlertInd) {
        this.enableAlertInd = enableAlertInd;
    }

    /**
     * @return the networkRk
     */
    public Integer getNetworkRk() {
        return networkRk;
    }

    /**
     * @param networkRk
     *            the networkRk to set
     */
    public void setNetworkRk(Integer networkRk) {
        this.networkRk = networkRk;
    }

    /**
     * @return the kpi
     */
    public KpiVO getKpi() {
        return kpi;
    }

    /**
     * @param kpi
     *            the kpi to set
     */
    public void setKpi(KpiVO kpi) {
        this.kpi = kpi;
    }
}
