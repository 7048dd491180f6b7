package com.ralnoro.mfg.commons.server.admin.analysismeta;

import com.ralnoro.mfg.commons.client.admin.analysismeta.AnalysisParamLookupValueMeta;
import com.ralnoro.mfg.commons.client.db.dao.GenericDao;

import java.util.List;

/**
 * Data access object to deal with {@link AnalysisParamLookupValueMeta}
 * 
 * 
 */
public interface AnalysisParamLookupValueMetaDao extends
  GenericDao<AnalysisParamLookupValueMeta, String>
{
  /**
   * Retrieve all the possible parameter lookup values for a solution code, and 
   * analysis meta parameter code combination.
   * 
   * @param solutionCode
   *          Primary process solution for which lookup values must be
   *          fetched
   * @param analysisTemplateParamMetaCode
   *          Analysis template parameter meta code. 
   * @return List of {@link AnalysisParamLookupValueMeta} associated with the
   *         solution.
   */
  public List<AnalysisParamLookupValueMeta> getAnalysisParamLookupValues(
    String solutionCode, String analysisTemplateParamMetaCode);

  /**
   * Delete a specific analysis parameter lookup value.
   * 
   * @param t
   *          to be deleted
   * @param evictFromSession
   *          If true, the caller does not expect this object, object graph or
   *          result set to be cached in the Hibernate/Spring caches. After the
   *          delete is executed, it will be evicted from the object cache. You
   *          should only use this where you are finished with the object and
   *          won't need it again.
   */
  public void delete(AnalysisParamLookupValueMeta t, boolean evictFromSession);

}
