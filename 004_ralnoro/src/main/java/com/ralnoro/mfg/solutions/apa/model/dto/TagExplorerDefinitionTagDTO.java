/*
 * Links one tag, given by tag type code and tag id, to a tag explorer definition, both by id and
 * by an object reference.
 */
package com.ralnoro.mfg.solutions.apa.model.dto;

import java.io.Serializable;

public class TagExplorerDefinitionTagDTO implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String tagExplorerId;
	private String tagTypeCode;
	private String tagId;
	/**
	 * Setting this does not add the tag to the definition's tag set, and nothing keeps
	 * tagExplorerId equal to that definition's id; the two sides are set separately.
	 */
	private TagExplorerDefinitionDTO tagExplorerDefinitionDTO;

	public TagExplorerDefinitionTagDTO()
	{
	}

	public String getTagExplorerId()
	{
		return tagExplorerId;
	}

	public void setTagExplorerId(String tagExplorerId)
	{
		this.tagExplorerId = tagExplorerId;
	}

	public String getTagTypeCode()
	{
		return tagTypeCode;
	}

	public void setTagTypeCode(String tagTypeCode)
	{
		this.tagTypeCode = tagTypeCode;
	}

	public String getTagId()
	{
		return tagId;
	}

	public void setTagId(String tagId)
	{
		this.tagId = tagId;
	}

	public TagExplorerDefinitionDTO getTagExplorerDefinitionDTO()
	{
		return tagExplorerDefinitionDTO;
	}

	public void setTagExplorerDefinitionDTO(TagExplorerDefinitionDTO tagExplorerDefinitionDTO)
	{
		this.tagExplorerDefinitionDTO = tagExplorerDefinitionDTO;
	}

}
