/*
 * Stores one transposed attribute value for a data selection, keyed by a DataSelectionTransposeId
 * that holds the selection id and the attribute name. The three-argument constructor builds that
 * key from its first two arguments. Equality and hashing include both the key and the value, so
 * two rows with the same key but different values are distinct in a set. The copy constructor
 * shares the source's key object rather than copying it.
 */
package com.ralnoro.mfg.solutions.swa.core.dataselection.domain;

import java.io.Serializable;

public class DataSelectionTranspose implements Serializable {
  private static final long serialVersionUID = 1L;
  
  private DataSelectionTransposeId dataSelectionTransposeId;
  
  private String transposeAttributeValue;
  
  
  public DataSelectionTranspose() {
  }
  
  
  public DataSelectionTranspose(String dataSelectionId, String transposeAttributeName, String transposeAttributeValue) {
    setDataSelectionTransposeId(new DataSelectionTransposeId(dataSelectionId, transposeAttributeName));
    this.transposeAttributeValue = transposeAttributeValue;
  }
  
  /**
   * The key is assigned by reference instead of going through DataSelectionTransposeId's copy
   * constructor. A setter called on that key through either instance changes both instances'
   * equals and hashCode. A null source throws NullPointerException.
   */
  public DataSelectionTranspose(DataSelectionTranspose srcDataSelectionTranspose) {
    setDataSelectionTransposeId(srcDataSelectionTranspose.getDataSelectionTransposeId());
    this.transposeAttributeValue = srcDataSelectionTranspose.transposeAttributeValue;
  }
  
  
  public String getTransposeAttributeValue() {
    return this.transposeAttributeValue;
  }
  
  public void setTransposeAttributeValue(String transposeAttributeValue) {
    this.transposeAttributeValue = transposeAttributeValue;
  }
  
  public void setDataSelectionTransposeId(DataSelectionTransposeId dataSelectionTransposeId) {
    this.dataSelectionTransposeId = dataSelectionTransposeId;
  }
  
  public DataSelectionTransposeId getDataSelectionTransposeId() {
    return this.dataSelectionTransposeId;
  }
  
  
  /**
   * The key is folded first, then the value. With a null key and a null value the result is
   * 31*(31*1+0)+0 = 961.
   */
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((this.dataSelectionTransposeId == null) ? 0 : this.dataSelectionTransposeId.hashCode());
    result = prime * result + ((this.transposeAttributeValue == null) ? 0 : this.transposeAttributeValue.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj == null) return false;
    if (getClass() != obj.getClass()) return false;
    
    DataSelectionTranspose other = (DataSelectionTranspose) obj;
    if (this.dataSelectionTransposeId == null) {
      if (other.dataSelectionTransposeId != null) return false;
    } else if (!this.dataSelectionTransposeId.equals(other.dataSelectionTransposeId)) return false;
    // The value is compared only after the keys match; two null values count as equal.
    if (this.transposeAttributeValue == null) {
      if (other.transposeAttributeValue != null) return false;
    } else if (!this.transposeAttributeValue.equals(other.transposeAttributeValue)) return false;
    return true;
  }

  @Override
  public String toString() {
    return "DataSelectionTranspose [dataSelectionTransposeId=" + this.dataSelectionTransposeId + ", transposeAttributeValue=" + this.transposeAttributeValue
           + "]";
  }
}
