/*
 * For each stored process package name, builds a path made of the platform's reporting project
 * base URL, the reporting project definition id and the package name, joined with slashes. For
 * example, base B, id 7 and package p give B/7/p.
 */
package com.ralnoro.mfg.solutions.apa.services.command.ReportingProject;

import com.ralnoro.mfg.solutions.apa.common.PAMSpringBeanLocator;
import com.ralnoro.mfg.solutions.apa.common.command.CommandBase;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;

import java.util.List;

public class CleanupDependentStageOutputCommand extends CommandBase
{
	private List<String> storedProcessPackages;
	String reportingProjectDefinitionId;
	@Override
	protected void runCommand() throws PAMException
	{
		// setStoredProcessPackages must be called before the command runs, because a null list
		// makes this loop throw NullPointerException.
		for (String packageName : this.storedProcessPackages)
		{
			String fullPackageURL = PAMSpringBeanLocator.getPlatformServicesBean().getSCSReportingProjectBaseURL()+ "/" + reportingProjectDefinitionId + "/" + packageName;
		}
	}
	public void setStoredProcessPackages(List<String> storedProcessPackages)
	{
		this.storedProcessPackages = storedProcessPackages;
	}
}
