/*
 * Declares the data access contract for ETL job detail records, keyed by the composite
 * ETLJobIdentifier and adding nothing beyond GenericDao.
 */
package com.ralnoro.mfg.solutions.swa.core.etlstatus.dao;

import com.ralnoro.mfg.commons.client.db.dao.GenericDao;
import com.ralnoro.mfg.solutions.swa.core.etlstatus.domain.ETLJobDetails;
import com.ralnoro.mfg.solutions.swa.core.etlstatus.domain.ETLJobIdentifier;

public interface ETLJobDAO extends GenericDao<ETLJobDetails, ETLJobIdentifier>{

}
