package com.ralnoro.mfg.solutions.swa.core.system.dao;

import com.ralnoro.mfg.commons.client.db.dao.GenericDao;
import com.ralnoro.mfg.solutions.swa.core.system.domain.DataRefreshInformation;

/**
 * DataRefreshDAO
 */
public interface DataRefreshDAO extends GenericDao <DataRefreshInformation,Double> {
}
