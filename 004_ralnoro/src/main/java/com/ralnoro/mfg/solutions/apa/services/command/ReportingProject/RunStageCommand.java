/*
 * Runs one reporting project stage as a stored process job and records the outcome for callers to
 * read. runCommand connects a ContentDAO as the admin user, ensures a content server folder named
 * by the project id, then calls runStoredProcess, which writes WebDAV settings and an
 * alert-prefixed package name into the cached prompt values for promptGroupId, builds the job task
 * and executes it. runCommand then reads the package and HTML output names back under that cache
 * key to locate the output and record its modified date. Alert settings must be set before
 * execution; stageStatus, contentModifiedDate, the notify result and the two alert flags are read
 * afterwards.
 */
package com.ralnoro.mfg.solutions.apa.services.command.ReportingProject;

import com.ralnoro.mfg.solutions.apa.common.PAMSpringBeanLocator;
import com.ralnoro.mfg.solutions.apa.common.command.CommandBase;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.common.i18n.I18NUtil;
import com.ralnoro.mfg.solutions.apa.common.sasexec.JESExecutor;
import com.ralnoro.mfg.solutions.apa.common.sasexec.JESTaskSpecSTP;
import com.ralnoro.mfg.solutions.apa.common.sasexec.metadata.JESParameter;
import com.ralnoro.mfg.solutions.apa.dao.ContentDAO;
import com.ralnoro.mfg.solutions.apa.dao.messaging.impl.ContentDAOImpl;
import com.ralnoro.prompts.PromptValueNotFoundException;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.storedprocess.StoredProcess2Interface;
import com.ralnoro.services.storedprocess.metadata.OutputParameter;
import com.ralnoro.services.storedprocess.metadata.StoredProcess;
import com.ralnoro.services.storedprocess.metadata.StoredProcessInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.form.PromptModelCache;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class RunStageCommand extends CommandBase  {
    
    /**
     * Key into PromptModelCache; runCommand and runStoredProcess both fetch prompt values by it,
     * so the package name rewritten in runStoredProcess is what runCommand reads back under the
     * same key.
     */
    private String promptGroupId;
    // Stored process location
    private String storedProcessURL;
    // db key of reporting collection
    private String reportingProjectDefinitionId;
    /**
     * Null until runCommand runs, then "COMPLETE" once the job returns, or "ERROR" on any failure,
     * since later failures overwrite the earlier "COMPLETE".
     */
    private String stageStatus;
    /**
     * Last-modified date of the stage's HTML output on the content server, set only when the whole
     * run succeeds.
     */
    private Date contentModifiedDate;
    private String dataselectionId;
    private int runStageIndex = 1;
    private String alertId;
    /**
     * When true, the job also asks for the p_notify output, provided the stored process declares
     * it; must be set before execution.
     */
    private boolean executingOnAlert = false;
    /**
     * Both flags become true during runCommand only when the matching prompt's default value is
     * exactly "true"; they are never cleared there, so a true set through a setter stays true.
     */
    private boolean isExecuteOnAlertReportingProject = false;
    private boolean isInputAnalysisForAlertDef = false;
    
    public boolean isExecutingOnAlert() {
		return executingOnAlert;
	}

	public void setExecutingOnAlert(boolean executingOnAlert) {
		this.executingOnAlert = executingOnAlert;
	}

	/**
	 * Default "0" keeps getAlertNotify false until a job has run and replaced it with the returned
	 * p_notify value.
	 */
	private String alertNotify = "0";
    
    private static final String GENERIC_FOLDER_DESC = "Reporting Project Folder";
    

    /**
     * storedProcessURL is later parsed as a metadata path used both for the task and for the
     * stored process lookup; promptGroupId selects the cached prompt values.
     */
    public RunStageCommand(String storedProcessURL, String reportingProjectDefinitionId, String promptGroupId) {
        this.storedProcessURL = storedProcessURL;
        this.reportingProjectDefinitionId = reportingProjectDefinitionId;
        this.promptGroupId = promptGroupId;
        name = "MaintenanceAnalysisStepCommand";               
    }
    
    @Override
	protected void runCommand() throws PAMException
	{
		PromptValuesInterface promptValues = null;
		PromptDefinitionInterface promptDefinition = null;
		ContentDAO contentDAO = null;
		String pakageName = null;

		try
		{
			contentDAO = new ContentDAOImpl();
			contentDAO.connectToContentServer
			(
				PAMSpringBeanLocator.getPlatformServicesBean().getSCSReportingProjectBaseURL(), 
				PAMSpringBeanLocator.getPlatformServicesBean().getInformationServiceInstance(), 
				PAMSpringBeanLocator.getPlatformServicesBean().getSasAdminUserContext(), 
				null
			);
        }
        catch (Exception ex)
        {
            // A connection failure marks the stage as failed before any folder or job work is
            // attempted.
            stageStatus = "ERROR";
            throw new PAMException(ex);
        }
        
        try
        {
        	// Create a Directory on the Content Server to store the results or return to it if it exists
            contentDAO.createFolder((FolderInterface)null, reportingProjectDefinitionId, GENERIC_FOLDER_DESC);

            runStoredProcess();
            // Set as soon as the job returns; any failure reading the outputs below turns it back
            // to "ERROR".
            stageStatus = "COMPLETE";
            promptValues = PromptModelCache.getPromptStorage(promptGroupId).promptValues;
            promptDefinition = promptValues.getPromptDefinition("pam_resultPackage", true);
            pakageName   = promptValues.getPromptValueAsString(promptDefinition);
            promptDefinition = promptValues.getPromptDefinition("pam_resultHTML", true);
            String outputFileName = null;
            
            try
            {
                // The HTML output name is needed to build the output URL, so a missing value fails
                // the stage instead of continuing with null.
                outputFileName = promptValues.getPromptValueAsString(promptDefinition);
            }
            catch (PromptValueNotFoundException ex)
            {
            	stageStatus = "ERROR";
                throw new PAMException(ex);
            }
            
            // Example: project id "42", package "A7_pkg" and output "index.html" give
            // "42/A7_pkg/index.html".
            String relativeURL = reportingProjectDefinitionId + "/" + pakageName + "/" + outputFileName;
            
            try
            {
            	// find Execute on Alert flag in the analysis step prompts 
            	try {
		             // Both optional prompt lookups sit in their own try blocks, so a missing
		             // prompt or a non-String default leaves the flag unchanged without failing
		             // the stage.
		             promptDefinition = promptValues.getPromptDefinition("executeOnAlert", true);
					if (null != promptDefinition) {
						String defaultValue = (String) promptDefinition.getDefaultValue();
						if (null != defaultValue && "true".equals(defaultValue)) {
							isExecuteOnAlertReportingProject = true;
						}
					}
            	} catch (Exception ex1) {             
            		// prompt may be absent; the flag stays false
				}	            	
				
				try {
					promptDefinition = promptValues.getPromptDefinition("alertDefInputAnalysis",
							true);
					if (null != promptDefinition) {
						String defaultValue = (String) promptDefinition.getDefaultValue();
						if (null != defaultValue && "true".equals(defaultValue)) {
							isInputAnalysisForAlertDef = true;
						}
					}
				} catch (Exception ex1) {
					// prompt may be absent; the flag stays false
				}
				
                // Of this block only this lookup can reach the catch below; its failure is
                // reported with the URL that could not be read, and the outer catch wraps that as
                // a PAMException.
                contentModifiedDate = contentDAO.getModifiedDateOfContent(relativeURL, true);
            }
            catch (Exception ex)
            {
            	stageStatus = "ERROR";
                throw new Exception("Unable to access report output: " + relativeURL);
            }            
        }
        catch (Exception ex)
        {
        	stageStatus = "ERROR";
        	throw new PAMException(ex);
        }    
    }

	private void runStoredProcess() throws Exception
	{		
		try
	    {
			PathUrl path = new PathUrl(storedProcessURL);
	        UserContextInterface uc = PAMSpringBeanLocator.getPlatformServicesBean().getSasAdminUserContext();        
	                
	        // set the WebDav information
	        String userId = PAMSpringBeanLocator.getPlatformServicesBean().getPublishUser();
	        String userPw = PAMSpringBeanLocator.getPlatformServicesBean().getPublishUserPassword();
	        
	        // The WebDAV URL, user and password are written into the cached prompt values so they
	        // reach the stored process with the other prompts.
	        PromptValuesInterface promptValues = PromptModelCache.getPromptStorage(promptGroupId).promptValues;
            PromptDefinitionInterface def = promptValues.getPromptDefinition("pam_WEBDAV_URL", true);
            promptValues.setPromptValue(def, PAMSpringBeanLocator.getPlatformServicesBean().getSCSReportingProjectBaseURL());
            def = promptValues.getPromptDefinition("pam_WEBDAV_USER", true);
           	promptValues.setPromptValue(def, userId);
           	def = promptValues.getPromptDefinition("pam_WEBDAV_PWD", true);
           	promptValues.setPromptValue(def, userPw);
           	//append alert id to the package name.
           	def = promptValues.getPromptDefinition("pam_resultPackage", true);
           	String packageName = promptValues.getPromptValueAsString(def);
           	String alertID = getAlertId();
           	// The prefix is added only once: with alert id "A7", package "pkg" becomes "A7_pkg",
           	// and a package already named "A7_pkg" from an earlier run is left as is. With no
           	// alert id the name is written back unchanged.
           	if(null != alertID && !packageName.startsWith(alertID + "_")){
           		packageName = alertID + "_" + packageName;
           	}
           	promptValues.setPromptValue(def, packageName);
	        
	        JESExecutor jobExe = createJobExecutor();
	        
	        JESTaskSpecSTP stpTask = new JESTaskSpecSTP("RUNSTAGESTP", path.getName(), path.getDisplayPath());     
	        // The stage counts as dynamic only when pam_promptXML has a value; the value itself is
	        // not used, only whether reading it throws PromptValueNotFoundException.
	        boolean isDynamicPrompt = true;
	        def = promptValues.getPromptDefinition("pam_promptXML", true);
            try {
            	promptValues.getPromptValueAsString(def);
            } catch (PromptValueNotFoundException ex) {
            	isDynamicPrompt = false;
            }
	                
	        // The prompt values go on the task in either case; dynamic stages additionally get
	        // explicit parameters from the macro variable map.
	        stpTask.setPromptValues(promptValues);
	        if(isDynamicPrompt){
	        	StoredProcessInterface stp = (StoredProcessInterface)PAMSpringBeanLocator.getPlatformServicesBean().getInformationServiceInstance().getObjectByPath(uc, path);
		        StoredProcess2Interface storedProcess = (StoredProcess2Interface) stp.newServiceObject ();
		        // The stored process's own declared parameter names are collected and passed with
		        // all prompt values to ReportingProjectPromptUtils, and each returned name/value
		        // pair becomes a job parameter.
		        PromptDefinitionInterface[] promptDefs = storedProcess.getParameters();
		        List<String> storedProcessStaticPrompts = new ArrayList<String>();
		        for (PromptDefinitionInterface prompt:promptDefs){
		        	storedProcessStaticPrompts.add(prompt.getPromptName());
		        }
		        Map<String, String> macroVariables = ReportingProjectPromptUtils.getMacroVariableForNonFixedValues(storedProcessStaticPrompts, promptValues, null, true, I18NUtil.getLocale());		
		        for (Map.Entry<String, String> entry : macroVariables.entrySet()) {
		            String key = entry.getKey();
		            String value = entry.getValue();
		            System.out.println("Key= " +key + ", Value= "+ value);
		            JESParameter param = new JESParameter(key, value);
		            stpTask.addParameter (param);
		        }
	        }
	        
	        // Alert runs pass the alert id and a fixed snapshot name to the stored process.
	        if(null != alertID ){
	        	JESParameter param = new JESParameter("p_alert_id", alertID);
	        	stpTask.addParameter (param);
	        	param = new JESParameter("p_alertsnapshot", "IOT_ALERT_SNAPSHOT");
	        	stpTask.addParameter (param);
	        }
	        // Added by name only, on every run.
	        JESParameter param = new JESParameter("pam_message");
        	stpTask.addParameter (param);
        
	        if(executingOnAlert){
		        StoredProcess mi = (StoredProcess)PAMSpringBeanLocator.getPlatformServicesBean().getInformationServiceInstance().getObjectByPath(uc, path); 
		        List<OutputParameter> mp = mi.getOutputParameters(); 
		        // p_notify is requested only when the stored process metadata lists an output
		        // parameter with exactly that name.
		        for(OutputParameter op: mp){
		        	if("p_notify".equals(op.getName())){
		                param = new JESParameter("p_notify");        		        		
		                stpTask.addParameter (param);
		        	}
		        }	        
	        }
	        jobExe.addTask(stpTask);
	        jobExe.execute();  
	        
	        // Read after every execution, not only alert runs, replacing the default "0".
	        alertNotify = jobExe.getParameterValue("p_notify");
	       
	    }
	    catch (Exception e)	
	    {
	    	throw e;
	    }
	}
    
    public boolean getAlertNotify() 
    {
        // Only "1" means notify; "0" or any other value gives false.
        return alertNotify.equals("1");
    }
    
    /**
     * @return the stageStatus
     */
    public String getStageStatus() {
        return stageStatus;
    }

    /**
     * @return the contentModifiedDate
     */
    public Date getContentModifiedDate() {
        return contentModifiedDate;
    }
    /**
     * @return dataselectionId
     */
    public String getDataselectionId() {
    	return dataselectionId;
    }
    /**
     * Sets the run stage index.
     * default is 1
     * @param runStageIndex
     */
    public void setRunStageIndex(int runStageIndex) {
        this.runStageIndex = runStageIndex;
    }
    
	public String getAlertId() {
		return alertId;
	}

	public void setAlertId(String alertId) {
		this.alertId = alertId;
	}

	/**
	 * @return the isExecuteOnAlertReportingProject
	 */
	public boolean isExecuteOnAlertReportingProject() {
		return isExecuteOnAlertReportingProject;
	}

	/**
	 * @param isExecuteOnAlertReportingProject the isExecuteOnAlertReportingProject to set
	 */
	public void setExecuteOnAlertReportingProject(boolean isExecuteOnAlertReportingProject) {
		this.isExecuteOnAlertReportingProject = isExecuteOnAlertReportingProject;
	}

    /**
     * @return the isInputAnalysisForAlertDef 
     */
	public boolean isInputAnalysisForAlertDef() {
		return isInputAnalysisForAlertDef;
	}

	 
	/**
	 * @param isInputAnalysisForAlertDef  the isInputAnalysisForAlertDef to set
	 */
	public void setInputAnalysisForAlertDef(boolean isInputAnalysisForAlertDef) {
		this.isInputAnalysisForAlertDef = isInputAnalysisForAlertDef;
	}	
	 
	  
}
