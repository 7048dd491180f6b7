/*
 * Describes the target variable of a stability monitoring project: content id, content type,
 * transformation and unit. Unlike StabilityMonitoringProjectExplanatoryVariableDTO, it has no
 * associated content and no required flag. It also does not override equals or hashCode, so two
 * targets with the same content id are different objects to a set.
 */
package com.ralnoro.mfg.solutions.apa.model.dto;

import java.io.Serializable;

public class StabilityMonitoringProjectTargetVariableDTO implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String contentId;
	private String contentTypeCode;
	private String transformationCode;
	private String unitOfMeasure;

	public StabilityMonitoringProjectTargetVariableDTO()
	{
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

}
