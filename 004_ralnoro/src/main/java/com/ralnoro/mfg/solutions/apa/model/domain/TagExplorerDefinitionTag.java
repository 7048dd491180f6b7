/*
 * Links one tag, named by its composite key, to the explorer definition that owns it. The
 * two-argument constructor sets both at once, as the definition's copy method does.
 */
package com.ralnoro.mfg.solutions.apa.model.domain;

import java.io.Serializable;

/**
 * A tag in a tag explorer definition.
 */
public class TagExplorerDefinitionTag implements Serializable
{
	private static final long serialVersionUID = 1L;

	private TagExplorerDefinitionTagId id;
	/**
	 * Back-reference to the owning definition. It and the explorer id inside the key should name
	 * the same definition, and the constructor does not check this.
	 */
	private TagExplorerDefinition tagExplorer;

	public TagExplorerDefinitionTag()
	{
	}

	public TagExplorerDefinitionTag(TagExplorerDefinitionTagId id, TagExplorerDefinition tagExplorer)
	{
		this.id = id;
		this.tagExplorer = tagExplorer;
	}

	public TagExplorerDefinitionTagId getId()
	{
		return id;
	}

	public void setId(TagExplorerDefinitionTagId id)
	{
		this.id = id;
	}

	public TagExplorerDefinition getTagExplorer()
	{
		return tagExplorer;
	}

	public void setTagExplorer(TagExplorerDefinition tagExplorer)
	{
		this.tagExplorer = tagExplorer;
	}

}
