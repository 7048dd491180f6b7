/*
 * Data access for ad hoc metadata keyed by String ids, with every operation inherited from
 * GenericDao.
 */
package com.ralnoro.mfg.solutions.swa.core.ei.adhocanalytic.dao;

import com.ralnoro.mfg.commons.client.db.dao.GenericDao;
import com.ralnoro.mfg.solutions.swa.core.ei.adhocanalytic.domain.EIAdhocMetaInformation;

public interface EIAdhocMetaDAO extends GenericDao<EIAdhocMetaInformation, String> {
}
