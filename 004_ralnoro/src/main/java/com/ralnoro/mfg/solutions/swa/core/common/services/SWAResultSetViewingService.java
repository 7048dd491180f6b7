package com.ralnoro.mfg.solutions.swa.core.common.services;

import com.ralnoro.mfg.solutions.swa.core.common.domain.ResultProcessor;
import com.ralnoro.mfg.solutions.swa.core.common.dto.ResultRequestDTO;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

/**
 * Result set viewing service working with the Result
 * Processor and Result Request Objects
 * 
 *
 */
public interface SWAResultSetViewingService {

	/**
	 * Populates the result for the given request using the given result
	 * processor.
	 * 
	 * @param parameterRequest
	 * @param result
	 * @throws WarrantyException
	 */
	public void populateResult(final ResultRequestDTO parameterRequest, final ResultProcessor<?> result) throws WarrantyException;

}
