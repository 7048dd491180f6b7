/*
 * Pairs a TableResult with a list of ColumnMeta entries held as restricted columns.
 */
package com.ralnoro.mfg.solutions.swa.core.analysis.domain;

import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;
import com.ralnoro.mfg.solutions.swa.core.common.misc.TableResult;

import java.util.ArrayList;
import java.util.List;

public class AnalysisResult
{
   private TableResult tableResult;
   
   private List<ColumnMeta> restrictedColumns;

   public TableResult getTableResult()
   {
      return tableResult;
   }

   public void setTableResult(TableResult tableResult)
   {
      this.tableResult = tableResult;
   }

   public void setRestrictedColumns(List<ColumnMeta> restrictedColumns)
   {
      this.restrictedColumns = restrictedColumns;
   }

   public List<ColumnMeta> getRestrictedColumns()
   {
      // Lazy creation means this getter never returns null, even after setRestrictedColumns(null),
      // so callers can add to the list directly.
      if(restrictedColumns == null)
      {
         restrictedColumns = new ArrayList<>();
      }
      return restrictedColumns;
   }

   @Override
   public String toString()
   {
      // Restricted columns are left out of the text.
      return "AnalysisResult [tableResult=" + tableResult + "]";
   }
}
