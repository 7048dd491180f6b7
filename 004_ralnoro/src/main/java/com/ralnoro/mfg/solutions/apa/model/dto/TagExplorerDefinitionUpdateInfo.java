/*
 * Carries an edit of a tag explorer definition as the domain definition, a flag for its own
 * properties, and tag and event changes grouped in maps from an Integer key to a list.
 */
package com.ralnoro.mfg.solutions.apa.model.dto;

import com.ralnoro.mfg.solutions.apa.model.domain.DataExplorerDefinitionEvent;
import com.ralnoro.mfg.solutions.apa.model.domain.TagExplorerDefinition;
import com.ralnoro.mfg.solutions.apa.model.domain.TagExplorerDefinitionTag;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A change to a tag explorer definition for the DAO; tag keys 19 insert, 20 delete, 21 update; event keys 31 add, 32 delete, 33 update.
 */
public class TagExplorerDefinitionUpdateInfo implements Serializable
{
	private static final long serialVersionUID = 1L;

	private TagExplorerDefinition tagExplorer;
	/**
	 * Boxed, so null is possible besides true and false.
	 */
	private Boolean isUpdateTagExplorerProperties;
	/**
	 * Both maps are stored by reference and start as null; for a reader, a key that is absent and
	 * a key mapped to an empty list are different states.
	 */
	private Map<Integer, List<TagExplorerDefinitionTag>> updateTags;
	private Map<Integer, List<DataExplorerDefinitionEvent>> updateEvents;

	public TagExplorerDefinitionUpdateInfo()
	{
	}

	public TagExplorerDefinition getTagExplorer()
	{
		return tagExplorer;
	}

	public void setTagExplorer(TagExplorerDefinition tagExplorer)
	{
		this.tagExplorer = tagExplorer;
	}

	public Boolean getIsUpdateTagExplorerProperties()
	{
		return isUpdateTagExplorerProperties;
	}

	public void setIsUpdateTagExplorerProperties(Boolean isUpdateTagExplorerProperties)
	{
		this.isUpdateTagExplorerProperties = isUpdateTagExplorerProperties;
	}

	public Map<Integer, List<TagExplorerDefinitionTag>> getUpdateTags()
	{
		return updateTags;
	}

	public void setUpdateTags(Map<Integer, List<TagExplorerDefinitionTag>> updateTags)
	{
		this.updateTags = updateTags;
	}

	public Map<Integer, List<DataExplorerDefinitionEvent>> getUpdateEvents()
	{
		return updateEvents;
	}

	public void setUpdateEvents(Map<Integer, List<DataExplorerDefinitionEvent>> updateEvents)
	{
		this.updateEvents = updateEvents;
	}

}
