package com.ralnoro.mfg.commons.client.work.pkg;

import java.util.Map;

/**
 * What is left of a run of work for its caller: the final status and the output parameters the SAS parts returned.
 */
public interface ExecutionResult {

	/**
	 * @return CREATED, SUBMITTED, SUCCESS or ERROR
	 */
	String getExecutionStatusCode();

	Map<String, String> getOutputParameters();
}
