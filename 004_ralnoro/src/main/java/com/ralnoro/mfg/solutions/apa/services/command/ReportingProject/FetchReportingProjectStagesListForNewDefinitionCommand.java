package com.ralnoro.mfg.solutions.apa.services.command.ReportingProject;

import com.ralnoro.mfg.solutions.apa.common.PAMSpringBeanLocator;
import com.ralnoro.mfg.solutions.apa.common.command.CommandBase;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMExceptionCode;
import com.ralnoro.mfg.solutions.apa.model.dto.rp.StoredProcessDTO;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.storedprocess.StoredProcess2Interface;
import com.ralnoro.services.storedprocess.metadata.StoredProcessInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Command which returns List of StoredProcessDTO objects used for populating the
 * predefined stored process list on the stages UI. It retrieves all stored processes
 * under the given folder that have a pam_order prompt.
 */
public class FetchReportingProjectStagesListForNewDefinitionCommand extends CommandBase {
    /**
     * The constructor takes the folder path without the "(Folder)" suffix; runCommand appends it.
     */
    public FetchReportingProjectStagesListForNewDefinitionCommand(String folder) {
        this.folder = folder;
    }
    
    private List<StoredProcessDTO> storedProcessDTOList = null;
    private String folder;

    /**
     * Null until runCommand completes; after that it holds only stored processes that have a
     * pam_order prompt.
     */
    public List<StoredProcessDTO> getStoredProcessDTOList() {
        return storedProcessDTOList;
    }

    @Override
    protected void runCommand() throws PAMException {
        try {
            UserContextInterface userContext = 
                PAMSpringBeanLocator.getPlatformServicesBean().getLoggedInUserContext();
            // Append the "(Folder)" type suffix to the folder path
            
            folder = folder + "(Folder)";
            PathUrl path = PathUrl.newPathUrlFromAbsolutePath(userContext.getAuthServer(), folder);
            // From here on, "folder" means this local FolderInterface, not the path string field.
            FolderInterface folder = (FolderInterface) PAMSpringBeanLocator.getPlatformServicesBean().getInformationServiceInstance().getObjectByPath(userContext, path);
            List<MetadataInterface> stpList = folder.getItemsByType("StoredProcess");              
            storedProcessDTOList = new ArrayList<StoredProcessDTO>();
            // Reset for each stored process that has prompts. A stored process with no prompts
            // never reaches the list, so it never uses a value left over from an earlier one.
            boolean promptDynamic = false;
            
            // iterates through the list of stored process under the folder
            for (MetadataInterface mdi : stpList) {
                StoredProcessDTO spDTO = new StoredProcessDTO();
                StoredProcess2Interface storedProcess = (StoredProcess2Interface)
                    ((StoredProcessInterface)mdi).newServiceObject();
                PromptDefinitionInterface[] promptDefs = storedProcess.getParameters();
                // A stored process is listed only when one of its prompts is named pam_order, in
                // any letter case.
                boolean pamOrderPresent = false;

                /*  get the prompt definitions of the each stored process and a
                   default pamOrder is set to the stage dto only if the pamOrder 
                   prompt is already present in the stored process */ 
                if (promptDefs.length > 0) {
                    promptDynamic = false;
                    for (int j = 0; j < promptDefs.length; j++) {
                        PromptDefinitionInterface currentPrompt = promptDefs[j];
                        String promptName = currentPrompt.getPromptName();
                        if (promptName.equalsIgnoreCase("pam_order")) {
                            pamOrderPresent = true;
                            /*  if the pam_order prompt has an integer default value,
                                use it as the order and disable the selection for the stage */
                            if (currentPrompt.isDefaultValueSet()) {
                                Object promptValue = currentPrompt.getDefaultValue();
                                // Only an Integer default fixes the order and locks the selection.
                                // Any other default leaves both as the DTO constructor set them.
                                if (promptValue instanceof Integer) {
                                    spDTO.setOrderNo((Integer)currentPrompt.getDefaultValue());
                                    spDTO.setEnableSelectionUI(false);
                                }
                            }
                        } else if (promptName.equalsIgnoreCase("pam_promptXML")) {
                            // A pam_promptXML prompt with a default value marks the stored process
                            // as dynamic.
                            if (currentPrompt.isDefaultValueSet()) promptDynamic = true;
                        }
                    }
                }
                
                if (pamOrderPresent) {
                    spDTO.setName(mdi.getName());
                    spDTO.setDescription(mdi.getDescription());
                    spDTO.setPathURL(mdi.getPathUrl().toString());
                    // set if its a static or dynamic prompt stored process
                    spDTO.setPromptType(!promptDynamic ? 1 : 2);
                    storedProcessDTOList.add(spDTO);    
                }
            }
            // Sort the list of StoredProcessDTO
            Collections.sort(storedProcessDTOList);
            /* Iterate through the sorted stored processes. Enable selection for every
               stored process without a positive order, up to and including the first
               one with a positive order, then stop */
            for (StoredProcessDTO stpDTO : storedProcessDTOList) {
                int orderNo = stpDTO.getOrderNo();
                if (orderNo <= 0) 
                    stpDTO.setEnableSelectionUI(true);
                else if (orderNo > 0) {
                    stpDTO.setEnableSelectionUI(true);
                    break;
                }
            }                
        } catch (Exception ex) {
            // Every failure is rethrown with its cause kept. This includes a ClassCastException
            // from the casts above and a failed folder lookup.
            throw new PAMException(PAMExceptionCode.PAMEXCEPTION_FAILED_TO_FETCH_REPT_PRJ_STATUS_TXT, ex);
        }
    }
   
}
