/*
 * Declares how the filter criteria and descriptor of a child analysis are turned into the child
 * filters that restrict it to a cluster selection of the parent analysis.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.client.services;

import com.ralnoro.mfg.solutions.swa.api.analysis.childanalysis.dto.ChildAnalysisFilterCriteria;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDescriptor;
import com.ralnoro.mfg.solutions.swa.core.analysis.childanalysis.domain.ChildFilter;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.List;

public interface ClusterChildAnalysisServiceClient {

	/**
	 * The implementation shown reads the first criteria entry, so callers pass a non-empty list.
	 */
	public List<ChildFilter> getChildFilters(
			List<ChildAnalysisFilterCriteria> childAnalysisFilterCriteriaList,
			AnalysisDescriptor analysisDescriptor) throws WarrantyException;

}
