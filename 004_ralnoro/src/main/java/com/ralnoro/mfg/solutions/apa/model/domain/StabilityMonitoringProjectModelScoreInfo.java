/*
 * Records when scoring last ran and the status it reported, for the project, model and running
 * mode named by its composite id. The id comes from the constructor or the setter, and the other
 * fields stay null until they are set.
 */
package com.ralnoro.mfg.solutions.apa.model.domain;

import java.io.Serializable;
import java.util.Date;

/**
 * The scoring result of one model of a stability monitoring project.
 */
public class StabilityMonitoringProjectModelScoreInfo implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * The whole key lives in this object; this class defines no equals, so instances compare by
	 * identity while their ids compare by value.
	 */
	private StabilityMonitoringProjectModelScoreInfoId id;
	private Date scoreDateTime;
	private String scoringStatus;

	public StabilityMonitoringProjectModelScoreInfo()
	{
	}

	public StabilityMonitoringProjectModelScoreInfo(StabilityMonitoringProjectModelScoreInfoId id)
	{
		this.id = id;
	}

	public StabilityMonitoringProjectModelScoreInfoId getId()
	{
		return id;
	}

	public void setId(StabilityMonitoringProjectModelScoreInfoId id)
	{
		this.id = id;
	}

	public Date getScoreDateTime()
	{
		return scoreDateTime;
	}

	public void setScoreDateTime(Date scoreDateTime)
	{
		this.scoreDateTime = scoreDateTime;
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
