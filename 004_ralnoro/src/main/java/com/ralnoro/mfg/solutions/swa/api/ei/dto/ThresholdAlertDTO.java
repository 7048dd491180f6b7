/*
 * Describes a single threshold alert as plain properties with getters and setters and no logic.
 * Unlike the alert-group DTOs, its report variable is a ColumnMeta rather than a String. It also
 * carries both one assigned identity and a list of them, which are set separately and never
 * reconciled. Its creation time is named createDate, not createdDate, so mapping by property name
 * from the group classes does not carry that value across.
 */
package com.ralnoro.mfg.solutions.swa.api.ei.dto;

import java.io.Serializable;
import java.util.List;

public class ThresholdAlertDTO implements Serializable
{
   private static final long serialVersionUID = 1L;

   private String analysisId;
   private String alertGroupName;
   private com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta reportVariableCode;
   /**
    * The status code and its display form in assignStatusCodeFormat are separate fields, so
    * setting one leaves the other unchanged.
    */
   private String assignStatusCode;
   private String assignStatusCodeFormat;
   /**
    * assignedUserIdentity and assignedUserIdentities may disagree, because nothing here keeps the
    * single value in the list or in step with it.
    */
   private com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO assignedUserIdentity;
   /**
    * The setter keeps the caller's list and the getter returns that same list, so adding to it
    * afterwards changes this DTO too.
    */
   private List<com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO> assignedUserIdentities;
   /**
    * Boxed, so it may be null; copying it into ThresholdAlertResultsDTO.setThreshold, which takes
    * a primitive double, throws NullPointerException when it is null.
    */
   private Double threshold;
   /**
    * Both bar counts are primitive ints that default to 0, so an alert whose counts were never set
    * reads as zero bars on each side.
    */
   private int barsAboveThreshold;
   private int barsBelowThreshold;
   /**
    * The five date-time fields are boxed Double values that stay null until set.
    */
   private Double createDate;
   private Double runDateTime;
   private Double statusChangedDateTime;
   private Double dataAsOfDate;
   private Double assignedDate;

   public void setAssignStatusCodeFormat(String assignStatusCodeFormat)
   {
      this.assignStatusCodeFormat = assignStatusCodeFormat;
   }

   public String getAssignStatusCodeFormat()
   {
      return assignStatusCodeFormat;
   }
   
   public void setAnalysisId(String analysisId)
   {
      this.analysisId = analysisId;
   }

   public String getAnalysisId()
   {
      return analysisId;
   }

   public void setAlertGroupName(String alertGroupName)
   {
      this.alertGroupName = alertGroupName;
   }

   public String getAlertGroupName()
   {
      return alertGroupName;
   }

   public void setReportVariableCode(com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta reportVariableCode)
   {
      this.reportVariableCode = reportVariableCode;
   }

   public com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta getReportVariableCode()
   {
      return reportVariableCode;
   }

   public void setAssignStatusCode(String assignStatusCode)
   {
      this.assignStatusCode = assignStatusCode;
   }

   public String getAssignStatusCode()
   {
      return assignStatusCode;
   }

   public void setAssignedUserIdentity(com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO assignedUserIdentity)
   {
      this.assignedUserIdentity = assignedUserIdentity;
   }

   public com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO getAssignedUserIdentity()
   {
      return assignedUserIdentity;
   }

   public void setThreshold(Double threshold)
   {
      this.threshold = threshold;
   }

   public Double getThreshold()
   {
      return threshold;
   }

   public void setAssignedUserIdentities(List<com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO> assignedUserIdentities)
   {
      this.assignedUserIdentities = assignedUserIdentities;
   }

   public List<com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO> getAssignedUserIdentities()
   {
      return assignedUserIdentities;
   }

   public void setBarsAboveThreshold(int barsAboveThreshold)
   {
      this.barsAboveThreshold = barsAboveThreshold;
   }

   public int getBarsAboveThreshold()
   {
      return barsAboveThreshold;
   }

   public void setBarsBelowThreshold(int barsBelowThreshold)
   {
      this.barsBelowThreshold = barsBelowThreshold;
   }

   public int getBarsBelowThreshold()
   {
      return barsBelowThreshold;
   }

   public void setCreateDate(Double createDate)
   {
      this.createDate = createDate;
   }

   public Double getCreateDate()
   {
      return createDate;
   }
 
   public void setRunDateTime(Double runDateTime)
   {
      this.runDateTime = runDateTime;
   }

   public Double getRunDateTime()
   {
      return runDateTime;
   }

   public void setStatusChangedDateTime(Double statusChangedDateTime)
   {
      this.statusChangedDateTime = statusChangedDateTime;
   }

   public Double getStatusChangedDateTime()
   {
      return statusChangedDateTime;
   }

   public void setDataAsOfDate(Double dataAsOfDate)
   {
      this.dataAsOfDate = dataAsOfDate;
   }

   public Double getDataAsOfDate()
   {
      return dataAsOfDate;
   }

   public void setAssignedDate(Double assignedDate)
   {
      this.assignedDate = assignedDate;
   }

   public Double getAssignedDate()
   {
      return assignedDate;
   }
}
