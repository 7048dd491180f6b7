/*
 * Carries how a stability monitoring project is scored and what its last run produced. Only
 * scoreDateTime is a Date, and nothing here parses the other times or checks that start precedes
 * end. RuleViolationNotification reads two of the fields: it passes runningMode to the
 * rule-violation fetch as its output type, and it puts scoreDateTime into the notification text.
 */
package com.ralnoro.mfg.solutions.apa.model.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * Scoring settings and last run of a project in one running mode (1 scheduled, 2 on demand); start and end times are text.
 */
public class StabilityMonitoringProjectScoreInfoDTO implements Serializable
{
	private static final long serialVersionUID = 1L;

	private Integer runningMode;
	/**
	 * Boxed, so null is possible besides true and false, and nothing here gives it a default.
	 */
	private Boolean applyTestOnScoring;
	/**
	 * periodCount and periodInterval are set independently; nothing here checks that both are
	 * present or that the count is positive.
	 */
	private Integer periodCount;
	private String periodInterval;
	/**
	 * Reaches the notification text through Date.toString when RuleViolationNotification builds
	 * its description.
	 */
	private Date scoreDateTime;
	private String scoringStartTime;
	private String scoringEndTime;
	private String scoringStatus;

	public StabilityMonitoringProjectScoreInfoDTO()
	{
	}

	public Integer getRunningMode()
	{
		return runningMode;
	}

	public void setRunningMode(Integer runningMode)
	{
		this.runningMode = runningMode;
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

	public String getScoringStartTime()
	{
		return scoringStartTime;
	}

	public void setScoringStartTime(String scoringStartTime)
	{
		this.scoringStartTime = scoringStartTime;
	}

	public String getScoringEndTime()
	{
		return scoringEndTime;
	}

	public void setScoringEndTime(String scoringEndTime)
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

}
