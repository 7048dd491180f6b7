/*
 * Data-access contract for EIThresholdMetaInformation records, inheriting its operations from
 * GenericDao with String as the second type argument.
 */
package com.ralnoro.mfg.solutions.swa.core.ei.adhocthreshold.dao;

import com.ralnoro.mfg.commons.client.db.dao.GenericDao;
import com.ralnoro.mfg.solutions.swa.core.ei.adhocthreshold.domain.EIThresholdMetaInformation;

public interface EIThresholdMetaDAO extends GenericDao<EIThresholdMetaInformation, String>{
}
