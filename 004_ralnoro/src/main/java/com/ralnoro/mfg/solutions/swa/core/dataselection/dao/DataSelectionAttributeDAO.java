/*
 * GenericDao binding for DataSelectionAttribute with a String second type argument; it declares
 * nothing further.
 */
package com.ralnoro.mfg.solutions.swa.core.dataselection.dao;

import com.ralnoro.mfg.commons.client.db.dao.GenericDao;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionAttribute;

public interface DataSelectionAttributeDAO extends GenericDao<DataSelectionAttribute, String> {

}
