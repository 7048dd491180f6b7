/*
 * Adds one reporting project stage through the reporting project definition DAO and keeps the DTO
 * the DAO returns. After the command runs, getReportingProjectStage gives the added stage rather
 * than the one passed in.
 */
package com.ralnoro.mfg.solutions.apa.services.command.ReportingProject;

import com.ralnoro.mfg.solutions.apa.common.PAMSpringBeanLocator;
import com.ralnoro.mfg.solutions.apa.common.command.CommandBase;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.model.dto.rp.ReportingProjectStageDTO;

public class CreateReportingProjectStage extends CommandBase
{
	private ReportingProjectStageDTO reportingProjectStage;

	/**
	 * With this constructor, setReportingProjectStage must be called before the command runs.
	 */
	public CreateReportingProjectStage()
	{

	}

	public CreateReportingProjectStage(ReportingProjectStageDTO rp)
	{
		this.reportingProjectStage = rp;
	}

	@Override
	protected void runCommand() throws PAMException
	{
		this.reportingProjectStage = PAMSpringBeanLocator.getReportingProjectDefinitionDAO()
			.addStage(this.reportingProjectStage);
	}

	public void setReportingProjectStage(ReportingProjectStageDTO rp)
	{
		this.reportingProjectStage = rp;
	}

	public ReportingProjectStageDTO getReportingProjectStage()
	{
		return this.reportingProjectStage;
	}
}
