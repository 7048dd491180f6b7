/*
 * Carries one model's association with a stability monitoring project: the model id, when and with
 * what status it was fitted, whether it is selected for scoring, and its fit statistics. There is
 * only a no-argument constructor plus setters, and no equals or hashCode override, so two
 * instances with the same field values are still different keys in a set.
 */
package com.ralnoro.mfg.solutions.apa.model.dto;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class StabilityMonitoringProjectModelAssociationDTO implements Serializable
{
	private static final long serialVersionUID = 1L;

	private Integer modelId;
	private Date fitDateTime;
	private Integer fitStatus;
	private Boolean selectedForScoring;
	/**
	 * A list of name/value pairs from StatisticalValuesDTO; the setter stores the caller's list
	 * itself, so later changes to that list show here. Null until set.
	 */
	private List<StatisticalValuesDTO> fitStatisticalValues;
	/**
	 * Held as one String, not as a list like fitStatisticalValues.
	 */
	private String bestFitCriterionNames;

	public StabilityMonitoringProjectModelAssociationDTO()
	{
	}

	public Integer getModelId()
	{
		return modelId;
	}

	public void setModelId(Integer modelId)
	{
		this.modelId = modelId;
	}

	public Date getFitDateTime()
	{
		return fitDateTime;
	}

	public void setFitDateTime(Date fitDateTime)
	{
		this.fitDateTime = fitDateTime;
	}

	public Integer getFitStatus()
	{
		return fitStatus;
	}

	public void setFitStatus(Integer fitStatus)
	{
		this.fitStatus = fitStatus;
	}

	public Boolean getSelectedForScoring()
	{
		return selectedForScoring;
	}

	public void setSelectedForScoring(Boolean selectedForScoring)
	{
		this.selectedForScoring = selectedForScoring;
	}

	public List<StatisticalValuesDTO> getFitStatisticalValues()
	{
		return fitStatisticalValues;
	}

	public void setFitStatisticalValues(List<StatisticalValuesDTO> fitStatisticalValues)
	{
		this.fitStatisticalValues = fitStatisticalValues;
	}

	public String getBestFitCriterionNames()
	{
		return bestFitCriterionNames;
	}

	public void setBestFitCriterionNames(String bestFitCriterionNames)
	{
		this.bestFitCriterionNames = bestFitCriterionNames;
	}

}
