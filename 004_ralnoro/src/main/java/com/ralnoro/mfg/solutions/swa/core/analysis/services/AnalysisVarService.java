/*
 * Declares a boolean check on a component name, which may throw WarrantyException.
 */
package com.ralnoro.mfg.solutions.swa.core.analysis.services;

import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

public interface AnalysisVarService {

	public boolean isAnalysisVariableComponent(String componentName) throws WarrantyException;
}
