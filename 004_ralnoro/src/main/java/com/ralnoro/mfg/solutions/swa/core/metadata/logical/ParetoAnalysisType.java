package com.ralnoro.mfg.solutions.swa.core.metadata.logical;

/**
 * Logical analysis type for the pareto analysis.
 */

@SuppressWarnings("unused")
public class ParetoAnalysisType {
	  
}
