/*
 * A serializable four-part key made of analysisId, dataSelectionId, filterColumnName and
 * chainNumNo, filled through setters. equals and hashCode use all four fields, so two instances
 * holding the same values compare equal and hash alike. Any field may be null.
 */
package com.ralnoro.mfg.solutions.swa.core.analysis.domain;

import java.io.Serializable;

public class AnalysisFilterValueId implements Serializable
{
   private static final long serialVersionUID = 1L;

   /**
    * These fields feed hashCode, so changing one through a setter while the object is a HashMap
    * key or HashSet member makes the entry unreachable.
    */
   private String analysisId;
   private String dataSelectionId;
   private String filterColumnName;
   private Integer chainNumNo;

   public String getAnalysisId()
   {
      return analysisId;
   }

   public void setAnalysisId(String analysisId)
   {
      this.analysisId = analysisId;
   }

   public String getDataSelectionId()
   {
      return dataSelectionId;
   }

   public void setDataSelectionId(String dataSelectionId)
   {
      this.dataSelectionId = dataSelectionId;
   }

   public String getFilterColumnName()
   {
      return filterColumnName;
   }

   public void setFilterColumnName(String filterColumnName)
   {
      this.filterColumnName = filterColumnName;
   }

   public Integer getChainNumNo()
   {
      return chainNumNo;
   }

   public void setChainNumNo(Integer chainNumNo)
   {
      this.chainNumNo = chainNumNo;
   }

   @Override
   public int hashCode()
   {
      final int prime = 31;
      int result = 1;
      // Fields are folded in the fixed order analysisId, chainNumNo, dataSelectionId,
      // filterColumnName, and a null adds 0. With all four null the result is 31*31*31*31 =
      // 923521.
      result = prime * result + ((analysisId == null) ? 0 : analysisId.hashCode());
      result = prime * result + ((chainNumNo == null) ? 0 : chainNumNo.hashCode());
      result = prime * result + ((dataSelectionId == null) ? 0 : dataSelectionId.hashCode());
      result = prime * result + ((filterColumnName == null) ? 0 : filterColumnName.hashCode());
      return result;
   }

   @Override
   public boolean equals(Object obj)
   {
      if (this == obj)
         return true;
      if (obj == null)
         return false;
      // Comparing classes rather than using instanceof means a subclass instance never equals a
      // base instance, which keeps equals symmetric.
      if (getClass() != obj.getClass())
         return false;
      AnalysisFilterValueId other = (AnalysisFilterValueId) obj;
      // A null field equals only a null field. Any field added later must be added here and in
      // hashCode together.
      if (analysisId == null)
      {
         if (other.analysisId != null)
            return false;
      }
      else if (!analysisId.equals(other.analysisId))
         return false;
      if (chainNumNo == null)
      {
         if (other.chainNumNo != null)
            return false;
      }
      else if (!chainNumNo.equals(other.chainNumNo))
         return false;
      if (dataSelectionId == null)
      {
         if (other.dataSelectionId != null)
            return false;
      }
      else if (!dataSelectionId.equals(other.dataSelectionId))
         return false;
      if (filterColumnName == null)
      {
         if (other.filterColumnName != null)
            return false;
      }
      else if (!filterColumnName.equals(other.filterColumnName))
         return false;
      return true;
   }

   @Override
   public String toString()
   {
      return "AnalysisFilterValueId [analysisId=" + analysisId + ", dataSelectionId=" + dataSelectionId
         + ", filterColumnName=" + filterColumnName + ", chainNumNo=" + chainNumNo + "]";
   }

}
