package com.ralnoro.mfg.solutions.swa.core.metadata.logical;

/**
 * Logical analysis type for the event forecast analysis.
 */

@SuppressWarnings("unused")
public class EventForecastAnalysisType {
	  
}
