package com.ralnoro.mfg.solutions.swa.core.metadata.logical;

/**
 * Logical analysis type for the path analysis.
 */

@SuppressWarnings("unused")
public class PathAnalysisType {
	  
}
