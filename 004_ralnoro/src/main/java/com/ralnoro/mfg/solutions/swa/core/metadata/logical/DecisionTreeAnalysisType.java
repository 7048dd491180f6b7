package com.ralnoro.mfg.solutions.swa.core.metadata.logical;

/**
 * Logical analysis type for the decision tree analysis.
 */

@SuppressWarnings("unused")
public class DecisionTreeAnalysisType {
	  
}
