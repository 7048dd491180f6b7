/*
 * A serializable wrapper around one SolutionTemplateParamId, whose equality and hash come entirely
 * from that id. Two params with equal ids are therefore interchangeable as set members or map
 * keys.
 */
package com.ralnoro.mfg.solutions.swa.core.analysis.domain;

import java.io.Serializable;

public class SolutionTemplateParam implements Serializable
{
   private static final long serialVersionUID = 1L;
   
   private SolutionTemplateParamId solutionTemplateParamId;

   public SolutionTemplateParamId getSolutionTemplateParamId()
   {
      return solutionTemplateParamId;
   }

   public void setSolutionTemplateParamId(SolutionTemplateParamId solutionTemplateParamId)
   {
      this.solutionTemplateParamId = solutionTemplateParamId;
   }

   @Override
   public int hashCode()
   {
      final int prime = 31;
      int result = 1;
      // The result is 31 plus the id's hash, or exactly 31 when the id is null.
      result = prime * result + ((solutionTemplateParamId == null) ? 0 : solutionTemplateParamId.hashCode());
      return result;
   }

   @Override
   public boolean equals(Object obj)
   {
      if (this == obj)
         return true;
      if (obj == null)
         return false;
      if (getClass() != obj.getClass())
         return false;
      SolutionTemplateParam other = (SolutionTemplateParam) obj;
      // Two params whose ids are both null count as equal.
      if (solutionTemplateParamId == null)
      {
         if (other.solutionTemplateParamId != null)
            return false;
      }
      else if (!solutionTemplateParamId.equals(other.solutionTemplateParamId))
         return false;
      return true;
   }

   @Override
   public String toString()
   {
      // The id's own toString supplies the inner text.
      return "SolutionTemplateParam [solutionTemplateParamId=" + solutionTemplateParamId + "]";
   }
}
