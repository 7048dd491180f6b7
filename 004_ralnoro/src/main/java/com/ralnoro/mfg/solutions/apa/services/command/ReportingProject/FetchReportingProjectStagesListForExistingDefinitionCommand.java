/*
 * Reconciles a reporting project definition's saved stages with the stored processes now in its
 * metadata folder and builds the edit-mode view of them. Saved stage names and statuses come from
 * the database. A stored process with a pam_order prompt is listed, and counts as new when no
 * stage is saved under its name. A saved stage whose stored process lacks pam_order or prompts is
 * unrecognizable, and a saved stage with no matching stored process is deleted. The sorted list
 * then gets its selection flags, deleted stages are removed, new stages persisted and stages after
 * the first new one reset. The result DTO carries the list plus the three name lists as warnings.
 */
package com.ralnoro.mfg.solutions.apa.services.command.ReportingProject;

import com.ralnoro.mfg.solutions.apa.common.PAMSpringBeanLocator;
import com.ralnoro.mfg.solutions.apa.common.command.CommandBase;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMExceptionCode;
import com.ralnoro.mfg.solutions.apa.dao.hibernate.ReportingProjectDefinitionDAO;
import com.ralnoro.mfg.solutions.apa.dao.hibernate.ReportingProjectStageDAO;
import com.ralnoro.mfg.solutions.apa.model.domain.ReportingProjectDefinition;
import com.ralnoro.mfg.solutions.apa.model.domain.ReportingProjectStage;
import com.ralnoro.mfg.solutions.apa.model.dto.rp.ReportingProjectStageDTO;
import com.ralnoro.mfg.solutions.apa.model.dto.rp.StoredProcessDTO;
import com.ralnoro.mfg.solutions.apa.model.dto.rp.StoredProcessEditModeDTO;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.storedprocess.StoredProcess2Interface;
import com.ralnoro.services.storedprocess.metadata.StoredProcessInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FetchReportingProjectStagesListForExistingDefinitionCommand extends CommandBase {
	private String projectDefinitionId;
	/**
	 * Holds the folder path string with its (Folder) suffix; inside runCommand a local
	 * FolderInterface variable of the same name hides it.
	 */
	private String folder;
	
	public FetchReportingProjectStagesListForExistingDefinitionCommand(String projectDefinitionId){
		this.projectDefinitionId = projectDefinitionId;
	}

	/**
	 * Created with the command; its setters are called only at the end of a successful run.
	 */
	private StoredProcessEditModeDTO storedProcessEditModeDTO = new StoredProcessEditModeDTO();
	
	@SuppressWarnings("rawtypes")
	@Override
	protected void runCommand() throws PAMException {
		try {
	    	UserContextInterface userContext = PAMSpringBeanLocator.getPlatformServicesBean().getLoggedInUserContext();
	    	ReportingProjectDefinitionDAO reportingProjectDefinitionDAO = PAMSpringBeanLocator.getReportingProjectDefinitionDAO();
	    	// Per saved stage: whether its row may be selected in the UI, and its raw status code.
	    	@SuppressWarnings("unused")
			class StageStatusInfo{	    		
	    		Boolean isStageEnabledInUI;
	    		String StageStatus;
	    		
	    		StageStatusInfo( Boolean isStageEnabledInUI, String StageStatus){
	    			this.isStageEnabledInUI = isStageEnabledInUI;
	    			this.StageStatus = StageStatus;
	    		}
	    	}
	    	  

	    	//Retrieve List of Saved Stage names
	    	List stageNameAndStatusList = reportingProjectDefinitionDAO.getReportingProjectStageDAO().findReportingProjectStageNameAndStatusListByProjectDefinitionId(projectDefinitionId);
	    	Map<String,StageStatusInfo> stageNamesMap = new HashMap<String,StageStatusInfo>();
	    	for (Object obj : stageNameAndStatusList){
	    		// Each row is a name/status pair: index 0 is the stage name, index 1 its status
	    		// code; a duplicate name keeps only the last row.
	    		Object[] row = (Object[])obj;
	    		String statusCode = (String) row[1];
	    		Boolean isStageEnabledInUI;
	    		// Only COMPLETE and ERROR stages start out selectable; any other status, such as
	    		// NOT_STARTED, does not.
	    		if (statusCode.equals("COMPLETE") || statusCode.equals("ERROR")){
	    			isStageEnabledInUI = true;	    			
	    		} else {
	    			isStageEnabledInUI = false;
	    		}
	    		StageStatusInfo statusInfo = new StageStatusInfo(isStageEnabledInUI, statusCode);
	    		stageNamesMap.put((String)row[0], statusInfo);
	    	}
	    	

			//Retrieve STP from the Metadata
			ReportingProjectDefinition reptProjectDef = reportingProjectDefinitionDAO.findById(projectDefinitionId);
			folder= reptProjectDef.getProjectDefinitionFolder()+"(Folder)";
			PathUrl path = PathUrl.newPathUrlFromAbsolutePath(userContext.getAuthServer(), folder);
			FolderInterface folder = (FolderInterface)(PAMSpringBeanLocator.getPlatformServicesBean().getInformationServiceInstance().getObjectByPath(userContext, path));
			List<MetadataInterface> stpList  = folder.getItemsByType("StoredProcess");
			List<StoredProcessDTO> storedProcessDTOList = new ArrayList<StoredProcessDTO>();
			List<String> newSTPList = null;
			List<String> deletedSTPList = null;
			List<String> unRecognizableSTPList = null;
			
			boolean isNewDependentSTPAdded = false;
			// -1 means no new stored process with an integer pam_order has been seen; the reset
			// after persisting runs only for a positive value.
			int firstNewlyAddedDependentStoredProcessPamOrder = -1;
					
			for(MetadataInterface mdi : stpList){
				StoredProcess2Interface storedProcess =   (StoredProcess2Interface)((StoredProcessInterface)mdi).newServiceObject();
				PromptDefinitionInterface[] promptDefs = storedProcess.getParameters();
				boolean pamOrderPresent = false;
				String stpName = mdi.getName();
				boolean isSavedStage = stageNamesMap.containsKey(stpName);
				// A stored process with no prompts cannot carry pam_order, so it goes to the else
				// branch below.
				if (promptDefs.length > 0) {
					String promptName;
					Object promptValue;
					boolean promptDynamic = false;
					StoredProcessDTO spDTO = new StoredProcessDTO();
					int promptOrder;
					for (int j=0;j<promptDefs.length;j++) {
						PromptDefinitionInterface currentPrompt = promptDefs[j];
						promptName = currentPrompt.getPromptName();
						if (promptName.equalsIgnoreCase("pam_order")) {
							pamOrderPresent = true;
							// An unsaved stored process is listed as new, whatever its pam_order default.
							if (isSavedStage == false){
								if (newSTPList == null){
									newSTPList = new ArrayList<String>();
								}
								newSTPList.add(stpName);
							}
							// The order and, for saved stages, the initial selectable flag are set
							// only from an Integer default; otherwise the DTO keeps its own
							// values.
							if (currentPrompt.isDefaultValueSet()) {
								promptValue = currentPrompt.getDefaultValue(); 
								if (promptValue instanceof Integer){
									spDTO.setOrderNo((Integer)currentPrompt.getDefaultValue());
									
							    	// Only the first unsaved one with an integer order sets the reset point.
							    	// One with a non-integer default never sets it.
							    	if (isSavedStage == false){							    		
										// update to first newly added dependent stored process if there is any
										if (!isNewDependentSTPAdded) {
											isNewDependentSTPAdded = true;
											firstNewlyAddedDependentStoredProcessPamOrder = (Integer)promptValue;
										}
							    	} else {
										spDTO.setEnableSelectionUI(stageNamesMap.get(stpName).isStageEnabledInUI);									
							    	}
								}
							}
						} else if (promptName.equalsIgnoreCase("pam_promptXML")) {
							//Check if prompt is dynamic or static
							if(currentPrompt.isDefaultValueSet())
								promptDynamic = true;							
						}
					}
				
					// Listed stored processes always enter the list; saved ones also take their
					// stored status and are marked not new, and removing the name from the map
					// keeps it out of the deleted list.
					if (pamOrderPresent){
						if (isSavedStage){
							spDTO.setIsNewSTP(false);
							spDTO.setStatus(stageNamesMap.get(stpName).StageStatus);
							stageNamesMap.remove(stpName);
						}									
						spDTO.setName(stpName);
						spDTO.setDescription(mdi.getDescription());
						spDTO.setPathURL(mdi.getPathUrl().toString());
						// Prompt type 1 means no pam_promptXML default was found, 2 means one was.
						promptOrder = (promptDynamic == false) ? 1 : 2;
						spDTO.setPromptType(promptOrder);
						storedProcessDTOList.add(spDTO);
						stageNamesMap.remove(stpName);
					} else {
						// A saved stage whose stored process lacks pam_order is reported as
						// unrecognizable instead of deleted, because its name is removed from the
						// map first.
						if ( isSavedStage ){
							stageNamesMap.remove(stpName);
							if (unRecognizableSTPList == null){
								unRecognizableSTPList = new ArrayList<String>();
							}
							unRecognizableSTPList.add(stpName);
							
						}
					}
				} else {
					// Same outcome for a saved stage whose stored process has no prompts at all;
					// unsaved ones without prompts are silently ignored.
					if ( isSavedStage ){
						stageNamesMap.remove(stpName);
						if (unRecognizableSTPList == null){
							unRecognizableSTPList = new ArrayList<String>();
						}
						unRecognizableSTPList.add(stpName);
						
					}
					
				}
			}
			// Whatever is left in the map is a saved stage with no stored process of that name in
			// the folder, so it is reported and later removed from the database.
			if (stageNamesMap.size() > 0){
				if (deletedSTPList == null){
					deletedSTPList = new ArrayList<String>();
				}
				for (Map.Entry<String, StageStatusInfo> stageInfo: stageNamesMap.entrySet()){
					deletedSTPList.add(stageInfo.getKey());
				}				
			}
								  
			// Sorted with StoredProcessDTO's natural ordering, which the selection pass below
			// walks in sequence.
			Collections.sort(storedProcessDTOList);

			//all the dependent stored process after new dependent stored process is added should be disabled 
			boolean disableAllAfterFirstNewlyAddedDependentStoredProc = false;
			for(StoredProcessDTO stpDTO: storedProcessDTOList){
				// DTOs with an order of zero or less are left as they are by this pass.
				if (stpDTO.getOrderNo() <= 0){
					continue;
				}
			
				// Example, if sorting yields orders 1 and 2 COMPLETE, 3 as the first new order,
				// then 4 and 5: 1 and 2 are untouched, 3 is enabled and sets the flag, and 4 and 5
				// become disabled and NOT_STARTED.
				if (disableAllAfterFirstNewlyAddedDependentStoredProc){
					stpDTO.setEnableSelectionUI(false);
					stpDTO.setStatus("NOT_STARTED");
				} else {
					//if the stage is in complete state, leave it as it is
					if (stpDTO.getStatus().equals("COMPLETE")){
							
					} else {
						//put the ui in enable mode till we encounter the newly added stored process
						stpDTO.setEnableSelectionUI(true);
						// The first non-COMPLETE stage whose order differs from the first new
						// order is enabled and ends the pass, so later stages keep their flags;
						// with no new stage the order is -1, so this always happens at the first
						// non-COMPLETE stage.
						if (stpDTO.getOrderNo() != firstNewlyAddedDependentStoredProcessPamOrder){
							break;
						} else {
							//we have encountered the first newly added dependent stored process
							//all additional stored process should be disabled
							disableAllAfterFirstNewlyAddedDependentStoredProc =  true;
						}
					}
				}
			}
	    	// Database changes start only after the whole view has been built, so a failure while
	    	// reading metadata writes nothing.
	    	ReportingProjectStageDAO reportingProjectStageDAO = PAMSpringBeanLocator.getReportingProjectDefinitionDAO().getReportingProjectStageDAO();
			if (deletedSTPList != null && deletedSTPList.size() > 0){
				for (String stageName: deletedSTPList){
					// Deleted stages are removed one at a time by project id and stage name.
					reportingProjectStageDAO.deleteStageByPrjectDefinitionIDAndStageName(projectDefinitionId, stageName);
				}					
			} 
			
			   
			if (newSTPList != null && newSTPList.size() > 0){
		    	
				for (String stageName: newSTPList){		        	
					ReportingProjectDefinition prjDefPOJO = new ReportingProjectDefinition();
		        	prjDefPOJO.setProjectDefinitionId(projectDefinitionId);
		        	
		            ReportingProjectStage stageNew = new ReportingProjectStage();
		            stageNew.setReportingProjectDefinition(prjDefPOJO);
		            stageNew.setStageName(stageName);
		            // New stages start as NOT_STARTED with created and modified times set to now;
		            // the definition is linked through a new object carrying only its id.
		            stageNew.setStageStatusCode("NOT_STARTED");
		            stageNew.setStageCreatedDateTime(new Date());
		            stageNew.setStageModifiedDateTime(new Date());		            
		            reportingProjectStageDAO.persist(stageNew);
				}	
				
				// if there is newly added dependent stored process
				// we need to UPDATE status to NOT_STARTED, clear out prompt id, clear out report modified time
				// for all stages after the newly added dependent stored process
				if (firstNewlyAddedDependentStoredProcessPamOrder > 0 ) {					

					// Reuses the completed-stage query with fromOrder set to the first new order,
					// so only saved stages ordered strictly after it come back; e.g. a new stage
					// at order 3 resets saved stages at 4 and 5.
					FetchReportingProjectCompletedStageMetadata fetchCompletedStageMetadata = new FetchReportingProjectCompletedStageMetadata(projectDefinitionId);
					fetchCompletedStageMetadata.setFromOrder(firstNewlyAddedDependentStoredProcessPamOrder);
					fetchCompletedStageMetadata.execute();
					
					List<ReportingProjectStageDTO> stages = fetchCompletedStageMetadata.getReportingProjectStageDTOList();
					
					if (stages.size() > 0){					
				    	for (ReportingProjectStageDTO stage: stages){		    	
				    		// Each returned stage goes back to NOT_STARTED and loses its prompt id
				    		// and report modified time before being written through
				    		// UpdateReportingProjectStage.
				    		stage.setStageStatusCode("NOT_STARTED");	
				    		stage.setStageModifiedDateTime(new Date());	
				    		stage.setStageReportModifiedDateTime(null);
				    		stage.setPromptId(null);
				    		UpdateReportingProjectStage updateStage = new UpdateReportingProjectStage(stage, true);
				    		updateStage.execute();			
				    	}	
					}
				}
				
			}
			
			storedProcessEditModeDTO.setStoredProcessDTOList(storedProcessDTOList);
			// The new, deleted and unrecognizable lists stay null, not empty, when nothing fell
			// into them.
			storedProcessEditModeDTO.setWarningMessagesNewSTP(newSTPList);
			storedProcessEditModeDTO.setWarningMessagesDeletedSTP(deletedSTPList);
			storedProcessEditModeDTO.setWarningMessagesUnRecognizableSTP(unRecognizableSTPList);
		} catch(Exception ex){
			// Any failure in reading, reconciling or writing is rethrown as one PAMException with
			// the cause attached.
			throw new PAMException(PAMExceptionCode.PAMEXCEPTION_FAILED_TO_FETCH_REPT_PRJ_STATUS_TXT, ex);			
		}
	}
	
	/**
	 * Returns the same DTO instance on every call; it is fully populated only after a successful
	 * run.
	 */
	public StoredProcessEditModeDTO getStoredProcessEditModeDTO(){
		return storedProcessEditModeDTO;
	}

}
