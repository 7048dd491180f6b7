/*
 * Loads the job status rows for one ETL cycle through Hibernate. It matches the cycle number
 * inside the composite key, then filters the result in place so that only rows linked to an
 * ETLJobDetails remain. A null cycle number skips the query and yields an empty list, so callers
 * never receive null from this method.
 */
package com.ralnoro.mfg.solutions.swa.core.etlstatus.dao.impl;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.server.db.dao.HibernateGenericDaoImpl;
import com.ralnoro.mfg.solutions.swa.core.etlstatus.dao.ETLJobStatusDAO;
import com.ralnoro.mfg.solutions.swa.core.etlstatus.domain.ETLJobDetails;
import com.ralnoro.mfg.solutions.swa.core.etlstatus.domain.ETLJobStatusDetails;
import com.ralnoro.mfg.solutions.swa.core.etlstatus.domain.ETLJobStatusIdentifier;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;

public class ETLJobStatusDAOImpl extends HibernateGenericDaoImpl<ETLJobStatusDetails, ETLJobStatusIdentifier> implements ETLJobStatusDAO {

	private MfgCommonsLogger logger = LoggerUtil.getLogger(this.getClass());
	
	@Override
	public List<ETLJobStatusDetails> getETLJobsStatusDetails(String cycleNumber) {
		
		// String concatenation prints "null" when no cycle number is passed, so the log line is
		// still written.
		logger.debug("Fetching ETL jobs status details for cycle number: "+cycleNumber);
		List<ETLJobStatusDetails> etlJobStatusDetailsList = new ArrayList<ETLJobStatusDetails>();
		
		// Without a cycle number no query runs, and the empty ArrayList created above is returned.
		if(cycleNumber != null){
			// The property path goes through the embedded identifier, and trimming means " 12 "
			// matches stored "12".
			DetachedCriteria detachedCriteria = DetachedCriteria.forClass(ETLJobStatusDetails.class)
												.add(Restrictions.eq("jobStatusIdentifier.cycleNumber", cycleNumber.trim()));		
			// The cast is raw because findByCriteria returns an untyped List.
			etlJobStatusDetailsList = (List) getHibernateTemplate().findByCriteria(detachedCriteria);
			
			if(etlJobStatusDetailsList != null && etlJobStatusDetailsList.size() > 0){
				// Drop status entries that have no matching job details
				Iterator<ETLJobStatusDetails> iterator = etlJobStatusDetailsList.iterator();
				// Removing through the iterator, rather than through the list, keeps the loop
				// valid while elements are dropped.
				while(iterator.hasNext()){
					ETLJobStatusDetails jobStatusDetails = iterator.next();
					ETLJobDetails eltJobDetails = jobStatusDetails.getEltJobDetails();
					if(eltJobDetails != null){
						jobStatusDetails.getJobStatus();
					} else {
						iterator.remove();
					}
				}
			}
			
		}
		// Returns the filtered query result, or the empty list when cycleNumber was null.
		return etlJobStatusDetailsList;
	}
}
