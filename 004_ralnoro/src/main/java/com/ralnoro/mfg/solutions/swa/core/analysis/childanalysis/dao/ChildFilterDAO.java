package com.ralnoro.mfg.solutions.swa.core.analysis.childanalysis.dao;

import com.ralnoro.mfg.commons.client.db.dao.GenericDao;
import com.ralnoro.mfg.solutions.swa.core.analysis.childanalysis.domain.ChildFilter;

/**
 * Abstraction interface for {@link ChildFilter} repository, which extends
 * generic dao.
 */
public interface ChildFilterDAO extends GenericDao<ChildFilter, Integer> {

}
