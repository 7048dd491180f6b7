/*
 * Concrete DAO for EIEnterpriseMetaInformation that declares no members, so every operation comes
 * from HibernateGenericDaoImpl, parameterised with the entity type and String.
 */
package com.ralnoro.mfg.solutions.swa.core.ei.enterpriseanalytic.dao.impl;

import com.ralnoro.mfg.commons.server.db.dao.HibernateGenericDaoImpl;
import com.ralnoro.mfg.solutions.swa.core.ei.enterpriseanalytic.dao.EIEnterpriseMetaDAO;
import com.ralnoro.mfg.solutions.swa.core.ei.enterpriseanalytic.domain.EIEnterpriseMetaInformation;

public class EIEnterpriseMetaDAOImpl extends HibernateGenericDaoImpl<EIEnterpriseMetaInformation,String> implements EIEnterpriseMetaDAO
{

}
