/*
 * Holds one filter value of a data selection: a composite key object plus a value, an operator
 * code and an exclude flag. Equality and hashing look only at the key. Two instances with the same
 * key but a different value, operator or flag therefore compare equal and collapse to one entry in
 * a HashSet or map. The copy constructor builds a new key object instead of sharing the source's,
 * so changing the copy's key leaves the original untouched.
 */
package com.ralnoro.mfg.solutions.swa.core.dataselection.domain;

import java.io.Serializable;

public class DataSelectionFilterValue implements Serializable {
  private static final long serialVersionUID = 1L;
  
  private DataSelectionFilterValueId dataSelectionFilterValueId;
  
  private String value;
  
  private String operatorCode;
  
  private String excludeFlag;
  
  
  public DataSelectionFilterValue() {
  }
  
  
  /**
   * The source's key must be non-null, because the key's copy constructor reads its fields
   * directly and a null key throws NullPointerException. The three strings are copied by
   * reference; String is immutable, so the copy and the source cannot change each other's text.
   */
  public DataSelectionFilterValue(DataSelectionFilterValue src) {
    this.dataSelectionFilterValueId = new DataSelectionFilterValueId(src.dataSelectionFilterValueId);
    this.excludeFlag = src.excludeFlag;
    this.operatorCode = src.operatorCode;
    this.value = src.value;
  }
  
  
  public DataSelectionFilterValueId getDataSelectionFilterValueId() {
    return this.dataSelectionFilterValueId;
  }
  public void setDataSelectionFilterValueId(DataSelectionFilterValueId dataSelectionFilterValueId) {
    this.dataSelectionFilterValueId = dataSelectionFilterValueId;
  }
  
  public String getValue() {
    return this.value;
  }
  public void setValue(String value) {
    this.value = value;
  }
  
  public String getOperatorCode() {
    return this.operatorCode;
  }
  public void setOperatorCode(String operatorCode) {
    this.operatorCode = operatorCode;
  }
  
  public String getExcludeFlag() {
    return this.excludeFlag;
  }
  public void setExcludeFlag(String excludeFlag) {
    this.excludeFlag = excludeFlag;
  }
  
  
  /**
   * Only the key is hashed, which matches equals; a null key gives 31*1+0 = 31.
   */
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((this.dataSelectionFilterValueId == null) ? 0 : this.dataSelectionFilterValueId.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj == null) return false;
    // Comparing getClass() rather than using instanceof means an instance of a subclass never
    // equals an instance of this class.
    if (getClass() != obj.getClass()) return false;
    
    DataSelectionFilterValue other = (DataSelectionFilterValue) obj;
    if (this.dataSelectionFilterValueId == null) {
      if (other.dataSelectionFilterValueId != null) return false;
    } else if (!this.dataSelectionFilterValueId.equals(other.dataSelectionFilterValueId)) return false;
    return true;
  }

  @Override
  public String toString() {
    return "DataSelectionFilterValue [dataSelectionFilterValueId=" + this.dataSelectionFilterValueId + ", value=" + this.value + ", operatorCode="
           + this.operatorCode + ", excludeFlag=" + this.excludeFlag + "]";
  }
}
