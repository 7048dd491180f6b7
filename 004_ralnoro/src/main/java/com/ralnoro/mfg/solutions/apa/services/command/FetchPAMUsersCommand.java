/*
 * Fetches the PAM users through PAMUserHelper and exposes them through getUsers. getUsers returns
 * null until the command has run, and any failure is rethrown as a PAMException.
 */
package com.ralnoro.mfg.solutions.apa.services.command;

import com.ralnoro.mfg.solutions.apa.common.command.CommandBase;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.model.dto.IdentityInfo;

import java.util.List;

public class FetchPAMUsersCommand extends CommandBase
{

	private List<IdentityInfo> pamUsers;

	public List<IdentityInfo> getUsers()
	{
		return pamUsers;
	}


	@Override
	protected void runCommand() throws PAMException
	{
		try
		{
			pamUsers = PAMUserHelper.getPAMUsers();
		}
		catch (Exception e)
		{
			throw new PAMException("Failed to fetch PAM users",e);
		}

	}
}
