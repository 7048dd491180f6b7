/*
 * Hibernate data access for DataSelectionGroup entities keyed by a String id, using only
 * operations inherited from the generic DAO base.
 */
package com.ralnoro.mfg.solutions.swa.core.dataselection.dao.impl;

import com.ralnoro.mfg.commons.server.db.dao.HibernateGenericDaoImpl;
import com.ralnoro.mfg.solutions.swa.core.dataselection.dao.DataSelectionGroupDAO;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionGroup;

public class DataSelectionGroupDAOImpl extends HibernateGenericDaoImpl<DataSelectionGroup, String> implements DataSelectionGroupDAO {

}
