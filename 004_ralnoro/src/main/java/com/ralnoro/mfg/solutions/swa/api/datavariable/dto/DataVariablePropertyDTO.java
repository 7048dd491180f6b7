/*
 * Holds one name/value pair of a data variable column, with flags that record how it was built.
 * The constructors chain: name alone leaves the value null and both flags false; name and value
 * also set available; adding an id and a data type code also sets attribute. DataVariableColumnDTO
 * uses available to keep an entry even when its value is blank, and attribute to decide whether
 * the id is passed on.
 */
package com.ralnoro.mfg.solutions.swa.api.datavariable.dto;

import java.io.Serializable;

public class DataVariablePropertyDTO implements Serializable {

  private static final long serialVersionUID = 1L;

  /**
   * Set by the four-argument constructor or setId; otherwise null.
   */
  private Integer id;

  private String name;

  private String value;

  private Integer dataTypeCode;

  private boolean attribute;

  /**
   * True for any entry built with a value, even a null one.
   */
  private boolean available;

  public DataVariablePropertyDTO() {}

  public DataVariablePropertyDTO(String name) {
    this.name = name;
  }

  public DataVariablePropertyDTO(String name, String value) {
    this(name);
    this.value = value;
    this.available = true;
  }

  public DataVariablePropertyDTO(Integer id, String name, String value, Integer dataTypeCode) {
    this(name, value);
    this.id = id;
    this.dataTypeCode = dataTypeCode;
    this.attribute = true;
  }

  public Integer getId() {
    return id;
  }

  public void setId(Integer id) {
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getValue() {
    return value;
  }

  public void setValue(String value) {
    this.value = value;
  }

  public Integer getDataTypeCode() {
    return dataTypeCode;
  }

  public void setDataTypeCode(Integer dataTypeCode) {
    this.dataTypeCode = dataTypeCode;
  }

  public boolean isAttribute() {
    return attribute;
  }

  public void setAttribute(boolean attribute) {
    this.attribute = attribute;
  }

  public boolean isAvailable() {
    return available;
  }

  public void setAvailable(boolean available) {
    this.available = available;
  }

  @Override
  public String toString() {
    StringBuilder toStringBuilder = new StringBuilder(getClass().getName()).append('[');
    toStringBuilder.append("id=").append(id);
    toStringBuilder.append("name=").append(name);
    toStringBuilder.append("value=").append(value);
    toStringBuilder.append("dataTypeCode=").append(dataTypeCode);
    toStringBuilder.append("isAttribute=").append(attribute);
    toStringBuilder.append("isAvailable=").append(available);
    toStringBuilder.append(']');
    return toStringBuilder.toString();
  }

}
