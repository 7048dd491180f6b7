/*
 * Runs a SAS macro that copies the stored filter output of a parent data selection into the data
 * selection this job's domain object stands for. The parent id is supplied at construction and the
 * new id is read from the domain object, and both go to the macro as parameters. The job reports
 * COPYING as the status when it starts running. On completion without SAS errors it reports
 * COMPLETED, and otherwise it defers to the parent class.
 */
package com.ralnoro.mfg.solutions.swa.core.sasexec.jobs;

import com.ralnoro.mfg.commons.client.domainobject.DomainObjectMetaService;
import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta;
import com.ralnoro.mfg.solutions.swa.core.security.authorization.data.services.SWADataSecurityAttributeFilterConsumingService;

import java.util.HashMap;
import java.util.Map;

/**
 * Job for copying the stored output of a parent data selection to a new data
 * selection.
 */
public class CopyDataSelectionStoredFilterSubsetJob extends RunDomainObjectJob {

	/**
	 * Handed to the macro unchanged, and HashMap accepts a null value, so a null id is passed on
	 * as null.
	 */
	private String parentDataSelectionId = null;
	
	public CopyDataSelectionStoredFilterSubsetJob(DomainObjectMeta dom, Double martRefreshDate,
			DomainObjectMetaService domainObjectMetaService, SWADataSecurityAttributeFilterConsumingService dataSecurityService, String parentDataSelectionId) {
		super(dom, martRefreshDate, domainObjectMetaService, dataSecurityService);
		this.parentDataSelectionId = parentDataSelectionId;
	}

	@Override
	public Map<String, String> getInputParameters() {
		Map<String,String> map = new HashMap<String,String>();
		map.put("g_parentdataselectionid", parentDataSelectionId);
		//dataSelectionId should now be the domainobject id
		map.put("g_newdataselectionid", getDomainObject().getId().getObjectKeyId());
		return map;
	}

	public String getMacroName() {
		return "anl_copyfilteroutput";
	}
	
	
	@Override
	protected String getStatusToSetWhenJobStartsRunning() {
		return "COPYING";	//$NON-NLS-1$
	}
	
	@Override
	protected String getStatusToSetOnJobCompletion(boolean errorsInSASProcessing) {
		if (errorsInSASProcessing) {
			return super.getStatusToSetOnJobCompletion(errorsInSASProcessing);
		}

		return "COMPLETED";
	}

}
