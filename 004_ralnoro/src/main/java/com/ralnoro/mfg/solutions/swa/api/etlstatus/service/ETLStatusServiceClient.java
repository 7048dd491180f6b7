package com.ralnoro.mfg.solutions.swa.api.etlstatus.service;

import com.ralnoro.mfg.solutions.swa.api.etlstatus.dto.ETLJobStatusDTO;
import com.ralnoro.mfg.solutions.swa.api.etlstatus.dto.ETLStatusDTO;

import java.util.List;

/**
 * Read access to ETL cycle summaries and the job rows within a cycle.
 */
public interface ETLStatusServiceClient {

	
	/**
	 * @return List<ETLStatusDTO> The ETLStatusDTO lst
	 */
	List<ETLStatusDTO> getETLStatusList();
	
	/**
	 * @param cycleNumber the ETL cycle number
	 * @return List<ETLJobStatusDTO> The ETLJobStatusDTO lst
	 */
	List<ETLJobStatusDTO> getETLJobStatusDetailsByCycleNumber(String cycleNumber);
	
	
	
}
