package com.ralnoro.mfg.solutions.swa.core.metadata.logical;

/**
 * Logical analysis type for the EI Adhoc Threshold analysis.
 */

@SuppressWarnings("unused")
public class EIAdhocThresholdAnalysisType {
	  
}
