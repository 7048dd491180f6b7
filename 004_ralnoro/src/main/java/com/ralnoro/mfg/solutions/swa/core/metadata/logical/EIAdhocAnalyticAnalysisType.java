package com.ralnoro.mfg.solutions.swa.core.metadata.logical;

/**
 * Logical analysis type for the EI Adhoc Analytic analysis.
 */

@SuppressWarnings("unused")
public class EIAdhocAnalyticAnalysisType {
	  
}
