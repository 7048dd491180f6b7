/*
 * Holds a saved explorer definition: name, description, owner, timestamps, an observation cap, an
 * adjusted time range, and two insertion-ordered sets of child tag and event records. The natural
 * ordering compares modification time first and then id, so sorting stays deterministic when times
 * tie. Child records point back to their parent, and copy rebuilds every child key under the new
 * id. elliminateAssociations nulls both sets, after which the AsList accessors still return empty
 * lists but the raw getters return null.
 */
package com.ralnoro.mfg.solutions.apa.model.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A tag explorer definition: the tags and events a user explores over a time range. personOmrDisplayName is not persisted.
 */
public class TagExplorerDefinition implements Serializable, Comparable<TagExplorerDefinition>
{
	private static final long serialVersionUID = 1L;

	/** Natural order: by last modification (then id), so the reverse order lists the newest first. */
	@Override
	public int compareTo(TagExplorerDefinition other)
	{
		// A missing modification date counts as epoch time 0, so an undated definition sorts
		// before any dated one; for example, null against a date at 5000 ms compares 0 with 5000
		// and returns a negative value.
		long mine = tagExplorerModifiedDate == null ? 0 : tagExplorerModifiedDate.getTime();
		long theirs = other.tagExplorerModifiedDate == null ? 0 : other.tagExplorerModifiedDate.getTime();
		// On a time tie the ids are compared as text. String.valueOf turns a null id into the text
		// "null" instead of throwing, and with equal times id "a" orders before "b".
		return mine != theirs ? Long.compare(mine, theirs) : String.valueOf(tagExplorerId).compareTo(String.valueOf(other.tagExplorerId));
	}

	private String tagExplorerId;
	private String tagExplorerName;
	private String tagExplorerDesc;
	private Date tagExplorerCreatedDate;
	private Date tagExplorerModifiedDate;
	private String personOmrName;
	/**
	 * Filled by callers for display; copy carries it over along with the other fields.
	 */
	private String personOmrDisplayName;
	private Integer maxObsNo;
	/**
	 * The adjusted start and end are independent nullable dates; no order between them is checked
	 * here.
	 */
	private Date adjustedDataStartDateTime;
	private Date adjustedDataEndDateTime;
	/**
	 * LinkedHashSet keeps insertion order, so the AsList accessors return tags in the order they
	 * were added. Duplicates are judged by the element's equals; TagExplorerDefinitionTag defines
	 * none, so two separately built tags with the same key are both kept.
	 */
	private Set<TagExplorerDefinitionTag> tagExplorerDefinitionTags = new LinkedHashSet<TagExplorerDefinitionTag>();
	private Set<DataExplorerDefinitionEvent> dataExplorerDefinitionEvents = new LinkedHashSet<DataExplorerDefinitionEvent>();

	public TagExplorerDefinition()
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

	public Date getAdjustedDataStartDateTime()
	{
		return adjustedDataStartDateTime;
	}

	public void setAdjustedDataStartDateTime(Date adjustedDataStartDateTime)
	{
		this.adjustedDataStartDateTime = adjustedDataStartDateTime;
	}

	public Date getAdjustedDataEndDateTime()
	{
		return adjustedDataEndDateTime;
	}

	public void setAdjustedDataEndDateTime(Date adjustedDataEndDateTime)
	{
		this.adjustedDataEndDateTime = adjustedDataEndDateTime;
	}

	public Set<TagExplorerDefinitionTag> getTagExplorerDefinitionTags()
	{
		return tagExplorerDefinitionTags;
	}

	/**
	 * Stores the given set itself, not a copy, so later changes made by the caller show through;
	 * passing null makes the getter return null.
	 */
	public void setTagExplorerDefinitionTags(Set<TagExplorerDefinitionTag> tagExplorerDefinitionTags)
	{
		this.tagExplorerDefinitionTags = tagExplorerDefinitionTags;
	}

