package com.ralnoro.mfg.solutions.swa.core.metadata.logical;

/**
 * Logical analysis type for the details table analysis.
 */

@SuppressWarnings("unused")
public class DetailsTableAnalysisType {
	  
}
