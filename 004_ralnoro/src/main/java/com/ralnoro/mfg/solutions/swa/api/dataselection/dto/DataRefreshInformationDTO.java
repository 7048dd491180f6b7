/*
 * Holds refresh information for one dimension: three date values, the dimension's name and label,
 * and a flag marking the key dimension. It is a plain holder with getters and setters and no
 * validation or derived values.
 */
package com.ralnoro.mfg.solutions.swa.api.dataselection.dto;

import java.io.Serializable;

public class DataRefreshInformationDTO implements Serializable {
   private static final long serialVersionUID = 1L;

   /**
    * The dates are boxed Double values, so each one stays null until its setter is called; nothing
    * here fixes how a date is encoded in the number.
    */
   private Double etlRefreshDate;
   private Double martRefreshDate;
   private Double lastDataEntryDate;
   private String dimensionName;
   private String dimensionLabel;
   /**
    * A primitive flag, so it reads false until it is set.
    */
   private boolean blnKeyDimension;

   public Double getEtlRefreshDate() {
      return etlRefreshDate;
   }

   public void setEtlRefreshDate(Double etlRefreshDate) {
      this.etlRefreshDate = etlRefreshDate;
   }

   public Double getMartRefreshDate() {
      return martRefreshDate;
   }

   public void setMartRefreshDate(Double martRefreshDate) {
      this.martRefreshDate = martRefreshDate;
   }

   public void setLastDataEntryDate(Double lastDataEntryDate) {
      this.lastDataEntryDate = lastDataEntryDate;
   }

   public Double getLastDataEntryDate() {
      return lastDataEntryDate;
   }

   public void setDimensionName(String dimensionName) {
      this.dimensionName = dimensionName;
   }

   public String getDimensionName() {
      return dimensionName;
   }

   public void setDimensionLabel(String dimensionLabel) {
      this.dimensionLabel = dimensionLabel;
   }

   public String getDimensionLabel() {
      return dimensionLabel;
   }

   public void setBlnKeyDimension(boolean blnKeyDimension) {
      this.blnKeyDimension = blnKeyDimension;
   }

   public boolean isBlnKeyDimension() {
      return blnKeyDimension;
   }

}
