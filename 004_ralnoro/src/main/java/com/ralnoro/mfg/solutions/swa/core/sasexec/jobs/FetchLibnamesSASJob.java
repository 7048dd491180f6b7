package com.ralnoro.mfg.solutions.swa.core.sasexec.jobs;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.sasexec.JobExecutionSummary;
import com.ralnoro.mfg.solutions.swa.core.common.misc.SWAConst;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.map.CaseInsensitiveMap;

/**
 * Job for populating the libnames for accessing content domain. Each library
 * alias/name needs corresponding alias/name in the code.
 * 
 */
public class FetchLibnamesSASJob extends AbstractQueueableSASMacroFQAJob {

	private MfgCommonsLogger logger = LoggerUtil.getLogger(this.getClass());

	public static final String JOB_NAME_PREFIX = "FetchLibnamesSASJob"; //$NON-NLS-1$

	public String getJobName() {
		return JOB_NAME_PREFIX;
	}
	
	public String getMacroName() {
		return "wrna_init"; //$NON-NLS-1$
	}

	/**
	 * @return the aliasses of all the libraries needed by the application. *
	 */
	public Set<String> getOutputParameterNames() {
		// Built fresh on each call from SWAConst.LIBNAMECODES; duplicate codes collapse.
		return new HashSet<String>(Arrays.asList(SWAConst.LIBNAMECODES));
	}

	/**
	 * @return a map of library name and library key which was set as codes and should be resolved
	 *  to actual library names to run SAS code.
	 */
	public Map<String, String> getLibraryNameAssignments() {

		Set<String> desiredLibraryNames = getOutputParameterNames();

		Map<String, String> returnMap = new HashMap<String, String>();

		JobExecutionSummary jobResults = getJobExecSummary();
		// Before the job has a summary, the result is an empty map.
		if (jobResults != null) {
			// Names are matched without regard to case, so an output named in upper case still
			// matches a lower case code.
			CaseInsensitiveMap map = new CaseInsensitiveMap(jobResults.getOutputParameters());
			for (String libName : desiredLibraryNames) {
				// a library that cannot be found is logged and skipped
				if (!map.containsKey(libName)) {
					logger.error("Could not find library name for library key=" + libName); //$NON-NLS-1$
					continue;
				} else {
					// The map holds only libraries that were found, so callers must expect some
					// codes to be missing.
					returnMap.put(libName, (String) map.get(libName));
				}

			}
		}
		if (logger.isInfoEnabled())
			logger.info("Initialized Libnames map=" + returnMap); //$NON-NLS-1$
		return returnMap;
	}
}
