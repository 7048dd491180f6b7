/*
 * GenericDao binding for DataSelectionFilterValue with DataSelectionFilterValueId as second type
 * argument; only the inherited operations are available.
 */
package com.ralnoro.mfg.solutions.swa.core.dataselection.dao;

import com.ralnoro.mfg.commons.client.db.dao.GenericDao;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionFilterValue;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionFilterValueId;

public interface DataSelectionFilterValueDAO extends GenericDao<DataSelectionFilterValue, DataSelectionFilterValueId> {

}
