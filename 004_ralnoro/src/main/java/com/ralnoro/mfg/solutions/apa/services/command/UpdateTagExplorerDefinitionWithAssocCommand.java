/*
 * Updates a tag explorer definition together with the extra data carried by a
 * TagExplorerDefinitionUpdateInfo. It applies the same rename-then-duplicate name check as
 * UpdateTagExplorerDefinitionCommand to the info's tag explorer. It then stamps the modified date
 * and the current user, calls elliminateAssociations, and passes the whole info object to the
 * DAO's updateTagExplorerDefinition. The entity the DAO returns is put back into the info object,
 * so getTagExplorerDefinitionUpdateInfo afterwards holds the saved definition.
 */
package com.ralnoro.mfg.solutions.apa.services.command;

import com.ralnoro.mfg.solutions.apa.common.command.CommandBase;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.dao.hibernate.TagExplorerDefinitionDAO;
import com.ralnoro.mfg.solutions.apa.model.dto.TagExplorerDefinitionUpdateInfo;

import java.util.Date;

public class UpdateTagExplorerDefinitionWithAssocCommand  extends CommandBase  {
	/**
	 * Its tag explorer must be non-null when the command runs, since each step after the checker
	 * is built reads it.
	 */
	private TagExplorerDefinitionUpdateInfo tagExplorerDefinitionUpdateIno;
	private TagExplorerDefinitionDAO tagExplorerDefinitionDAO;

	public UpdateTagExplorerDefinitionWithAssocCommand( TagExplorerDefinitionDAO TagExplorerDefinitionDAO, TagExplorerDefinitionUpdateInfo upDateInfo) 
	{
		this.tagExplorerDefinitionDAO  = TagExplorerDefinitionDAO;
		this.tagExplorerDefinitionUpdateIno = upDateInfo;
	}

	public TagExplorerDefinitionUpdateInfo getTagExplorerDefinitionUpdateInfo() {
		return this.tagExplorerDefinitionUpdateIno;
	}

	public void setTagExplorerDefinitionUpdateInfo(TagExplorerDefinitionUpdateInfo TagExplorerDefinitionUpdateIno) {
		this.tagExplorerDefinitionUpdateIno  = TagExplorerDefinitionUpdateIno;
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
			if (busRuleChecker.isNameModified(this.tagExplorerDefinitionUpdateIno.getTagExplorer().getTagExplorerId(), this.tagExplorerDefinitionUpdateIno.getTagExplorer().getTagExplorerName())) {			
				if (busRuleChecker.isDuplicateNameExists(this.tagExplorerDefinitionUpdateIno.getTagExplorer().getTagExplorerName())) 
					throw new PAMException("There is another Tag Explorer defintion with the same name. Please provide an unique name.");
			}
			// Unlike UpdateTagExplorerDefinitionCommand, this sets the date and user before
			// elliminateAssociations is called, and it gives the DAO the info object rather than
			// the entity alone.
			this.tagExplorerDefinitionUpdateIno.getTagExplorer().setTagExplorerModifiedDate(new Date());
			this.tagExplorerDefinitionUpdateIno.getTagExplorer().setPersonOmrName(getUserUniqueName());
			this.tagExplorerDefinitionUpdateIno.getTagExplorer().elliminateAssociations();
			// Only the tag explorer inside the info object is replaced; the rest of the info
			// object stays as the caller supplied it.
			this.tagExplorerDefinitionUpdateIno.setTagExplorer(this.tagExplorerDefinitionDAO.updateTagExplorerDefinition(this.tagExplorerDefinitionUpdateIno));
		} catch(Exception e) 
		{
			// As in the other update commands, the duplicate-name error is rewrapped with the
			// generic message and kept as the cause.
			throw new PAMException("Failed to update TagExplorer Definition",e);
		} 
	}	
}
