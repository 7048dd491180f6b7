/*
 * Collects identity information for the three configured groups, in order: the PAM user group, the
 * admin group and the ETL admin group. Each group name from the config provider is resolved in the
 * user foundation repository of the logged-in user, and the group itself is added to pamGroups.
 * Then the group, the shared list and the refresh flag are passed to
 * PAMMetadataUtils.getGroupList.
 */
package com.ralnoro.mfg.solutions.apa.services.command;

import com.ralnoro.mfg.solutions.apa.common.PAMSpringBeanLocator;
import com.ralnoro.mfg.solutions.apa.common.command.CommandBase;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.common.sasexec.metadata.PAMMetadataUtils;
import com.ralnoro.mfg.solutions.apa.model.dto.IdentityInfo;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.IdentityGroupInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

public class FetchPAMGroupsCommand extends CommandBase
{

	private List<IdentityInfo> pamGroups;
	/**
	 * Passed unchanged to getGroupList for every group, so it must be set before the command runs.
	 */
	private boolean refreshIdentities;

	public FetchPAMGroupsCommand()
	{
		pamGroups = new ArrayList<IdentityInfo>();
	}

	public List<IdentityInfo> getGroups()
	{
		return pamGroups;
	}

	public boolean getIsRefreshIdentities() {
		return refreshIdentities;
	}

	public void setIsRefreshIdentities(boolean refreshIdentities) {
		this.refreshIdentities = refreshIdentities;
	}

	
	@Override
	protected void runCommand() throws PAMException
	{
		// addIdentityToList throws IllegalArgumentException for a group it cannot find. This catch
		// turns that into a PAMException too, so the whole command fails, but entries already
		// added for earlier groups stay in pamGroups.
		try
		{
			
			String pamGroupName = getConfigProvider().getPAMUserGroupName();
			addIdentityToList(pamGroupName);
			pamGroupName = getConfigProvider().getPAMAdminGroupName();
			addIdentityToList(pamGroupName);
			pamGroupName = getConfigProvider().getPAMETLAdminGroupName();
			addIdentityToList(pamGroupName);
			
		}
		catch (Exception e)
		{
			throw new PAMException("Failed to fetch PAM groups",e);
		}
	}

	private void addIdentityToList(String pamGroupName) throws ServiceException, RemoteException, PAMException {
		RepositoryInterface reposIfc = PAMMetadataUtils.getUserFoundationRepository(PAMSpringBeanLocator.getPlatformServicesBean().getLoggedInUserContext());
		IdentityGroupInterface pamGroup = PAMMetadataUtils.getGroup(pamGroupName, reposIfc);
		if (pamGroup == null)
		{
			throw new IllegalArgumentException("Could not find identity group in metadata server: [" + pamGroupName + "]");
		}
		
		if (pamGroup != null)
		{
			IdentityInfo identityInfo = new IdentityInfo();
			identityInfo.setName(pamGroup.getName());
			identityInfo.setDisplayName(pamGroup.getDisplayName());
			identityInfo.setMetadataId(pamGroup.getIdentifier());
			identityInfo.setIsGroup(true);
			pamGroups.add(identityInfo);
		}
		
		PAMMetadataUtils.getGroupList(pamGroup, pamGroups, refreshIdentities);
	}
}
