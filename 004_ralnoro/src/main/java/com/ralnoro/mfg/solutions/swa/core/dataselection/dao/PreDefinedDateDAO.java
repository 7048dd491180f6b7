/*
 * GenericDao binding for PreDefinedDate with a String second type argument and nothing added.
 */
package com.ralnoro.mfg.solutions.swa.core.dataselection.dao;

import com.ralnoro.mfg.commons.client.db.dao.GenericDao;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.PreDefinedDate;

public interface PreDefinedDateDAO extends GenericDao<PreDefinedDate, String> {

}
