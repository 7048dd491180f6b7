/*
 * Carries the list of child filter criteria passed into its constructor, so callers can read it
 * back unchanged through the getter.
 */
package com.ralnoro.mfg.solutions.swa.core.system.migration.child;

import com.ralnoro.mfg.solutions.swa.core.analysis.childanalysis.domain.ChildFilter;

import java.util.List;

public class MigrationNewChildDTO {

	private  List<ChildFilter> childFilterCriteria = null;

	public MigrationNewChildDTO(List<ChildFilter> childFilterCriteria) {
		this.childFilterCriteria = childFilterCriteria;
	}

	public List<ChildFilter> getChildFilterCriteria() {
		return childFilterCriteria;
	}	
	
}
