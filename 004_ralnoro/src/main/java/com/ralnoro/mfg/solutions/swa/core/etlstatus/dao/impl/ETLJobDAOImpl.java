/*
 * Gives ETLJobDAO its Hibernate implementation by inheriting every operation from
 * HibernateGenericDaoImpl, typed for ETLJobDetails and ETLJobIdentifier keys.
 */
package com.ralnoro.mfg.solutions.swa.core.etlstatus.dao.impl;

import com.ralnoro.mfg.commons.server.db.dao.HibernateGenericDaoImpl;
import com.ralnoro.mfg.solutions.swa.core.etlstatus.dao.ETLJobDAO;
import com.ralnoro.mfg.solutions.swa.core.etlstatus.domain.ETLJobDetails;
import com.ralnoro.mfg.solutions.swa.core.etlstatus.domain.ETLJobIdentifier;

public class ETLJobDAOImpl extends HibernateGenericDaoImpl<ETLJobDetails, ETLJobIdentifier> implements ETLJobDAO {


}
