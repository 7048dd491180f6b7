/*
 * Carries chart data for one of two cases: a tag, identified by tag type code and id, or an event
 * on an asset, identified by asset and event ids with their source types. Four constructors choose
 * the case and whether the header carries just an observation count or the points themselves.
 * Fields of the other case stay null. tagUnit and tagAssetId are filled only through setters.
 */
package com.ralnoro.mfg.solutions.apa.model.dto;

import java.io.Serializable;
import java.util.List;

/**
 * The data of a tag or an event for a chart: either the number of observations or the points themselves.
 */
public class VisHeader implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String tagTypeCode;
	private String tagId;
	private String tagUnit;
	private String tagAssetId;
	private String assetId;
	private String assetSourceTypeCode;
	private String eventId;
	private String eventSourceTypeCode;
	/**
	 * Primitive long, so the constructors that take points leave it at 0 rather than the size of
	 * the list; nothing here keeps the count and the list in step.
	 */
	private long observationCount;
	private List<VisPoint> points;

	public VisHeader()
	{
	}

	/**
	 * Count-only form for a tag, with points left null. Example: new VisHeader("T", "id1", 120L)
	 * gives a count of 120 and no list.
	 */
	public VisHeader(String tagTypeCode, String tagId, long observationCount)
	{
		this.tagTypeCode = tagTypeCode;
		this.tagId = tagId;
		this.observationCount = observationCount;
	}

	/**
	 * Overloaded with the previous constructor on long versus List; a null third argument can only
	 * bind to this one, since null cannot become a long.
	 */
	public VisHeader(String tagTypeCode, String tagId, List<VisPoint> points)
	{
		this.tagTypeCode = tagTypeCode;
		this.tagId = tagId;
		this.points = points;
	}

	/**
	 * Count-only form for an event; all tag fields stay null.
	 */
	public VisHeader(String assetId, String assetSourceTypeCode, String eventId, String eventSourceTypeCode, long observationCount)
	{
		this.assetId = assetId;
		this.assetSourceTypeCode = assetSourceTypeCode;
		this.eventId = eventId;
		this.eventSourceTypeCode = eventSourceTypeCode;
		this.observationCount = observationCount;
	}

	public VisHeader(String assetId, String assetSourceTypeCode, String eventId, String eventSourceTypeCode, List<VisPoint> points)
	{
		this.assetId = assetId;
		this.assetSourceTypeCode = assetSourceTypeCode;
		this.eventId = eventId;
		this.eventSourceTypeCode = eventSourceTypeCode;
		this.points = points;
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

	public String getTagUnit()
	{
		return tagUnit;
	}

	public void setTagUnit(String tagUnit)
	{
		this.tagUnit = tagUnit;
	}

	public String getTagAssetId()
	{
		return tagAssetId;
	}

	public void setTagAssetId(String tagAssetId)
	{
		this.tagAssetId = tagAssetId;
	}

	public String getAssetId()
	{
		return assetId;
	}

	public void setAssetId(String assetId)
	{
		this.assetId = assetId;
	}

	public String getAssetSourceTypeCode()
	{
		return assetSourceTypeCode;
	}

	public void setAssetSourceTypeCode(String assetSourceTypeCode)
	{
		this.assetSourceTypeCode = assetSourceTypeCode;
	}

	public String getEventId()
	{
		return eventId;
	}

	public void setEventId(String eventId)
	{
		this.eventId = eventId;
	}

	public String getEventSourceTypeCode()
	{
		return eventSourceTypeCode;
	}

	public void setEventSourceTypeCode(String eventSourceTypeCode)
	{
		this.eventSourceTypeCode = eventSourceTypeCode;
	}

	public long getObservationCount()
	{
		return observationCount;
	}

	public void setObservationCount(long observationCount)
	{
		this.observationCount = observationCount;
	}

	public List<VisPoint> getPoints()
	{
		return points;
	}

	public void setPoints(List<VisPoint> points)
	{
		this.points = points;
	}

}
