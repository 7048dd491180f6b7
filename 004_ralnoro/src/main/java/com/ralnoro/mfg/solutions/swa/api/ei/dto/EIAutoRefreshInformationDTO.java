/*
 * Carries a single untyped alert group value, so readers must cast whatever getAlertGroup returns.
 */
package com.ralnoro.mfg.solutions.swa.api.ei.dto;

public class EIAutoRefreshInformationDTO
{
   private Object alertGroup;

   public void setAlertGroup(Object alertGroup)
   {
      this.alertGroup = alertGroup;
   }

   public Object getAlertGroup()
   {
      return alertGroup;
   }
}
