/*
 * Mutable holder for one analysis's threshold metadata: the analysis id, the counts of bars above
 * and below the threshold, assigned user ids, a status code and two dates. Every field is read and
 * written only through its getter and setter, with no validation or derived values.
 */
package com.ralnoro.mfg.solutions.swa.core.ei.adhocthreshold.domain;

public class EIThresholdMetaInformation
{
    private String analysisId;
    /**
     * The bar counts are primitive ints, so an object whose setters were never called reports 0
     * for them, not null.
     */
    private int    barsAboveThreshold;
    private int    barsBelowThreshold;
    private String assignUserIds, assignStatusCode;
    /**
     * Both dates are kept as nullable Double values rather than Date objects, so callers must
     * agree on their numeric form.
     */
    private Double assignUserDate, lastStatusChangeDate;

    public String getAnalysisId()
    {
        return analysisId;
    }

    public void setAnalysisId(String analysisId)
    {
        this.analysisId = analysisId;
    }

    public int getBarsAboveThreshold()
    {
        return barsAboveThreshold;
    }

    public void setBarsAboveThreshold(int barsAboveThreshold)
    {
        this.barsAboveThreshold = barsAboveThreshold;
    }

    public int getBarsBelowThreshold()
    {
        return barsBelowThreshold;
    }

    public void setBarsBelowThreshold(int barsBelowThreshold)
    {
        this.barsBelowThreshold = barsBelowThreshold;
    }

    /**
     * The parameter name differs from the field, but the value is stored unchanged in
     * assignUserIds.
     */
    public void setAssignUserIds(String assignedUserIds)
    {
        this.assignUserIds = assignedUserIds;
    }

    public String getAssignUserIds()
    {
        return assignUserIds;
    }

    public void setAssignStatusCode(String assignStatusCode)
    {
        this.assignStatusCode = assignStatusCode;
    }

    public String getAssignStatusCode()
    {
        return assignStatusCode;
    }

    public void setAssignUserDate(Double assignDate)
    {
        this.assignUserDate = assignDate;
    }

    public Double getAssignUserDate()
    {
        return assignUserDate;
    }

    public void setLastStatusChangeDate(Double lastStatusChangeDate)
    {
        this.lastStatusChangeDate = lastStatusChangeDate;
    }

    public Double getLastStatusChangeDate()
    {
        return lastStatusChangeDate;
    }
}