	public Set<DataExplorerDefinitionEvent> getDataExplorerDefinitionEvents()
	{
		return dataExplorerDefinitionEvents;
	}

	public void setDataExplorerDefinitionEvents(Set<DataExplorerDefinitionEvent> dataExplorerDefinitionEvents)
	{
		this.dataExplorerDefinitionEvents = dataExplorerDefinitionEvents;
	}


	public List<TagExplorerDefinitionTag> getTagExplorerDefinitionTagsAsList()
	{
		// Returns a fresh list on each call, empty when the set is null (as after
		// elliminateAssociations). Callers can iterate without a null check, and edits to the list
		// do not touch the set.
		return tagExplorerDefinitionTags == null ? new ArrayList<TagExplorerDefinitionTag>()
				: new ArrayList<TagExplorerDefinitionTag>(tagExplorerDefinitionTags);
	}

	public List<DataExplorerDefinitionEvent> getDataExplorerDefinitionEventsAsList()
	{
		// Handles null the same way as the tag list: a null set yields an empty list.
		return dataExplorerDefinitionEvents == null ? new ArrayList<DataExplorerDefinitionEvent>()
				: new ArrayList<DataExplorerDefinitionEvent>(dataExplorerDefinitionEvents);
	}

	/** Drops the associations so that an update writes the definition row alone. */
	public void elliminateAssociations()
	{
		// Once both sets are null, copy on this object still works but yields a copy with no tags
		// or events, because it reads the children through the AsList accessors.
		this.tagExplorerDefinitionTags = null;
		this.dataExplorerDefinitionEvents = null;
	}

	/** Returns a copy under the given id, with copies of the tags and events keyed to it. */
	public TagExplorerDefinition copy(String newTagExplorerId)
	{
		// The new instance starts with its own empty LinkedHashSets from the field initializers,
		// which the loops below fill.
		TagExplorerDefinition copy = new TagExplorerDefinition();
		copy.setTagExplorerId(newTagExplorerId);
		copy.setTagExplorerName(tagExplorerName);
		copy.setTagExplorerDesc(tagExplorerDesc);
		copy.setTagExplorerCreatedDate(tagExplorerCreatedDate);
		// The created and modified dates are carried over as the same Date objects, not clones, so
		// mutating one through its Date also changes the other.
		copy.setTagExplorerModifiedDate(tagExplorerModifiedDate);
		copy.setPersonOmrName(personOmrName);
		copy.setPersonOmrDisplayName(personOmrDisplayName);
		copy.setMaxObsNo(maxObsNo);
		copy.setAdjustedDataStartDateTime(adjustedDataStartDateTime);
		copy.setAdjustedDataEndDateTime(adjustedDataEndDateTime);
		// Iterates a snapshot list of this object's tags. Each new tag keeps its tag type code and
		// tag id but takes the new explorer id and points back to the copy, so the copy shares no
		// child objects with the original.
		for (TagExplorerDefinitionTag tag : getTagExplorerDefinitionTagsAsList())
		{
			TagExplorerDefinitionTagId id = tag.getId();
			copy.getTagExplorerDefinitionTags().add(new TagExplorerDefinitionTag(
					new TagExplorerDefinitionTagId(newTagExplorerId, id.getTagTypeCode(), id.getTagId()), copy));
		}
		for (DataExplorerDefinitionEvent event : getDataExplorerDefinitionEventsAsList())
		{
			DataExplorerDefinitionEventId id = event.getId();
			// Events get the same treatment: event id, event source type, asset id and asset
			// source type are kept, and only the explorer id in the key changes.
			copy.getDataExplorerDefinitionEvents().add(new DataExplorerDefinitionEvent(new DataExplorerDefinitionEventId(newTagExplorerId,
					id.getEventId(), id.getEventSourceTypeCode(), id.getAssetId(), id.getAssetSourceTypeCode()), copy));
		}
		return copy;
	}

}
