/*
 * Hibernate data access for DataSelectionAttribute entities keyed by a String id, with every
 * operation inherited unchanged from the generic DAO base.
 */
package com.ralnoro.mfg.solutions.swa.core.dataselection.dao.impl;

import com.ralnoro.mfg.commons.server.db.dao.HibernateGenericDaoImpl;
import com.ralnoro.mfg.solutions.swa.core.dataselection.dao.DataSelectionAttributeDAO;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionAttribute;

public class DataSelectionAttributeDAOImpl extends HibernateGenericDaoImpl<DataSelectionAttribute, String> implements DataSelectionAttributeDAO {

}
