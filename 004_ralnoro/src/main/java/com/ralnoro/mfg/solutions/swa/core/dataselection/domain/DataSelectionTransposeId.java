/*
 * Composite key of a data selection id and a transpose attribute name. equals and hashCode cover
 * both fields, and a null matches only another null. It can serve as a map key or set element as
 * long as neither field changes while it is stored. Apart from the no-arg constructor, there is a
 * two-field constructor, which DataSelectionTranspose uses, and a copy constructor that copies
 * both strings.
 */
package com.ralnoro.mfg.solutions.swa.core.dataselection.domain;

import java.io.Serializable;

public class DataSelectionTransposeId implements Serializable {
  private static final long serialVersionUID = 1L;
  
  private String dataSelectionId;
  
  private String transposeAttributeName;
  
  
  public DataSelectionTransposeId() {
  }
  
  
  public DataSelectionTransposeId(String dataSelectionId, String transposeAttributeName) {
    this.dataSelectionId = dataSelectionId;
    this.transposeAttributeName = transposeAttributeName;
  }
  
  /**
   * A null source throws NullPointerException. The source's private fields are read directly,
   * which Java allows within the same class.
   */
  public DataSelectionTransposeId(DataSelectionTransposeId srcDataSelectionTransposeId) {
    this.dataSelectionId = srcDataSelectionTransposeId.dataSelectionId;
    this.transposeAttributeName = srcDataSelectionTransposeId.transposeAttributeName;
  }
  
  
  public String getDataSelectionId() {
    return this.dataSelectionId;
  }
  
  public void setDataSelectionId(String dataSelectionId) {
    this.dataSelectionId = dataSelectionId;
  }
  
  public String getTransposeAttributeName() {
    return this.transposeAttributeName;
  }
  
  public void setTransposeAttributeName(String transposeAttributeName) {
    this.transposeAttributeName = transposeAttributeName;
  }
  
  
  /**
   * Example: with dataSelectionId "A" (hash 65) and a null name, the result is (31*1+65)*31+0 =
   * 2976.
   */
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((this.dataSelectionId == null) ? 0 : this.dataSelectionId.hashCode());
    result = prime * result + ((this.transposeAttributeName == null) ? 0 : this.transposeAttributeName.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj == null) return false;
    if (getClass() != obj.getClass()) return false;
    
    DataSelectionTransposeId other = (DataSelectionTransposeId) obj;
    // For each field, a null matches only null; otherwise String.equals decides.
    if (this.dataSelectionId == null) {
      if (other.dataSelectionId != null) return false;
    } else if (!this.dataSelectionId.equals(other.dataSelectionId)) return false;
    if (this.transposeAttributeName == null) {
      if (other.transposeAttributeName != null) return false;
    } else if (!this.transposeAttributeName.equals(other.transposeAttributeName)) return false;
    return true;
  }
  
  @Override
  public String toString() {
    return "DataSelectionTransposeId [dataSelectionId=" + this.dataSelectionId + ", transposeAttributeName=" + this.transposeAttributeName + "]";
  }
}
