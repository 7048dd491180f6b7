/*
 * Defines what an executor may ask of the command that hosts it: user identity, the uniquifier,
 * log output and SAS user messages per code unit, timing accumulation, configuration and library
 * names. ExecutorBase forwards its user-name and uniquifier lookups to this interface.
 */
package com.ralnoro.mfg.solutions.apa.common.command;

import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.common.sasexec.LogLine;
import com.ralnoro.mfg.solutions.apa.common.sasexec.LogSummary;
import com.ralnoro.mfg.solutions.apa.common.util.ConfigProvider;
import com.ralnoro.mfg.solutions.apa.dc.dto.StatisticsExecutor;

import java.util.List;

public interface ContainerInterface {

	public String getUniquifier();

	public void putLogContent(String codeUnitName, LogSummary sum);

	public void putLogContent(String logStr);

	public String getUserUniqueName();

	public String getUserDisplayName();

	public boolean hasSASCodeErrors();

	public String getCommandType();
	
	public List<LogLine> getSASUserMessagesForCodeUnit(String codeUnit);

	public void accumulateExecutorTimings(StatisticsExecutor stats, int iterations);

	public ConfigProvider getConfigProvider() throws PAMException;

	public String getLibraryName(String shortName);

	public boolean isCommandTimingsEnabled() throws PAMException;

}
