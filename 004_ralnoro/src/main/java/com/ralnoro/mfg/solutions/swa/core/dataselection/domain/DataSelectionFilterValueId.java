/*
 * Composite key of a data selection id, a filter column name and a chain number, all of which may
 * be null. equals and hashCode use all three fields and treat null as a value of its own. The
 * setters mutate these fields, so a key works in a hash-based collection only while its fields
 * stay unchanged after insertion. DataSelectionFilterValue calls the copy constructor so that each
 * copy gets its own key.
 */
package com.ralnoro.mfg.solutions.swa.core.dataselection.domain;

import java.io.Serializable;

public class DataSelectionFilterValueId implements Serializable {
  private static final long serialVersionUID = 1L;
  
  private String dataSelectionId;
  
  private String filterColumnName;
  
  /**
   * Boxed Integer, so an unset chain number is null rather than 0. Null and 0 both hash to 0, but
   * equals still tells them apart.
   */
  private Integer chainNumNo;
  
  
  public DataSelectionFilterValueId() {
  }
  
  
  public DataSelectionFilterValueId(DataSelectionFilterValueId src) {
    this.chainNumNo = src.chainNumNo;
    this.dataSelectionId = src.dataSelectionId;
    this.filterColumnName = src.filterColumnName;
  }
  
  
  public String getDataSelectionId() {
    return this.dataSelectionId;
  }
  public void setDataSelectionId(String dataSelectionId) {
    this.dataSelectionId = dataSelectionId;
  }
  
  public String getFilterColumnName() {
    return this.filterColumnName;
  }
  public void setFilterColumnName(String filterColumnName) {
    this.filterColumnName = filterColumnName;
  }
  
  public Integer getChainNumNo() {
    return this.chainNumNo;
  }
  public void setChainNumNo(Integer chainNumNo) {
    this.chainNumNo = chainNumNo;
  }
  
  
  /**
   * The fields are folded in the order chain number, data selection id, column name. With all
   * three null the result is 31*(31*(31*1+0)+0)+0 = 29791.
   */
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((this.chainNumNo == null) ? 0 : this.chainNumNo.hashCode());
    result = prime * result + ((this.dataSelectionId == null) ? 0 : this.dataSelectionId.hashCode());
    result = prime * result + ((this.filterColumnName == null) ? 0 : this.filterColumnName.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj == null) return false;
    if (getClass() != obj.getClass()) return false;
    
    DataSelectionFilterValueId other = (DataSelectionFilterValueId) obj;
    // Every field check follows the same pattern: two nulls match, a null never matches a
    // non-null, and otherwise the field's own equals decides.
    if (this.chainNumNo == null) {
      if (other.chainNumNo != null) return false;
    } else if (!this.chainNumNo.equals(other.chainNumNo)) return false;
    if (this.dataSelectionId == null) {
      if (other.dataSelectionId != null) return false;
    } else if (!this.dataSelectionId.equals(other.dataSelectionId)) return false;
    if (this.filterColumnName == null) {
      if (other.filterColumnName != null) return false;
    } else if (!this.filterColumnName.equals(other.filterColumnName)) return false;
    return true;
  }
  
  @Override
  public String toString() {
    return "DataSelectionFilterValueId [dataSelectionId=" + this.dataSelectionId + ", filterColumnName=" + this.filterColumnName + ", chainNumNo="
           + this.chainNumNo + "]";
  }
}
