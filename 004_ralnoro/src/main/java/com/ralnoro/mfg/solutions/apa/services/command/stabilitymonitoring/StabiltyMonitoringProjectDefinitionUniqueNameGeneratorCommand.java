package com.ralnoro.mfg.solutions.apa.services.command.stabilitymonitoring;

import com.ralnoro.mfg.solutions.apa.common.PAMSpringBeanLocator;
import com.ralnoro.mfg.solutions.apa.common.command.CommandBase;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.common.i18n.I18NUtil;
import com.ralnoro.mfg.solutions.apa.common.util.AutoNameGenerator;
import com.ralnoro.mfg.solutions.apa.common.util.PAMConst;
import com.ralnoro.mfg.solutions.apa.dao.hibernate.StabilityMonitoringProjectDefinitionDAO;
import com.ralnoro.mfg.solutions.apa.model.domain.StabilityMonitoringProjectDefinition;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Derives a project name that is not already used among the owner's projects whose names match the
 * search prefix.
 */
public class StabiltyMonitoringProjectDefinitionUniqueNameGeneratorCommand
extends CommandBase {
	
private String currentSmProjectName;

private String smProjectDefinitionOwnerToCheckAgainst;

private String uniqueSmProjectDefinitionName;

/**
 * 2 means restore and 3 means reassign. Any other value loads no existing names and sets no
 * suffix, so only the generator's own output is used.
 */
private int uniqueNameRequiredFor;

@Override
protected void runCommand() throws PAMException {
	try{
		String smProjectNameSearchCriteria = "";
		List<StabilityMonitoringProjectDefinition> smProjectDefinitionList = new ArrayList<StabilityMonitoringProjectDefinition>();
		Set<String> smProjectNameSet = new HashSet<String>();

		AutoNameGenerator gen = new AutoNameGenerator();
		
		StabilityMonitoringProjectDefinitionDAO smProjectDefinitionDAO = PAMSpringBeanLocator.getStabilityMonitoringProjectDefinitionDAO();
		
		// Search pattern matching the first five characters of the currentSmProjectName.
		if (currentSmProjectName.length() > 5){
			// The search uses a five-character prefix. For example, "Pressure Line" is searched as
			// "Press%". Shorter names are searched as the whole name followed by "%".
			smProjectNameSearchCriteria = currentSmProjectName.substring(0, 5) + "%";
		}
		else{
			smProjectNameSearchCriteria = currentSmProjectName.substring(0, currentSmProjectName.length()) + "%";
		}

		 if(getUniqueNameRequiredFor() == PAMConst.UNIQUE_NAME_FOR_RESTORE){
			// while restoring an SM, get all the stability monitoring project definitions which match the
			// search pattern and belong to the corresponding owner
			smProjectDefinitionList = smProjectDefinitionDAO.findAllProjectsByNameAndOwner(smProjectNameSearchCriteria,
					                  smProjectDefinitionOwnerToCheckAgainst);
			// set the suffix appropriately in the auto-name generator
			gen.setSufix(I18NUtil.getRestoredSuffixLabel());
			
		}   else if (getUniqueNameRequiredFor() == PAMConst.UNIQUE_NAME_FOR_REASSIGN){
			// while reassigning an SM, get all the stability monitoring project definitions which match the
			// search pattern and belong to the corresponding owner
			smProjectDefinitionList = smProjectDefinitionDAO.findAllProjectsByNameAndOwner(smProjectNameSearchCriteria,
		             smProjectDefinitionOwnerToCheckAgainst);
			// set the suffix appropriately in the auto-name generator
			gen.setSufix(I18NUtil.getReassignedSuffixLabel());
		}
		
		// put all project def names in a set (for better search performance).
		for (StabilityMonitoringProjectDefinition r : smProjectDefinitionList)
		{
			smProjectNameSet.add(r.getProjectName());
		}
		
		uniqueSmProjectDefinitionName = currentSmProjectName;
		
		// keep incrementing the name until it becomes unique at that level
		do
		{
			// This do-while runs the generator at least once, even if the current name is free. It
			// ends only when the generated name is not in the set, so each pass must yield a new
			// name.
			uniqueSmProjectDefinitionName = gen.generateUniqueNameUsingRegularExpression(uniqueSmProjectDefinitionName);
		}while (smProjectNameSet.contains(uniqueSmProjectDefinitionName));
		
	}catch(Exception e){
		// Every failure, including a null current name, is rethrown as a PAMException.
		throw new PAMException("Failed to generate unique name for Reporting Project", e);
	}
	
	}

public String getCurrentSmProjectName() {
	return currentSmProjectName;
}

public void setCurrentSmProjectName(String currentSmProjectName) {
	this.currentSmProjectName = currentSmProjectName;
}

public String getSmProjectDefinitionOwnerToCheckAgainst() {
	return smProjectDefinitionOwnerToCheckAgainst;
}

public void setSmProjectDefinitionOwnerToCheckAgainst(
		String smProjectDefinitionOwnerToCheckAgainst) {
	this.smProjectDefinitionOwnerToCheckAgainst = smProjectDefinitionOwnerToCheckAgainst;
}

public String getUniqueSmProjectDefinitionName() {
	return uniqueSmProjectDefinitionName;
}

public void setUniqueSmProjectDefinitionName(
		String uniqueSmProjectDefinitionName) {
	this.uniqueSmProjectDefinitionName = uniqueSmProjectDefinitionName;
}

public int getUniqueNameRequiredFor() {
	return uniqueNameRequiredFor;
}

public void setUniqueNameRequiredFor(int uniqueNameRequiredFor) {
	this.uniqueNameRequiredFor = uniqueNameRequiredFor;
}
}
