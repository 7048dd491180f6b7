/*
 * Public mutable fields pairing an analysis id with a hierarchy id.
 */
package com.ralnoro.mfg.solutions.swa.core.ei.enterpriseanalytic.dto;

public class EnterpriseAnalyticPermutation
{
    public String analysisId;
    public int    definedHierarchyId;
}
