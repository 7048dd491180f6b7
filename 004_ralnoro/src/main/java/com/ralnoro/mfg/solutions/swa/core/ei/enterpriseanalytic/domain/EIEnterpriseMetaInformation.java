/*
 * Mutable holder pairing an alert group id with its alert count; the count is a primitive int and
 * reads 0 until it is set.
 */
package com.ralnoro.mfg.solutions.swa.core.ei.enterpriseanalytic.domain;

public class EIEnterpriseMetaInformation
{

    private String alertGroupId;
    private int    alertCount;

    public String getAlertGroupId()
    {
        return alertGroupId;
    }

    public void setAlertGroupId(String alertGroupId)
    {
        this.alertGroupId = alertGroupId;
    }

    public int getAlertCount()
    {
        return alertCount;
    }

    public void setAlertCount(int alertCount)
    {
        this.alertCount = alertCount;
    }
}
