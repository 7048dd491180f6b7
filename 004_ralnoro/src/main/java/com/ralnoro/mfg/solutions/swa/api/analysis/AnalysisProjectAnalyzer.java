/*
 * Copies an analysis and its data selection so the analysis can be used in another project folder,
 * or promotes an analysis's data selection into a new stand-alone data selection. analyzeInProject
 * either copies the source data selection through promoteAsDataSelection or loads an existing one,
 * then copies the analysis into the folder against it. promoteAsDataSelection copies the data
 * selection, then moves the child filters of the source analysis and its ancestors onto the copy
 * with fresh child levels and query group indices. Both flows delete the objects they created when
 * a later step throws, then rethrow as a WarrantyException. The six service references are set
 * only in the constructor and are the class's only state apart from the logger.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis;

import com.ralnoro.mfg.commons.client.analysis.Analysis;
import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.swa.api.analysis.client.AnalysisServiceClient;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisOptionDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisOptionValue;
import com.ralnoro.mfg.solutions.swa.api.dataselection.client.DataSelectionServiceClient;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionDescriptorDTO;
import com.ralnoro.mfg.solutions.swa.core.analysis.childanalysis.domain.ChildFilter;
import com.ralnoro.mfg.solutions.swa.core.analysis.childanalysis.domain.ChildFilterId;
import com.ralnoro.mfg.solutions.swa.core.analysis.childanalysis.domain.ChildFilterValue;
import com.ralnoro.mfg.solutions.swa.core.analysis.childanalysis.domain.ChildFilterValueId;
import com.ralnoro.mfg.solutions.swa.core.analysis.childanalysis.services.ChildFilterService;
import com.ralnoro.mfg.solutions.swa.core.analysis.services.AnalysisServiceCore;
import com.ralnoro.mfg.solutions.swa.core.content.services.ContentServiceCore;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelection;
import com.ralnoro.mfg.solutions.swa.core.dataselection.services.DataSelectionService;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;

/**
 * Provides Analysis specific methods in a SWA project. Currently promote as
 * data selection, copy analysis and analyze in project functionalities are
 * implemented.
 */
public class AnalysisProjectAnalyzer {

	private AnalysisServiceCore analysisServiceCore;

	private ChildFilterService childFilterService;

	private ContentServiceCore coreContentService;

	private AnalysisServiceClient analysisServiceClient;
	
	private DataSelectionService dataSelectionService;

	private DataSelectionServiceClient dataSelectionServiceClient;

	/**
	 * Used for error logs on failure and for debug-only traces of rollback steps, which are each
	 * guarded by isDebugEnabled.
	 */
	private MfgCommonsLogger logger = LoggerUtil.getLogger(getClass());

	/**
	 * Constructor taking the required services.
	 * 
	 * @param analysisServiceCore
	 * @param childFilterService
	 * @param coreContentService
	 * @param analysisServiceClient
	 * @param dataSelectionServiceClient
	 * @param dataSelectionService
	 */
	public AnalysisProjectAnalyzer(AnalysisServiceCore analysisServiceCore, ChildFilterService childFilterService,
			ContentServiceCore coreContentService,AnalysisServiceClient analysisServiceClient, 
			DataSelectionServiceClient dataSelectionServiceClient, DataSelectionService dataSelectionService) {

		// No argument is checked for null here; a missing service surfaces as a
		// NullPointerException on first use, inside the try blocks of the public flows.
		this.analysisServiceCore = analysisServiceCore;
		this.childFilterService = childFilterService;
		this.coreContentService = coreContentService;
		this.analysisServiceClient = analysisServiceClient;
		this.dataSelectionServiceClient = dataSelectionServiceClient;
		this.dataSelectionService = dataSelectionService;

	}
	
	
	public AnalysisServiceCore getAnalysisServiceCore() {
		return analysisServiceCore;
	}

	public ChildFilterService getChildFilterService() {
		return childFilterService;
	}

	public ContentServiceCore getCoreContentService() {
		return coreContentService;
	}
	
	public AnalysisServiceClient getAnalysisServiceClient() {
		return analysisServiceClient;
	}


