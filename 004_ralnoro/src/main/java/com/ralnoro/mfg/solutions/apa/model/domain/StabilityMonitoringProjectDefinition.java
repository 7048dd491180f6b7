/*
 * Holds one project's settings, its status, lock and flags, its fit window and periodicity, and
 * four child collections. The add helpers set the child's back-reference to this project and then
 * put the child in its set, so both sides of the link stay consistent. Each set is a
 * LinkedHashSet, which keeps insertion order. The element classes shown here do not override
 * equals, so a set only leaves out an object that is already in it and keeps two different objects
 * even when their ids match.
 */
package com.ralnoro.mfg.solutions.apa.model.domain;

import java.io.Serializable;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A stability monitoring project (table of projects, mapped in hbm.xml); the child collections hold its variables, models, stable periods and scoring runs.
 */
public class StabilityMonitoringProjectDefinition implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String projectId;
	private String projectName;
	private String projectDescription;
	private String personOmrName;
	/**
	 * A status code kept as text; nothing here limits which codes are allowed.
	 */
	private String projectStatusCode;
	// A new project starts unlocked: the lock helpers test the flag as a boolean.
	private Boolean projectLock = Boolean.FALSE;
	/**
	 * Kept as a plain string; this class never reads or interprets it.
	 */
	private String projectPageMark;
	/**
	 * These Boolean flags have no default and stay null until set, unlike projectLock. Unboxing a
	 * null into a boolean throws a NullPointerException.
	 */
	private Boolean isMarkedDeletedFlag;
	private Boolean isScheduledFlag;
	private Boolean isSharedFlag;
	private Boolean scheduledForScoring;
	/**
	 * Code of the aggregation method, stored as given without checks.
	 */
	private String aggregationMethodCode;
	/**
	 * Boolean wrapper, so it is null until set, and a null here cannot be unboxed.
	 */
	private Boolean applyTestWhileFitting;
	/**
	 * The interval code and the number together give the periodicity, for example an interval code
	 * with a count of 2. Both stay null until set.
	 */
	private String periodicityIntervalCode;
	private Integer periodicityNumber;
	/**
	 * The start and end of the fit window are stored as given; nothing here checks that the start
	 * comes before the end.
	 */
	private Date fitStartDateTime;
	private Date fitEndDateTime;
	/**
	 * Separate from the fit window; it records when the last fit happened and is not derived from
	 * the other dates.
	 */
	private Date lastFitDateTime;
	private Date projectCreatedDate;
	private Date projectModifiedDate;
	/**
	 * A single target, with no add helper, so setTargetVariable does not set any back-reference on
	 * it.
	 */
	private StabilityMonitoringProjectTargetVariable targetVariable;
	/**
	 * Starts as an empty set, so the add helper can be used right after construction without a
	 * null check.
	 */
	private Set<StabilityMonitoringProjectExplanatoryVariable> explanatoryVariables = new LinkedHashSet<StabilityMonitoringProjectExplanatoryVariable>();
	private Set<StabilityMonitoringProjectModelAssociation> modelAssociations = new LinkedHashSet<StabilityMonitoringProjectModelAssociation>();
	private Set<StabilityMonitoringProjectStablePeriod> stablePeriods = new LinkedHashSet<StabilityMonitoringProjectStablePeriod>();
	private Set<StabilityMonitoringProjectScoreInfo> scoringInformation = new LinkedHashSet<StabilityMonitoringProjectScoreInfo>();

	public StabilityMonitoringProjectDefinition()
	{
	}

	public String getProjectId()
	{
		return projectId;
	}

	public void setProjectId(String projectId)
	{
		this.projectId = projectId;
	}

	public String getProjectName()
	{
		return projectName;
	}

	public void setProjectName(String projectName)
	{
		this.projectName = projectName;
	}

	public String getProjectDescription()
	{
		return projectDescription;
	}

	public void setProjectDescription(String projectDescription)
	{
		this.projectDescription = projectDescription;
	}

	public String getPersonOmrName()
	{
		return personOmrName;
	}

	public void setPersonOmrName(String personOmrName)
	{
		this.personOmrName = personOmrName;
	}

	public String getProjectStatusCode()
	{
		return projectStatusCode;
	}

	public void setProjectStatusCode(String projectStatusCode)
	{
		this.projectStatusCode = projectStatusCode;
	}

	/**
	 * Starts as FALSE, but can read as null if setProjectLock(null) was called.
	 */
	public Boolean getProjectLock()
	{
		return projectLock;
	}

	/**
	 * Accepts null, which replaces the default FALSE.
	 */
	public void setProjectLock(Boolean projectLock)
	{
		this.projectLock = projectLock;
	}

	public String getProjectPageMark()
	{
		return projectPageMark;
	}

	public void setProjectPageMark(String projectPageMark)
	{
		this.projectPageMark = projectPageMark;
	}

	public Boolean getIsMarkedDeletedFlag()
	{
		return isMarkedDeletedFlag;
	}

	public void setIsMarkedDeletedFlag(Boolean isMarkedDeletedFlag)
	{
		this.isMarkedDeletedFlag = isMarkedDeletedFlag;
	}

	public Boolean getIsScheduledFlag()
	{
		return isScheduledFlag;
	}

	public void setIsScheduledFlag(Boolean isScheduledFlag)
	{
		this.isScheduledFlag = isScheduledFlag;
	}

	public Boolean getIsSharedFlag()
	{
		return isSharedFlag;
	}

	public void setIsSharedFlag(Boolean isSharedFlag)
	{
		this.isSharedFlag = isSharedFlag;
	}

	public Boolean getScheduledForScoring()
	{
		return scheduledForScoring;
	}

	public void setScheduledForScoring(Boolean scheduledForScoring)
	{
		this.scheduledForScoring = scheduledForScoring;
	}

	public String getAggregationMethodCode()
	{
		return aggregationMethodCode;
	}

	public void setAggregationMethodCode(String aggregationMethodCode)
	{
		this.aggregationMethodCode = aggregationMethodCode;
	}

	public Boolean getApplyTestWhileFitting()
	{
		return applyTestWhileFitting;
	}

	public void setApplyTestWhileFitting(Boolean applyTestWhileFitting)
	{
		this.applyTestWhileFitting = applyTestWhileFitting;
	}

	public String getPeriodicityIntervalCode()
	{
		return periodicityIntervalCode;
	}

	public void setPeriodicityIntervalCode(String periodicityIntervalCode)
	{
		this.periodicityIntervalCode = periodicityIntervalCode;
	}

	public Integer getPeriodicityNumber()
	{
		return periodicityNumber;
	}

	public void setPeriodicityNumber(Integer periodicityNumber)
	{
		this.periodicityNumber = periodicityNumber;
	}

	public Date getFitStartDateTime()
	{
		return fitStartDateTime;
	}

	public void setFitStartDateTime(Date fitStartDateTime)
	{
		this.fitStartDateTime = fitStartDateTime;
	}

	public Date getFitEndDateTime()
	{
		return fitEndDateTime;
	}

	public void setFitEndDateTime(Date fitEndDateTime)
	{
		this.fitEndDateTime = fitEndDateTime;
	}

	public Date getLastFitDateTime()
	{
		return lastFitDateTime;
	}

	public void setLastFitDateTime(Date lastFitDateTime)
	{
		this.lastFitDateTime = lastFitDateTime;
	}

	public Date getProjectCreatedDate()
	{
		return projectCreatedDate;
	}

	public void setProjectCreatedDate(Date projectCreatedDate)
	{
		this.projectCreatedDate = projectCreatedDate;
	}

	public Date getProjectModifiedDate()
	{
		return projectModifiedDate;
	}

	public void setProjectModifiedDate(Date projectModifiedDate)
	{
		this.projectModifiedDate = projectModifiedDate;
	}

	public StabilityMonitoringProjectTargetVariable getTargetVariable()
	{
		return targetVariable;
	}

	public void setTargetVariable(StabilityMonitoringProjectTargetVariable targetVariable)
	{
		this.targetVariable = targetVariable;
	}

	/**
	 * Returns the live set. Adding to it directly skips the back-reference that
	 * addExplanatoryVariable sets.
	 */
	public Set<StabilityMonitoringProjectExplanatoryVariable> getExplanatoryVariables()
	{
		return explanatoryVariables;
	}

	/**
	 * Swaps in the whole set without touching the members' back-references, so each member must
	 * already point to this project.
	 */
	public void setExplanatoryVariables(Set<StabilityMonitoringProjectExplanatoryVariable> explanatoryVariables)
	{
		this.explanatoryVariables = explanatoryVariables;
	}

	public Set<StabilityMonitoringProjectModelAssociation> getModelAssociations()
	{
		return modelAssociations;
	}

	public void setModelAssociations(Set<StabilityMonitoringProjectModelAssociation> modelAssociations)
	{
		// Like the other set setters, this replaces the collection as is, leaving each
		// association's back-reference unchanged.
		this.modelAssociations = modelAssociations;
	}

	public Set<StabilityMonitoringProjectStablePeriod> getStablePeriods()
	{
		return stablePeriods;
	}

	/**
	 * Replaces the stable periods as given; setting their back-references is left to the caller.
	 */
	public void setStablePeriods(Set<StabilityMonitoringProjectStablePeriod> stablePeriods)
	{
		this.stablePeriods = stablePeriods;
	}

	public Set<StabilityMonitoringProjectScoreInfo> getScoringInformation()
	{
		return scoringInformation;
	}

	/**
	 * Replaces the scoring records without linking them to this project.
	 */
	public void setScoringInformation(Set<StabilityMonitoringProjectScoreInfo> scoringInformation)
	{
		this.scoringInformation = scoringInformation;
	}


	/**
	 * The back-reference is set before the add, so the child is already linked when it joins the
	 * set. A null argument throws a NullPointerException at the first line.
	 */
	public void addExplanatoryVariable(StabilityMonitoringProjectExplanatoryVariable explanatoryVariable)
	{
		explanatoryVariable.setStabilityMonitoringDefinition(this);
		this.explanatoryVariables.add(explanatoryVariable);
	}

	/**
	 * Links the association to this project and appends it; adding the same object again leaves
	 * the set unchanged.
	 */
	public void addModelAssociation(StabilityMonitoringProjectModelAssociation modelAssociation)
	{
		modelAssociation.setStabilityMonitoringDefinition(this);
		this.modelAssociations.add(modelAssociation);
	}

	/**
	 * Same pattern: the parent is set first and the period is then added at the end of the
	 * insertion order.
	 */
	public void addStablePeriod(StabilityMonitoringProjectStablePeriod stablePeriod)
	{
		stablePeriod.setStabilityMonitoringDefinition(this);
		this.stablePeriods.add(stablePeriod);
	}

	/**
	 * Same pattern for scoring records: link to this project, then append.
	 */
	public void addScoringInformation(StabilityMonitoringProjectScoreInfo scoreInfo)
	{
		scoreInfo.setStabilityMonitoringDefinition(this);
		this.scoringInformation.add(scoreInfo);
	}

}
