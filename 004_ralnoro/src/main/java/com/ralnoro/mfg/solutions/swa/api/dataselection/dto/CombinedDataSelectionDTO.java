/*
 * Represents a combined data selection as a DataSelectionDTO that also holds its child selections
 * in a list; the interface's combined get, create and overwrite methods exchange this type.
 */
package com.ralnoro.mfg.solutions.swa.api.dataselection.dto;

import java.io.Serializable;
import java.util.List;

public class CombinedDataSelectionDTO extends DataSelectionDTO implements Serializable {

   private static final long serialVersionUID = 1L;

   private List<DataSelectionDTO> dataSelections;

   public List<DataSelectionDTO> getDataSelections() {
      return dataSelections;
   }

   public void setDataSelections(List<DataSelectionDTO> dataSelectionDTO) {
      dataSelections = dataSelectionDTO;
   }

   /**
    * Prints only the child list, none of the fields inherited from DataSelectionDTO.
    */
   @Override
   public String toString() {
      return "CombinedDataSelectionDTO [dataSelections=" + dataSelections + "]";
   }

}
