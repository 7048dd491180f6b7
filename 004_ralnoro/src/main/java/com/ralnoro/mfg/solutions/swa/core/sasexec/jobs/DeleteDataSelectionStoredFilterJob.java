/*
 * Runs a SAS macro that deletes a data selection's stored filter output, and names the job after
 * the domain object's key id. When execution completes normally with no SAS log errors, the data
 * selection's persisted marker is cleared to null and saved. The status then comes from the base
 * job: COMPLETED in that case and ERROR otherwise. Refreshing the domain object after
 * running-status or final-status processing is switched off.
 */
package com.ralnoro.mfg.solutions.swa.core.sasexec.jobs;

import com.ralnoro.mfg.commons.client.domainobject.DomainObjectMetaService;
import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta;
import com.ralnoro.mfg.solutions.swa.core.dataselection.dao.DataSelectionDAO;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelection;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DeleteDataSelectionStoredFilterJob extends AbstractDomainObjectJob  {

    /**
     * The {id} placeholder is replaced with the key id, so key 42 gives DeleteSubsetFilter(42).
     */
    public static final String JOB_NAME_PREFIX = "DeleteSubsetFilter({id})";

    private final DataSelectionDAO dataSelectionDAO;
	
	public DeleteDataSelectionStoredFilterJob(DomainObjectMeta dom, DomainObjectMetaService domainObjectMetaService, DataSelectionDAO dataSelectionDAO) {
		super(dom, domainObjectMetaService);
		this.dataSelectionDAO = dataSelectionDAO;
	}
	public String getJobName() {
		return JOB_NAME_PREFIX.replace("{id}", getDomainObject().getId().getObjectKeyId()); //$NON-NLS-1$
	}
	
	@Override
	protected String processFinalStatusChangeForDomainObject(boolean executionCompletedNormally, boolean errorsInSASLog,
			boolean warningsInSASLog, Date timeAt) {
		if (!errorsInSASLog && executionCompletedNormally) {
			// The lookup result is used without a null check, so the data selection must still
			// exist when the job finishes.
			DataSelection dataSelection = dataSelectionDAO.findById(getDomainObject().getId().getObjectKeyId());
			dataSelection.setDataPersisted(null);
			dataSelectionDAO.saveOrUpdate(dataSelection);
		}
		return super.processFinalStatusChangeForDomainObject(executionCompletedNormally, errorsInSASLog, warningsInSASLog, timeAt);
	}
	public String getMacroName() {
		return "anl_delfilteroutput";
	}
	
	/**
	 * returns the inputParameters to the macro to use
	 * 
	 * @return a map of parameters
	 */
	@Override
	public Map<String, String> getInputParameters() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("g_dataselectionid", getDomainObject().getId().getObjectKeyId());
		return map;
	}
	
	@Override
	protected boolean refreshDomainObjectAfterProcessingFinalStatus() {
		return Boolean.FALSE;
	}
	
	@Override
	protected boolean refreshDomainObjectAfterProcessingRunningStatus() {
		return Boolean.FALSE;
	}

}
