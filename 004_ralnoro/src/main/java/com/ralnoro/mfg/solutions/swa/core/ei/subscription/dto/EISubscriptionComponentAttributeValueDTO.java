/*
 * Attribute value type for subscription DTOs. Its value and displayValue come from
 * DataSelectionAttributeValue, and this class only adds a toString that prints both.
 */
package com.ralnoro.mfg.solutions.swa.core.ei.subscription.dto;

import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionAttributeValue;

public class EISubscriptionComponentAttributeValueDTO extends DataSelectionAttributeValue {
  
  private static final long serialVersionUID = 1L;
  
  /**
   * Passes both strings straight to the parent constructor.
   */
  public EISubscriptionComponentAttributeValueDTO(String value, String displayValue) {
    super(value, displayValue);
  }
  
  public EISubscriptionComponentAttributeValueDTO() {}
  
  @Override
  public String toString() {
    return "EISubscriptionComponentAttributeValueDTO [value=" + this.getValue() + ", displayValue=" + this.getDisplayValue() + "]";
  }
  
}
