/*
 * Setters and accessors an executor exposes so a container can wire it up and read its statistics.
 */
package com.ralnoro.mfg.solutions.apa.common.command;

import com.ralnoro.mfg.solutions.apa.dc.dto.StatisticsExecutor;

public interface Executor {

	public StatisticsExecutor getStatistics();

	public void setLogicalServerName(String logicalServerName);

	public void setUniquifier(String _uniquifier);

	public void setContainerInterface(ContainerInterface ci);

	public String getExecutorGenericName();

}
