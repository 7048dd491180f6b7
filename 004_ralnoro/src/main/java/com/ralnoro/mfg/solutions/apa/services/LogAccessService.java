package com.ralnoro.mfg.solutions.apa.services;

import com.ralnoro.mfg.solutions.apa.common.command.LogDetailsByCommandId;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.model.dto.LogInfo;

import java.util.List;

/**
 * Log access operations. Unlike the AdminService methods of the same names, getAllLogs and
 * getLogContents here declare no checked exception.
 */
public interface LogAccessService {

	public List<LogInfo> getAllLogs();


	public String getLogContents(LogInfo log, boolean asHtml);

	/**
	 * Read the contents of the user log file and return the lines that match the
	 * command id
	 * 
	 * @param userId
	 * @param logCommandId
	 * @return Matching lines from the user log file.
	 */
	public List<LogDetailsByCommandId> readLogByUserFilterByCommandID(String userId, String logCommandId)
			throws PAMException;
}
