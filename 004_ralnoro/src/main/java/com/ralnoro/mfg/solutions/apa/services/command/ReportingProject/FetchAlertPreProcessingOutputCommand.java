package com.ralnoro.mfg.solutions.apa.services.command.ReportingProject;

import com.ralnoro.mfg.solutions.apa.common.PAMSpringBeanLocator;
import com.ralnoro.mfg.solutions.apa.common.command.CommandBase;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.storedprocess.StoredProcess2Interface;
import com.ralnoro.services.storedprocess.metadata.StoredProcessInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.rmi.RemoteException;

public class FetchAlertPreProcessingOutputCommand extends CommandBase {

    private String reportingProjectDefintionId;
    private String storedProcessURL;

    /**
     * Both flags default to false, so unless a setter turns one on, the command fetches nothing
     * and both contents stay null.
     */
    private boolean fetchSASOutput=false;
    private boolean fetchTagCSVOutput=false;

    /**
     * The results of runCommand, read back through the getters below.
     */
    private String tagCSVFileContent=null;
    private String sasFileContent=null;

    public static final String PROMPT_OUTPUT_TAGS_CSV = "pam_tags_csv";
    public static final String PROMPT_OUTPUT_SAS_FILE = "pam_SAS_Output";

    @Override
    protected void runCommand() throws PAMException {
        String output_tags_csv_file = null;
        String output_sas_file_file = null;

        PathUrl storedProcessPath = new PathUrl(storedProcessURL);

        try {
            UserContextInterface userContext = PAMSpringBeanLocator.getPlatformServicesBean().getSasAdminUserContext();

            StoredProcessInterface storedProcess = (StoredProcessInterface) PAMSpringBeanLocator.getPlatformServicesBean().
                    getInformationServiceInstance().getObjectByPath(userContext, storedProcessPath);

            // The service object exposes the stored process parameters, which carry the output
            // file names as prompt default values.
            StoredProcess2Interface storedProcessObject = (StoredProcess2Interface)storedProcess.newServiceObject();

            PromptDefinitionInterface[] promptDefs = storedProcessObject.getParameters();
            
            // Get the output file names from the prompt default values
            for (PromptDefinitionInterface prompt : promptDefs) {
                // A file name is captured only when its output was requested, so prompts for
                // unrequested outputs are ignored.
                if (prompt.getPromptName().equals(PROMPT_OUTPUT_TAGS_CSV)  && fetchTagCSVOutput) {
                    output_tags_csv_file = (String) prompt.getDefaultValue();
                }
                if (prompt.getPromptName().equals(PROMPT_OUTPUT_SAS_FILE)  && fetchSASOutput) {
                    output_sas_file_file = (String) prompt.getDefaultValue();
                }
            }
// Get the content of the CSV
            if (fetchTagCSVOutput) {
                // For project id "P7" and a default value of "tags.csv", the path is
                // "P7/tags.csv", relative to the reporting project base URL.
                String relativeTagsCSVFilePath=reportingProjectDefintionId + "/" + output_tags_csv_file;
                try {
                    // Reads the file as a string through the same helper that
                    // FetchPromptObjectCommand uses to read prompt XML from the content server.
                    tagCSVFileContent = ReportingProjectPromptUtils.getPromptGroupXMLFromSasContentServer(PAMSpringBeanLocator
                                .getPlatformServicesBean().getSCSReportingProjectBaseURL(), relativeTagsCSVFilePath, true);
                }
                catch (Exception e) {
                    // A fetch failure becomes a PAMException whose message includes the relative
                    // path, so the error shows which file failed.
                    throw new PAMException("Failed to fetch file" + relativeTagsCSVFilePath, e);
                }
            }
            // This runs after the CSV step, so with both flags set, a CSV failure throws before
            // the SAS file is tried.
            if (fetchSASOutput) {
                String relativeSASFilePath=reportingProjectDefintionId + "/" + output_sas_file_file;
                try {
                    sasFileContent = ReportingProjectPromptUtils.getPromptGroupXMLFromSasContentServer(PAMSpringBeanLocator
                                .getPlatformServicesBean().getSCSReportingProjectBaseURL(), relativeSASFilePath, true);
                }
                catch (Exception e) {
                    throw new PAMException("Failed to fetch file" + relativeSASFilePath, e);
                }
            }
         }
        catch (ServiceException e) {
            throw new PAMException(e);
        }
        catch (RemoteException e) {
            throw new PAMException(e);
        }
    }

    public String getReportingProjectDefintionId() {
        return reportingProjectDefintionId;
    }
    public void setReportingProjectDefintionId(String reportingProjectDefintionId) {
        this.reportingProjectDefintionId = reportingProjectDefintionId;
    }
    public String getStoredProcessURL() {
        return storedProcessURL;
    }
    public void setStoredProcessURL(String storedProcessURL) {
        this.storedProcessURL = storedProcessURL;
    }

    public void setFetchSASOutput(boolean fetchSASOutput) {
        this.fetchSASOutput = fetchSASOutput;
    }
    public void setFetchTagCSVOutput(boolean fetchTagCSVOutput) {
        this.fetchTagCSVOutput = fetchTagCSVOutput;
    }

    /**
     * Meaningful only after runCommand; holds null if this output was not requested.
     */
    public String getTagCSVFileContent() {
        return tagCSVFileContent;
    }
    public String getSasFileContent() {
        return sasFileContent;
    }
}
