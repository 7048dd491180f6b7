/*
 * Bundles, for one model id, the per-rule totals and the individual points where rules were
 * violated. Both lists are stored by reference and stay null until set.
 */
package com.ralnoro.mfg.solutions.apa.model.dto;

import java.io.Serializable;
import java.util.List;

public class StabilityMonitoringRuleViolationInfoDTO implements Serializable
{
	private static final long serialVersionUID = 1L;

	private Integer modelId;
	/**
	 * RuleViolationNotification loops over this list without a null check, so the fetch that fills
	 * it has to supply a list, empty when no rule was violated.
	 */
	private List<StabilityMonitoringRuleViolationAggregateDTO> ruleViolationAggregate;
	private List<StabilityMonitoringRuleViolationPoint> ruleViolationPoints;

	public StabilityMonitoringRuleViolationInfoDTO()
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

	public List<StabilityMonitoringRuleViolationAggregateDTO> getRuleViolationAggregate()
	{
		return ruleViolationAggregate;
	}

	public void setRuleViolationAggregate(List<StabilityMonitoringRuleViolationAggregateDTO> ruleViolationAggregate)
	{
		this.ruleViolationAggregate = ruleViolationAggregate;
	}

	public List<StabilityMonitoringRuleViolationPoint> getRuleViolationPoints()
	{
		return ruleViolationPoints;
	}

	public void setRuleViolationPoints(List<StabilityMonitoringRuleViolationPoint> ruleViolationPoints)
	{
		this.ruleViolationPoints = ruleViolationPoints;
	}

}
