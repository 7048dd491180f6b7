/*
 * Runs an analysis as a SAS job that calls the "anl_driver" macro, passing the analysis key as its
 * only input parameter. Pre-submission first runs the base steps: it locks the object, records the
 * run start time and may apply row level security. It then clears the analysis's earlier messages
 * and, if the analysis is outdated against its data selection, saves that data selection's filters
 * for it. When the data selection persists a filter subset, row level security uses the data
 * selection creator's settings instead of the analysis creator's.
 */
package com.ralnoro.mfg.solutions.swa.core.sasexec.jobs;

import com.ralnoro.mfg.commons.client.analysis.Analysis;
import com.ralnoro.mfg.commons.client.domainobject.DomainObjectMetaService;
import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.swa.core.analysis.services.AnalysisServiceCore;
import com.ralnoro.mfg.solutions.swa.core.analysis.util.AnalysisUtil;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelection;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.security.authorization.data.services.SWADataSecurityAttributeFilterConsumingService;

import java.util.HashMap;
import java.util.Map;

public class RunAnalysisJob extends RunDomainObjectJob {

	/**
	 * dataSelection decides whose security settings are used for row level security, and it is
	 * passed on when the filters are saved.
	 */
	private MfgCommonsLogger logger = LoggerUtil.getLogger(getClass()); protected DataSelection dataSelection;

	protected DomainObjectMeta dataSelectionDomainObject;
	protected DomainObjectMeta analysisDomainObject;

	protected AnalysisServiceCore analysisService;

	/**
	 * Captured once when the job is built, so changing the log level later does not affect this
	 * job's info logging.
	 */
	private final boolean INFO = logger.isInfoEnabled();

	/**
	 * Status the analysis had before submission; pre-processing unlocks the object back to it if
	 * saving the filter criteria fails.
	 */
	private String analysisOrigStatus;

	public RunAnalysisJob(DomainObjectMeta analysisDomainObject
												,Double martRefreshDate
												,DomainObjectMeta dataSelectionDomainObject
												,DataSelection dataSelection
												,DomainObjectMetaService domainObjectMetaService
												,SWADataSecurityAttributeFilterConsumingService dataSecurityService
												,AnalysisServiceCore analysisService) {
		
		super(analysisDomainObject, martRefreshDate,domainObjectMetaService,dataSecurityService);	
		this.dataSelection = dataSelection;
		this.dataSelectionDomainObject = dataSelectionDomainObject;
		this.analysisService = analysisService;
		this.analysisDomainObject = analysisDomainObject;
		// Read in the constructor, before any submission step runs, so it still holds the pre-run
		// status.
		analysisOrigStatus = analysisDomainObject.getObjectStatusCode();
	}
	
	public String getMacroName() {
		return "anl_driver";
	}

	@Override
	public Map<String, String> getInputParameters() {
		final Map<String, String> map = new HashMap<String, String>();
		// Only the analysis key goes to the macro; the macro is expected to look up everything
		// else from that id.
		map.put("analysisid", getDomainObject().getId().getObjectKeyId());
		return map;
	}
	
	@Override
	protected String getUserIdToApplyDataSecurity() {
		// When the subset is persisted, the filtered rows are stored under the data selection, so
		// its creator's permissions must apply, not those of whoever owns the analysis.
		if (dataSelection.isPersistSubsetOn()) {
			String dsOwner = dataSelectionDomainObject.getCreatedByUserId();
			//for a DS with a stored filter subset, the RLS is applied with respect to the owner of the DS
			logger.info("Data selection is marked for stored filter subset, hence using data selection owner's ("+dsOwner+") security settings for applying RLS for analysis="+getDomainObject()+", dataSelectionDomainObject="+dataSelectionDomainObject);
			return dsOwner;
		}
		
		return super.getUserIdToApplyDataSecurity();
	}
	
	@Override	
	public void handlePreProcessSubmission() throws WarrantyException {
		
		// Read before the base pre-processing, which records a new last run start time and
		// refreshes the domain object, so this keeps the previous run's start time for the
		// staleness check.
		Double lastRunStartDateTime = analysisDomainObject.getLastRunStartDateTime();
		
		super.handlePreProcessSubmission();
		
		if(INFO) {
			logger.info("AnalysisId ="+this.getDomainObject().getId().getObjectKeyId()+", starting analysis run, dom="+this.getDomainObject());
		}
		
		// A failure here is only logged; the run goes on with the old messages left in place.
		try	{ 
			analysisService.deleteAnalysisMessages(this.getDomainObject().getId().getObjectKeyId()); }
			catch (Exception e){
				logger.error("Error while deleting analysis messages during analysis execution",e);
			}
		
		try	{
			saveAnalysisFilterCriteria(lastRunStartDateTime);
			}
		catch (Exception e){
			String message = "Error while saving analysis filter criteria"
			+ " for analysis " + this.getDomainObject().getId()+ " Resetting to original status " + analysisOrigStatus;
			logger.error(message, e);
			// The object is unlocked and the exception is rethrown so the run does not go on.
			unlockObject(analysisOrigStatus);
			throw e;
		}
	}
	
	/*
	 * Saves the data selection filters for the analysis when the analysis is outdated with respect to its data selection,
	 * judged by the last run start date time of the analysis (treated as 0 when it has never run).
	*/
	private void saveAnalysisFilterCriteria(final Double lastRunStartDateTime)  throws WarrantyException{	 

			final String analysisId = getDomainObject().getId().getObjectKeyId();  			
			// If no definition is found, nothing is saved and no error is raised.
			final Analysis analysis = analysisService.fetchAnalysisDefinition(analysisId);   
			
			if (analysis != null) {
				Double loadRunDtTm =  lastRunStartDateTime;
		       
		    	// An analysis that has never run gets 0.0, so the staleness check still runs for
		    	// it instead of being skipped.
		    	if(loadRunDtTm==null)
		    		loadRunDtTm = 0.0;  	
		    	if(loadRunDtTm!=null &&  AnalysisUtil.isAnalysisOutDated(loadRunDtTm,analysis.getDataSelectionId()))
		    		analysisService.saveDataSelectionFiltersForAnalysis(dataSelection, dataSelectionDomainObject, analysis);  
		    }
	}
}
