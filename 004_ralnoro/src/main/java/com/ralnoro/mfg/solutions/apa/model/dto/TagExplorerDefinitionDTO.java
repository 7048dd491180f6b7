/*
 * Describes a tag explorer definition: its id, name, description, creation and change dates, the
 * person fields, an observation limit, a data time range, and the tags and events it contains.
 * Both collections start as empty LinkedHashSets, so a new object returns empty sets rather than
 * null and keeps entries in insertion order. Each TagExplorerDefinitionTagDTO can point back to
 * its definition, so object graphs can be cyclic; Java serialization writes each object once and
 * restores the cycle.
 */
package com.ralnoro.mfg.solutions.apa.model.dto;

import java.io.Serializable;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;

public class TagExplorerDefinitionDTO implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String tagExplorerId;
	private String tagExplorerName;
	private String tagExplorerDesc;
	private Date tagExplorerCreatedDate;
	private Date tagExplorerModifiedDate;
	private String personOmrName;
	private String personOmrDisplayName;
	/**
	 * Boxed, so it can be null; nothing here checks that it is positive.
	 */
	private Integer maxObsNo;
	/**
	 * Start and end are separate Dates with no check that the start is not after the end.
	 */
	private Date dataStartDateTime;
	private Date dataEndDateTime;
	/**
	 * TagExplorerDefinitionTagDTO does not override equals or hashCode, so this set drops only the
	 * very same instance added twice; two distinct tags with equal ids both stay.
	 */
	private Set<TagExplorerDefinitionTagDTO> tagExplorerDefinitionTagDTOs = new LinkedHashSet<TagExplorerDefinitionTagDTO>();
	private Set<DataExplorerDefinitionEventDTO> dataExplorerDefinitionEventDTOs = new LinkedHashSet<DataExplorerDefinitionEventDTO>();

	public TagExplorerDefinitionDTO()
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

	public String getTagExplorerName()
	{
		return tagExplorerName;
	}

	public void setTagExplorerName(String tagExplorerName)
	{
		this.tagExplorerName = tagExplorerName;
	}

	public String getTagExplorerDesc()
	{
		return tagExplorerDesc;
	}

	public void setTagExplorerDesc(String tagExplorerDesc)
	{
		this.tagExplorerDesc = tagExplorerDesc;
	}

	public Date getTagExplorerCreatedDate()
	{
		return tagExplorerCreatedDate;
	}

	public void setTagExplorerCreatedDate(Date tagExplorerCreatedDate)
	{
		this.tagExplorerCreatedDate = tagExplorerCreatedDate;
	}

	public Date getTagExplorerModifiedDate()
	{
		return tagExplorerModifiedDate;
	}

	public void setTagExplorerModifiedDate(Date tagExplorerModifiedDate)
	{
		this.tagExplorerModifiedDate = tagExplorerModifiedDate;
	}

	public String getPersonOmrName()
	{
		return personOmrName;
	}

	public void setPersonOmrName(String personOmrName)
	{
		this.personOmrName = personOmrName;
	}

	public String getPersonOmrDisplayName()
	{
		return personOmrDisplayName;
	}

	public void setPersonOmrDisplayName(String personOmrDisplayName)
	{
		this.personOmrDisplayName = personOmrDisplayName;
	}

	public Integer getMaxObsNo()
	{
		return maxObsNo;
	}

	public void setMaxObsNo(Integer maxObsNo)
	{
		this.maxObsNo = maxObsNo;
	}

	public Date getDataStartDateTime()
	{
		return dataStartDateTime;
	}

	public void setDataStartDateTime(Date dataStartDateTime)
	{
		this.dataStartDateTime = dataStartDateTime;
	}

	public Date getDataEndDateTime()
	{
		return dataEndDateTime;
	}

	public void setDataEndDateTime(Date dataEndDateTime)
	{
		this.dataEndDateTime = dataEndDateTime;
	}

	/**
	 * Returns the live set, so adding to the result changes this definition.
	 */
	public Set<TagExplorerDefinitionTagDTO> getTagExplorerDefinitionTagDTOs()
	{
		return tagExplorerDefinitionTagDTOs;
	}

	/**
	 * Replaces the set instead of copying into it: the caller's set is kept as is and may be of
	 * any Set type. Passing null here makes the getter return null.
	 */
	public void setTagExplorerDefinitionTagDTOs(Set<TagExplorerDefinitionTagDTO> tagExplorerDefinitionTagDTOs)
	{
		this.tagExplorerDefinitionTagDTOs = tagExplorerDefinitionTagDTOs;
	}

	public Set<DataExplorerDefinitionEventDTO> getDataExplorerDefinitionEventDTOs()
	{
		return dataExplorerDefinitionEventDTOs;
	}

	public void setDataExplorerDefinitionEventDTOs(Set<DataExplorerDefinitionEventDTO> dataExplorerDefinitionEventDTOs)
	{
		this.dataExplorerDefinitionEventDTOs = dataExplorerDefinitionEventDTOs;
	}

}
