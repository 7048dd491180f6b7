package com.ralnoro.mfg.iow.application.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * Application-wide settings bundled into one object. All fields are nullable wrapper types.
 */
public class IOWGlobalPropertiesVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Date lastBatchRunDate;

    private Integer isLeafLevelPlanningLevel;
    
    private String currencyFormat;
    
    /**
     * Null, true and false are three distinct states. Unboxing this to boolean without a null
     * check throws NullPointerException.
     */
    private Boolean groupDataAccessImplementation;

    /**
     * @return the lastBatchRunDate
     */
    public Date getLastBatchRunDate() {
        // Returns the stored Date itself, so a caller that mutates it changes this object too.
        return lastBatchRunDate;
    }

    /**
     * @param lastBatchRunDate
     *            the lastBatchRunDate to set
     */
    public void setLastBatchRunDate(Date lastBatchRunDate) {
        this.lastBatchRunDate = lastBatchRunDate;
    }

    /**
     * @return the isLeafLevelPlanningLevel
     */
    public Integer getIsLeafLevelPlanningLevel() {
        return isLeafLevelPlanningLevel;
    }

    /**
     * @param isLeafLevelPlanningLevel
     *            the isLeafLevelPlanningLevel to set
     */
    public void setIsLeafLevelPlanningLevel(Integer isLeafLevelPlanningLevel) {
        this.isLeafLevelPlanningLevel = isLeafLevelPlanningLevel;
    }

    /**
     * @return the currencyFormat
     */
    public String getCurrencyFormat() {
        return currencyFormat;
    }

    /**
     * @param currencyFormat
     *            the currencyFormat to set
     */
    public void setCurrencyFormat(String currencyFormat) {
        this.currencyFormat = currencyFormat;
    }

    /**
     * gets the flag for group data access implementation
     * 
     * @return the groupDataAccessImplementation
     */
    public Boolean getGroupDataAccessImplementation() {
        return groupDataAccessImplementation;
    }

    /**
     * sets the flag for group data access implementation
     * 
     * @param groupDataAccessImplementation
     *            the groupDataAccessImplementation to set
     */
    public void setGroupDataAccessImplementation(Boolean groupDataAccessImplementation) {
        this.groupDataAccessImplementation = groupDataAccessImplementation;
    }

}
