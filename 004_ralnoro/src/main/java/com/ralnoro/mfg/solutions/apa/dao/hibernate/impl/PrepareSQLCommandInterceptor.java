package com.ralnoro.mfg.solutions.apa.dao.hibernate.impl;

import com.ralnoro.mfg.solutions.apa.common.command.ContainerInterface;
import com.ralnoro.mfg.solutions.apa.common.util.PAMConst;

import org.hibernate.EmptyInterceptor;

/**
 * This class intercepts SQL commands before they are prepared and
 * writes them to the container log, if a container is set.
 */

public class PrepareSQLCommandInterceptor extends EmptyInterceptor
{
	private static final long	serialVersionUID	= 1L;

	private ContainerInterface ci;
	
	public void setContainerInterface(ContainerInterface ci)
	{
		this.ci = ci;
	}
	/* (non-Javadoc)
	 * @see org.hibernate.EmptyInterceptor#onPrepareStatement(java.lang.String)
	 */
	@Override
	public String onPrepareStatement(String sql)
	{
		// Logging happens only when a container has been set. The SQL is passed on unchanged,
		// because the returned string is what gets prepared.
		if(ci!=null)
		{
			StringBuffer sb = new StringBuffer();
			sb.append(PAMConst.EL).append(PAMConst.EL);
			sb.append("Executed SQL = "+sql);
			ci.putLogContent(sb.toString());
		}
		return super.onPrepareStatement(sql);
	}
}
