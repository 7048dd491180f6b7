/*
 * Serializable transfer object for one attribute of a subscription component, carrying display
 * metadata, the values a user picked and the values allowed. Setting either value list re-runs
 * validateSelectedValues, so once a non-empty possible list is present, the selected list holds
 * only entries equal to a possible value. The result does not depend on which setter runs first: a
 * selection set before the possible list is filtered when that list arrives, and one set after it
 * is filtered at once. The exclude flag travels alongside the lists and is untouched by the
 * filtering.
 */
package com.ralnoro.mfg.solutions.swa.core.ei.subscription.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EISubscriptionComponentAttributeDTO implements Serializable {

  private static final long serialVersionUID = 1L;
  private String attributeName;
  private String attributeLabel;
  private String attributeCategoryLabel;
  private String attributeFormat;
  private String attributeDataType;
  private List<EISubscriptionComponentAttributeValueDTO> selectedAttributeValues;
  private List<EISubscriptionComponentAttributeValueDTO> possibleAttributeValues;
  
  /**
   * No method in this class reads this flag; it is carried for callers.
   */
  private boolean blnIsExclude;
  
  public String getAttributeName() {
    return attributeName;
  }
  public void setAttributeName(String attributeName) {
    this.attributeName = attributeName;
  }
  public List<EISubscriptionComponentAttributeValueDTO> getSelectedAttributeValues() {
    return selectedAttributeValues;
  }
  /**
   * The stored list may be replaced by a new filtered list, so the getter need not return the
   * instance passed in.
   */
  public void setSelectedAttributeValues(List<EISubscriptionComponentAttributeValueDTO> attributeValues) {
    this.selectedAttributeValues = attributeValues;
    validateSelectedValues(); 
  }
  public boolean isBlnIsExclude() {
    return blnIsExclude;
  }
  public void setBlnIsExclude(boolean blnIsExclude) {
    this.blnIsExclude = blnIsExclude;
  }
  public void setAttributeLabel(String attributeLabel) {
    this.attributeLabel = attributeLabel;
  }
  public String getAttributeLabel() {
    return attributeLabel;
  }
  /**
   * Setting a null or empty possible list does not undo earlier filtering; the selected list stays
   * as it was last left.
   */
  public void setPossibleAttributeValues(List<EISubscriptionComponentAttributeValueDTO> eiSubscriptionComponentAttributeValueDTOs) {
    this.possibleAttributeValues = eiSubscriptionComponentAttributeValueDTOs;
    validateSelectedValues();
  }
  
  public List<EISubscriptionComponentAttributeValueDTO> getPossibleAttributeValues() {
    return possibleAttributeValues;
  }
  
  // When possible values are known, keeps only the selected values that appear among them.
  private void validateSelectedValues() {
    List<EISubscriptionComponentAttributeValueDTO> validValues = new ArrayList<EISubscriptionComponentAttributeValueDTO>();
    // A null or empty possible list leaves the selected list exactly as given, null included.
    if (this.possibleAttributeValues != null && this.possibleAttributeValues.size() > 0) {
      // When possible values exist, a null selection becomes an empty list instead of staying
      // null.
      if (this.selectedAttributeValues != null) {
        for (EISubscriptionComponentAttributeValueDTO selectedAttrVal : this.selectedAttributeValues) {
          for (EISubscriptionComponentAttributeValueDTO attrVal : this.possibleAttributeValues) {
            // Matching uses equals, and the possible-list instance is stored rather than the
            // selected one. Each match is added, so a possible list with two equal entries yields
            // that value twice. Example: selected [A, C] against possible [A, B] becomes [A], kept
            // in the order of the selected list.
            if (selectedAttrVal.equals(attrVal)) {
              validValues.add(attrVal);
            }
          }
        } 
      }
      this.selectedAttributeValues = validValues;
    }
  }
  public void setAttributeCategoryLabel(String attributeCategoryLabel) {
    this.attributeCategoryLabel = attributeCategoryLabel;
  }
  public String getAttributeCategoryLabel() {
    return attributeCategoryLabel;
  }
  public void setAttributeFormat(String attributeFormat) {
    this.attributeFormat = attributeFormat;
  }
  public String getAttributeFormat() {
    return attributeFormat;
  }
  public void setAttributeDataType(String attributeDataType) {
    this.attributeDataType = attributeDataType;
  }
  public String getAttributeDataType() {
    return attributeDataType;
  }
  @Override
  public String toString() {
    return "EISubscriptionComponentAttributeDTO [attributeName=" + attributeName + ", attributeLabel=" + attributeLabel + ", attributeCategoryLabel="
                    + attributeCategoryLabel + ", attributeFormat=" + attributeFormat + ", attributeDataType=" + attributeDataType
                    + ", selectedAttributeValues=" + selectedAttributeValues + ", possibleAttributeValues=" + possibleAttributeValues + ", blnIsExclude="
                    + blnIsExclude + "]";
  }

  
}
