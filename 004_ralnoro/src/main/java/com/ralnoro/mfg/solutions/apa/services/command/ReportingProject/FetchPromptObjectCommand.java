/*
 * Builds a GroupDTO of prompts for a stored process, for either a new or a saved reporting project
 * stage. runCommand looks up the stored process by URL with the logged-in user's context. In new
 * mode, or in edit mode when the saved stage has no parameter values, it builds prompts with their
 * defaults; otherwise it merges the stage's saved values into fresh prompt values. promptType
 * picks where the prompts come from: 1 uses the stored process's own prompt values, and any other
 * value reads a prompt XML file named by the pam_promptXML prompt from the project's
 * content-server folder. On both paths, pam_resultPackage and pam_projectID are filled when they
 * have no value, and the results are read back through getPromptObejct and
 * getReportingProjectStage.
 */
package com.ralnoro.mfg.solutions.apa.services.command.ReportingProject;

import com.ralnoro.mfg.solutions.apa.common.PAMSpringBeanLocator;
import com.ralnoro.mfg.solutions.apa.common.command.CommandBase;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.common.i18n.I18NUtil;
import com.ralnoro.mfg.solutions.apa.dao.hibernate.impl.ReportingProjectStageDAOImpl;
import com.ralnoro.mfg.solutions.apa.model.domain.ReportingProjectStage;
import com.ralnoro.mfg.solutions.apa.model.dto.rp.StoredProcessPromptObjectEditModeDTO;
import com.ralnoro.prompts.InvalidPromptValueException;
import com.ralnoro.prompts.PromptUtil;
import com.ralnoro.prompts.PromptValueNotFoundException;
import com.ralnoro.prompts.PromptValues;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.prompts.groups.PromptGroupInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.storedprocess.StoredProcess2Interface;
import com.ralnoro.services.storedprocess.metadata.StoredProcessInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.form.PromptLoader;
import com.ralnoro.svcs.form.dto.GroupDTO;
import com.ralnoro.util.xmlpersist.PromptsReadingContext;
import com.ralnoro.util.xmlpersist.impl.PersistenceFactory;

