/*
 * Works out which saved stages of a reporting project definition come after a given order
 * position, along with the result package name of each. It loads the saved stages from the
 * database, keyed by stage name, and lists the stored processes in the project's metadata folder.
 * It then reads each one's pam_order and pam_resultPackage prompt defaults. A stored process is
 * kept only when it has a saved stage, has prompts, and has an integer pam_order greater than
 * fromOrder. Callers set fromOrder, run the command, then read the two parallel result lists.
 */
package com.ralnoro.mfg.solutions.apa.services.command.ReportingProject;

import com.ralnoro.mfg.solutions.apa.common.PAMSpringBeanLocator;
import com.ralnoro.mfg.solutions.apa.common.command.CommandBase;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMExceptionCode;
import com.ralnoro.mfg.solutions.apa.dao.hibernate.ReportingProjectDefinitionDAO;
import com.ralnoro.mfg.solutions.apa.dao.hibernate.impl.ReportingProjectStageDAOImpl;
import com.ralnoro.mfg.solutions.apa.model.domain.ReportingProjectDefinition;
import com.ralnoro.mfg.solutions.apa.model.domain.ReportingProjectStage;
import com.ralnoro.mfg.solutions.apa.model.dto.rp.ReportingProjectStageDTO;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.storedprocess.StoredProcess2Interface;
import com.ralnoro.services.storedprocess.metadata.StoredProcessInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FetchReportingProjectCompletedStageMetadata extends CommandBase {
	
	private String projectDefinitionId;
	private List<String> storedProcessPackages;
	private List<ReportingProjectStageDTO> reportingProjectStageDTOList;
	/**
	 * Exclusive lower bound on pam_order; left unset it is 0, so every stage with a positive
	 * integer order qualifies.
	 */
	private int fromOrder;
	
	public FetchReportingProjectCompletedStageMetadata(String projectDefinitionId){
		this.projectDefinitionId = projectDefinitionId;
	}

	@Override
	protected void runCommand() throws PAMException {
		try{
			UserContextInterface userContext = PAMSpringBeanLocator.getPlatformServicesBean().getLoggedInUserContext();
	    	ReportingProjectDefinitionDAO reportingProjectDefinitionDAO = PAMSpringBeanLocator.getReportingProjectDefinitionDAO();
	    	List<ReportingProjectStage> reportingProjectStageList = reportingProjectDefinitionDAO.getReportingProjectStageDAO().findReportingProjectStageListById(projectDefinitionId);
	    	// Keyed by stage name; if two saved stages share a name, the later one in the query
	    	// result wins.
	    	Map<String,ReportingProjectStage> stageMap = new HashMap<String, ReportingProjectStage>();
			for (ReportingProjectStage stage: reportingProjectStageList){
				stageMap.put(stage.getStageName(), stage);
			}
			
			ReportingProjectDefinition reptProjectDef = reportingProjectDefinitionDAO.findById(projectDefinitionId);
			// The (Folder) suffix is appended to the stored folder path before it is turned into a
			// path URL on the user's authentication server.
			String folderURL= reptProjectDef.getProjectDefinitionFolder()+"(Folder)";
			PathUrl path = PathUrl.newPathUrlFromAbsolutePath(userContext.getAuthServer(), folderURL);
			FolderInterface folder = (FolderInterface)(PAMSpringBeanLocator.getPlatformServicesBean().getInformationServiceInstance().getObjectByPath(userContext, path));
			List<MetadataInterface> stpList  = folder.getItemsByType("StoredProcess");
			// Both lists are rebuilt on every run, so results never carry over from an earlier run
			// of the same instance.
			storedProcessPackages = new ArrayList<String>();
			reportingProjectStageDTOList = new ArrayList<ReportingProjectStageDTO>();
			for(MetadataInterface mdi : stpList){
				StoredProcess2Interface storedProcess =   (StoredProcess2Interface)((StoredProcessInterface)mdi).newServiceObject();
				PromptDefinitionInterface[] promptDefs = storedProcess.getParameters();
				String packageName;
				String stpName = mdi.getName();
				boolean isSavedStage = stageMap.containsKey(stpName);
				boolean addSavedStageMetadata = false;
				String promptName;
				Object promptValue;
				// Stays empty when the stored process has no pam_resultPackage prompt, and that
				// empty name is still added if the order qualifies.
				packageName = "";
				Integer orderNo = 0;
				// Stored processes with no saved stage, or with no prompts, are skipped entirely.
				if (isSavedStage && promptDefs.length > 0) {
					for (int j=0;j<promptDefs.length;j++) {
						PromptDefinitionInterface currentPrompt = promptDefs[j];
						promptName = currentPrompt.getPromptName();
						if (promptName.equalsIgnoreCase("pam_order")) {
							if (currentPrompt.isDefaultValueSet()) {
								promptValue = currentPrompt.getDefaultValue(); 
								if (promptValue instanceof Integer){
									orderNo = (Integer)currentPrompt.getDefaultValue();
									// Strictly greater: with fromOrder 3, a stage ordered 5 is
									// kept and one ordered 3 is not; a missing or non-integer
									// default never reaches this test, so that stage is skipped.
									if(orderNo> fromOrder){
										addSavedStageMetadata = true;
									}
								}	
							}

						} else if (promptName.equalsIgnoreCase("pam_resultPackage")){
							if (currentPrompt.isDefaultValueSet()) {
								promptValue = currentPrompt.getDefaultValue(); 
								if (promptValue instanceof String) {
									packageName = (String)currentPrompt.getDefaultValue();
								} else {								
									// Falls back to the stored process name with every run of
									// characters outside letters, digits and underscore removed,
									// e.g. Load Data-2 becomes LoadData2.
									packageName = stpName.replaceAll("[^a-zA-Z0-9_]+", "");
								}
							} else {
								packageName = stpName.replaceAll("[^a-zA-Z0-9_]+", "");
							} 
						}
					}
					// The package name and the stage DTO are appended together, so index i of both
					// lists describes the same stage.
					if(addSavedStageMetadata){
						storedProcessPackages.add(packageName);
						reportingProjectStageDTOList.add(ReportingProjectStageDAOImpl.convertToDTOObject(stageMap.get(stpName)));
					}
				}
			}
		}catch(Exception ex){
			// Any exception from the lookups, casts or prompt reads is wrapped in a single
			// PAMException with the cause attached.
			throw new PAMException(PAMExceptionCode.PAMEXCEPTION_FAILED_TO_FETCH_REPT_PRJ_STATUS_TXT, ex);
		}
	}
	
	/**
	 * Null until the command has run; afterwards one package name per kept stage, in the folder's
	 * item order.
	 */
	public List<String> getStoredProcessPackages(){
		return storedProcessPackages;
	}

	/**
	 * Must be called before the command runs to have any effect on the order filter.
	 */
	public void setFromOrder(int fromOrder) {
		this.fromOrder = fromOrder;
	}
	
	public List<ReportingProjectStageDTO> getReportingProjectStageDTOList(){
		return reportingProjectStageDTOList;
		
	}

}
