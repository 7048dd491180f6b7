/*
 * Declares data access for per-job status records, keyed by ETLJobStatusIdentifier, with one extra
 * lookup of all job statuses in one cycle.
 */
package com.ralnoro.mfg.solutions.swa.core.etlstatus.dao;

import com.ralnoro.mfg.commons.client.db.dao.GenericDao;
import com.ralnoro.mfg.solutions.swa.core.etlstatus.domain.ETLJobStatusDetails;
import com.ralnoro.mfg.solutions.swa.core.etlstatus.domain.ETLJobStatusIdentifier;

import java.util.List;

public interface ETLJobStatusDAO extends GenericDao<ETLJobStatusDetails, ETLJobStatusIdentifier>{

	/**
	 * The cycle number is given as a String, matching the cycleNumber field of
	 * ETLJobStatusIdentifier.
	 */
	public List<ETLJobStatusDetails> getETLJobsStatusDetails(String cycleNumber);	
}
