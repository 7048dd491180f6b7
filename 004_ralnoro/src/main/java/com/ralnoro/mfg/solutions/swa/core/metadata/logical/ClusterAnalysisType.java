package com.ralnoro.mfg.solutions.swa.core.metadata.logical;

/**
 * Logical analysis type for the cluster analysis.
 */

@SuppressWarnings("unused")
public class ClusterAnalysisType {
	  
}
