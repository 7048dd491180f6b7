/*
 * Hibernate data access for PreDefinedDate entities keyed by a String id, inheriting every
 * operation from the generic DAO base.
 */
package com.ralnoro.mfg.solutions.swa.core.dataselection.dao.impl;

import com.ralnoro.mfg.commons.server.db.dao.HibernateGenericDaoImpl;
import com.ralnoro.mfg.solutions.swa.core.dataselection.dao.PreDefinedDateDAO;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.PreDefinedDate;

public class PreDefinedDateDAOImpl extends HibernateGenericDaoImpl<PreDefinedDate, String> implements PreDefinedDateDAO {

}
