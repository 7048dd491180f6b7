/*
 * Wraps a list of DataRefreshInformationDTO entries in one serializable holder; the setter stores
 * the given list reference as is, and the getter returns null until the setter has been called.
 */
package com.ralnoro.mfg.solutions.swa.api.dataselection.dto;

import java.io.Serializable;
import java.util.List;

public class AllSolutionsDataRefreshInformationDTO implements Serializable {
   private static final long serialVersionUID = 1L;
   private List<DataRefreshInformationDTO> dataRefreshInformations;

   public void setDataRefreshInformations(List<DataRefreshInformationDTO> dataRefreshInformations) {
      this.dataRefreshInformations = dataRefreshInformations;
   }

   public List<DataRefreshInformationDTO> getDataRefreshInformations() {
      return dataRefreshInformations;
   }

}