	public DataSelectionService getDataSelectionService() {
		return dataSelectionService;
	}
	
	public DataSelectionServiceClient getDataSelectionServiceClient() {
		return dataSelectionServiceClient;
	}

	/**
	 * Create the data selection and a analysis threshold or analytics, Generate
	 * the analytics, analysis in the target folder.
	 * 
	 * @param analysisId
	 *            The source analysis id of the analytics or threshold
	 * @param newDataSelectionName
	 * @param newDataSelectionCreationType
	 * @param newDataSelectionDescription
	 * @param blnSubsetting
	 * @param createSubsetNow
	 * @param savedSubsetValidUptoAsSASDate
	 * @param folderPath
	 *            folderPath to for creating analysis for the new data
	 *            selection.
	 * @param dataSelectionId
	 * @return an analysis DTO representing the generated analytics, threshold
	 *         in the target folder.
	 * @throws WarrantyException
	 *             if the analyze in project fails.
	 */
	public AnalysisDTO analyzeInProject(String analysisId, String newDataSelectionName,
			String newDataSelectionCreationType, String newDataSelectionDescription, boolean blnSubsetting,
			boolean createSubsetNow, Double savedSubsetValidUptoAsSASDate, String folderPath, String dataSelectionId)
			throws WarrantyException {
		// Always passes blnCreateDataSelection as true, so a new data selection is created and the
		// dataSelectionId argument is never read on this path.
		return analyzeInProject(analysisId, newDataSelectionName, newDataSelectionCreationType,
			newDataSelectionDescription, blnSubsetting, createSubsetNow, savedSubsetValidUptoAsSASDate, folderPath, 
			dataSelectionId,true);
	}
	
