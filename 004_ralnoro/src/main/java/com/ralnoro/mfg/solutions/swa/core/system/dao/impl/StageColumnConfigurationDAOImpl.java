/*
 * Hibernate DAO for StageColumnConfiguration with Double keys; it declares no members, so every
 * operation comes from HibernateGenericDaoImpl.
 */
package com.ralnoro.mfg.solutions.swa.core.system.dao.impl;

import com.ralnoro.mfg.commons.server.db.dao.HibernateGenericDaoImpl;
import com.ralnoro.mfg.solutions.swa.core.system.dao.StageColumnConfigurationDAO;
import com.ralnoro.mfg.solutions.swa.core.system.domain.StageColumnConfiguration;

public class StageColumnConfigurationDAOImpl extends HibernateGenericDaoImpl<StageColumnConfiguration, Double>
						implements StageColumnConfigurationDAO{
}
