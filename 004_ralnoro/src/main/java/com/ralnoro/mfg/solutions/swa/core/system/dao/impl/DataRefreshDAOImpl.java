package com.ralnoro.mfg.solutions.swa.core.system.dao.impl;

import com.ralnoro.mfg.commons.server.db.dao.HibernateGenericDaoImpl;
import com.ralnoro.mfg.solutions.swa.core.system.dao.DataRefreshDAO;
import com.ralnoro.mfg.solutions.swa.core.system.domain.DataRefreshInformation;

/**
 * DataRefreshDAOImpl
 */
public class DataRefreshDAOImpl extends HibernateGenericDaoImpl<DataRefreshInformation, Double>
								implements DataRefreshDAO{
}
