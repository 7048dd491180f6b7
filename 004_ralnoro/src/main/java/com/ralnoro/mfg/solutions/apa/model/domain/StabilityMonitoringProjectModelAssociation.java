/*
 * Records that a model is linked to a project: a composite key, when it was last fitted and with
 * what status, whether it is chosen for scoring, and a link back to the project.
 * addModelAssociation on the project sets that link.
 */
package com.ralnoro.mfg.solutions.apa.model.domain;

import java.io.Serializable;
import java.util.Date;

/**
 * A statistical model associated with a stability monitoring project, with the state of its last fit.
 */
public class StabilityMonitoringProjectModelAssociation implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * The key class is not shown, so how two keys compare depends on it; this class itself does
	 * not override equals.
	 */
	private StabilityMonitoringProjectModelAssociationId id;
	/**
	 * Null until the model has been fitted and a fit time stored.
	 */
	private Date fitDateTime;
	/**
	 * Kept as an Integer, so an unfitted association can have null here rather than 0.
	 */
	private Integer fitStatus;
	/**
	 * Boolean wrapper, so it is null until set; unboxing a null throws a NullPointerException.
	 */
	private Boolean selectedForScoring;
	/**
	 * The owning project; the parent's add helper sets it before putting this object in its set.
	 */
	private StabilityMonitoringProjectDefinition stabilityMonitoringDefinition;

	public StabilityMonitoringProjectModelAssociation()
	{
	}

	/**
	 * Sets only the key, leaving the fit fields and the back-reference null.
	 */
	public StabilityMonitoringProjectModelAssociation(StabilityMonitoringProjectModelAssociationId id)
	{
		this.id = id;
	}

	public StabilityMonitoringProjectModelAssociationId getId()
	{
		return id;
	}

	public void setId(StabilityMonitoringProjectModelAssociationId id)
	{
		this.id = id;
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

	public StabilityMonitoringProjectDefinition getStabilityMonitoringDefinition()
	{
		return stabilityMonitoringDefinition;
	}

	public void setStabilityMonitoringDefinition(StabilityMonitoringProjectDefinition stabilityMonitoringDefinition)
	{
		this.stabilityMonitoringDefinition = stabilityMonitoringDefinition;
	}

}
