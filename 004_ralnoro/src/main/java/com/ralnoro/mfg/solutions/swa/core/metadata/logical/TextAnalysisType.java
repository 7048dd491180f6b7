package com.ralnoro.mfg.solutions.swa.core.metadata.logical;

/**
 * Logical analysis type for the text analysis.
 */

@SuppressWarnings("unused")
public class TextAnalysisType {
}
