/*
 * Implements the metadata DAO by extending HibernateGenericDaoImpl with the same entity and String
 * key types, adding no methods of its own.
 */
package com.ralnoro.mfg.solutions.swa.core.ei.adhocanalytic.dao.impl;

import com.ralnoro.mfg.commons.server.db.dao.HibernateGenericDaoImpl;
import com.ralnoro.mfg.solutions.swa.core.ei.adhocanalytic.dao.EIAdhocMetaDAO;
import com.ralnoro.mfg.solutions.swa.core.ei.adhocanalytic.domain.EIAdhocMetaInformation;

public class EIAdhocMetaDAOImpl extends HibernateGenericDaoImpl<EIAdhocMetaInformation, String>
										implements EIAdhocMetaDAO {

}
