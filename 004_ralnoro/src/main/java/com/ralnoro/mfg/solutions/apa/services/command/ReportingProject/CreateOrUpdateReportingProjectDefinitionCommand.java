/*
 * Saves a reporting project definition and its stages through the definition DAO, either as a new
 * project or as an update, as chosen by updateMode. In create mode, runCommand first rejects a
 * name that the business rules checker finds already used by the same owner. It then stamps the
 * creation date, INPROGRESS status and an N deleted flag, and after the save it registers a
 * ReportingCollection public type object through createPublicType. In both modes the stages are
 * prepared before the save and the project gets a modified timestamp. Any failure leaves as a
 * PAMException.
 */
package com.ralnoro.mfg.solutions.apa.services.command.ReportingProject;

import com.ralnoro.mfg.solutions.apa.common.PAMSpringBeanLocator;
import com.ralnoro.mfg.solutions.apa.common.command.CommandBase;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.common.sasexec.metadata.PublicTypeObjectCreateExecutor;
import com.ralnoro.mfg.solutions.apa.model.dto.rp.ReportingProjectDefinitionDTO;
import com.ralnoro.mfg.solutions.apa.model.dto.rp.ReportingProjectStageDTO;

import java.util.Date;
import java.util.List;

public class CreateOrUpdateReportingProjectDefinitionCommand extends CommandBase {
	private ReportingProjectDefinitionDTO reportingProjectDefinitionDTO;
	/**
	 * Defaults to false, so the no-argument and one-argument constructors create a new project
	 * unless setUpdateMode(true) is called before running.
	 */
	private boolean updateMode=false;

	public CreateOrUpdateReportingProjectDefinitionCommand()
	{
		
	}
	public CreateOrUpdateReportingProjectDefinitionCommand(ReportingProjectDefinitionDTO rd)
	{
		this.reportingProjectDefinitionDTO = rd;		
	}
	
	public CreateOrUpdateReportingProjectDefinitionCommand(ReportingProjectDefinitionDTO rd, boolean updateMode)
	{
		this.reportingProjectDefinitionDTO = rd;
		this.updateMode = updateMode;
	}

	/**
	 * Reads the id and name from the DTO currently held, which in runCommand is the one returned
	 * by saveProjectDefinition, so the type object is keyed by the saved id. With no DTO set, it
	 * throws NullPointerException.
	 */
	public void createPublicType() throws Exception {
    	PublicTypeObjectCreateExecutor createExec = (PublicTypeObjectCreateExecutor)createInformationServiceExecutor(PublicTypeObjectCreateExecutor.class);
    	createExec.setContainerInterface(this);
    	createExec.setDatabaseKey(reportingProjectDefinitionDTO.getProjectDefinitionId());
    	createExec.setObjectName(reportingProjectDefinitionDTO.getProjectDefinitionName());
    	createExec.setObjectType("ReportingCollection");
    	createExec.execute();
   	
    }
    
	@Override
	protected void runCommand() throws PAMException {
		try
		{
		    // The owner must be set before the checker is built, since the checker's no-argument
		    // duplicate test looks up the name under this DTO's owner.
		    reportingProjectDefinitionDTO.setPersonOmrName(getUserUniqueName());
		    CreateReportingProjectDefinitionBusinessRulesChecker busRuleChecker = new CreateReportingProjectDefinitionBusinessRulesChecker(
			    PAMSpringBeanLocator.getReportingProjectDefinitionDAO(), reportingProjectDefinitionDTO);

		    // One Date instance serves as both the created and the modified time of a new project,
		    // so the two values match exactly.
		    Date markupDate = new Date();
			if (!updateMode) {
			    if (busRuleChecker.isDuplicateNameExists())
				throw new PAMException("There is another Reporting Project with the same name. Please provide an unique name for Reporting Project");
	
			    this.reportingProjectDefinitionDTO.setProjectDefinitionCreatedDateTime(markupDate);
			    this.reportingProjectDefinitionDTO.setProjectDefinitionStatusCode("INPROGRESS");
			    this.reportingProjectDefinitionDTO.setIsMarkedDeletedFlag("N");
			}

			List<ReportingProjectStageDTO> reportingProjectStagesList = this.reportingProjectDefinitionDTO.getReportingProjectStages();
			// Every stage modified in one update gets the same timestamp, taken separately from
			// markupDate.
			Date date = new Date();
			if (reportingProjectStagesList != null)
			{
				for (ReportingProjectStageDTO repProjectStage : reportingProjectStagesList)
				{
					if(updateMode)
					{
						repProjectStage.setStageModifiedDateTime(date);
					}
					// Only stages that carry a run command id get the exists flag set to true; the
					// others keep whatever value they already had.
					if (repProjectStage.getRunCommandId() != null)
					{
						repProjectStage.setRunCmdStageIdExists(true);
					}
				}
			}
			
			this.reportingProjectDefinitionDTO.setProjectDefinitionModifiedDateTime(markupDate);
			// The DTO returned by the DAO replaces the field, so createPublicType and
			// getReportingProjectDefinition both see the saved state.
			this.reportingProjectDefinitionDTO = PAMSpringBeanLocator.getReportingProjectDefinitionDAO()
				.saveProjectDefinition(this.reportingProjectDefinitionDTO);
			
			//if it's a new collection, create a type object for it
    		if (!updateMode) 
				createPublicType();

		} catch (Exception ex)
		{
			// The duplicate-name PAMException thrown above is caught here too, so callers receive
			// it as the cause of a new PAMException.
			throw new PAMException(ex);
		}
	}
	public void setReportingProjectDefinition(ReportingProjectDefinitionDTO rd)
	{
		this.reportingProjectDefinitionDTO = rd;
	};
	public ReportingProjectDefinitionDTO getReportingProjectDefinition()
	{
		return this.reportingProjectDefinitionDTO;
	};
	public void setUpdateMode(boolean updateMode)
	{
		this.updateMode = updateMode;
	};
	public boolean isUpdateMode()
	{
		return this.updateMode;
	};
}
