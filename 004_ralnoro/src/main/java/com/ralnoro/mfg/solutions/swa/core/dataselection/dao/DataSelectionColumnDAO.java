/*
 * GenericDao binding for DataSelectionColumn in which the entity class is also the second type
 * argument.
 */
package com.ralnoro.mfg.solutions.swa.core.dataselection.dao;

import com.ralnoro.mfg.commons.client.db.dao.GenericDao;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionColumn;

public interface DataSelectionColumnDAO extends GenericDao<DataSelectionColumn, DataSelectionColumn> {

}
