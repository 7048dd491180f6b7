/*
 * Holds the scoring settings for one project and running mode: whether tests apply, a period count
 * and a period interval. It also holds the times and status of the latest scoring run and a link
 * back to the owning project definition. Every field is a nullable wrapper or reference set
 * through a setter; the constructor that takes an id fills in only the key.
 */
package com.ralnoro.mfg.solutions.apa.model.domain;

import java.io.Serializable;
import java.util.Date;

/**
 * The scoring settings and last scoring run of a stability monitoring project in one running mode.
 */
public class StabilityMonitoringProjectScoreInfo implements Serializable
{
	private static final long serialVersionUID = 1L;

	private StabilityMonitoringProjectScoreInfoId id;
	/**
	 * A Boolean wrapper, so null is possible besides true and false; a caller that unboxes it has
	 * to handle null.
	 */
	private Boolean applyTestOnScoring;
	/**
	 * Read together with periodInterval; both are nullable, and neither is checked against the
	 * other here.
	 */
	private Integer periodCount;
	private String periodInterval;
	/**
	 * scoreDateTime, scoringStartTime and scoringEndTime are set independently; this class
	 * enforces no ordering between them.
	 */
	private Date scoreDateTime;
	private Date scoringStartTime;
	private Date scoringEndTime;
	private String scoringStatus;
	/**
	 * Back-reference to the owning definition. The project id also appears in the key, and this
	 * setter does not update the key, so the caller keeps the two matching.
	 */
	private StabilityMonitoringProjectDefinition stabilityMonitoringDefinition;

	public StabilityMonitoringProjectScoreInfo()
	{
	}

	public StabilityMonitoringProjectScoreInfo(StabilityMonitoringProjectScoreInfoId id)
	{
		this.id = id;
	}

	public StabilityMonitoringProjectScoreInfoId getId()
	{
		return id;
	}

	public void setId(StabilityMonitoringProjectScoreInfoId id)
	{
		this.id = id;
	}

	public Boolean getApplyTestOnScoring()
	{
		return applyTestOnScoring;
	}

	public void setApplyTestOnScoring(Boolean applyTestOnScoring)
	{
		this.applyTestOnScoring = applyTestOnScoring;
	}

	public Integer getPeriodCount()
	{
		return periodCount;
	}

	public void setPeriodCount(Integer periodCount)
	{
		this.periodCount = periodCount;
	}

	public String getPeriodInterval()
	{
		return periodInterval;
	}

	public void setPeriodInterval(String periodInterval)
	{
		this.periodInterval = periodInterval;
	}

	public Date getScoreDateTime()
	{
		return scoreDateTime;
	}

	public void setScoreDateTime(Date scoreDateTime)
	{
		this.scoreDateTime = scoreDateTime;
	}

	public Date getScoringStartTime()
	{
		return scoringStartTime;
	}

	public void setScoringStartTime(Date scoringStartTime)
	{
		this.scoringStartTime = scoringStartTime;
	}

	public Date getScoringEndTime()
	{
		return scoringEndTime;
	}

	public void setScoringEndTime(Date scoringEndTime)
	{
		this.scoringEndTime = scoringEndTime;
	}

	public String getScoringStatus()
	{
		return scoringStatus;
	}

	public void setScoringStatus(String scoringStatus)
	{
		this.scoringStatus = scoringStatus;
	}

	public StabilityMonitoringProjectDefinition getStabilityMonitoringDefinition()
	{
		return stabilityMonitoringDefinition;
	}

	public void setStabilityMonitoringDefinition(StabilityMonitoringProjectDefinition stabilityMonitoringDefinition)
	{
		this.stabilityMonitoringDefinition = stabilityMonitoringDefinition;
	}

}
