/*
 * Describes a lookup attribute's possible values by their count and column meta; the interface's
 * getDataSelectionAttributeLookupValuesCount returns this type.
 */
package com.ralnoro.mfg.solutions.swa.api.dataselection.dto;

import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;

import java.io.Serializable;

public class DataSelectionAttributeLookupValuesMetaDTO implements Serializable {

   private static final long serialVersionUID = 1L;

   /**
    * Primitive long, so it reads 0 until it is set.
    */
   private long possibleValuesCount;
   private ColumnMeta columnMeta;


   public long getPossibleValuesCount() {
      return possibleValuesCount;
   }

   public void setPossibleValuesCount(long possibleValuesCount) {
      this.possibleValuesCount = possibleValuesCount;
   }

   public ColumnMeta getColumnMeta() {
      return columnMeta;
   }

   public void setColumnMeta(ColumnMeta columnMeta) {
      this.columnMeta = columnMeta;
   }

}
