package com.ralnoro.mfg.commons.server.admin.analysismeta;

import com.ralnoro.mfg.commons.client.admin.analysismeta.AnalysisTemplateMeta;
import com.ralnoro.mfg.commons.client.db.dao.GenericDao;

/**
 * Defines the data access methods required to facilitate the retrieval and maintenance of
 * {@link AnalysisTemplateMeta} records
 * 
 * 
 */
public interface AnalysisTemplateMetaDao extends
  GenericDao<AnalysisTemplateMeta, Integer>
{

}
