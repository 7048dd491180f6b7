/*
 * GenericDao binding for DataSelectionGroup with a String second type argument and nothing added.
 */
package com.ralnoro.mfg.solutions.swa.core.dataselection.dao;

import com.ralnoro.mfg.commons.client.db.dao.GenericDao;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionGroup;

public interface DataSelectionGroupDAO extends GenericDao<DataSelectionGroup, String> {
}
