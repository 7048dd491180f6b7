/*
 * Saves one reporting project stage through the reporting project definition DAO's updateStage,
 * using the merge mode fixed at construction. The DTO passed to the constructor, or one set later
 * through the setter, is what gets written.
 */
package com.ralnoro.mfg.solutions.apa.services.command.ReportingProject;

import com.ralnoro.mfg.solutions.apa.common.PAMSpringBeanLocator;
import com.ralnoro.mfg.solutions.apa.common.command.CommandBase;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.model.dto.rp.ReportingProjectStageDTO;

public class UpdateReportingProjectStage extends CommandBase
{
	private ReportingProjectStageDTO reportingProjectStage;
	private boolean mergeMode;
	
	public UpdateReportingProjectStage(ReportingProjectStageDTO reportingProjectStage, boolean mergeMode)
	{
		this.reportingProjectStage = reportingProjectStage;
		this.mergeMode = mergeMode;
	}

	@Override
	protected void runCommand() throws PAMException
	{
		// The DAO's returned stage replaces the field, so after execution getReportingProjectStage
		// returns that result rather than the object originally supplied.
		reportingProjectStage = PAMSpringBeanLocator.getReportingProjectDefinitionDAO().updateStage(reportingProjectStage, mergeMode);
	}
	
	/**
	 * @param reportingProjectStage the reportingProjectStage to set
	 */
	public void setReportingProjectStage(ReportingProjectStageDTO reportingProjectStage) {
		this.reportingProjectStage = reportingProjectStage;
	}

	/**
	 * @return the reportingProjectStage
	 */
	public ReportingProjectStageDTO getReportingProjectStage() {
		return reportingProjectStage;
	}
}
