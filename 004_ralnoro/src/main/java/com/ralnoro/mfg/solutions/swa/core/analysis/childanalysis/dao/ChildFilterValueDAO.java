package com.ralnoro.mfg.solutions.swa.core.analysis.childanalysis.dao;

import com.ralnoro.mfg.commons.client.db.dao.GenericDao;
import com.ralnoro.mfg.solutions.swa.core.analysis.childanalysis.domain.ChildFilterValue;
import com.ralnoro.mfg.solutions.swa.core.analysis.childanalysis.domain.ChildFilterValueId;

/**
 * Abstraction interface for {@link ChildFilterValue} repository, which extends
 * generic dao.
 */
public interface ChildFilterValueDAO extends GenericDao<ChildFilterValue, ChildFilterValueId> {

}
