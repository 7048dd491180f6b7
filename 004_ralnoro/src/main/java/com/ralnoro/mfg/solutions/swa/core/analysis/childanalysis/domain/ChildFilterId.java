/*
 * Composite key of a ChildFilter made of a string id, a filter column name and a query group
 * index. Two keys are equal exactly when all three fields are equal, with null matching only null.
 * The hash mixes the same three fields, so keys behave consistently in hash sets and maps.
 */
package com.ralnoro.mfg.solutions.swa.core.analysis.childanalysis.domain;

import java.io.Serializable;

public class ChildFilterId implements Serializable {

  private static final long serialVersionUID = 1L;

  private String id;
  private String filterColumnName;
  private Integer queryGroupIndex;

  public ChildFilterId() {
    super();
  }

  /**
   * Copy Constructor
   */
  public ChildFilterId(ChildFilterId childFilterId) {
    // Field-by-field copy; the argument must be non-null, otherwise reading its fields throws
    // NullPointerException. Strings and Integers cannot be changed, so the copy shares nothing
    // mutable.
    super();
    filterColumnName = childFilterId.filterColumnName;
    id = childFilterId.id;
    queryGroupIndex = childFilterId.queryGroupIndex;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getFilterColumnName() {
    return filterColumnName;
  }

  public void setFilterColumnName(String filterColumnName) {
    this.filterColumnName = filterColumnName;
  }

  public Integer getQueryGroupIndex() {
    return queryGroupIndex;
  }

  public void setQueryGroupIndex(Integer queryGroupIndex) {
    this.queryGroupIndex = queryGroupIndex;
  }

  /**
   * Each step multiplies by 31 and adds one field's hash, null counting as 0; with all three
   * fields null the result goes 31, then 961, then 29791. Integer overflow simply wraps.
   */
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((filterColumnName == null) ? 0 : filterColumnName.hashCode());
    result = prime * result + ((id == null) ? 0 : id.hashCode());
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
    if (getClass() != obj.getClass())
      return false;
    ChildFilterId other = (ChildFilterId) obj;
    if (filterColumnName == null) {
      if (other.filterColumnName != null)
        return false;
    } else if (!filterColumnName.equals(other.filterColumnName))
      return false;
    if (id == null) {
      if (other.id != null)
        return false;
    } else if (!id.equals(other.id))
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
    return "ChildFilterId [id=" + id + ", filterColumnName=" + filterColumnName + ", queryGroupIndex="
        + queryGroupIndex + "]";
  }

}
