/*
 * A serializable bean of five strings: a variable name, a source and an analysis component, and a
 * numerator and denominator. It is read and written through plain accessors with no checks. There
 * is no equals or hashCode, so instances compare by identity.
 */
package com.ralnoro.mfg.solutions.swa.core.analysis.domain;

import java.io.Serializable;

public class AnalysisVarInformation implements Serializable
{
   private static final long serialVersionUID = 1L;
   
   private String variableName;
   
   private String sourceVarComponent;
   
   private String analysisVarComponent;
   
   /**
    * Numerator and denominator are kept as text. Nothing here parses them or rejects an empty or
    * zero denominator.
    */
   private String numerator;
   
   private String denominator;

   public String getVariableName()
   {
      return variableName;
   }

   public void setVariableName(String variableName)
   {
      this.variableName = variableName;
   }

   public String getSourceVarComponent()
   {
      return sourceVarComponent;
   }

   public void setSourceVarComponent(String sourceVarComponent)
   {
      this.sourceVarComponent = sourceVarComponent;
   }

   public String getAnalysisVarComponent()
   {
      return analysisVarComponent;
   }

   public void setAnalysisVarComponent(String analysisVarComponent)
   {
      this.analysisVarComponent = analysisVarComponent;
   }

   public String getNumerator()
   {
      return numerator;
   }

   public void setNumerator(String numerator)
   {
      this.numerator = numerator;
   }

   public String getDenominator()
   {
      return denominator;
   }

   public void setDenominator(String denominator)
   {
      this.denominator = denominator;
   }
}
