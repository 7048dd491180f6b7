/*
 * GenericDao binding for DataSelectionFilter with DataSelectionFilterId as second type argument;
 * it adds no queries beyond the inherited ones.
 */
package com.ralnoro.mfg.solutions.swa.core.dataselection.dao;

import com.ralnoro.mfg.commons.client.db.dao.GenericDao;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionFilter;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionFilterId;

public interface DataSelectionFilterDAO extends GenericDao<DataSelectionFilter, DataSelectionFilterId> {

}
