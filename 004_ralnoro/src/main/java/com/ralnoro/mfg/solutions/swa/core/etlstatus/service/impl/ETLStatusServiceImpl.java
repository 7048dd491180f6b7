/*
 * Implements the ETL status lookups by passing each call straight to one of two DAOs: cycle
 * queries go to the ETL status DAO and job queries to the job status DAO. Both DAOs arrive through
 * setters and must be set before any lookup, or that call throws NullPointerException; nothing is
 * cached, checked or reshaped here.
 */
package com.ralnoro.mfg.solutions.swa.core.etlstatus.service.impl;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.swa.core.etlstatus.dao.ETLJobStatusDAO;
import com.ralnoro.mfg.solutions.swa.core.etlstatus.dao.ETLStatusDAO;
import com.ralnoro.mfg.solutions.swa.core.etlstatus.domain.ETLJobStatusDetails;
import com.ralnoro.mfg.solutions.swa.core.etlstatus.domain.ETLJobStatusIdentifier;
import com.ralnoro.mfg.solutions.swa.core.etlstatus.domain.ETLStatusDetails;
import com.ralnoro.mfg.solutions.swa.core.etlstatus.service.ETLStatusService;

import java.util.List;

public class ETLStatusServiceImpl implements ETLStatusService {

    private MfgCommonsLogger logger = LoggerUtil.getLogger(ETLStatusServiceImpl.class);

	private ETLStatusDAO etlStatusDAO;
	private ETLJobStatusDAO jobStatusDAO;

	public void setEtlStatusDAO(ETLStatusDAO etlStatusDAO) {
		this.etlStatusDAO = etlStatusDAO;
	}

	public void setJobStatusDAO(ETLJobStatusDAO jobStatusDAO) {
		this.jobStatusDAO = jobStatusDAO;
	}

	@Override
	public ETLStatusDetails getETLStatusDetails(String cycleNumber) {		
		return etlStatusDAO.findById(cycleNumber);
	}
	
	@Override
	public List<ETLJobStatusDetails> getETLJobStatusDetailsByCycleNumber(String cycleNumber) {
		// This is the only lookup that logs, and the message string is built even when debug
		// logging is off.
		logger.debug("Returning ETL job and its status from cycle number=" + cycleNumber);
		return jobStatusDAO.getETLJobsStatusDetails(cycleNumber);
	}

	@Override
	public ETLJobStatusDetails getETLJobStatusDetails(ETLJobStatusIdentifier id) {		
		return jobStatusDAO.findById(id);
	}
	
	@Override
	public List<ETLStatusDetails> getLastNETLStatusDetails(int maxNumberOfCycle) {
		// The count reaches the DAO unchecked, so zero or negative values get whatever the DAO
		// does with them.
		return etlStatusDAO.getLastNETLStatusDetails(maxNumberOfCycle);
	}


}
