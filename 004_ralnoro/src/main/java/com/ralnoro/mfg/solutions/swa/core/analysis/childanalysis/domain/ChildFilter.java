/*
 * Holds one child filter: a composite ChildFilterId key, an operator code, a value, display and
 * column settings, a level and a list of ChildFilterValue entries. Identity rests on the key
 * alone, so hash sets and maps treat two filters with equal keys as one, even when their other
 * fields differ. The copy constructor builds a deep copy of the key and of every value entry. The
 * plain setters keep whatever references they are given.
 */
package com.ralnoro.mfg.solutions.swa.core.analysis.childanalysis.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChildFilter implements Serializable {

  private static final long serialVersionUID = 1L;

  /**
   * Composite key; equals and hashCode look only at this field.
   */
  private ChildFilterId childFilterId;

  private String operatorCode;
  private String value;
  private String isLongValueList;
  private Integer uiDisplay;
  private String dsMartColumnName;
  /**
   * The getter and setter hand out and store this list reference itself; only the copy constructor
   * creates new ChildFilterValue objects.
   */
  private List<ChildFilterValue> childFilterValues;
  private Integer childLevel;

  public ChildFilter() {
    super();
  }

  /**
   * Copy Constructor
   */
  public ChildFilter(ChildFilter childFilter) {
    super();
    // The source's key must not be null, because the ChildFilterId copy constructor reads its
    // fields directly and would throw NullPointerException.
    childFilterId = new ChildFilterId(childFilter.getChildFilterId());
    // The copy always gets its own list, empty when the source list is null, so changing one
    // filter's values never touches the other's.
    childFilterValues = new ArrayList<>();

    if (childFilter.childFilterValues != null) {
      for (ChildFilterValue childFilterValue : childFilter.childFilterValues) {
        ChildFilterValue copieChildFilterValue = new ChildFilterValue(childFilterValue);
        childFilterValues.add(copieChildFilterValue);
      }
    }

    dsMartColumnName = childFilter.dsMartColumnName;
    isLongValueList = childFilter.isLongValueList;
    operatorCode = childFilter.operatorCode;
    uiDisplay = childFilter.uiDisplay;
    value = childFilter.value;
    childLevel = childFilter.childLevel;
  }

  public ChildFilterId getChildFilterId() {
    return childFilterId;
  }

  public void setChildFilterId(ChildFilterId childFilterId) {
    this.childFilterId = childFilterId;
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

  public String getIsLongValueList() {
    return isLongValueList;
  }

  public void setIsLongValueList(String isLongValueList) {
    this.isLongValueList = isLongValueList;
  }

  public Integer getUiDisplay() {
    return uiDisplay;
  }

  public void setUiDisplay(Integer uiDisplay) {
    this.uiDisplay = uiDisplay;
  }

  public String getDsMartColumnName() {
    return dsMartColumnName;
  }

  public void setDsMartColumnName(String dsMartColumnName) {
    this.dsMartColumnName = dsMartColumnName;
  }

  public List<ChildFilterValue> getChildFilterValues() {
    return childFilterValues;
  }

  public void setChildFilterValues(List<ChildFilterValue> childFilterValues) {
    this.childFilterValues = childFilterValues;
  }

  public Integer getChildLevel() {
    return childLevel;
  }

  public void setChildLevel(Integer childLevel) {
    this.childLevel = childLevel;
  }

  /**
   * The hash depends on the key alone, matching equals; a null key gives 31*1+0 = 31.
   */
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((childFilterId == null) ? 0 : childFilterId.hashCode());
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
    // getClass is used rather than instanceof, so a subclass instance never equals a plain
    // ChildFilter.
    if (getClass() != obj.getClass())
      return false;
    ChildFilter other = (ChildFilter) obj;
    if (childFilterId == null) {
      if (other.childFilterId != null)
        return false;
    } else if (!childFilterId.equals(other.childFilterId))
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
    return "ChildFilter [childFilterId=" + childFilterId + ", operatorCode=" + operatorCode + ", value=" + value
        + ", isLongValueList=" + isLongValueList + ", uiDisplay=" + uiDisplay + ", dsMartColumnName="
        + dsMartColumnName + ", childFilterValues=" + childFilterValues + ", childLevel=" + childLevel + "]";
  }
}
