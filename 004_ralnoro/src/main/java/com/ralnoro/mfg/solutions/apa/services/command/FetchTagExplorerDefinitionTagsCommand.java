/*
 * Command that loads the tags belonging to one tag explorer definition through the DAO and stores
 * them for retrieval. The definition id is given at construction and can be changed with its
 * setter before running. The tag list stays null until runCommand succeeds.
 */
package com.ralnoro.mfg.solutions.apa.services.command;

import com.ralnoro.mfg.solutions.apa.common.command.CommandBase;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.dao.hibernate.TagExplorerDefinitionDAO;
import com.ralnoro.mfg.solutions.apa.model.domain.TagExplorerDefinitionTag;

import java.util.List;

public class FetchTagExplorerDefinitionTagsCommand extends CommandBase {

	private String tagExplorerDefinitionId 					= null;
	private List<TagExplorerDefinitionTag> tagExplorerDefinitionTags 	= null;
	private TagExplorerDefinitionDAO tagExplorerDefinitionDAO 	= null;
	
	public FetchTagExplorerDefinitionTagsCommand(String tagExplorerDefinitionId, TagExplorerDefinitionDAO tagExplorerDefinitionDAO) {
		setTagExplorerDefinitionId(tagExplorerDefinitionId);
		this.tagExplorerDefinitionDAO = tagExplorerDefinitionDAO;
	}

	@Override
	protected void runCommand() throws PAMException {
		try {
			// The id is read at run time, so a setTagExplorerDefinitionId call made after
			// construction changes which definition is queried.
			tagExplorerDefinitionTags = tagExplorerDefinitionDAO.findTagExplorerDefinitionTagListById(tagExplorerDefinitionId);
		} catch (Exception e) {
			// Any DAO failure, checked or unchecked, is rethrown as a PAMException with the cause
			// attached.
			throw new PAMException("Failed to fetch Tag explorer Definitions", e);
		}
	}

	public void setTagExplorerDefinitionTags(List<TagExplorerDefinitionTag> tagExplorerDefinitionTags) {
		this.tagExplorerDefinitionTags = tagExplorerDefinitionTags;
	}

	public List<TagExplorerDefinitionTag> getTagExplorerDefinitionTags() {
		return tagExplorerDefinitionTags;
	}

	public void setTagExplorerDefinitionId(String tagExplorerDefinitionId) {
		this.tagExplorerDefinitionId = tagExplorerDefinitionId;
	}

	public String getTagExplorerDefinitionId() {
		return tagExplorerDefinitionId;
	}
}
