package com.ralnoro.mfg.commons.server.admin.analysismeta;

import com.ralnoro.mfg.commons.client.admin.analysismeta.AnalysisTemplateParamMeta;
import com.ralnoro.mfg.commons.client.db.dao.GenericDao;

import java.util.List;

/**
 * 
 * 
 * Defines the data access methods required to facilitate the retrieval and maintenance
 * of {@link AnalysisTemplateParamMeta} records
 * 
 */
public interface AnalysisTemplateParamMetaDao extends
  GenericDao<AnalysisTemplateParamMeta, Integer>
{
  /**
   * Find all analysis template parameters for a given solution (site, system etc...)
   * and parameter code.
   * 
   * @param solutionCode
   *          Primary process solution for which parameters must be fetched
   * @param analysisTemplateMetaCode
   *          Parameter code to match.
   * @return List of {@link AnalysisTemplateParamMeta} associated with the solution.
   */
  public List<AnalysisTemplateParamMeta> findAllAnalysisTemplateParametersFor(
    String solutionCode, String analysisTemplateMetaCode);

  /**
   * Delete a specific analysis parameter record.
   * 
   * @param t
   *          to be deleted
   * @param evictFromSession
   *          If true, the caller does not expect this object, object graph or result set
   *          to be cached in the Hibernate/Spring caches. After the delete is executed,
   *          it will be evicted from the object cache. You should only use this where
   *          you are finished with the object and won't need it again.
   */
  public void delete(AnalysisTemplateParamMeta t, boolean evictFromSession);
}
