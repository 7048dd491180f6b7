package com.ralnoro.mfg.commons.server.admin.analysismeta;

import com.ralnoro.mfg.commons.client.admin.analysismeta.AnalysisTemplateMeta;
import com.ralnoro.mfg.commons.server.db.dao.HibernateGenericDaoImpl;

/**
 * 
 * Defines the concrete implementation for {@link AnalysisTemplateMetaDao}
 * <p>
 * 
 * 
 */

public class AnalysisTemplateMetaDaoImpl extends
  HibernateGenericDaoImpl<AnalysisTemplateMeta, Integer> implements
  AnalysisTemplateMetaDao
{

}
