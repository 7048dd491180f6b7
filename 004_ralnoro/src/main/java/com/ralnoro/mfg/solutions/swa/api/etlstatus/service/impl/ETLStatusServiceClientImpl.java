/*
 * Turns the core ETL status service's domain results into DTO lists for callers. getETLStatusList
 * reads a configured cycle count, using 3 when the property is empty, fetches that many recent
 * cycles and wraps each one. getETLJobStatusDetailsByCycleNumber wraps each job detail of one
 * cycle. Both injected services must be set through the setters before either method is called.
 * Both methods always return a new list, which is empty when the service returns null or nothing.
 */
package com.ralnoro.mfg.solutions.swa.api.etlstatus.service.impl;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.swa.api.etlstatus.dto.ETLJobStatusDTO;
import com.ralnoro.mfg.solutions.swa.api.etlstatus.dto.ETLStatusDTO;
import com.ralnoro.mfg.solutions.swa.api.etlstatus.service.ETLStatusServiceClient;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAConfigurationService;
import com.ralnoro.mfg.solutions.swa.core.common.util.StringUtil;
import com.ralnoro.mfg.solutions.swa.core.etlstatus.domain.ETLJobStatusDetails;
import com.ralnoro.mfg.solutions.swa.core.etlstatus.domain.ETLStatusDetails;
import com.ralnoro.mfg.solutions.swa.core.etlstatus.service.ETLStatusService;

import java.util.ArrayList;
import java.util.List;

public class ETLStatusServiceClientImpl implements ETLStatusServiceClient {
	private MfgCommonsLogger logger = LoggerUtil.getLogger(ETLStatusServiceClientImpl.class);

	/**
	 * Cycle count used when the retention property is missing or empty.
	 */
	private static final int defaultNumberOfCycle = 3;
	private SWAConfigurationService swaConfigurationService;
	private ETLStatusService etlStatusService;

	public void setEtlStatusService(ETLStatusService etlStatusService) {
		this.etlStatusService = etlStatusService;
	}
	public void setSwaConfigurationService(SWAConfigurationService swaConfigurationService) {
		this.swaConfigurationService = swaConfigurationService;
	}


	@Override
	public List<ETLJobStatusDTO> getETLJobStatusDetailsByCycleNumber(String cycleNumber) {
		List<ETLJobStatusDTO> returnList = new ArrayList<ETLJobStatusDTO>();
		List<ETLJobStatusDetails> etlJobStatusDetailsList = etlStatusService.getETLJobStatusDetailsByCycleNumber(cycleNumber);
		// A null or empty service result leaves returnList empty rather than null.
		if(etlJobStatusDetailsList!=null && etlJobStatusDetailsList.size()>0){
			for(ETLJobStatusDetails etlJobStatusDetails:etlJobStatusDetailsList){
				returnList.add(new ETLJobStatusDTO(etlJobStatusDetails));
			}
		}
		return returnList;
	}

	@Override
	public List<ETLStatusDTO> getETLStatusList() {
		String maxNumberOfCycleStr = swaConfigurationService.getPropertyIfAvailable(SWAConfigurationService.ConfigPropertyConstant.ETL_LOG_RETENTION_PERIOD);
		int maxNumberOfCycle = defaultNumberOfCycle;
		// An empty property logs a warning and keeps the default of 3 cycles.
		if(!StringUtil.isEmpty(maxNumberOfCycleStr)){
			// A non-numeric value such as "3d" makes Integer.parseInt throw NumberFormatException
			// instead of using the default.
			maxNumberOfCycle = Integer.parseInt(maxNumberOfCycleStr);
		}else{
			logger.warn("ETL log retention period is not configured correctly");
		}
		List<ETLStatusDTO> returnList = new ArrayList<ETLStatusDTO>();
		// The parsed count, for example 5, is the number of recent cycles requested.
		List<ETLStatusDetails> lastNETLStatusDetails = etlStatusService.getLastNETLStatusDetails(maxNumberOfCycle);
		if(lastNETLStatusDetails!=null && lastNETLStatusDetails.size()>0){
			for(ETLStatusDetails etlStatusDetails:lastNETLStatusDetails){
				returnList.add(new ETLStatusDTO(etlStatusDetails));
			}
		}
		return returnList;
	}

}
