/*
 * Hibernate data access for DataSelectionTreeNode entities with a DataSelectionTreeNodeId
 * composite key, using only the operations inherited from the generic DAO base.
 */
package com.ralnoro.mfg.solutions.swa.core.dataselection.dao.impl;

import com.ralnoro.mfg.commons.server.db.dao.HibernateGenericDaoImpl;
import com.ralnoro.mfg.solutions.swa.core.dataselection.dao.DataSelectionTreeDAO;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionTreeNode;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionTreeNodeId;

public class DataSelectionTreeDAOImpl extends HibernateGenericDaoImpl<DataSelectionTreeNode, DataSelectionTreeNodeId> implements
        DataSelectionTreeDAO {

}
