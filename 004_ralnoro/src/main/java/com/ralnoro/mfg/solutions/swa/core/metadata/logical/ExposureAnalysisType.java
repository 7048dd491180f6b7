package com.ralnoro.mfg.solutions.swa.core.metadata.logical;

/**
 * Logical analysis type for the exposure analysis.
 */
@SuppressWarnings("unused")
public class ExposureAnalysisType {

}
