/*
 * Sets one status string on a batch of reporting project stages. The stage id list and status
 * given to the constructor are passed unchanged to the stage DAO, which is reached through the
 * reporting project definition DAO when the command runs.
 */
package com.ralnoro.mfg.solutions.apa.services.command.ReportingProject;

import com.ralnoro.mfg.solutions.apa.common.PAMSpringBeanLocator;
import com.ralnoro.mfg.solutions.apa.common.command.CommandBase;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;

import java.util.List;

public class BulkUpdateReportingProjectStageStatus extends CommandBase
{
	private List<Integer> stageIds;
	private String status;

	public BulkUpdateReportingProjectStageStatus(List<Integer> stageIds, String status)
	{
		this.stageIds = stageIds;
		this.status = status;
	}

	@Override
	protected void runCommand() throws PAMException
	{
		PAMSpringBeanLocator.getReportingProjectDefinitionDAO().getReportingProjectStageDAO()
			.bulkUpdateStageStausByStageIds(this.stageIds, this.status);
	}
}
