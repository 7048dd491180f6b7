/*
 * GenericDao binding for DataSelectionTreeNode with DataSelectionTreeNodeId as second type
 * argument; no methods are added.
 */
package com.ralnoro.mfg.solutions.swa.core.dataselection.dao;

import com.ralnoro.mfg.commons.client.db.dao.GenericDao;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionTreeNode;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionTreeNodeId;

public interface DataSelectionTreeDAO extends GenericDao<DataSelectionTreeNode, DataSelectionTreeNodeId> {
}
