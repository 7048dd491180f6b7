package com.ralnoro.mfg.solutions.swa.core.metadata.logical;

/**
 * Logical analysis type for the summary tables analysis.
 */

@SuppressWarnings("unused")
public class SummaryTablesAnalysisType {
	  
}
