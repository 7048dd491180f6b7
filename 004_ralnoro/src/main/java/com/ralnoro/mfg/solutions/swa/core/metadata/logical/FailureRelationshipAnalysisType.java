package com.ralnoro.mfg.solutions.swa.core.metadata.logical;

/**
 * Logical analysis type for the failure relationship analysis.
 */

@SuppressWarnings("unused")
public class FailureRelationshipAnalysisType {
	  
}
