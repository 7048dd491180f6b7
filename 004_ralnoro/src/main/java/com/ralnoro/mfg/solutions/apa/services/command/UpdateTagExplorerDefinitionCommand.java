/*
 * Saves changes to a tag explorer definition through the TagExplorerDefinitionDAO. runCommand
 * first asks a TagExplorerDefinitionBusinessRulesChecker whether the name differs from the stored
 * one. Only when it does, it checks whether the new name is taken, and refuses the update if so.
 * It then calls elliminateAssociations on the entity, stamps the modified date and the current
 * user's name, and replaces the held definition with the one returned by the DAO's update.
 */
package com.ralnoro.mfg.solutions.apa.services.command;

import com.ralnoro.mfg.solutions.apa.common.command.CommandBase;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.dao.hibernate.TagExplorerDefinitionDAO;
import com.ralnoro.mfg.solutions.apa.model.domain.TagExplorerDefinition;

import java.util.Date;

public class UpdateTagExplorerDefinitionCommand  extends CommandBase  {
	private TagExplorerDefinition tagExplorerDefinition;
	private TagExplorerDefinitionDAO tagExplorerDefinitionDAO;

	public UpdateTagExplorerDefinitionCommand( TagExplorerDefinitionDAO TagExplorerDefinitionDAO, TagExplorerDefinition TagExplorerDefinition) 
	{
		this.tagExplorerDefinitionDAO  = TagExplorerDefinitionDAO;
		this.tagExplorerDefinition = TagExplorerDefinition;
	}

	public TagExplorerDefinition getTagExplorerDefinition() {
		return this.tagExplorerDefinition;
	}

	public void setTagExplorerDefinition(TagExplorerDefinition TagExplorerDefinition) {
		this.tagExplorerDefinition  = TagExplorerDefinition;
	}

	public TagExplorerDefinitionDAO getTagExplorerDefinitionDAO() {
		return this.tagExplorerDefinitionDAO;
	}

	public void setTagExplorerDefinitionDAO(TagExplorerDefinitionDAO TagExplorerDefinitionDAO) {
		this.tagExplorerDefinitionDAO  = TagExplorerDefinitionDAO;
	}

	@Override	
	protected void runCommand() throws PAMException {
		try { 
			TagExplorerDefinitionBusinessRulesChecker busRuleChecker = new TagExplorerDefinitionBusinessRulesChecker(this.tagExplorerDefinitionDAO) ;
			// Duplicates are checked only when the name changed, so an unchanged name is never
			// looked up.
			if (busRuleChecker.isNameModified(this.tagExplorerDefinition.getTagExplorerId(), this.tagExplorerDefinition.getTagExplorerName())) {			
				if (busRuleChecker.isDuplicateNameExists(this.tagExplorerDefinition.getTagExplorerName())) 
					throw new PAMException("There is another Tag Explorer defintion with the same name. Please provide an unique name.");
			}

			// Called on the held entity itself before update, so the object passed to the DAO is
			// the one changed here.
			this.tagExplorerDefinition.elliminateAssociations();
			this.tagExplorerDefinition.setTagExplorerModifiedDate(new Date());
			this.tagExplorerDefinition.setPersonOmrName(getUserUniqueName());
			this.tagExplorerDefinition = this.tagExplorerDefinitionDAO.update(this.tagExplorerDefinition);
		} catch(Exception e) 
		{
			// The duplicate-name PAMException thrown above is also caught here, so callers get it
			// only as the cause of a PAMException with the generic message.
			throw new PAMException("Failed to update TagExplorer Definition",e);
		} 
	}	
}
