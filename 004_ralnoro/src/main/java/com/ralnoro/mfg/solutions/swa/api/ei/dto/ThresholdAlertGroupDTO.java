/*
 * Describes a threshold alert group as plain properties with getters and setters and no logic. It
 * combines the alert-group summary fields with threshold settings and assignment data. Its report
 * and analysis variables are ColumnMeta objects rather than Strings. Status is held three ways, in
 * statusCode, alertStatus and alertStatusFormat, each set on its own with nothing keeping them in
 * step. Unlike the other alert-group classes here, it has no eventCostParameter, so copying from
 * them drops that value.
 */
package com.ralnoro.mfg.solutions.swa.api.ei.dto;

import java.io.Serializable;
import java.util.List;

public class ThresholdAlertGroupDTO implements Serializable
{
   /**
    * Fixed at 1; changing it stops earlier serialized instances from deserializing.
    */
   private static final long serialVersionUID = 1L;

   private String analysisId;
   private String alertGroupName;
   private com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta reportVariableCode;
   private com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta analysisVariableCode;
   /**
    * statusCode, alertStatusFormat and alertStatus are independent, so a caller that changes one
    * must update the others itself if they are meant to agree.
    */
   private String statusCode;
   private String alertStatusFormat;
   /**
    * A String, whereas assignedUserIds holds IdentityDTO objects despite its name; the two are set
    * separately and nothing derives one from the other.
    */
   private String assignedUserId;
   /**
    * The setter stores the caller's list as is and the getter hands back that same list, so
    * changes made through either reference are seen by both.
    */
   private List<com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO> assignedUserIds;
   /**
    * Primitive int defaulting to 0, so an unset value reads as zero levels.
    */
   private int levelsApproachingThreshold;
   /**
    * Boxed and nullable, while ThresholdAlertResultsDTO keeps its threshold as a primitive double;
    * passing a null value from here to that setter throws NullPointerException on unboxing.
    */
   private Double threshold;
   /**
    * Both bar counts are primitive ints and read 0 until set.
    */
   private int barsAboveThreshold;
   private int barsBelowThreshold;

   /**
    * The six date-time fields in this class are boxed Double values that stay null until their
    * setters are called.
    */
   private Double createdDate;
   private Double definitionModifiedDateTime;
   private Double runDateTime;
   private Double dataAsOfDate;
   private String alertStatus;
   private Double assignedDate;
   private Double statusChangedDateTime;
   private String dataSelectionId;
   private String alertGroupDescription;
   /**
    * Held by reference; serializing this DTO with a non-null value also needs IdentityDTO to be
    * serializable.
    */
   private com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO createdByUser;

   public String getAnalysisId()
   {
      return analysisId;
   }

   public void setAnalysisId(String analysisId)
   {
      this.analysisId = analysisId;
   }

   public String getAlertGroupName()
   {
      return alertGroupName;
   }

   public void setAlertGroupName(String alertGroupName)
   {
      this.alertGroupName = alertGroupName;
   }

   public com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta getReportVariableCode()
   {
      return reportVariableCode;
   }

   public void setReportVariableCode(com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta reportVariableCode)
   {
      this.reportVariableCode = reportVariableCode;
   }

   public com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta getAnalysisVariableCode()
   {
      return analysisVariableCode;
   }

   public void setAnalysisVariableCode(com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta analysisVariableCode)
   {
      this.analysisVariableCode = analysisVariableCode;
   }

   public String getStatusCode()
   {
      return statusCode;
   }

   public void setStatusCode(String statusCode)
   {
      this.statusCode = statusCode;
   }

   public String getAssignedUserId()
   {
      return assignedUserId;
   }

   public void setAssignedUserId(String assignedUserId)
   {
      this.assignedUserId = assignedUserId;
   }

   public int getLevelsApproachingThreshold()
   {
      return levelsApproachingThreshold;
   }

   public void setLevelsApproachingThreshold(int levelsApproachingThreshold)
   {
      this.levelsApproachingThreshold = levelsApproachingThreshold;
   }

   public Double getThreshold()
   {
      return threshold;
   }

   public void setThreshold(Double threshold)
   {
      this.threshold = threshold;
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

   public Double getCreatedDate()
   {
      return createdDate;
   }

   public void setCreatedDate(Double createdDate)
   {
      this.createdDate = createdDate;
   }

   public Double getDefinitionModifiedDateTime()
   {
      return definitionModifiedDateTime;
   }

   public void setDefinitionModifiedDateTime(Double definitionModifiedDateTime)
   {
      this.definitionModifiedDateTime = definitionModifiedDateTime;
   }
 
   public Double getRunDateTime()
   {
      return runDateTime;
   }

   public void setRunDateTime(Double runDateTime)
   {
      this.runDateTime = runDateTime;
   }

   public Double getDataAsOfDate()
   {
      return dataAsOfDate;
   }

   public void setDataAsOfDate(Double dataAsOfDate)
   {
      this.dataAsOfDate = dataAsOfDate;
   }

   public Double getAssignedDate()
   {
      return assignedDate;
   }

   public void setAssignedDate(Double assignedDate)
   {
      this.assignedDate = assignedDate;
   }

   public Double getStatusChangedDateTime()
   {
      return statusChangedDateTime;
   }

   public void setStatusChangedDateTime(Double statusChangedDateTime)
   {
      this.statusChangedDateTime = statusChangedDateTime;
   }
  
   public void setAlertGroupDescription(String alertGroupDescription)
   {
      this.alertGroupDescription = alertGroupDescription;
   }

   public String getAlertGroupDescription()
   {
      return alertGroupDescription;
   }
   
   public void setDataSelectionId(String dataSelectionId)
   {
      this.dataSelectionId = dataSelectionId;
   }

   public String getDataSelectionId()
   {
      return dataSelectionId;
   }
   
   public void setCreatedByUser(com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO createdByUser)
   {
      this.createdByUser = createdByUser;
   }
   
   public com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO getCreatedByUser()
   {
      return this.createdByUser;
   }

   public void setAlertStatus(String alertStatus)
   {
      this.alertStatus = alertStatus;
   }

   public String getAlertStatus()
   {
      return alertStatus;
   }
   
   public void setAssignedUserIds(List<com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO> assignedUserIds)
   {
      this.assignedUserIds = assignedUserIds;
   }
 
   public List<com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO> getAssignedUserIds()
   {
      return assignedUserIds;
   }

   /**
    * Returns the value set through setAlertStatusFormat; it is not computed from statusCode or
    * alertStatus.
    */
   public String getAlertStatusFormat() {
      return alertStatusFormat;
   }

   public void setAlertStatusFormat(String alertStatusFormat) {
      this.alertStatusFormat = alertStatusFormat;
   }
}
