/*
 * Bundles threshold results with their analysis and a set of restricted columns; results and
 * analysis are public fields with no accessors.
 */
package com.ralnoro.mfg.solutions.swa.api.ei.dto;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class ThresholdDTO implements Serializable
{
   private static final long serialVersionUID = 1L;

   public ThresholdAlertResultsDTO results;

   public com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO analysis;

   /**
    * Starts as an empty HashSet, so the getter returns non-null until a setter passes null;
    * duplicates are judged by ColumnMeta equals and hashCode.
    */
   private Set<com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta> restrictedColumns = new HashSet<com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta>();

   public Set<com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta> getRestrictedColumns()
   {
      return restrictedColumns;
   }

   public void setRestrictedColumns(Set<com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta> restrictedColumns)
   {
      this.restrictedColumns = restrictedColumns;
   }

}
