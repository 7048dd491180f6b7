package com.ralnoro.mfg.solutions.swa.core.metadata.logical;

/**
 * Logical type for the data selection.
 */
public class DataSelectionType {

}
