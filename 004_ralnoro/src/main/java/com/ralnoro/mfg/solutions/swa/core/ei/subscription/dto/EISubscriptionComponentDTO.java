/*
 * Serializable transfer object for one component of a subscription, holding a numeric component
 * id, the owning subscription id and the attribute filters set for it.
 */
package com.ralnoro.mfg.solutions.swa.core.ei.subscription.dto;

import java.io.Serializable;
import java.util.List;

public class EISubscriptionComponentDTO implements Serializable {
  
  private static final long serialVersionUID = 1L;
  /**
   * Primitive int, so an unset id reads as 0.
   */
  private int componentId;
  private String subscriptionId;
  /**
   * Stored as passed, so null stays null; each entry filters its own selected values against its
   * possible values.
   */
  private List<EISubscriptionComponentAttributeDTO> subscriptionComponentAttributes;
  
  public int getComponentId() {
    return componentId;
  }
  public void setComponentId(int componentId) {
    this.componentId = componentId;
  }
  public String getSubscriptionId() {
    return subscriptionId;
  }
  public void setSubscriptionId(String subscriptionId) {
    this.subscriptionId = subscriptionId;
  }
  public List<EISubscriptionComponentAttributeDTO> getSubscriptionComponentAttributes() {
    return subscriptionComponentAttributes;
  }
  public void setSubscriptionComponentAttributes(List<EISubscriptionComponentAttributeDTO> subscriptionComponentAttributes) {
    this.subscriptionComponentAttributes = subscriptionComponentAttributes;
  }
  @Override
  public String toString() {
    // Nested attributes print through their own toString, so the output includes every value list.
    return "EISubscriptionComponentDTO [componentId=" + componentId + ", subscriptionId=" + subscriptionId + ", subscriptionComponentAttributes="
                    + subscriptionComponentAttributes + "]";
  }
  
  
}
