/*
 * Holds one value entry of a child filter: a composite ChildFilterValueId key plus an operator
 * code, a value and a level. Equality and hashing use the key alone, so two entries with equal
 * keys count as the same entry whatever their other fields hold. The copy constructor also copies
 * the key, so the copy can be rekeyed without affecting the source.
 */
package com.ralnoro.mfg.solutions.swa.core.analysis.childanalysis.domain;

import java.io.Serializable;

public class ChildFilterValue implements Serializable {

  private static final long serialVersionUID = 1L;

  /**
   * The only field read by equals and hashCode.
   */
  private ChildFilterValueId childFilterValueId;
  private String operatorCode;
  private String value;
  private Integer childLevel;

  public ChildFilterValue() {
    super();
  }

  /**
   * Copy Constructor
   */
  public ChildFilterValue(ChildFilterValue childFilterValue) {
    super();
    // Throws NullPointerException if the source or its key is null, since the key's copy
    // constructor reads that key's fields directly.
    childFilterValueId = new ChildFilterValueId(childFilterValue.childFilterValueId);
    operatorCode = childFilterValue.operatorCode;
    value = childFilterValue.value;
    childLevel = childFilterValue.childLevel;
  }

  public ChildFilterValueId getChildFilterValueId() {
    return childFilterValueId;
  }

  public void setChildFilterValueId(ChildFilterValueId childFilterValueId) {
    this.childFilterValueId = childFilterValueId;
  }

  public String getOperatorCode() {
    return operatorCode;
  }

  public void setOperatorCode(String operatorCode) {
    this.operatorCode = operatorCode;
  }

  public String getValue() {
    return value;
  }

  public void setValue(String value) {
    this.value = value;
  }

  public Integer getChildLevel() {
    return childLevel;
  }

  public void setChildLevel(Integer childLevel) {
    this.childLevel = childLevel;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // With a null key the hash is 31; otherwise it is 31 plus the key's hash, wrapping on
    // overflow.
    result = prime * result + ((childFilterValueId == null) ? 0 : childFilterValueId.hashCode());
    return result;
  }

  /*
   * (non-Javadoc)
   *
   * @see java.lang.Object#equals(java.lang.Object)
   */
  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    // Exact class match, so a subclass instance is never equal to this class.
    if (getClass() != obj.getClass())
      return false;
    ChildFilterValue other = (ChildFilterValue) obj;
    if (childFilterValueId == null) {
      if (other.childFilterValueId != null)
        return false;
    } else if (!childFilterValueId.equals(other.childFilterValueId))
      return false;
    return true;
  }

  /*
   * (non-Javadoc)
   *
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString() {
    return "ChildFilterValue [childFilterValueId=" + childFilterValueId + ", operatorCode=" + operatorCode + ", value="
        + value + ", childLevel=" + childLevel + "]";
  }
}
