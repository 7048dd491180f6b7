package com.ralnoro.mfg.solutions.swa.core.metadata.logical;

/**
 * Logical analysis type for the geographic analysis.
 */

@SuppressWarnings("unused")
public class GeographicAnalysisType {
	  
}
