/*
 * Serializable transfer object for a whole subscription. It nests components, which nest
 * attributes and their values. Next to what the EISubscription entity keeps, it adds an alert
 * group name and description and a default flag. Active and send-email are booleans here, while
 * the entity keeps them as Strings, and the user is an IdentityDTO instead of the entity's
 * userName String. The class has only accessors and a toString, with no checks between fields.
 */
package com.ralnoro.mfg.solutions.swa.core.ei.subscription.dto;

import com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO;

import java.io.Serializable;
import java.util.List;

public class EISubscriptionDTO implements Serializable{

  private static final long serialVersionUID = 1L;
  private String subscriptionId;
  /**
   * Each component carries its own subscriptionId, and nothing here keeps it equal to this
   * object's id.
   */
  private List<EISubscriptionComponentDTO> eiSubscriptionComponents;
  /**
   * Full identity object, where the entity keeps only a userName String.
   */
  private IdentityDTO subscribedUser;
  private String eiType;
  private String alertGroupId;
  /**
   * The entity has no field for the alert group name or description, so they must be filled from
   * elsewhere.
   */
  private String alertGroupName;
  private String alertGroupDescription;
  /**
   * Primitive booleans default to false, so a fresh DTO reads as inactive, with no email and not
   * default.
   */
  private boolean blnActive;
  private boolean blnSendEmail;
  /**
   * The entity has no matching field for this flag.
   */
  private boolean blnDefault;
  public String getSubscriptionId() {
    return subscriptionId;
  }
  public void setSubscriptionId(String subscriptionId) {
    this.subscriptionId = subscriptionId;
  }
  public List<EISubscriptionComponentDTO> getEiSubscriptionComponents() {
    return eiSubscriptionComponents;
  }
  public void setEiSubscriptionComponents(List<EISubscriptionComponentDTO> eiSubscriptionComponents) {
    this.eiSubscriptionComponents = eiSubscriptionComponents;
  }
  public IdentityDTO getSubscribedUser() {
    return subscribedUser;
  }
  public void setSubscribedUser(IdentityDTO subscribedUser) {
    this.subscribedUser = subscribedUser;
  }
  public String getEiType() {
    return eiType;
  }
  public void setEiType(String eiType) {
    this.eiType = eiType;
  }
  public String getAlertGroupId() {
    return alertGroupId;
  }
  public void setAlertGroupId(String alertGroupId) {
    this.alertGroupId = alertGroupId;
  }
  
  public boolean isBlnActive() {
    return blnActive;
  }
  public void setBlnActive(boolean blnActive) {
    this.blnActive = blnActive;
  }
  public boolean isBlnSendEmail() {
    return blnSendEmail;
  }
  public void setBlnSendEmail(boolean blnSendEmail) {
    this.blnSendEmail = blnSendEmail;
  }
  public void setAlertGroupName(String alertGroupName) {
    this.alertGroupName = alertGroupName;
  }
  public String getAlertGroupName() {
    return alertGroupName;
  }
  public void setAlertGroupDescription(String alertGroupDescription) {
    this.alertGroupDescription = alertGroupDescription;
  }
  public String getAlertGroupDescription() {
    return alertGroupDescription;
  }
  
  public void setBlnDefault(boolean blnDefault) {
    this.blnDefault = blnDefault;
  }
  
  public boolean isBlnDefault() {
    return blnDefault;
  }
  @Override
  public String toString() {
    // The output walks every nested component, attribute and value list, so it can be long for
    // large subscriptions.
    return "EISubscriptionDTO [subscriptionId=" + subscriptionId + ", eiSubscriptionComponents=" + eiSubscriptionComponents + ", subscribedUser="
                    + subscribedUser + ", eiType=" + eiType + ", alertGroupId=" + alertGroupId + ", alertGroupName=" + alertGroupName
                    + ", alertGroupDescription=" + alertGroupDescription + ", blnActive=" + blnActive + ", blnSendEmail=" + blnSendEmail + ", blnDefault="
                    + blnDefault + "]";
  }
  
}
