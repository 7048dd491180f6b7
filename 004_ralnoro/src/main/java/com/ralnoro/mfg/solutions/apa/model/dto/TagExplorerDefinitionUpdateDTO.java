/*
 * Holds domain objects rather than DTOs: the definition itself plus lists of domain tags and
 * events to add and to delete. Every field stays null until set, and no default empty lists are
 * created. A reader therefore has to handle a null list as well as an empty one.
 */
package com.ralnoro.mfg.solutions.apa.model.dto;

import com.ralnoro.mfg.solutions.apa.model.domain.DataExplorerDefinitionEvent;
import com.ralnoro.mfg.solutions.apa.model.domain.TagExplorerDefinition;
import com.ralnoro.mfg.solutions.apa.model.domain.TagExplorerDefinitionTag;
import java.io.Serializable;
import java.util.List;

/**
 * A change to a tag explorer definition sent by the client: its properties and the tags and events added or removed.
 */
public class TagExplorerDefinitionUpdateDTO implements Serializable
{
	private static final long serialVersionUID = 1L;

	private TagExplorerDefinition tagExplorerDefinition;
	/**
	 * Boxed flag, independent of the lists: it can be false while tags or events still change, and
	 * null is possible besides true and false.
	 */
	private Boolean isUpdateTagExplorerDefinitionProperties;
	/**
	 * Only additions and deletions are carried here. TagExplorerDefinitionUpdateInfo instead
	 * groups tag changes in a map keyed by Integer, and nothing in this class converts one form
	 * into the other.
	 */
	private List<TagExplorerDefinitionTag> addedTags;
	private List<TagExplorerDefinitionTag> deletedTags;
	private List<DataExplorerDefinitionEvent> addedEvents;
	private List<DataExplorerDefinitionEvent> deletedEvents;

	public TagExplorerDefinitionUpdateDTO()
	{
	}

	public TagExplorerDefinition getTagExplorerDefinition()
	{
		return tagExplorerDefinition;
	}

	public void setTagExplorerDefinition(TagExplorerDefinition tagExplorerDefinition)
	{
		this.tagExplorerDefinition = tagExplorerDefinition;
	}

	public Boolean getIsUpdateTagExplorerDefinitionProperties()
	{
		return isUpdateTagExplorerDefinitionProperties;
	}

	public void setIsUpdateTagExplorerDefinitionProperties(Boolean isUpdateTagExplorerDefinitionProperties)
	{
		this.isUpdateTagExplorerDefinitionProperties = isUpdateTagExplorerDefinitionProperties;
	}

	public List<TagExplorerDefinitionTag> getAddedTags()
	{
		return addedTags;
	}

	public void setAddedTags(List<TagExplorerDefinitionTag> addedTags)
	{
		this.addedTags = addedTags;
	}

	public List<TagExplorerDefinitionTag> getDeletedTags()
	{
		return deletedTags;
	}

	public void setDeletedTags(List<TagExplorerDefinitionTag> deletedTags)
	{
		this.deletedTags = deletedTags;
	}

	public List<DataExplorerDefinitionEvent> getAddedEvents()
	{
		return addedEvents;
	}

	public void setAddedEvents(List<DataExplorerDefinitionEvent> addedEvents)
	{
		this.addedEvents = addedEvents;
	}

	public List<DataExplorerDefinitionEvent> getDeletedEvents()
	{
		return deletedEvents;
	}

	public void setDeletedEvents(List<DataExplorerDefinitionEvent> deletedEvents)
	{
		this.deletedEvents = deletedEvents;
	}

}
