/*
 * Declares lookups of ETL status at two levels: whole cycles, keyed by a cycle number string, and
 * the jobs within a cycle, fetched as a list by that number or singly by an identifier.
 */
package com.ralnoro.mfg.solutions.swa.core.etlstatus.service;

import com.ralnoro.mfg.solutions.swa.core.etlstatus.domain.ETLJobStatusDetails;
import com.ralnoro.mfg.solutions.swa.core.etlstatus.domain.ETLJobStatusIdentifier;
import com.ralnoro.mfg.solutions.swa.core.etlstatus.domain.ETLStatusDetails;

import java.util.List;

public interface ETLStatusService {

	public List<ETLStatusDetails> getLastNETLStatusDetails(int maxNumberOfCycle);

	public ETLStatusDetails getETLStatusDetails(String cycleNumber);

	public List<ETLJobStatusDetails> getETLJobStatusDetailsByCycleNumber(String cycleNumber);

	public ETLJobStatusDetails getETLJobStatusDetails(ETLJobStatusIdentifier id);

}
