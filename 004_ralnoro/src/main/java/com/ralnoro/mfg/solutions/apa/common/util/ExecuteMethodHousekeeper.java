package com.ralnoro.mfg.solutions.apa.common.util;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;

/**
 * Records method execution timings. A DAO that has this bean set gets its method times logged
 * by the DAO housekeeping aspect.
 */
public class ExecuteMethodHousekeeper
{
	private static final MfgCommonsLogger logger = LoggerUtil.getLogger(ExecuteMethodHousekeeper.class);

	public static void dumpBasicStats(String moduleName, String methodInfo, long elapsedMillis)
	{
		logger.info(moduleName + " " + methodInfo + " took " + elapsedMillis + " ms");
	}
}
