/*
 * Holds analysis definition work in doAnalysisDefinitionWork, which is handed the analysis
 * service; it is queued under the DAO resource type yet keeps isPersistenceUpdater false.
 */
package com.ralnoro.mfg.commons.client.work.pkg.item;

import com.ralnoro.mfg.commons.client.analysis.AnalysisService;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.work.misc.MFGCWorkConst;

/**
 * Work on analysis definitions through the analysis service.
 */
public abstract class WorkItemAnalysisDefinition extends WorkItem {

	protected WorkItemAnalysisDefinition() {
		super(MFGCWorkConst.RESOURCETYPE_DAO);
	}

	public abstract void doAnalysisDefinitionWork(AnalysisService analysisService) throws MfgCommonsException;
}