import java.io.StringReader;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FetchPromptObjectCommand extends CommandBase {

    private boolean isEditMode = false;
    private String storedProcessURL;
    private String projectDefinitionId;
    /**
     * Result of runCommand; it stays null when promptType is not 1, the mode is new, and the
     * stored process has no pam_promptXML prompt.
     */
    private GroupDTO promptObejct;
    /**
     * Set only in edit mode, and stays null in new mode.
     */
    private StoredProcessPromptObjectEditModeDTO reportingProjectStage;
    private int promptType = 1; // 1 uses the stored process prompts, otherwise a prompt XML from the content server

    public FetchPromptObjectCommand() {
    }

    public String getProjectDefinitionId() {
        return projectDefinitionId;
    }

    public void setProjectDefinitionId(String projectDefinitionId) {
        this.projectDefinitionId = projectDefinitionId;
    }

    /**
     * projectDefinitionId, edit mode and promptType still have to be set through their setters
     * before running.
     */
    public FetchPromptObjectCommand(String storedProcessURL) {
        this.storedProcessURL = storedProcessURL;
    }

    protected void runCommand() throws PAMException {
        try {
            UserContextInterface userContext = PAMSpringBeanLocator.getPlatformServicesBean().getLoggedInUserContext();
            PathUrl path = new PathUrl(storedProcessURL);
            StoredProcessInterface stp = (StoredProcessInterface) PAMSpringBeanLocator.getPlatformServicesBean().getInformationServiceInstance().getObjectByPath(
                userContext, path);
            StoredProcess2Interface storedProcess = (StoredProcess2Interface) stp.newServiceObject();

            if (!isEditMode) /** new */
            {
                promptObejct = getNewPromptGroupObject(storedProcess, userContext);
            } else { // edit
                // loading saved stage information
                ReportingProjectStage stage = PAMSpringBeanLocator.getReportingProjectDefinitionDAO().getReportingProjectStageDAO()
                                .findReportingProjectStageByName(projectDefinitionId, storedProcess.getName());
                // The stage is found by project definition id and stored process name, so the
                // saved stage name has to match the stored process name; a null stage would throw
                // here and be wrapped by the catch below.
                String paramValues = stage.getStageParamValues();
                // A null or empty saved value means nothing was stored yet, so the prompts are
                // built as new ones, but an edit mode DTO is still produced, without missing or
                // error lists.
                if ((paramValues == null) || (paramValues.length() <= 0)) {
                    promptObejct = getNewPromptGroupObject(storedProcess, userContext);
                    // converting the stage to the edit mode dto
                    reportingProjectStage = new StoredProcessPromptObjectEditModeDTO(ReportingProjectStageDAOImpl.convertToDTOObject(stage));
                } else {
                    // also sets the edit mode dto, with the missing and error prompt lists
                    promptObejct = getSavedPromptObject(storedProcess, userContext, stage);
                }
            }
        }
        catch (Exception e) {
            // Every failure is wrapped again, including PAMExceptions already raised by the
            // helpers.
            throw new PAMException(e);
        }
    }

    public void setIsEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
    }

    public boolean getIsEditMode() {
        return isEditMode;
    }

    /**
     * 1. retrieving default values 2. converting to GroupDTO
     */
    private GroupDTO getNewPromptGroupObject(StoredProcess2Interface storedProcess, UserContextInterface userContext) throws PAMException {
        // The current locale string is passed to PromptLoader on both paths.
        String localeStr = I18NUtil.getLocale().toString();

        // retrieving default values
        try {
            PromptValuesInterface promptValues = null;
            
            if (promptType == 1) { // stored process prompts
                promptValues = storedProcess.getPromptValues();
                // Defaults are filled before loading, so the DTO already carries the package name
                // and the project id.
                setPackageAndProjectId(storedProcess, promptValues);
                return (GroupDTO) PromptLoader.load(promptValues, null, userContext, localeStr);
            } else {
                // reading prompt XML for current project id using default parameters
                PromptDefinitionInterface[] promptDefs = storedProcess.getParameters();
                // Only the first pam_promptXML prompt is used, because the method returns inside
                // the loop; if there is none, the loop ends and null is returned.
                for (PromptDefinitionInterface promptDef : promptDefs) {
                    if (promptDef.getPromptName().equals("pam_promptXML")) {
                        // The prompt's default value names a file under the project folder; for
                        // example, project "P7" and "prompts.xml" give "P7/prompts.xml".
                        String relativePromtXMLFilePath = projectDefinitionId + "/" + (String) promptDef.getDefaultValue();
                        String promptXML = ReportingProjectPromptUtils.getPromptGroupXMLFromSasContentServer(PAMSpringBeanLocator
                                        .getPlatformServicesBean().getSCSReportingProjectBaseURL(), relativePromtXMLFilePath, true);
                        // dynamic prompt XML is requested
                        // default values are recieved from default stored process
                        // 1. convert prompt XML to Prompt groups
                        PromptsReadingContext readingContext = PersistenceFactory.newReadingContext(null);
                        // For example, a leading byte-order mark before "<" is removed, while text
                        // that starts with "<?xml" is left as it is, because the pattern needs at
                        // least one non-word character followed by another "<".
                        promptXML = promptXML.trim().replaceFirst("^([\\W]+)<", "<"); // remove leading non-word characters before the first tag
                        StringReader reader = new StringReader(promptXML);
                        PromptGroupInterface promptGroup = (PromptGroupInterface) PromptUtil.newObjectFromXML(reader, null, readingContext);
                        // add pre-defined prompt definitions
                        for (PromptDefinitionInterface promptDefinition : promptDefs) {
                            // Every stored process parameter, pam_promptXML included, is added to
                            // the group read from XML, so the stored process's own prompts sit
                            // alongside the XML ones.
                            promptGroup.addPromptDefinition(promptDefinition);
                        }
                        promptValues = new PromptValues(promptGroup);
                        setPackageAndProjectId(storedProcess, promptValues);
                        // Unlike the promptType 1 path, which passes the user context to load,
                        // this path passes a context map holding the version and the user context
                        // to loadObject.
                        Map context = new HashMap();
                        context.put("version", "3.0");
                        context.put("sasUserContext_s", userContext);
                        GroupDTO groupDTO = (GroupDTO) PromptLoader.loadObject(promptValues, null, context, localeStr);
                        return groupDTO;
                    }
                }
            }
        }
        catch (Exception e) {
            throw new PAMException(e);
        }
        return null;
    }

    /**
     * Fills the two reserved prompts only when they have no value, so existing values are kept:
     * pam_resultPackage gets the stored process name with every character other than letters,
     * digits and underscore removed (for example, "Alert Report-2" becomes "AlertReport2"), and
     * pam_projectID gets projectDefinitionId.
     */
    public void setPackageAndProjectId(StoredProcess2Interface storedProcess, PromptValuesInterface promptValues) throws RemoteException,
                    InvalidPromptValueException {
        PromptDefinitionInterface def = promptValues.getPromptDefinition("pam_resultPackage",
                true);
        String packageName = null;
        try {
            // A missing value is signalled by PromptValueNotFoundException, which is the only case
            // that triggers the fallback.
            packageName = promptValues.getPromptValueAsString(def);
        }
        catch (PromptValueNotFoundException ex1) {
            packageName = storedProcess.getName();
            // strip special characters
            packageName = packageName.replaceAll("[^a-zA-Z0-9_]+", "");
            promptValues.setPromptValue(def, packageName);
        }

        def = promptValues.getPromptDefinition("pam_projectID", true);
        try {
            // The value is read only to test whether one exists, and the result is discarded.
            promptValues.getPromptValueAsString(def);
        }
        catch (PromptValueNotFoundException ex) {
            promptValues.setPromptValue(def, projectDefinitionId);
        }
    }

    /**
     * Rebuilds the prompt values the same way getNewPromptGroupObject does, then overlays the
     * stage's saved values, matched by prompt definition id. It also stores the missing and error
     * lists that the merge fills in the edit mode DTO, which it assigns to the command's field as
     * a side effect that runCommand relies on.
     */
    public GroupDTO getSavedPromptObject(StoredProcess2Interface storedProcess, UserContextInterface userContext, ReportingProjectStage stage)
                    throws PAMException {
        try {
            String localeStr = I18NUtil.getLocale().toString();
            PromptValuesInterface promptValuesDest = null;

            if (promptType == 1) {

                promptValuesDest = storedProcess.getPromptValues();
                setPackageAndProjectId(storedProcess, promptValuesDest);

            } else {
                // reading prompt XML for current project id using default parameters
                PromptDefinitionInterface[] promptDefs = storedProcess.getParameters();
                // Unlike the new-prompt path, this loop does not stop at a match, so a later
                // pam_promptXML prompt would replace the values built from an earlier one.
                for (PromptDefinitionInterface promptDef : promptDefs) {
                    if (promptDef.getPromptName().equals("pam_promptXML")) {
                        String relativePromtXMLFilePath = projectDefinitionId + "/" + (String) promptDef.getDefaultValue();
                        String promptXML = ReportingProjectPromptUtils.getPromptGroupXMLFromSasContentServer(PAMSpringBeanLocator
                                        .getPlatformServicesBean().getSCSReportingProjectBaseURL(), relativePromtXMLFilePath, true);
                        // dynamic prompt XML is requested
                        // default values are recieved from default stored process
                        // 1. convert prompt XML to Prompt groups
                        PromptsReadingContext readingContext = PersistenceFactory.newReadingContext(null);
                        promptXML = promptXML.trim().replaceFirst("^([\\W]+)<", "<"); // remove leading non-word characters before the first tag
                        StringReader reader = new StringReader(promptXML);
                        PromptGroupInterface promptGroup = (PromptGroupInterface) PromptUtil.newObjectFromXML(reader, null, readingContext);
                        // add pre-defined prompt definitions
                        for (PromptDefinitionInterface promptDefinition : promptDefs) {
                            promptGroup.addPromptDefinition(promptDefinition);
                        }
                        promptValuesDest = new PromptValues(promptGroup);
                        setPackageAndProjectId(storedProcess, promptValuesDest);
                    }
                }

            }
            // Reached when promptType is not 1 and no pam_promptXML prompt exists; the exception
            // is wrapped by the catch below.
            if (promptValuesDest == null) {
                throw new Exception("Unable to get prompt value");
            }
            PromptsReadingContext readingContext = PersistenceFactory.newReadingContext(null);
            // The saved values are stored as XML and parsed with a fresh reading context, separate
            // from the one used for the prompt XML.
            StringReader reader = new StringReader(stage.getStageParamValues());
            PromptValuesInterface promptValuesSrc = (PromptValuesInterface) PromptUtil.newObjectFromXML(reader, null, readingContext);

            List missingPromptDefinitionList = new ArrayList();
            List errorPromptDefinitionList = new ArrayList();

            // The saved stage is the source and the freshly built values are the destination, and
            // the destination is what gets loaded into the DTO.
            PromptUtil.mergePromptValuesByPromptDefinitionID(promptValuesSrc, promptValuesDest, missingPromptDefinitionList,
                errorPromptDefinitionList);
            Map context = new HashMap();
            context.put("version", "3.0");
            context.put("sasUserContext_s", userContext);
            GroupDTO retval = (GroupDTO) PromptLoader.loadObject(promptValuesDest, null, context, localeStr);
            reportingProjectStage = new StoredProcessPromptObjectEditModeDTO(ReportingProjectStageDAOImpl.convertToDTOObject(stage));
            reportingProjectStage.setMissingPromptDefinitionList(missingPromptDefinitionList);
            reportingProjectStage.setErrorPromptDefinitionList(errorPromptDefinitionList);
            return retval;
        }
        catch (Exception ex) {
            throw new PAMException(ex);
        }
    }

    public void setStoredProcessURL(String storedProcessURL) {
        this.storedProcessURL = storedProcessURL;
    }

    public String getStoredProcessURL() {
        return storedProcessURL;
    }

    /**
     * Any value other than 1 selects the content-server prompt XML path.
     */
    public void setPromptType(int promptType) {
        this.promptType = promptType;
    }

    public int getPromptType() {
        return promptType;
    }

    /**
     * Null until runCommand has run and produced a group.
     */
    public GroupDTO getPromptObejct() {
        return promptObejct;
    }

    public StoredProcessPromptObjectEditModeDTO getReportingProjectStage() {
        return reportingProjectStage;
    }
}
