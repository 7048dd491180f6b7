package com.ralnoro.mfg.solutions.apa.services.command.ReportingProject;

import com.ralnoro.mfg.solutions.apa.common.PAMSpringBeanLocator;
import com.ralnoro.mfg.solutions.apa.common.command.CommandBase;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.common.sasexec.metadata.PAMMetadataUtils;
import com.ralnoro.mfg.solutions.apa.common.sasexec.metadata.PublicTypeObjectCreateExecutor;
import com.ralnoro.mfg.solutions.apa.common.sasexec.metadata.PublicTypeObjectDeleteExecutor;
import com.ralnoro.mfg.solutions.apa.common.util.PAMConst;
import com.ralnoro.mfg.solutions.apa.model.dto.rp.ReportingProjectDefinitionDTO;
import com.ralnoro.mfg.solutions.apa.services.command.ReportingProjectDefinitionUniqueNameGeneratorCommand;

/**
 * Restores a reporting project definition. It clears the deleted flag, saves the record and
 * recreates its "ReportingCollection" public type object. When the saved owner is not the caller,
 * it then tries to hand ownership to the caller.
 */
public class RestoreReportingProjectDefinitionCommand extends CommandBase {

    private ReportingProjectDefinitionDTO reportingProjectDefinitionDTO = null; 
    
    /**
     * Default constructor.
     */
    public RestoreReportingProjectDefinitionCommand() { }
    
    /**
     * Constructs the command with the ReportingProjectDefinitionDTO to restore.
     *
     * @param reportingProjectDefinition  ReportingProjectDefinitionDTO
     */
    public RestoreReportingProjectDefinitionCommand(ReportingProjectDefinitionDTO  reportingProjectDefinition)
    {
    	reportingProjectDefinitionDTO = reportingProjectDefinition;
               
    }
    
    /**
     * Creates the "ReportingCollection" public type object from the DTO's id and name. Call it
     * after the save so that a name changed during restore is the one used.
     */
    public void createReportingProjectPublicType() throws Exception {
    	PublicTypeObjectCreateExecutor createExec = (PublicTypeObjectCreateExecutor) 
	    		createInformationServiceExecutor(PublicTypeObjectCreateExecutor.class);
    	createExec.setContainerInterface(this);
    	createExec.setDatabaseKey(reportingProjectDefinitionDTO.getProjectDefinitionId());
    	createExec.setObjectName(reportingProjectDefinitionDTO.getProjectDefinitionName());
   	 	createExec.setObjectType("ReportingCollection");
   	 	createExec.execute();
    }
    
    /**
     * Removes the public type object that createReportingProjectPublicType creates, matched by the
     * same id, name and type.
     */
    private void deleteReportingProjectPublicType() throws Exception {
        PublicTypeObjectDeleteExecutor ptoDeleteExec = (PublicTypeObjectDeleteExecutor) 
        		createInformationServiceExecutor(PublicTypeObjectDeleteExecutor.class);
    	ptoDeleteExec.setDatabaseKey(reportingProjectDefinitionDTO.getProjectDefinitionId());
    	ptoDeleteExec.setObjectName(reportingProjectDefinitionDTO.getProjectDefinitionName());
    	ptoDeleteExec.setObjectType("ReportingCollection");
    	ptoDeleteExec.execute();
    }
    
    @Override
    protected void runCommand() throws PAMException
    {
           
        try
        {
        	// Check whether this restore request was issued by an OWNER or MEMBER of the reporting project definition by 
        	// looking at the person that currently owns/controls the reporting project definition.
        	String existingOwnerName = reportingProjectDefinitionDTO.getPersonOmrName();
        	CreateReportingProjectDefinitionBusinessRulesChecker
            busRuleChecker = new CreateReportingProjectDefinitionBusinessRulesChecker(
            				PAMSpringBeanLocator.getReportingProjectDefinitionDAO(),
                    		reportingProjectDefinitionDTO);
            // Only a record marked for deletion needs owner and name checks
			if (busRuleChecker.isMarkedDeleted()) {
				// The owner name comparison ignores case. Ownership moves to the caller only if
				// the caller is not the owner and the existing owner is in no PAM group.
				if (!existingOwnerName.equalsIgnoreCase(getUserUniqueName())) {
					if (!PAMMetadataUtils.isMemberOfAnyPamGroup(existingOwnerName)) {
						reportingProjectDefinitionDTO.setPersonOmrName(getUserUniqueName());
					}
				}
				// Verify whether another record exists that already has the name being used by this reporting project
				if (busRuleChecker.isDuplicateNameExists()) {
					// Found a 'dup' name(s), so generate a unique name and update the name of the current reporting
					// project.
					ReportingProjectDefinitionUniqueNameGeneratorCommand uniqueNameGeneratorCmd = 
							new ReportingProjectDefinitionUniqueNameGeneratorCommand();
					uniqueNameGeneratorCmd.setCurrentReportingProjectName(
							reportingProjectDefinitionDTO.getProjectDefinitionName());
					// This reads the owner after any reassignment above, so the reassignment must
					// run first.
					uniqueNameGeneratorCmd.setReportingProjectDefinitionOwnerToCheckAgainst(
							reportingProjectDefinitionDTO.getPersonOmrName());
					uniqueNameGeneratorCmd.setUniqueNameRequiredFor(PAMConst.UNIQUE_NAME_FOR_RESTORE); 
					uniqueNameGeneratorCmd.execute();
					reportingProjectDefinitionDTO.setProjectDefinitionName(
							uniqueNameGeneratorCmd.getUniqueReportingProjectDefinitionName());
				} // end if duplicate object exists
            } // end if BusRuleChecker check to see if object is marked for deletion   
			// This runs whether or not the record was marked deleted.
			reportingProjectDefinitionDTO.setIsMarkedDeletedFlag("N");
           	// Keep the DTO the DAO returns, because the steps below read the id, name and owner
           	// from it.
           	reportingProjectDefinitionDTO = 
           			PAMSpringBeanLocator.getReportingProjectDefinitionDAO()
           			.saveProjectDefinition(reportingProjectDefinitionDTO);
        	createReportingProjectPublicType();
        	
        	//
        	// Call command to attempt to take ownership
        	//
        	String owningUserId = reportingProjectDefinitionDTO.getPersonOmrName();
        	// Ownership transfer is attempted only when the saved owner differs from the caller,
        	// ignoring case.
        	if(!owningUserId.equalsIgnoreCase(getUserUniqueName())) {
        		try {
        			ReportingProjectDefinitionChangeOwnerCommand changeOwnerCmd = new ReportingProjectDefinitionChangeOwnerCommand();
        			changeOwnerCmd.setReportingProjectDefinitionDTO(reportingProjectDefinitionDTO);
        			changeOwnerCmd.changeSmartObjectOwnership(getUserUniqueName(), 
        					reportingProjectDefinitionDTO.getPersonOmrName());
        		} catch(Exception ex) {
        			// A failed transfer removes the public type object just created, but the saved
        			// record stays and the command reports failure through the outer handler, as it
        			// also does if this delete throws.
        			deleteReportingProjectPublicType();
        			throw ex;
        		}
        	}
        }
        catch (Exception ex)
        {
            // Every failure, including the save and the public type creation, ends in this one
            // message, and the cause is not attached.
            throw new PAMException("Failed to restore reporting project definition");       
        }
                
    }
}
