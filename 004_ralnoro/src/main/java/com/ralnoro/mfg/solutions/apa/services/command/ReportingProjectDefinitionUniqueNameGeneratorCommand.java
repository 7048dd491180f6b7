package com.ralnoro.mfg.solutions.apa.services.command;

import com.ralnoro.mfg.solutions.apa.common.PAMSpringBeanLocator;
import com.ralnoro.mfg.solutions.apa.common.command.CommandBase;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.common.i18n.I18NUtil;
import com.ralnoro.mfg.solutions.apa.common.util.AutoNameGenerator;
import com.ralnoro.mfg.solutions.apa.common.util.PAMConst;
import com.ralnoro.mfg.solutions.apa.dao.hibernate.ReportingProjectDefinitionDAO;
import com.ralnoro.mfg.solutions.apa.model.domain.ReportingProjectDefinition;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 
 * This command checks within the reporting project definitions created by an
 * specific owner to find (if any) a name that is very similar to the name provided.<br/>
 * <br/>
 * The similarity between the generated name and one from the existing reporting 
 * project definitions is based on the existence of the original name plus a
 * suffix in the generated version.
 * <br/><br/>
 * 
 * This algorithm is used to generate a name for a Restored/Reassigned Reporting Project Definition. See (#uniqueNameRequiredFor)
 *
 */

public class ReportingProjectDefinitionUniqueNameGeneratorCommand extends CommandBase
{	
	private String currentReportingProjectName;
	private String reportingProjectDefinitionOwnerToCheckAgainst;
	private String	uniqueReportingProjectDefinitionName;	
	/**
	 * Selects the suffix and lookup used in runCommand. Only 2 and 3 are handled.
	 */
	private int uniqueNameRequiredFor;
	
	
	@Override
	protected void runCommand() throws PAMException
	{
		try
		{
			String reportingProjectNameSearchCriteria = "";
			List<ReportingProjectDefinition> reportingProjectDefinitionList = new ArrayList<ReportingProjectDefinition>();
			Set<String> rpNameSet = new HashSet<String>();
			
			AutoNameGenerator gen = new AutoNameGenerator();
			ReportingProjectDefinitionDAO reportingProjectDefinitionDAO =  PAMSpringBeanLocator.getReportingProjectDefinitionDAO();

			// Matches existing names on a prefix of at most five characters followed by %. For
			// example, "Monthly Yield" gives "Month%" and "Line" gives "Line%". A null name fails
			// here and surfaces as a PAMException.
			if(currentReportingProjectName.length() > 5)
			{
				reportingProjectNameSearchCriteria = currentReportingProjectName.substring(0,5) + "%";
			}
			else
			{
				// This takes the whole name. An empty name yields just "%".
				reportingProjectNameSearchCriteria = currentReportingProjectName.substring(0,currentReportingProjectName.length()) + "%";
			}
			
			// for: RESTORED
			if(getUniqueNameRequiredFor() == PAMConst.UNIQUE_NAME_FOR_RESTORE)
			{
				reportingProjectDefinitionList = reportingProjectDefinitionDAO.findAllReportingProjectsByNameAndOwner(reportingProjectNameSearchCriteria, reportingProjectDefinitionOwnerToCheckAgainst);
				gen.setSufix(I18NUtil.getRestoredSuffixLabel());
			}
			// for: REASSIGNED
			else if(getUniqueNameRequiredFor() == PAMConst.UNIQUE_NAME_FOR_REASSIGN)
			{
				// Find set of reporting project definitions with similar names & the same Object Owner
				reportingProjectDefinitionList = reportingProjectDefinitionDAO.findAllReportingProjectsByNameAndOwner(reportingProjectNameSearchCriteria, reportingProjectDefinitionOwnerToCheckAgainst);
				gen.setSufix(I18NUtil.getReassignedSuffixLabel());
			}

			// We build a list of reporting project definitions that we need to compare to, if the name we
			// generate is similar to anyone from this set it just means we have to continue generating
			// new names until the name is unique
			for(ReportingProjectDefinition r : reportingProjectDefinitionList)
			{
				// Collecting the names in a set gives fast membership checks and merges duplicate
				// names.
				rpNameSet.add(r.getProjectDefinitionName());
			}
			
			// Generate a name that is unique within the owner's similarly named reporting definitions
			uniqueReportingProjectDefinitionName = currentReportingProjectName;
			// The generator runs at least once, even if the original name is not taken. Each pass
			// feeds the previous result back in, and the loop stops at the first name not held by
			// this owner.
			do
			{
				uniqueReportingProjectDefinitionName = gen.generateUniqueNameUsingRegularExpression(uniqueReportingProjectDefinitionName);
			}
			while(rpNameSet.contains(uniqueReportingProjectDefinitionName));
			
		}
		catch (Exception e)
		{
			throw new PAMException("Failed to generate unique name for Reporting Project", e);
		}
	}

	public String getCurrentReportingProjectName()
	{
		return currentReportingProjectName;
	}

	public void setCurrentReportingProjectName(String currentReportingProjectName)
	{
		this.currentReportingProjectName = currentReportingProjectName;
	}

	public String getReportingProjectDefinitionOwnerToCheckAgainst()
	{
		return reportingProjectDefinitionOwnerToCheckAgainst;
	}

	public void setReportingProjectDefinitionOwnerToCheckAgainst(String reportingProjectDefinitionOwnerToCheckAgainst)
	{
		this.reportingProjectDefinitionOwnerToCheckAgainst = reportingProjectDefinitionOwnerToCheckAgainst;
	}

	public String getUniqueReportingProjectDefinitionName()
	{
		return uniqueReportingProjectDefinitionName;
	}

	/**
	 * Whatever is set here is overwritten on the next run.
	 */
	public void setUniqueReportingProjectDefinitionName(String uniqueReportingProjectDefinitionName)
	{
		this.uniqueReportingProjectDefinitionName = uniqueReportingProjectDefinitionName;
	}
	
	public int getUniqueNameRequiredFor()
	{
		return uniqueNameRequiredFor;
	}

	/**
	 * This value tells which suffix the AutoNameGenerator uses if the original name
	 * exists. The handled values are:
	 * 
	 * 2 (restored)
	 * 3 (reassigned)
	 */
	public void setUniqueNameRequiredFor(int uniqueNameRequiredFor)
	{
		this.uniqueNameRequiredFor = uniqueNameRequiredFor;
	}

}
