/*
 * Command that loads a single tag explorer definition by id and keeps it for the caller to read
 * after execution. It asks the DAO for the variant that also fetches all of the definition's
 * associations.
 */
package com.ralnoro.mfg.solutions.apa.services.command;

import com.ralnoro.mfg.solutions.apa.common.command.CommandBase;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.dao.hibernate.TagExplorerDefinitionDAO;
import com.ralnoro.mfg.solutions.apa.model.domain.TagExplorerDefinition;

public class FetchTagExplorerDefinitionWithDetailsCommand extends CommandBase {

    /**
     * The id is set only at construction and has no setter, so querying a different definition
     * needs a new command.
     */
    private String id									= null;
	private TagExplorerDefinition tagExplorerDefinition 		= null;
	private TagExplorerDefinitionDAO tagExplorerDefinitionDAO 	= null;
	
	public FetchTagExplorerDefinitionWithDetailsCommand(String tagExplorerDefinitionId, TagExplorerDefinitionDAO tagExplorerDefinitionDAO) {
		this.tagExplorerDefinitionDAO = tagExplorerDefinitionDAO;
		id = tagExplorerDefinitionId;
	}
	
	public TagExplorerDefinition getTagExplorerDefinition() {
		return tagExplorerDefinition;
	}

	@Override
	protected void runCommand() throws PAMException {
		try {
			tagExplorerDefinition = tagExplorerDefinitionDAO.findTagExplorerDefinitionByIdWithAllAssociations(id);
		} catch (Exception e) {
			throw new PAMException("Failed to fetch Tag explorer Definition", e);
		}
	}	

}
