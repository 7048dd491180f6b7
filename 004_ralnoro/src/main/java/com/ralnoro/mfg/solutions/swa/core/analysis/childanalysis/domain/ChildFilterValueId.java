/*
 * Composite key of a ChildFilterValue made of a child id, a filter column name, a chain number and
 * a query group index. Two keys are equal only when all four fields match, null matching only
 * null, and the hash is built from the same four fields, so the key stays consistent in hash-based
 * collections. The copy constructor duplicates all four fields.
 */
package com.ralnoro.mfg.solutions.swa.core.analysis.childanalysis.domain;

import java.io.Serializable;

public class ChildFilterValueId implements Serializable {

  private static final long serialVersionUID = 1L;

  private String childId;
  private String filterColumnName;
  /**
   * Part of the key: two keys that differ only in this number are distinct.
   */
  private Integer chainNum;
  private Integer queryGroupIndex;

  public ChildFilterValueId() {
    super();
  }

  /**
   * Copy Constructor
   */
  public ChildFilterValueId(ChildFilterValueId childFilterValueId) {
    super();
    // Copies all four fields; a null argument throws NullPointerException.
    chainNum = childFilterValueId.chainNum;
    childId = childFilterValueId.childId;
    filterColumnName = childFilterValueId.filterColumnName;
    queryGroupIndex = childFilterValueId.queryGroupIndex;
  }

  public String getChildId() {
    return childId;
  }

  public void setChildId(String childId) {
    this.childId = childId;
  }

  public String getFilterColumnName() {
    return filterColumnName;
  }

  public void setFilterColumnName(String filterColumnName) {
    this.filterColumnName = filterColumnName;
  }

  public Integer getChainNum() {
    return chainNum;
  }

  public void setChainNum(Integer chainNum) {
    this.chainNum = chainNum;
  }

  public Integer getQueryGroupIndex() {
    return queryGroupIndex;
  }

  public void setQueryGroupIndex(Integer queryGroupIndex) {
    this.queryGroupIndex = queryGroupIndex;
  }

  /**
   * Fields are folded in the order chainNum, childId, filterColumnName, queryGroupIndex, each step
   * taking result*31 plus that field's hash, with 0 for null; with all four null this gives 31,
   * 961, 29791, then 923521.
   */
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((chainNum == null) ? 0 : chainNum.hashCode());
    result = prime * result + ((childId == null) ? 0 : childId.hashCode());
    result = prime * result + ((filterColumnName == null) ? 0 : filterColumnName.hashCode());
    result = prime * result + ((queryGroupIndex == null) ? 0 : queryGroupIndex.hashCode());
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
    // Strict class check: a subclass instance is never equal, which keeps equals symmetric.
    if (getClass() != obj.getClass())
      return false;
    ChildFilterValueId other = (ChildFilterValueId) obj;
    if (chainNum == null) {
      if (other.chainNum != null)
        return false;
    } else if (!chainNum.equals(other.chainNum))
      return false;
    if (childId == null) {
      if (other.childId != null)
        return false;
    } else if (!childId.equals(other.childId))
      return false;
    if (filterColumnName == null) {
      if (other.filterColumnName != null)
        return false;
    } else if (!filterColumnName.equals(other.filterColumnName))
      return false;
    if (queryGroupIndex == null) {
      if (other.queryGroupIndex != null)
        return false;
    } else if (!queryGroupIndex.equals(other.queryGroupIndex))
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
    return "ChildFilterValueId [childId=" + childId + ", filterColumnName=" + filterColumnName + ", chainNum="
        + chainNum + ", queryGroupIndex=" + queryGroupIndex + "]";
  }
}
