/*
 * Declares data access for cycle-level ETL status records, keyed by a String, with lookups for the
 * latest cycle and the latest N cycles.
 */
package com.ralnoro.mfg.solutions.swa.core.etlstatus.dao;

import com.ralnoro.mfg.commons.client.db.dao.GenericDao;
import com.ralnoro.mfg.solutions.swa.core.etlstatus.domain.ETLStatusDetails;

import java.util.List;

public interface ETLStatusDAO extends GenericDao<ETLStatusDetails, String>{

	public ETLStatusDetails getCurrentETLStatusDetails();
	
	/**
	 * noOfCycle is the maximum number of records returned.
	 */
	public List<ETLStatusDetails> getLastNETLStatusDetails(int noOfCycle);
	
}
