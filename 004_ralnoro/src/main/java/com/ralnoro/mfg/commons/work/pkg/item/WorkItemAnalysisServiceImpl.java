/*
 * Adapts an analysis-definition work item to the WorkItemImpl execution contract: the constructor
 * keeps the typed item, and execute hands it the analysis service obtained from
 * WorkSpringBeanLocator.
 */
package com.ralnoro.mfg.commons.work.pkg.item;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsRuntimeException;
import com.ralnoro.mfg.commons.client.work.misc.WorkExceptionCode;
import com.ralnoro.mfg.commons.client.work.pkg.item.WorkItemAnalysisDefinition;
import com.ralnoro.mfg.commons.work.util.WorkSpringBeanLocator;

public class WorkItemAnalysisServiceImpl extends WorkItemImpl {

	private WorkItemAnalysisDefinition workItemAnalysisDefinition = null;
	
	public WorkItemAnalysisServiceImpl(WorkItemAnalysisDefinition wi) {

		super(wi);
		
		if(!(wi instanceof WorkItemAnalysisDefinition)) {
			throw new MfgCommonsRuntimeException(WorkExceptionCode.WEC_WORK_ITEM_CONSTRUCTOR_EXPECTED_ANALYSIS_DEFINITION_ITEM,
					"Expected analysis definition work item, got type="+wi.getClass().getName());
		}
		else {
			this.workItemAnalysisDefinition = wi;
		}
	}
	
	@Override
	public void execute() throws MfgCommonsException {

		// The service is looked up on each call rather than stored in a field, so the item
		// receives whatever bean the locator returns at execution time.
		workItemAnalysisDefinition.doAnalysisDefinitionWork(WorkSpringBeanLocator.getAnalysisService());
	}

}
