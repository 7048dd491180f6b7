package com.ralnoro.mfg.solutions.swa.core.common.domain;

import com.ralnoro.mfg.commons.client.analysis.Analysis;
import com.ralnoro.mfg.commons.client.analysis.DataSelectionDetails;
import com.ralnoro.mfg.commons.client.common.util.Observer;
import com.ralnoro.mfg.commons.client.domainobject.ObjectStateForDomainObjectMeta;
import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.swa.core.analysis.services.AnalysisServiceCore;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelection;
import com.ralnoro.mfg.solutions.swa.core.dataselection.services.DataSelectionService;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

/**
 * 
 * Class to set data selection filter subset properties such as user selected filter translation,
 * no of a rows and parts inside data selection filter subset used by an analysis. 
 * DataSelection Job observer prepares DataSelectionDetails object from the data selection 
 * and sets it to the analysis
 */
public class DataSelectionJobObserver implements Observer<ObjectStateForDomainObjectMeta> {
	
	private MfgCommonsLogger logger = LoggerUtil.getLogger(this.getClass());
	private AnalysisServiceCore analysisServiceCore;
	private DataSelectionService dataSelectionService;
	private String analysisId;
	
	/**
	 * DataSelection Job Observer  
	 * @param analysisId 
	 * @param analysisServiceCore
	 * @param dataSelectionService
	 */
	public DataSelectionJobObserver( String analysisId, AnalysisServiceCore analysisServiceCore,
			DataSelectionService dataSelectionService) {
		
		// The analysis id is fixed at construction, so each observer serves one analysis.
		this.analysisId = analysisId;
		this.analysisServiceCore = analysisServiceCore;
		this.dataSelectionService = dataSelectionService;
		
	}

	/**
	 * DataSelectionDetails Object is created from the data selection and set to the analysis.
	 * In case of failure error details are logged
	 */
	public void update(ObjectStateForDomainObjectMeta data) {
		DomainObjectMeta dataSelectionDomainObject = data.getObject();
		Analysis analysis = null;
		try {
			// If the fetch fails, the update stops and nothing is saved.
			analysis = analysisServiceCore.fetchAnalysisDefinition(analysisId);
		} catch (WarrantyException e) {
			logger.error("Failed to update data selection properties at analysis level after data selection filter subset opertion completes.Error while fetching analysis for analysis id ="+ analysisId,e);
			return;
		}	
		try {			
			DataSelection dataSelection = dataSelectionService.getDataSelection(analysis.getDataSelectionId()) ;
			DataSelectionDetails dataSelectionDetails = 
				dataSelectionService.getDataSelectionDetailsDTOFromDataSelection(dataSelection, dataSelectionDomainObject);
			// Null details are logged and not saved.
			if (dataSelectionDetails != null) {
				analysisServiceCore.saveDataSelectionDetailsForAnalysis(dataSelectionDetails,analysis);	
			} else {
				logger.error("DataSelectionDetails is null for data selection ="+ analysis.getDataSelectionId() + " analysis =" + analysisId);
			}
		} catch (WarrantyException e) {
			logger.error("Failed to update data selection properties at analysis level after data selection filter subset opertion completes for data selection ="
					+ analysis.getDataSelectionId() + " analysis =" + analysisId, e);
			return;
		}
		
	}

}
