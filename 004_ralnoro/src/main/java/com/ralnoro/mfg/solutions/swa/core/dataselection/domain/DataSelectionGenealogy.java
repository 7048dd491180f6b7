/*
 * Pairs a data selection id with an apply-genealogy string. Unlike the filter value and member
 * types, equality and hashing cover every field. Two instances for the same selection with
 * different genealogy strings are therefore distinct. Both non-default constructors assign through
 * the setters, so a subclass that overrides a setter also changes what construction and copying
 * store.
 */
package com.ralnoro.mfg.solutions.swa.core.dataselection.domain;

import java.io.Serializable;

public class DataSelectionGenealogy implements Serializable {
  private static final long serialVersionUID = 1L;
  
  private String dataSelectionId;
  
  private String applyGenealogy;
  
  
  public DataSelectionGenealogy() {
  }
  
  
  public DataSelectionGenealogy(String dataSelectionId, String applyGenealogy) {
    setDataSelectionId(dataSelectionId);
    setApplyGenealogy(applyGenealogy);
  }
  
  /**
   * Copies both strings by reference through the source's getters; a null source throws
   * NullPointerException.
   */
  public DataSelectionGenealogy(DataSelectionGenealogy srcDataSelectionGenealogy) {
    setDataSelectionId(srcDataSelectionGenealogy.getDataSelectionId());
    setApplyGenealogy(srcDataSelectionGenealogy.getApplyGenealogy());
  }
  
  
  public String getDataSelectionId() {
    return this.dataSelectionId;
  }
  
  public void setDataSelectionId(String dataSelectionId) {
    this.dataSelectionId = dataSelectionId;
  }
  
  public String getApplyGenealogy() {
    return this.applyGenealogy;
  }
  
  public void setApplyGenealogy(String applyGenealogy) {
    this.applyGenealogy = applyGenealogy;
  }
  
  
  /**
   * applyGenealogy is folded first, then dataSelectionId; with both null the result is
   * 31*(31*1+0)+0 = 961.
   */
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((this.applyGenealogy == null) ? 0 : this.applyGenealogy.hashCode());
    result = prime * result + ((this.dataSelectionId == null) ? 0 : this.dataSelectionId.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj == null) return false;
    if (getClass() != obj.getClass()) return false;
    
    DataSelectionGenealogy other = (DataSelectionGenealogy) obj;
    if (this.applyGenealogy == null) {
      if (other.applyGenealogy != null) return false;
    } else if (!this.applyGenealogy.equals(other.applyGenealogy)) return false;
    if (this.dataSelectionId == null) {
      if (other.dataSelectionId != null) return false;
    } else if (!this.dataSelectionId.equals(other.dataSelectionId)) return false;
    return true;
  }

  @Override
  public String toString() {
    return "DataSelectionGenealogy [dataSelectionId=" + this.dataSelectionId + ", applyGenealogy=" + this.applyGenealogy + "]";
  }
}
