/*
 * Loads stability monitoring project definitions as DTOs in one of two modes. In deleted mode it
 * returns every project marked deleted. Otherwise it first asks an information service executor
 * which "StabilityMonitoringAnalysis" ids the caller may see, then loads only those that are not
 * deleted. Both setters must be called before execution to choose the mode.
 */
package com.ralnoro.mfg.solutions.apa.services.command.stabilitymonitoring;

import com.ralnoro.mfg.solutions.apa.common.PAMSpringBeanLocator;
import com.ralnoro.mfg.solutions.apa.common.command.CommandBase;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.common.sasexec.metadata.FetchAuthorizedIdsForPublicTypeExecutor;
import com.ralnoro.mfg.solutions.apa.dao.hibernate.StabilityMonitoringProjectDefinitionDAO;
import com.ralnoro.mfg.solutions.apa.model.dto.StabilityMonitoringProjectDefinitionDTO;

import java.util.List;

public class FetchStabilityMonitoringProjectDefinitionListCommand extends CommandBase
{	
	private List<StabilityMonitoringProjectDefinitionDTO> stabilityMonitoringProjectDefinitionList;

	private boolean fetchstabilityMonitoringProjectDefinitionForAdmin;
	private boolean stabilityMonitoringProjectDefinitionMarkedDeleted;

	@Override
	protected void runCommand() throws PAMException
	{
		try
		{
			StabilityMonitoringProjectDefinitionDAO stabilityMonitoringProjectDefinitionDAO = PAMSpringBeanLocator.getStabilityMonitoringProjectDefinitionDAO();
			// Deleted mode skips the authorization lookup entirely, and the admin flag has no
			// effect here.
			if ( stabilityMonitoringProjectDefinitionMarkedDeleted )
			{
				stabilityMonitoringProjectDefinitionList = stabilityMonitoringProjectDefinitionDAO.findAllDeletedStabilityMonitoringProjects();
			}
			else
			{
				// Fetch list of authorized Ids.
				FetchAuthorizedIdsForPublicTypeExecutor fetchExec = (FetchAuthorizedIdsForPublicTypeExecutor) createInformationServiceExecutor(FetchAuthorizedIdsForPublicTypeExecutor.class);
				fetchExec.setObjectType("StabilityMonitoringAnalysis");
				// The admin flag is passed through as a privileged-operation flag on the id
				// lookup.
				fetchExec.setIsPrivilegedOperation(fetchstabilityMonitoringProjectDefinitionForAdmin);
				fetchExec.execute();

				List<String> authorizedIds = fetchExec.getAuthorizedIds();
				// When no ids are authorized, no query runs, and the list keeps its previous
				// value, which is null on a fresh command, so callers must handle a null result.
				if (authorizedIds != null && authorizedIds.size() > 0)
				{
					stabilityMonitoringProjectDefinitionList = stabilityMonitoringProjectDefinitionDAO.findAllStabilityMonitoringProjectsWithSpecifiedIDsAndDeletedFlag(authorizedIds, false);
				}
			}
		}
		catch (Exception ex)
		{
			// Any failure is wrapped without a specific message.
			throw new PAMException(ex);
		}
	}	

	public List<StabilityMonitoringProjectDefinitionDTO> getStabilityMonitoringProjectDefinitionList()
	{
		return stabilityMonitoringProjectDefinitionList;
	}

	public void setFetchstabilityMonitoringProjectDefinitionForAdmin(boolean fetchstabilityMonitoringProjectDefinitionForAdmin)
	{
		this.fetchstabilityMonitoringProjectDefinitionForAdmin = fetchstabilityMonitoringProjectDefinitionForAdmin;
	}	

	public void setStabilityMonitoringProjectDefinitionMarkedDeleted(
			boolean isStabilityMonitoringProjectDefinitionMarkedDeleted) {
		this.stabilityMonitoringProjectDefinitionMarkedDeleted = isStabilityMonitoringProjectDefinitionMarkedDeleted;
	}
}
