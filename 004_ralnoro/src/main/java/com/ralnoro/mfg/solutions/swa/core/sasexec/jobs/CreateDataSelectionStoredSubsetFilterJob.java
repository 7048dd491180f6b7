/*
 * Runs a SAS macro that builds the stored, filtered data for the data selection whose id is the
 * domain object's key id. The status reported when running starts is RUNNING by default, or the
 * one given to the second constructor. When execution completes normally with no SAS log errors,
 * the data selection is loaded by that id, marked as persisted and saved before the parent's
 * final-status processing runs. On completion without SAS processing errors the reported status is
 * COMPLETED.
 */
package com.ralnoro.mfg.solutions.swa.core.sasexec.jobs;

import com.ralnoro.mfg.commons.client.domainobject.DomainObjectMetaService;
import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta;
import com.ralnoro.mfg.solutions.swa.core.dataselection.dao.DataSelectionDAO;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelection;
import com.ralnoro.mfg.solutions.swa.core.security.authorization.data.services.SWADataSecurityAttributeFilterConsumingService;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CreateDataSelectionStoredSubsetFilterJob extends RunDomainObjectJob  {

	/**
	 * Used only when a successful completion is processed, so it must be set by then.
	 */
	private DataSelectionDAO dataSelectionDAO = null;
	private String statusDuringExecution = null;
	
	public CreateDataSelectionStoredSubsetFilterJob(DomainObjectMeta dom,
			Double martRefreshDate, DomainObjectMetaService domainObjectMetaService, SWADataSecurityAttributeFilterConsumingService dataSecurityService, DataSelectionDAO dataSelectionDAO) {
		super(dom, martRefreshDate, domainObjectMetaService, dataSecurityService);
		this.dataSelectionDAO = dataSelectionDAO;
		this.statusDuringExecution = "RUNNING";
	}
	
	public CreateDataSelectionStoredSubsetFilterJob(DomainObjectMeta dom,
			Double martRefreshDate, DomainObjectMetaService domainObjectMetaService, SWADataSecurityAttributeFilterConsumingService dataSecurityService, DataSelectionDAO dataSelectionDAO, String statusDuringExecution) {
		// Delegates to the first constructor, which sets RUNNING, and then overwrites it, so a
		// null argument makes getStatusToSetWhenJobStartsRunning return null.
		this(dom, martRefreshDate, domainObjectMetaService, dataSecurityService,dataSelectionDAO);
		this.statusDuringExecution = statusDuringExecution;
	}


	/**
	 * returns the underlying macro to run
	 * 
	 * @return the underlying macro to run
	 */
	public String getMacroName() {
		return "wrna_getfiltereddata";
	}
	
	/**
	 * returns the inputParameters to the macro to use
	 * 
	 * @return a map of parameters
	 */
	@Override
	public Map<String, String> getInputParameters() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("g_data_ID", getDomainObject().getId().getObjectKeyId());
		return map;
	}
	
	@Override
	protected String getStatusToSetWhenJobStartsRunning() {
		return statusDuringExecution;
	}
	
	@Override
	protected String processFinalStatusChangeForDomainObject(boolean executionCompletedNormally, boolean errorsInSASLog,
			boolean warningsInSASLog, Date timeAt) {
		
		
		//if completed successfully, mark the data as persisted
		if (!errorsInSASLog && executionCompletedNormally) {
			// The key id doubles as the data selection id, and the result is dereferenced without
			// a null check, so the row must exist.
			DataSelection dataSelection = dataSelectionDAO.findById(getDomainObject().getId().getObjectKeyId());
			dataSelection.setDataPersisted();
			dataSelectionDAO.saveOrUpdate(dataSelection);
		}
		
		// Runs after the save, so the persisted marker is stored whatever status the parent
		// computes.
		String superStatus = super.processFinalStatusChangeForDomainObject(executionCompletedNormally, errorsInSASLog, warningsInSASLog, timeAt);


		return superStatus;
	}
	
			
	@Override
	protected String getStatusToSetOnJobCompletion(boolean errorsInSASProcessing) {
		if (errorsInSASProcessing) {
			return super.getStatusToSetOnJobCompletion(errorsInSASProcessing);
		}

		return "COMPLETED";		
	}

	
}
