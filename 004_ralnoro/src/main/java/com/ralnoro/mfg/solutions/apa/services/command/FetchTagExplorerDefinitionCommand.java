/*
 * Command that loads every tag explorer definition through the DAO passed to its constructor and
 * keeps the result for the caller to read afterwards. The getter returns null until runCommand has
 * executed.
 */
package com.ralnoro.mfg.solutions.apa.services.command;

import com.ralnoro.mfg.solutions.apa.common.command.CommandBase;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.dao.hibernate.TagExplorerDefinitionDAO;
import com.ralnoro.mfg.solutions.apa.model.domain.TagExplorerDefinition;

import java.util.List;

public class FetchTagExplorerDefinitionCommand extends CommandBase {
	
	private List<TagExplorerDefinition> tagExplorerDefinitions 	= null;
	private TagExplorerDefinitionDAO tagExplorerDefinitionDAO 	= null;
	
	public FetchTagExplorerDefinitionCommand(TagExplorerDefinitionDAO tagExplorerDefinitionDAO) {
		this.tagExplorerDefinitionDAO = tagExplorerDefinitionDAO;
	}

	public List<TagExplorerDefinition> getTagExplorerDefinitions() {
		return tagExplorerDefinitions;
	}

	@Override
	protected void runCommand() throws PAMException {
		try {
			// The field takes whatever findAll returns and replaces any earlier result if the
			// command runs again.
			tagExplorerDefinitions = tagExplorerDefinitionDAO.findAll();
		} catch (Exception e) {
			throw new PAMException("Failed to fetch Tag explorer Definitions", e);
		}
	}
	

}