	/**
	 * Create the data selection and a analysis threshold or analytics, Generate
	 * the analytics, analysis in the target folder.
	 * 
	 * @param analysisId
	 *            The source analysis id of the analytics or threshold
	 * @param newDataSelectionName
	 * @param newDataSelectionCreationType
	 * @param newDataSelectionDescription
	 * @param blnSubsetting
	 * @param createSubsetNow
	 * @param savedSubsetValidUptoAsSASDate
	 * @param folderPath
	 *            folderPath to for creating analysis for the new data
	 *            selection.
	 * @param dataSelectionId
	 *            existing data selection used when blnCreateDataSelection is false
	 * @param blnCreateDataSelection
	 * @return an analysis DTO representing the generated analytics, threshold
	 *         in the target folder.
	 * @throws WarrantyException
	 *             if the analyze in project fails.
	 */
	public AnalysisDTO analyzeInProject(String analysisId, String newDataSelectionName,
			String newDataSelectionCreationType, String newDataSelectionDescription, boolean blnSubsetting,
			boolean createSubsetNow, Double savedSubsetValidUptoAsSASDate, String folderPath, String dataSelectionId,
			boolean blnCreateDataSelection)
			throws WarrantyException {
		
		// Declared before the try so the catch block can see which objects were already created
		// and roll back only those.
		DataSelectionDescriptorDTO dataSelectionDescriptorDTO = null;
		Analysis copiedAnalysis = null;
		AnalysisDTO copiedAnalysisDTO = null;
		
		try {			
			// The copy is deep and flagged as coming from analyze in project, so
			// promoteAsDataSelection skips its own subset step; that step is done further down,
			// after the analysis exists.
			if(blnCreateDataSelection) {
				dataSelectionDescriptorDTO = copyDataSelectionForAnalyzeInProject(analysisId, newDataSelectionName,
					newDataSelectionDescription, newDataSelectionCreationType, blnSubsetting,
					savedSubsetValidUptoAsSASDate,  createSubsetNow);
			}else{
				// Reuses an existing data selection; the cleanup at the end of the catch block
				// will not delete it because it checks blnCreateDataSelection.
				dataSelectionDescriptorDTO = dataSelectionServiceClient.getDataSelection(dataSelectionId);
			}
			
			// When no descriptor is found nothing is copied and the method returns null rather
			// than throwing.
			if(dataSelectionDescriptorDTO != null) {								
				String newDataSelectionId = dataSelectionDescriptorDTO.getDataSelectionId();
				
				Analysis analysis = analysisServiceCore.fetchAnalysisDefinition(analysisId);	
				
				String analysisName = analysis.getName();
				// The source analysis name is made unique within folderPath, so copying into a
				// folder that already holds that name yields a distinct name instead of a clash.
				String newAnalysisName = coreContentService.getUniqueNameForMetadataNode(analysisName, folderPath);
				
				copiedAnalysis = copyAnalysis(
						analysisId, newAnalysisName, folderPath, dataSelectionDescriptorDTO.getDataSelectionId());
				
				// Currently a no-op hook; it runs before the EI handling below.
				doPostProcessingforAnalysisforAnalyzeInProject(copiedAnalysis.getId());
				
				// Tests the creation type as the caller passed it, not the parent's type; the
				// override made inside promoteAsDataSelection is local to that method and does not
				// reach this variable.
				if(!StringUtils.isEmpty(newDataSelectionCreationType) && ("EIENTERPRISE".equals(newDataSelectionCreationType) ||
						( "EIANALYTIC".equals(newDataSelectionCreationType) ) || ( "EITHRESHOLD".equals(newDataSelectionCreationType) ) )){
					
					// Sets the copied analysis's auto update option to "Never" and saves the
					// definition before any subset work.
					setAutoUpdateToFalseForEIDrilledAnalysis(copiedAnalysis);
					// Replaces the caller's createSubsetNow: it becomes true unless the source
					// analysis's data selection has status "COMPLETED".
					createSubsetNow = isCreateSubsetNow(analysis);
					
					if (copiedAnalysis != null){
						// The subset is built on the new data selection, either by copying it from
						// the source analysis's data selection or by executing the filter subset.
						copyOrExecuteFilterSubset(createSubsetNow, newDataSelectionId, analysis);
					}
					
				}
				
				// The DTO is built from the copied Analysis together with its domain object
				// metadata, both fetched from the client.
				DomainObjectMeta analysisDomainObject = analysisServiceClient.getAnalysisDomainObject(copiedAnalysis.getId());
				copiedAnalysisDTO = analysisServiceClient.getAnalysisDTOFromAnalysis(copiedAnalysis, analysisDomainObject);
				
			}
			
			return copiedAnalysisDTO;			
			
		}catch(Exception e){
			
			// Rollback order is analysis first, then data selection. If the data selection copy
			// itself failed, the descriptor is still null and nothing is deleted here, since
			// promoteAsDataSelection already cleaned up its own copy.
			String newDataSelectionId = null;
			
			if(dataSelectionDescriptorDTO!=null){
				newDataSelectionId = dataSelectionDescriptorDTO.getDataSelectionId();
			}
			
			if(copiedAnalysis != null){
				
				String newAnalysisId = copiedAnalysis.getId();
				
				// The copied analysis is deleted only when both its id and the data selection id
				// are non-empty.
				if(!StringUtils.isEmpty(newAnalysisId) && 
						!StringUtils.isEmpty(newDataSelectionId)){
					try{
						if (logger.isDebugEnabled()) {
							logger.debug("Deleting the copied analysis due to failure in analyze in Project. "+" "
									+ "Data selection " + newDataSelectionId +
									"  Analysis Id =" + analysisId);
						}

						analysisServiceCore.deleteAnalysis(newAnalysisId);
						if (logger.isDebugEnabled()) {
							logger.debug("Analysis created during analyze in Project is deleted due to failures."
									+ " Data selection " + newDataSelectionId +
									"  Analysis Id =" + analysisId);
						}
					}catch(Exception e1){
						if (logger.isDebugEnabled()) {
							logger.debug("Error while deleting the analysis created during analyze in Project "+ newDataSelectionId, e1);
						}	
					}
				}
			}
			
			// Only a data selection created by this call is deleted; one passed in through
			// dataSelectionId is left in place.
			if(dataSelectionDescriptorDTO != null && !StringUtils.isEmpty(newDataSelectionId) && blnCreateDataSelection){
				//delete the data selection created for this analyze in project
				try{
					if (logger.isDebugEnabled()) {
						logger.debug("Deleting the copied data selection due to failure in analyze in Project. "+" "
								+ "Data selection " + newDataSelectionId +
								"  Analysis Id =" + analysisId);
					}

					dataSelectionService.deleteDataSelection(newDataSelectionId);
					if (logger.isDebugEnabled()) {
						logger.debug("Data selection created during analyze in Project is deleted due to failures."
								+ " Data selection " + newDataSelectionId +
								"  Analysis Id =" + analysisId);
					}
				}catch(Exception e1){
					if (logger.isDebugEnabled()) {
						logger.debug("Error while deleting the data selection created during analyze in Project "+ newDataSelectionId, e1);
					}					
				}
			}
									
			String message = "Error during analyze in Project. Analysis Id" + analysisId + " New Data Selection Name : "
					+ newDataSelectionName;

			logger.error(message, e);

			// SWA_DOMAIN_OBJECT_EXISTS_ERROR is rethrown unchanged so callers can tell a name
			// conflict apart; any other failure, including a SWA_PROMOTE_DATASELECTION_FAILURE
			// from the nested copy, is wrapped as SWA_ANALYZE_IN_PROJECT_FAILURE with the cause
			// attached.
			if (e instanceof WarrantyException) {
				WarrantyException warrantyException = (WarrantyException) e;
				if (WarrantyCommonExceptionCode.SWA_DOMAIN_OBJECT_EXISTS_ERROR
						.equals(warrantyException.getExceptionCode())) {
					throw warrantyException;
				}
			}

			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_ANALYZE_IN_PROJECT_FAILURE, message, e);
		
		}
		
	}
	
	 /**
	  * Reads the definition of the copied analysis, finds the first option whose name matches
	  * "autoupdate" ignoring case, and sets only its first current value to "Never". Options after
	  * the first match are not examined.
	  */
	 private void setAutoUpdateToFalseForEIDrilledAnalysis(Analysis copiedAnalysis) throws WarrantyException{
	    	
		AnalysisDTO analysisDefinition = analysisServiceClient.getAnalysisDefinition(copiedAnalysis.getId());
		
		Collection<AnalysisOptionDTO> analysisOptions = analysisDefinition.getAnalysisOptions();		
		if(analysisOptions != null){

			for(AnalysisOptionDTO analysisOptionDTO : analysisOptions){					
				String name = analysisOptionDTO.getName();
				if(name.equalsIgnoreCase("autoupdate")){					
					List<AnalysisOptionValue> currentValues = analysisOptionDTO.getCurrentValues();					
					if(currentValues != null && !currentValues.isEmpty()){						
						AnalysisOptionValue analysisOptionValue = currentValues.get(0);
						analysisOptionValue.setActualValue("Never");						
					}					
					break;		
				}
			}
		}
	
		//update the definition
		analysisServiceClient.updateAnalysis(analysisDefinition, true);
		
	}
	
	/**
	 * Copies the data selection of the given analysis as a new data selection
	 * for analyze in project, including its data.
	 * 
	 * @param analysisId
	 *            The source analysis id of the analytics or threshold
	 * @param newDataSelectionName
	 * @param newDataSelectionDescription
	 * @param newDataSelectionCreationType
	 * @param blnSubsetting
	 * @param savedSubsetValidUptoAsSASDate
	 * @param createSubsetNow
	 * @return a descriptor of the copied data selection.
	 * @throws WarrantyException
	 *             if copying the data selection fails.
	 */
	
	public DataSelectionDescriptorDTO copyDataSelectionForAnalyzeInProject(String analysisId, String newDataSelectionName,
			String newDataSelectionDescription, String newDataSelectionCreationType,boolean blnSubsetting,
			Double savedSubsetValidUptoAsSASDate, boolean createSubsetNow)
			throws WarrantyException {
		
		// Deep copy and analyze-in-project flags are both true: data is copied, and the EI subset
		// step is left to analyzeInProject.
		return promoteAsDataSelection(analysisId, newDataSelectionName, newDataSelectionDescription, 
				newDataSelectionCreationType, blnSubsetting, savedSubsetValidUptoAsSASDate, createSubsetNow,true, true);
	}

	/**
	 * 
	 * @param analysisId
	 * @param newDataSelectionName
	 * @param newDataSelectionDescription
	 * @param newDataSelectionCreationType
	 * @param blnSubsetting
	 * @param savedSubsetValidUptoAsSASDate
	 * @param createSubsetNow
	 * @return
	 * @throws WarrantyException
	 */
	public DataSelectionDescriptorDTO promoteAsDataSelection(String analysisId, String newDataSelectionName,
			String newDataSelectionDescription, String newDataSelectionCreationType, boolean blnSubsetting,
			Double savedSubsetValidUptoAsSASDate, boolean createSubsetNow)
					throws WarrantyException {
		
		// Shallow copy outside analyze in project, so the EI subset step runs inside the private
		// overload before it returns.
		return promoteAsDataSelection(analysisId, newDataSelectionName, newDataSelectionDescription,
				newDataSelectionCreationType,  blnSubsetting, savedSubsetValidUptoAsSASDate, 
				createSubsetNow, false, false);
	}

	/**
	 * 
	 * @param analysisId
	 * @param newDataSelectionName
	 * @param newDataSelectionDescription
	 * @param newDataSelectionCreationType
	 * @param blnSubsetting
	 * @param savedSubsetValidUptoAsSASDate
	 * @param createSubsetNow
	 * @param blnDeepCopy Whenever blnDeepCopy is set true the data will be copied.
	 * @param blnFromAnalyzeInProject
	 * @return
	 * @throws WarrantyException
	 */
	private DataSelectionDescriptorDTO promoteAsDataSelection(String analysisId, String newDataSelectionName,
			String newDataSelectionDescription, String newDataSelectionCreationType, boolean blnSubsetting,
			Double savedSubsetValidUptoAsSASDate, boolean createSubsetNow, boolean blnDeepCopy,
			boolean blnFromAnalyzeInProject)
			throws WarrantyException {

		// Checked before anything is created, and outside the try, so this exception reaches the
		// caller unwrapped and needs no rollback.
		if (StringUtils.isEmpty(newDataSelectionName)) {
			throw new IllegalArgumentException("Data Selection name can not be null or blank");
		}

		// Fetching the analysis is also outside the try; a failure here propagates as thrown,
		// without the SWA_PROMOTE_DATASELECTION_FAILURE wrapping.
		Analysis analysis = analysisServiceCore.fetchAnalysisDefinition(analysisId);	
		String parentDataSelectionId = analysis.getDataSelectionId();

		String newDataSelectionId = null;
		DataSelectionDescriptorDTO promotedDataSelectionDescriptorDTO = null;

		try {
									
			DataSelection parentDataSelection = dataSelectionService.getDataSelection(parentDataSelectionId);
			String parentDataSelectionCreationType = parentDataSelection.getDataSelectionCreationType();
			boolean blnParentEIType = false;
			boolean blnDataPersisted = false;

			// An EI parent overrides the caller: the copy takes the parent's creation type,
			// subsetting is forced on and the data is marked persisted. For example, a parent of
			// type "EIANALYTIC" yields a copy of type "EIANALYTIC" even if the caller asked for
			// another type with subsetting off.
			if (!StringUtils.isEmpty(parentDataSelectionCreationType) && ("EIENTERPRISE".equals(parentDataSelectionCreationType) ||
					( "EIANALYTIC".equals(parentDataSelectionCreationType) ) ||( "EITHRESHOLD".equals(parentDataSelectionCreationType) ) )){
				newDataSelectionCreationType = parentDataSelectionCreationType;
				blnSubsetting = true;
				blnParentEIType = true;
				blnDataPersisted = true;
			}

			DataSelection copiedDataSelection = dataSelectionService.copyDataSelection(parentDataSelectionId, newDataSelectionName, 
					newDataSelectionDescription, newDataSelectionCreationType, blnSubsetting, savedSubsetValidUptoAsSASDate,
					blnDeepCopy, blnDataPersisted);

			// Recorded at once so that if child filter handling or any later call throws, the
			// catch block can delete this copy.
			newDataSelectionId = copiedDataSelection.getDataSelectionId();

			// Moves the child filters of the source analysis and its ancestors onto the copy
			// before its descriptor is read.
			doPostProcessingforDataSelectionforAnalyzeInProject(analysisId, newDataSelectionId);

			promotedDataSelectionDescriptorDTO = dataSelectionServiceClient.getDataSelection(newDataSelectionId);
									
			if(!blnFromAnalyzeInProject){
				
				if (blnParentEIType) {
					
					createSubsetNow = isCreateSubsetNow(analysis);
					copyOrExecuteFilterSubset(createSubsetNow, newDataSelectionId, analysis);	
					// Read again after the subset work so the returned descriptor reflects the
					// state left by that step.
					promotedDataSelectionDescriptorDTO = dataSelectionServiceClient.getDataSelection(newDataSelectionId);
				}
			}

			return promotedDataSelectionDescriptorDTO;

		} catch (Exception e) {
			logger.error("Following error has occurred while promoting data selection. ", e);
			// Rollback happens only if the copy was created; earlier failures leave nothing to
			// delete.
			if (!StringUtils.isEmpty(newDataSelectionId)) {
				try {
					if (logger.isDebugEnabled()) {
						logger.debug("Deleting the data selection due to failure in promoting a data selection "
								+ newDataSelectionId);
					}

					dataSelectionService.deleteDataSelection(newDataSelectionId);

					if (logger.isDebugEnabled()) {
						logger.debug("Data selection created during promoting a data selection is deleted due to failure in promoting a data selection "
								+ newDataSelectionId);
					}
				} catch (Exception e1) {

					if (logger.isDebugEnabled()) {
						logger.debug(
								"Error while deleting the data selection created during promoting a data selection (Deleting due to failure in promoting a data selection) "
										+ newDataSelectionId, e1);
					}
				}
			}

			
			String message = "Error while promoting data selection Analysis Id " + analysisId + " New Data Selection name: "
					+ newDataSelectionName;

			logger.error(message, e);

			// Same rule as in analyzeInProject: a domain-object-exists error is rethrown as is,
			// every other failure is wrapped with SWA_PROMOTE_DATASELECTION_FAILURE.
			if(e instanceof WarrantyException){				
				WarrantyException warrantyException = (WarrantyException)e;
				if(WarrantyCommonExceptionCode.SWA_DOMAIN_OBJECT_EXISTS_ERROR.equals(warrantyException.getExceptionCode())){
					throw warrantyException;
				}					
			}

			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_PROMOTE_DATASELECTION_FAILURE, message, e);
		}

	}
		
	/**
	 * Loads the analysis's own data selection and returns false only for status exactly
	 * "COMPLETED"; a null or any other status, such as one still running, returns true.
	 */
	private boolean isCreateSubsetNow(Analysis analysis) throws WarrantyException{
	
		String parentDataSelectionId = analysis.getDataSelectionId();
		DataSelection parentDataSelection = dataSelectionService.getDataSelection(parentDataSelectionId);
		boolean createSubsetNow = false;
		
		if("COMPLETED".equals(parentDataSelection.getStatus())) {
			createSubsetNow = false;
		}else {
			createSubsetNow = true;
		}

		return createSubsetNow;
	}
	
	/**
	 * True executes the filter subset on the new data selection in "COPYING" mode; false copies
	 * the already built subset from the analysis's data selection to the new one, which is the
	 * case when that data selection is completed.
	 */
	private void copyOrExecuteFilterSubset(boolean createSubsetNow, String newDataSelectionId, Analysis analysis) throws WarrantyException {
		if (createSubsetNow == true) {
			DataSelection copiedDataSelection = dataSelectionService.getDataSelection(newDataSelectionId);
			dataSelectionService.executeFilterSubset(copiedDataSelection, "COPYING");
		}else {
			dataSelectionService.copyFilterSubset(analysis.getDataSelectionId(), newDataSelectionId);
		}
	}

	/**
	 * Gathers child filters per analysis from the root down to analysisId, then re-keys them to
	 * newDataSelectionId. Filters already on the new data selection set the starting maximum child
	 * level and group index, so added ones come after them. Example: existing maxima level 2 and
	 * group 3; root filters in groups 0,0,1 and a child analysis filter in group 0 become level 3
	 * with groups 4,4,5 and level 4 with group 6. All are saved in one call.
	 */
	public void doPostProcessingforDataSelectionforAnalyzeInProject(String analysisId, String newDataSelectionId)
			throws WarrantyException {
		
		Analysis analysis = analysisServiceCore.fetchAnalysisDefinition(analysisId);	
		
		//fetch ChildFilters upto root analysis 
		
		//Map<analysis id, List<ChildFilter>>
		Map<String, List<ChildFilter>> analysisChildFitlersMap = new LinkedHashMap<String, List<ChildFilter>>();		
		// Recursion fills the map before each analysis inserts itself, so with a LinkedHashMap
		// iteration runs from the topmost ancestor down to this analysis.
		getChildFiltersUptoRootAnalysis(analysis, analysisChildFitlersMap);
				
		List<ChildFilter> childFiltersOfDataSelection = childFilterService.getChildFilters(newDataSelectionId);
				
		// With no existing filters both maxima stay 0, so the first added child level and group
		// index are each 1. Null levels or indices are ignored.
		int maxChildLevel = 0;
		int maxGroupIndex = 0;
		
		if(childFiltersOfDataSelection != null && !childFiltersOfDataSelection.isEmpty()){
			//get the max of child filter levels
			for(ChildFilter childFilter : childFiltersOfDataSelection){

				Integer childLevel = childFilter.getChildLevel();
				if(childLevel != null && childLevel > maxChildLevel){
					maxChildLevel = childLevel;
				}


				//max group index
				Integer queryGroupIndex = childFilter.getChildFilterId().getQueryGroupIndex();

				if(queryGroupIndex != null && queryGroupIndex > maxGroupIndex){
					maxGroupIndex = queryGroupIndex;
				}


			}
		}
		
		//adding the parent filters of analysis along with the child filters,
		//each analysis gets a new child level
		List<ChildFilter> analysisChildFiltersList = new ArrayList<ChildFilter>();
		
		// First pass gives each analysis with filters its own child level, in root-first order;
		// analyses with no filters consume no level.
		for(Entry<String, List<ChildFilter>> entry : analysisChildFitlersMap.entrySet()){
			
			List<ChildFilter> analysisChildFilters = entry.getValue();			
			if(analysisChildFilters != null && !analysisChildFilters.isEmpty()){

				int childLevel = ++maxChildLevel ;
				
				for (ChildFilter childFilter : analysisChildFilters) {

					ChildFilterId childFilterId = childFilter.getChildFilterId();

					// These are the objects returned by the child filter service, changed in
					// place; the second pass reads the child level set here.
					childFilterId.setId(newDataSelectionId);
					childFilter.setChildLevel(childLevel);

					List<ChildFilterValue> childFilterValues = childFilter.getChildFilterValues();

					if( childFilterValues != null && !childFilterValues.isEmpty()){

						for (ChildFilterValue childFilterValue : childFilterValues) {

							ChildFilterValueId childFilterValueId = childFilterValue.getChildFilterValueId();

							childFilterValue.setChildLevel(childLevel);
							childFilterValueId.setChildId(newDataSelectionId);
						}				
					}

				}
			}			
		}
		
		// Second pass renumbers query group indices. Values get their new group index only here,
		// and only filters handled in this pass are added to the list that is saved.
		for(Entry<String, List<ChildFilter>> entry : analysisChildFitlersMap.entrySet()){
			
			List<ChildFilter> analysisChildFilters = entry.getValue();			
			if(analysisChildFilters != null && !analysisChildFilters.isEmpty()){
			
				// This pass reuses the child level the first pass gave this analysis. Both passes
				// change the same ChildFilter objects.
				int childLevel = analysisChildFilters.get(0).getChildLevel();				
				// A TreeMap keeps old group indices in ascending order, so new indices keep their
				// relative order; filters sharing an old index stay together under one new index.
				Map<Integer, List<ChildFilter>> childFiltersByGroupIndexForAnalysis = new TreeMap<Integer, List<ChildFilter>>();

				for(ChildFilter childFilter : analysisChildFilters){

					List<ChildFilter> list = childFiltersByGroupIndexForAnalysis.get(childFilter.getChildFilterId().getQueryGroupIndex());
					if(list==null){
						//create new
						list = new ArrayList<ChildFilter>();    
					}

					list.add(childFilter);            

					childFiltersByGroupIndexForAnalysis.put(childFilter.getChildFilterId().getQueryGroupIndex(), list);
				}

				if(!childFiltersByGroupIndexForAnalysis.isEmpty()){

					//grouping by group index
					for(Entry<Integer, List<ChildFilter>> entryOfAnalyisChildFilters : childFiltersByGroupIndexForAnalysis.entrySet()){

						List<ChildFilter> filters = entryOfAnalyisChildFilters.getValue();

						if(filters != null && !filters.isEmpty()){		

							//new groupIndex
							int queryGroupIndex = ++maxGroupIndex;

							for (ChildFilter childFilter : filters) {

								ChildFilterId childFilterId = childFilter.getChildFilterId();

								childFilterId.setId(newDataSelectionId);
								childFilterId.setQueryGroupIndex(queryGroupIndex);
								//child level
								childFilter.setChildLevel(childLevel);

								List<ChildFilterValue> childFilterValues = childFilter.getChildFilterValues();
								
								if( childFilterValues != null && !childFilterValues.isEmpty()){
									
									for (ChildFilterValue childFilterValue : childFilterValues) {
										
										ChildFilterValueId childFilterValueId = childFilterValue.getChildFilterValueId();
										childFilterValueId.setQueryGroupIndex(queryGroupIndex);										
										childFilterValueId.setChildId(newDataSelectionId);
									}
									
								}
								

							}

							// Only filters collected here are persisted; the existing filters of
							// the new data selection are not resaved.
							analysisChildFiltersList.addAll(filters);

						}

					}					
				}
			}
		}
		
		// Saved in one call after both passes, so the stored filters carry final levels, group
		// indices and ids.
		childFilterService.createChildFilterCritera(analysisChildFiltersList);
	}
	
	/**
	 * Walks parent links upward and stops at a parent of type "CLUSTER", which is left out
	 * together with its ancestors. Example: root A, child B, grandchild C; passing C gives entries
	 * A, B, C in that order, but if B is a cluster only C is added.
	 */
	private void getChildFiltersUptoRootAnalysis(
			Analysis analysis, Map<String, List<ChildFilter>> analysisChildFitlersList) {

		Analysis parentAnalysis = analysis.getParentAnalysis();

		if(parentAnalysis!=null && !parentAnalysis.getAnalysisTypeCode().equals("CLUSTER")){
			getChildFiltersUptoRootAnalysis(parentAnalysis, analysisChildFitlersList);
		}			

		// Keyed by analysis id, so an analysis reached twice keeps one entry and its first
		// insertion position.
		analysisChildFitlersList.put(analysis.getId(), childFilterService.getChildFilters(analysis.getId()));
	}

	/**
	 * Called by analyzeInProject after the analysis copy; any work added here runs inside that
	 * method's rollback block.
	 */
	public void doPostProcessingforAnalysisforAnalyzeInProject(String analysisId) throws WarrantyException {		
		//no post-processing is needed for the copied analysis
	}


	/**
	 * Copies the analysis definition into the new name in the given folderPath
	 * for the given data selection.
	 * 
	 * @param analysisId
	 *            analysisId
	 * @param newName
	 *            newName
	 * @param folderPath
	 *            The destination folderPath to save the copied file.
	 * @param dataSelectionId
	 *            The destination dataselectionId
	 * @throws WarrantyException
	 *             if copying the analysis fails.
	 * @return copied Analysis
	 */
	public Analysis copyAnalysis(String analysisId, String newName, String folderPath,
			String dataSelectionId) throws WarrantyException {
		
		// Binds the copy to dataSelectionId; the name is used as given, and analyzeInProject makes
		// it unique in the folder beforehand.
		return analysisServiceClient.copyAnalysis(analysisId, newName, folderPath, dataSelectionId);
	}
	
}
