/*
 * Data-access contract for EIEnterpriseMetaInformation records, inheriting its operations from
 * GenericDao with String as the second type argument.
 */
package com.ralnoro.mfg.solutions.swa.core.ei.enterpriseanalytic.dao;

import com.ralnoro.mfg.commons.client.db.dao.GenericDao;
import com.ralnoro.mfg.solutions.swa.core.ei.enterpriseanalytic.domain.EIEnterpriseMetaInformation;

public interface EIEnterpriseMetaDAO extends GenericDao<EIEnterpriseMetaInformation, String>{
}
