/*
 * Reads cycle-level ETL status records through Hibernate, ordered newest first by start time.
 * getCurrentETLStatusDetails relies on getLastNETLStatusDetails with N of 1, so both share the
 * same query and ordering.
 */
package com.ralnoro.mfg.solutions.swa.core.etlstatus.dao.impl;

import com.ralnoro.mfg.commons.server.db.dao.HibernateGenericDaoImpl;
import com.ralnoro.mfg.solutions.swa.core.etlstatus.dao.ETLStatusDAO;
import com.ralnoro.mfg.solutions.swa.core.etlstatus.domain.ETLStatusDetails;

import java.util.ArrayList;
import java.util.List;

public class ETLStatusDAOImpl extends HibernateGenericDaoImpl<ETLStatusDetails, String> implements ETLStatusDAO{

	@Override
	public ETLStatusDetails getCurrentETLStatusDetails() {
		// Asking for one cycle gives at most the single record with the latest etlStartDateTime.
		List<ETLStatusDetails> lastETLStatusDetailsList = getLastNETLStatusDetails(1);
		if(lastETLStatusDetailsList != null && lastETLStatusDetailsList.size()>0){
			return lastETLStatusDetailsList.get(0);
		}
		// Null signals that no status records exist at all.
		return null;
	}

	@Override
	public List<ETLStatusDetails> getLastNETLStatusDetails(int noOfCycle) {
		
		List<ETLStatusDetails> etlStatusDetailsList = new ArrayList<ETLStatusDetails>();
		// Sort the etl status details by etl start date time in descending order 
		String hql = "from ETLStatusDetails esd order by esd.etlStartDateTime desc";
		// Every row is loaded and sorted by the database, and the count limit is applied
		// afterwards in memory.
		etlStatusDetailsList = (List<ETLStatusDetails>)getHibernateTemplate().find(hql);
		
		// take the top n records from the sorted list
		if(etlStatusDetailsList != null && etlStatusDetailsList.size()>=noOfCycle){
			// subList is a view over the fetched list; for example, with 5 rows and noOfCycle 3,
			// rows 0 to 2 are returned.
			return etlStatusDetailsList.subList(0, noOfCycle);
		}
		
		// With fewer rows than requested, all rows are returned, for example both rows when there
		// are 2 rows and noOfCycle is 3.
		return etlStatusDetailsList;
	}

}
