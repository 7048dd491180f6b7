/*
 * Holds the summary of one alert group as plain properties, with a getter and setter for each and
 * no logic, validation or derived values. It has the same property names and types as
 * EnterpriseAlertGroupDTO, but the two classes share no type, so moving data between them means
 * copying each property. As a Serializable class, an instance can be written with Java
 * serialization when every non-null field value is serializable too.
 */
package com.ralnoro.mfg.solutions.swa.api.ei.dto;

import java.io.Serializable;

public class AnalyticAlertGroupDTO implements Serializable
{
   /**
    * Fixed at 1; changing it makes previously serialized instances fail to deserialize into this
    * class.
    */
   private static final long serialVersionUID = 1L;
   
   private String analysisId;			
   private String alertGroupName;
   private String reportVariableCode;
   private String alertGroupStatusCode;
   /**
    * A primitive int, so it reads 0 until set and cannot represent a missing count, unlike the
    * boxed Double date fields.
    */
   private int alertCount;   
   /**
    * The four date-time fields are boxed Double values, so each stays null until set, and callers
    * that unbox them must check for null first.
    */
   private Double createdDate;
   private Double definitionModifiedDateTime;
   private Double runDateTime;
   private Double dataAsOfDate;
   private String alertGroupDescription;
   private String dataSelectionId;
   /**
    * Stored by reference: the setter keeps the caller's object, so later changes to it show
    * through getCreatedByUser.
    */
   private com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO createdByUser;
   private String eventCostParameter;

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

   public String getReportVariableCode()
   {
      return reportVariableCode;
   }

   public void setReportVariableCode(String reportVariableCode)
   {
      this.reportVariableCode = reportVariableCode;
   }

   public String getAlertGroupStatusCode()
   {
      return alertGroupStatusCode;
   }

   public void setAlertGroupStatusCode(String alertGroupStatusCode)
   {
      this.alertGroupStatusCode = alertGroupStatusCode;
   }

   public int getAlertCount()
   {
      return alertCount;
   }

   public void setAlertCount(int alertCount)
   {
      this.alertCount = alertCount;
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
   
   public void setCreatedByUser(com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO createdByUser){
      this.createdByUser = createdByUser;
   }
   
   public com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO getCreatedByUser(){
      return this.createdByUser;
   }
   
   public void setEventCostParameter(String eventCostParameter){
      this.eventCostParameter = eventCostParameter;
   }
   
   public String getEventCostParameter(){
      return this.eventCostParameter;
   }
}
