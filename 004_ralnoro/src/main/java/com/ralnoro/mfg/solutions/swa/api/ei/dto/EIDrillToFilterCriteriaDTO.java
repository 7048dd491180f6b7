package com.ralnoro.mfg.solutions.swa.api.ei.dto;

import com.ralnoro.mfg.solutions.swa.api.analysis.childanalysis.dto.FilterCriteriaDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDescriptor;
import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionDescriptorDTO;

import java.io.Serializable;
import java.util.List;

/**
 * Holds one DrillTo's filter criteria, split into reporting, grouping and other column lists, with
 * the column list, unique alert ID and both descriptors.
 */
public class EIDrillToFilterCriteriaDTO implements Serializable
{
   private static final long serialVersionUID = 1L;

   /**
    * The four list fields are public as well as exposed through accessors, so code can replace or
    * change them without the setters. The setters store the given list without copying, so later
    * changes to the caller's list show through.
    */
   public List<FilterCriteriaDTO> drillToFilterCriteriaReportingList; 
   
   public List<FilterCriteriaDTO> drillToFilterCriteriaGroupList;
   
   public List<FilterCriteriaDTO> drillToFilterCriteriaOthersList;
    
   public List<ColumnDTO> columnList;
   
   /**
    * Null until set, and nothing here checks it for uniqueness.
    */
   private String uniqueAlertID;
   
   private DataSelectionDescriptorDTO dataSelectionDescriptor;
   
   private AnalysisDescriptor analysisDescriptor;
   
   /**
    * Method to get the DrillTo Filter Criteria for Dataset Column List of Reporting  
    * @return drillToFilterCriteriaReportingList
    */
   public List<FilterCriteriaDTO> getDrillToFilterCriteriaReportingList()
   {
      return drillToFilterCriteriaReportingList;
   }
   /**
    * Method to set the DrillTo Filter Criteria for Dataset Column List of Reporting
    * @param drillToFilterCriteriaReportingList
    */
   public void setDrillToFilterCriteriaReportingList(List<FilterCriteriaDTO> drillToFilterCriteriaReportingList)
   {
      this.drillToFilterCriteriaReportingList = drillToFilterCriteriaReportingList;
   }
   /**
    * Method to get the DrillTo Filter Criteria for Dataset Column List of Grouping 
    * @return drillToFilterCriteriaGroupList
    */
   public List<FilterCriteriaDTO> getDrillToFilterCriteriaGroupList()
   {
      return drillToFilterCriteriaGroupList;
   }
   /**
    * Method to set the DrillTo Filter Criteria for Dataset Column List of Grouping
    * @param drillToFilterCriteriaGroupList
    */
   public void setDrillToFilterCriteriaGroupList(List<FilterCriteriaDTO> drillToFilterCriteriaGroupList)
   {
      this.drillToFilterCriteriaGroupList = drillToFilterCriteriaGroupList;
   }
   /**
    * Method to get the DrillTo Filter Criteria for Others Column List of DataSet 
    * @return drillToFilterCriteriaOthersList
    */
   public List<FilterCriteriaDTO> getDrillToFilterCriteriaOthersList()
   {
      return drillToFilterCriteriaOthersList;
   }
   /**
    * Method to set the DrillTo Filter Criteria for Others Column List of DataSet
    * @param drillToFilterCriteriaOthersList
    */
   public void setDrillToFilterCriteriaOthersList(List<FilterCriteriaDTO> drillToFilterCriteriaOthersList)
   {
      this.drillToFilterCriteriaOthersList = drillToFilterCriteriaOthersList;
   }
   /**
    * Method to get the DataSelection Descriptor
    * @return dataSelectionDescriptor
    */
   public DataSelectionDescriptorDTO getDataSelectionDescriptor()
   {
      return dataSelectionDescriptor;
   }
   /**
    * Method to set the DataSelection Descriptor
    * @param dataSelectionDescriptor
    */
   public void setDataSelectionDescriptor(DataSelectionDescriptorDTO dataSelectionDescriptor)
   {
      this.dataSelectionDescriptor = dataSelectionDescriptor;
   }
   /**
    * Method to get the Analysis Descriptor
    * @return analysisDescriptor
    */
   public AnalysisDescriptor getAnalysisDescriptor()
   {
      return analysisDescriptor;
   }
   /**
    * Method to set the Analysis Descriptor
    * @param analysisDescriptor
    */
   public void setAnalysisDescriptor(AnalysisDescriptor analysisDescriptor)
   {
      this.analysisDescriptor = analysisDescriptor;
   }
   /**
    * Method to get DrillTo Column List
    * @return columnList
    */
   public List<ColumnDTO> getColumnList()
   {
      return columnList;
   }
   /**
    * Method to set DrillTo Column List
    * @param columnList
    */
   public void setColumnList(List<ColumnDTO> columnList)
   {
      this.columnList = columnList;
   }
   /**
    * Method to get DrillTo unique Alert ID
    * @return uniqueAlertID
    */
   public String getUniqueAlertID(){
      return uniqueAlertID;
   }
   /**
    * Method to set DrillTo unique Alert ID 
    * @param uniqueAlertID
    */
   public void setUniqueAlertID(String uniqueAlertID){
      this.uniqueAlertID = uniqueAlertID;
   }
   
   /**
    * Concatenates every field, so each list's elements and both descriptors are rendered through
    * their own toString, and a null field prints as "null". Large lists produce long strings.
    */
   @Override
   public String toString() {
      return "EIDrillToFilterCriteriaDTO [drillToFilterCriteriaReportingList="
            + drillToFilterCriteriaReportingList
            + ", drillToFilterCriteriaGroupList="
            + drillToFilterCriteriaGroupList + ", drillToFilterCriteriaOthersList="
            + drillToFilterCriteriaOthersList + ", columnList=" + columnList
            + ", uniqueAlertID=" + uniqueAlertID + ", dataSelectionDescriptor="
            + dataSelectionDescriptor + ", analysisDescriptor=" + analysisDescriptor
            + "]";
   }
   
}
