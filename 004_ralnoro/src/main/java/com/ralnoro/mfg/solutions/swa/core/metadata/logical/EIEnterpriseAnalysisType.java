package com.ralnoro.mfg.solutions.swa.core.metadata.logical;

/**
 * Logical analysis type for the EI Enterprise analysis.
 */

@SuppressWarnings("unused")
public class EIEnterpriseAnalysisType {
	  
}
