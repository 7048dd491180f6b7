/*
 * Links a data selection to a member data selection and attaches a component name and a type code.
 * Identity is only the pair of the two ids: equals and hashCode ignore componentName and
 * dataSelectionTypeCode. A HashSet of members therefore keeps at most one entry per id pair, even
 * when those two descriptive fields differ. The copy constructor copies all four fields, so a copy
 * always equals its source.
 */
package com.ralnoro.mfg.solutions.swa.core.dataselection.domain;

import java.io.Serializable;

public class DataSelectionMember implements Serializable {
  private static final long serialVersionUID = 1L;
  
  private String dataSelectionId;
  
  private String memberDataselectionId;
  
  private String componentName;
  
  private String dataSelectionTypeCode;
  
  
  public DataSelectionMember() {
  }
  
  
  /**
   * A null src throws NullPointerException. The strings are copied by reference, and a later
   * setter call on either object replaces only that object's field.
   */
  public DataSelectionMember(DataSelectionMember src) {
    this.componentName = src.componentName;
    this.dataSelectionId = src.dataSelectionId;
    this.dataSelectionTypeCode = src.dataSelectionTypeCode;
    this.memberDataselectionId = src.memberDataselectionId;
  }
  
  
  public String getDataSelectionId() {
    return this.dataSelectionId;
  }
  public void setDataSelectionId(String dataSelectionId) {
    this.dataSelectionId = dataSelectionId;
  }
  
  public String getMemberDataselectionId() {
    return this.memberDataselectionId;
  }
  public void setMemberDataselectionId(String memberDataselectionId) {
    this.memberDataselectionId = memberDataselectionId;
  }
  
  public String getComponentName() {
    return this.componentName;
  }
  public void setComponentName(String componentName) {
    this.componentName = componentName;
  }
  
  public String getDataSelectionTypeCode() {
    return this.dataSelectionTypeCode;
  }
  public void setDataSelectionTypeCode(String dataSelectionTypeCode) {
    this.dataSelectionTypeCode = dataSelectionTypeCode;
  }
  
  
  /**
   * Only the two ids are hashed. With both null the result is 31*(31*1+0)+0 = 961, the same as an
   * empty DataSelectionGenealogy, but equals still separates them by class.
   */
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((this.dataSelectionId == null) ? 0 : this.dataSelectionId.hashCode());
    result = prime * result + ((this.memberDataselectionId == null) ? 0 : this.memberDataselectionId.hashCode());
    return result;
  }
  
  /**
   * The data selection id is checked before the member id. The order changes only which check
   * returns false first, not the outcome.
   */
  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj == null) return false;
    if (getClass() != obj.getClass()) return false;
    
    DataSelectionMember other = (DataSelectionMember) obj;
    if (this.dataSelectionId == null) {
      if (other.dataSelectionId != null) return false;
    } else if (!this.dataSelectionId.equals(other.dataSelectionId)) return false;
    if (this.memberDataselectionId == null) {
      if (other.memberDataselectionId != null) return false;
    } else if (!this.memberDataselectionId.equals(other.memberDataselectionId)) return false;
    return true;
  }
  
  @Override
  public String toString() {
    return "DataSelectionMember [dataSelectionId=" + this.dataSelectionId + ", memberDataselectionId=" + this.memberDataselectionId + ", componentName="
           + this.componentName + ", dataSelectionTypeCode=" + this.dataSelectionTypeCode + "]";
  }
}
