package com.ralnoro.mfg.solutions.swa.core.analysis.dao;

import com.ralnoro.mfg.commons.client.db.dao.GenericDao;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.SolutionTemplateParam;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.SolutionTemplateParamId;

/**
 * This Interface holds the abstract methods for operations on SolutionTemplateParam entities.
 *
 */
public interface SolutionTemplateParamDAO extends GenericDao<SolutionTemplateParam,SolutionTemplateParamId>{
}
