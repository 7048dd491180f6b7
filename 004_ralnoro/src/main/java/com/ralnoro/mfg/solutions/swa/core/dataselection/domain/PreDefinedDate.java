/*
 * Describes one predefined date period: a code, a macro-call string, a label and a display order.
 * The code is its only identity, because equals and hashCode ignore the other three fields.
 * getDatePeriodLabel does not return the stored label directly. It passes the code and the stored
 * label to the PREDEFINED_DATE localized label module. toString prints the raw stored label, not
 * the localized one.
 */
package com.ralnoro.mfg.solutions.swa.core.dataselection.domain;

import com.ralnoro.mfg.solutions.swa.i18n.LocalizedLabelModule;

import java.io.Serializable;

public class PreDefinedDate implements Serializable {
  private static final long serialVersionUID = 1L;
  
  private String datePeriodCode;
  
  private String datePeriodMacroCall;
  
  private String datePeriodLabel;
  
  /**
   * Boxed Integer, so an unset display order is null rather than 0.
   */
  private Integer displayOrder;
  
  
  public String getDatePeriodCode() {
    return this.datePeriodCode;
  }
  public void setDatePeriodCode(String datePeriodCode) {
    this.datePeriodCode = datePeriodCode;
  }
  
  public String getDatePeriodMacroCall() {
    return this.datePeriodMacroCall;
  }
  public void setDatePeriodMacroCall(String datePeriodMacroCall) {
    this.datePeriodMacroCall = datePeriodMacroCall;
  }
  
  /**
   * The result comes from LocalizedLabelModule.PREDEFINED_DATE, looked up by datePeriodCode with
   * the stored label as the second argument. What this getter returns therefore depends on that
   * module, not only on what setDatePeriodLabel stored.
   */
  public String getDatePeriodLabel() {
    return LocalizedLabelModule.PREDEFINED_DATE.getLocalizedLabel(this.datePeriodCode, this.datePeriodLabel);
  }
  public void setDatePeriodLabel(String datePeriodLabel) {
    this.datePeriodLabel = datePeriodLabel;
  }
  
  
  public Integer getDisplayOrder() {
    return this.displayOrder;
  }
  public void setDisplayOrder(Integer displayOrder) {
    this.displayOrder = displayOrder;
  }
  
  
  /**
   * Only the code is hashed, which matches equals; a null code gives 31*1+0 = 31.
   */
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((this.datePeriodCode == null) ? 0 : this.datePeriodCode.hashCode());
    return result;
  }
  
  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj == null) return false;
    if (getClass() != obj.getClass()) return false;
    
    PreDefinedDate other = (PreDefinedDate) obj;
    if (this.datePeriodCode == null) {
      if (other.datePeriodCode != null) return false;
    } else if (!this.datePeriodCode.equals(other.datePeriodCode)) return false;
    return true;
  }
  
  @Override
  public String toString() {
    return "PreDefinedDate [datePeriodCode=" + this.datePeriodCode + ", datePeriodMacroCall=" + this.datePeriodMacroCall + ", datePeriodLabel="
           + this.datePeriodLabel + ", displayOrder=" + this.displayOrder + "]";
  }
}
