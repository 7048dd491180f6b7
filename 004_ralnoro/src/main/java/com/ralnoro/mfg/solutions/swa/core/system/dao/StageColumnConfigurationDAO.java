/*
 * DAO contract for StageColumnConfiguration entities with Double keys; it adds nothing to the
 * generic GenericDao operations.
 */
package com.ralnoro.mfg.solutions.swa.core.system.dao;

import com.ralnoro.mfg.commons.client.db.dao.GenericDao;
import com.ralnoro.mfg.solutions.swa.core.system.domain.StageColumnConfiguration;

public interface StageColumnConfigurationDAO extends GenericDao <StageColumnConfiguration,Double> {
}
