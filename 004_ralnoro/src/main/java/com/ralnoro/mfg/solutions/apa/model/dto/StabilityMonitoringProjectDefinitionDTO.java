/*
 * Carries a whole project to and from the client in one object: identity and owner, status and
 * lock flags, fitting settings, timestamps, and child DTOs for the target variable, explanatory
 * variables, model links, stable periods and scoring records. Fit start and end travel as text,
 * while the last-fit, created and modified times stay Date objects, so the two kinds need
 * different handling on either side. Every field is a nullable wrapper or reference and starts
 * null, including the lists, so readers must handle null as well as empty.
 */
package com.ralnoro.mfg.solutions.apa.model.dto;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * A stability monitoring project as the client sees it; fit dates are text in the form MM/dd/yyyy HH:mm:ss.
 */
public class StabilityMonitoringProjectDefinitionDTO implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String projectId;
	private String projectName;
	private String projectDescription;
	private String personOmrName;
	/**
	 * Set independently of personOmrName; no link between the two is kept here.
	 */
	private String displayName;
	private String projectStatusCode;
	/**
	 * Boolean wrappers such as projectLock can be null, and unboxing a null into a boolean throws
	 * NullPointerException, so callers test for null first.
	 */
	private Boolean projectLock;
	private String projectPageMark;
	/**
	 * These flag getters keep "Is" in their names, so bean tools see properties named
	 * isMarkedDeletedFlag, isScheduledFlag and isSharedFlag rather than markedDeletedFlag and the
	 * like.
	 */
	private Boolean isMarkedDeletedFlag;
	private Boolean isScheduledFlag;
	private Boolean isSharedFlag;
	/**
	 * A separate field from isScheduledFlag; setting one does not change the other.
	 */
	private Boolean scheduledForScoring;
	private String aggregationMethodCode;
	private Boolean applyTestWhileFitting;
	/**
	 * periodicityIntervalCode and periodicityNumber are held as a pair, with no check that both
	 * are set.
	 */
	private String periodicityIntervalCode;
	private Integer periodicityNumber;
	/**
	 * Kept as text in the format the class states. Nothing here parses it, so a malformed value
	 * passes through until some caller converts it.
	 */
	private String fitStartDateTime;
	private String fitEndDateTime;
	/**
	 * Unlike the fit range, these times are Date objects stored by reference, so changes to a
	 * shared Date show through.
	 */
	private Date lastFitDateTime;
	private Date projectCreatedDate;
	private Date projectModifiedDate;
	/**
	 * There is a single target variable but lists for the other children. Each list is stored as
	 * given by its setter, not copied, and may be null.
	 */
	private StabilityMonitoringProjectTargetVariableDTO targetVariable;
	private List<StabilityMonitoringProjectExplanatoryVariableDTO> explanatoryVariables;
	private List<StabilityMonitoringProjectModelAssociationDTO> modelAssociations;
	private List<StabilityMonitoringProjectStablePeriodDTO> stablePeriods;
	/**
	 * The getter returns the stored list itself, so a caller that adds to or removes from it
	 * changes this DTO.
	 */
	private List<StabilityMonitoringProjectScoreInfoDTO> scoringInformation;

	public StabilityMonitoringProjectDefinitionDTO()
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

	public String getDisplayName()
	{
		return displayName;
	}

	public void setDisplayName(String displayName)
	{
		this.displayName = displayName;
	}

	public String getProjectStatusCode()
	{
		return projectStatusCode;
	}

	public void setProjectStatusCode(String projectStatusCode)
	{
		this.projectStatusCode = projectStatusCode;
	}

	public Boolean getProjectLock()
	{
		return projectLock;
	}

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

	public String getFitStartDateTime()
	{
		return fitStartDateTime;
	}

	public void setFitStartDateTime(String fitStartDateTime)
	{
		this.fitStartDateTime = fitStartDateTime;
	}

	public String getFitEndDateTime()
	{
		return fitEndDateTime;
	}

	public void setFitEndDateTime(String fitEndDateTime)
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

	public StabilityMonitoringProjectTargetVariableDTO getTargetVariable()
	{
		return targetVariable;
	}

	public void setTargetVariable(StabilityMonitoringProjectTargetVariableDTO targetVariable)
	{
		this.targetVariable = targetVariable;
	}

	public List<StabilityMonitoringProjectExplanatoryVariableDTO> getExplanatoryVariables()
	{
		// Returns the stored list or null; no empty list is substituted.
		return explanatoryVariables;
	}

	public void setExplanatoryVariables(List<StabilityMonitoringProjectExplanatoryVariableDTO> explanatoryVariables)
	{
		this.explanatoryVariables = explanatoryVariables;
	}

	public List<StabilityMonitoringProjectModelAssociationDTO> getModelAssociations()
	{
		return modelAssociations;
	}

	public void setModelAssociations(List<StabilityMonitoringProjectModelAssociationDTO> modelAssociations)
	{
		this.modelAssociations = modelAssociations;
	}

	public List<StabilityMonitoringProjectStablePeriodDTO> getStablePeriods()
	{
		return stablePeriods;
	}

	public void setStablePeriods(List<StabilityMonitoringProjectStablePeriodDTO> stablePeriods)
	{
		this.stablePeriods = stablePeriods;
	}

	public List<StabilityMonitoringProjectScoreInfoDTO> getScoringInformation()
	{
		return scoringInformation;
	}

	public void setScoringInformation(List<StabilityMonitoringProjectScoreInfoDTO> scoringInformation)
	{
		this.scoringInformation = scoringInformation;
	}

}
