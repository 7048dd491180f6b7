package com.ralnoro.mfg.solutions.apa.services.command;

import com.ralnoro.mfg.solutions.apa.dao.hibernate.TagExplorerDefinitionDAO;
import com.ralnoro.mfg.solutions.apa.model.domain.TagExplorerDefinition;

import java.util.List;

/**
 * Business rules for saving tag explorer definitions: names are unique (ignoring case).
 */
public class TagExplorerDefinitionBusinessRulesChecker
{
	private final TagExplorerDefinitionDAO tagExplorerDefinitionDAO;

	public TagExplorerDefinitionBusinessRulesChecker(TagExplorerDefinitionDAO tagExplorerDefinitionDAO)
	{
		this.tagExplorerDefinitionDAO = tagExplorerDefinitionDAO;
	}

	public boolean isDuplicateNameExists(String name)
	{
		List<TagExplorerDefinition> found = tagExplorerDefinitionDAO.findAllTagExplorerDefinitionByName(name);
		tagExplorerDefinitionDAO.clear();
		return found != null && !found.isEmpty();
	}

	/** True when the stored definition with the id has another name than the given one. */
	public boolean isNameModified(String tagExplorerId, String name)
	{
		TagExplorerDefinition existing = tagExplorerDefinitionDAO.findById(tagExplorerId);
		String existingName = existing == null ? null : existing.getTagExplorerName();
		tagExplorerDefinitionDAO.clear();
		return existingName == null || !existingName.equalsIgnoreCase(name);
	}
}
