package com.ralnoro.mfg.solutions.swa.core.metadata.logical;

/**
 * Logical analysis type for the statistical drivers analysis.
 */

@SuppressWarnings("unused")
public class StatisticalDriversAnalysisType {
	  
}
