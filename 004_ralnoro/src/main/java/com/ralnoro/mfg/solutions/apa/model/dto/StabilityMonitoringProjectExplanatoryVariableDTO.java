/*
 * Represents one explanatory variable of a stability monitoring project as a serializable bean. It
 * has a no-argument constructor with setters for every field, and a three-argument constructor
 * that fills only the key fields. equals and hashCode read the same three key fields, so the two
 * agree and the object can serve as a key in hash-based collections. The transformation, unit,
 * required flag and associated content type play no part in identity.
 */
package com.ralnoro.mfg.solutions.apa.model.dto;

import java.io.Serializable;
import java.util.Objects;

/**
 * An explanatory variable of a project; equal when content id, content type and associated content id are.
 */
public class StabilityMonitoringProjectExplanatoryVariableDTO implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String contentId;
	private String contentTypeCode;
	private String associatedContentId;
	private String associatedContentType;
	/**
	 * Boxed, so it can be null as well as true or false; unboxing a null value here throws
	 * NullPointerException.
	 */
	private Boolean isRequired;
	private String transformationCode;
	private String unitOfMeasure;

	public StabilityMonitoringProjectExplanatoryVariableDTO()
	{
	}

	/**
	 * Sets only the three fields that equals and hashCode read; isRequired, transformation, unit
	 * and associated content type stay null until their setters run.
	 */
	public StabilityMonitoringProjectExplanatoryVariableDTO(String contentId, String contentTypeCode, String associatedContentId)
	{
		this.contentId = contentId;
		this.contentTypeCode = contentTypeCode;
		this.associatedContentId = associatedContentId;
	}

	public String getContentId()
	{
		return contentId;
	}

	public void setContentId(String contentId)
	{
		this.contentId = contentId;
	}

	public String getContentTypeCode()
	{
		return contentTypeCode;
	}

	public void setContentTypeCode(String contentTypeCode)
	{
		this.contentTypeCode = contentTypeCode;
	}

	public String getAssociatedContentId()
	{
		return associatedContentId;
	}

	public void setAssociatedContentId(String associatedContentId)
	{
		this.associatedContentId = associatedContentId;
	}

	public String getAssociatedContentType()
	{
		return associatedContentType;
	}

	public void setAssociatedContentType(String associatedContentType)
	{
		this.associatedContentType = associatedContentType;
	}

	public Boolean getIsRequired()
	{
		return isRequired;
	}

	public void setIsRequired(Boolean isRequired)
	{
		this.isRequired = isRequired;
	}

	public String getTransformationCode()
	{
		return transformationCode;
	}

	public void setTransformationCode(String transformationCode)
	{
		this.transformationCode = transformationCode;
	}

	public String getUnitOfMeasure()
	{
		return unitOfMeasure;
	}

	public void setUnitOfMeasure(String unitOfMeasure)
	{
		this.unitOfMeasure = unitOfMeasure;
	}

	/**
	 * The instanceof test also rejects null and accepts subclasses, which then compare on the same
	 * three fields.
	 */
	@Override
	public boolean equals(Object other)
	{
		if (this == other)
		{
			return true;
		}
		if (!(other instanceof StabilityMonitoringProjectExplanatoryVariableDTO))
		{
			return false;
		}
		StabilityMonitoringProjectExplanatoryVariableDTO that = (StabilityMonitoringProjectExplanatoryVariableDTO) other;
		// Objects.equals treats two nulls as equal, so two instances built with the no-argument
		// constructor and never filled are equal. Example: ("c1","T","a1") with unit "kg" equals
		// ("c1","T","a1") with unit "g", so a HashSet keeps only the first one added.
		return Objects.equals(contentId, that.contentId)
				&& Objects.equals(contentTypeCode, that.contentTypeCode)
				&& Objects.equals(associatedContentId, that.associatedContentId);
	}

	/**
	 * Hashes the same three fields as equals; changing one of them while the object sits in a
	 * HashSet or HashMap leaves it in the wrong bucket, so lookups miss it.
	 */
	@Override
	public int hashCode()
	{
		return Objects.hash(contentId, contentTypeCode, associatedContentId);
	}

}
