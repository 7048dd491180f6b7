package com.ralnoro.mfg.solutions.swa.core.metadata.logical;

/**
 * Logical analysis type for the trend control analysis.
 */

@SuppressWarnings("unused")
public class TrendControlAnalysisType {
	  
}
