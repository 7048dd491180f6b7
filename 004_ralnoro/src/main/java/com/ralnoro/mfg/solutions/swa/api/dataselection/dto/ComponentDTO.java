/*
 * Carries a component's internal name and its label. It also has a copy constructor that takes
 * both fields from another instance.
 */
package com.ralnoro.mfg.solutions.swa.api.dataselection.dto;

import com.ralnoro.mfg.solutions.swa.i18n.LocalizedLabelModule;

import java.io.Serializable;

public class ComponentDTO implements Serializable {

   private static final long serialVersionUID = 1L;

   private String componentName;

   private String componentLabel;

   public ComponentDTO() {

   }

   public ComponentDTO(String componentName, String componentLabel) {
      super();
      this.componentName = componentName;
      this.componentLabel = componentLabel;
   }

   /**
    * Reads the source's fields directly, so a null argument throws NullPointerException.
    */
   public ComponentDTO(ComponentDTO component) {
      super();
      componentName = component.componentName;
      componentLabel = component.componentLabel;
   }

   public String getComponentName() {
      return componentName;
   }

   public void setComponentName(String componentName) {
      this.componentName = componentName;
   }

   /**
    * Does not return the stored field as is: it returns the result of the table-meta localization
    * lookup, keyed by componentName with the stored label as the second argument.
    */
   public String getComponentLabel() {
      return LocalizedLabelModule.TABLE_META.getLocalizedLabel(componentName, componentLabel);
   }

   public void setComponentLabel(String componentLabel) {
      this.componentLabel = componentLabel;
   }

   /**
    * Prints the raw stored label, not the localized text that the getter returns.
    */
   @Override
   public String toString() {
      return "EventComponentDTO [componentName=" + componentName + ", componentLabel=" + componentLabel + "]";
   }

}
