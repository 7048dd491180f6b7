package com.ralnoro.mfg.solutions.swa.core.metadata.logical;

/**
 * Logical analysis type for the time of event analysis.
 */

@SuppressWarnings("unused")
public class TimeOfEventAnalysisType {
	  
}
