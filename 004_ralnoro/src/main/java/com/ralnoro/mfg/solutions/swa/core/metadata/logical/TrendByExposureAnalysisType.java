package com.ralnoro.mfg.solutions.swa.core.metadata.logical;

/**
 * Logical analysis type for the trend by exposure analysis.
 */

@SuppressWarnings("unused")
public class TrendByExposureAnalysisType {
	  
}
