package com.ralnoro.mfg.solutions.swa.core.metadata.logical;

/**
 * Logical analysis type for the reliability analysis.
 */

@SuppressWarnings("unused")
public class ReliabilityAnalysisType {
	  
}
