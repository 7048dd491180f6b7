/*
 * Hibernate-backed access to parameter lookup values. It adds a case-insensitive search by
 * solution code and parameter code, and a delete that can also flush the current session and
 * detach the deleted object from it.
 */
package com.ralnoro.mfg.commons.server.admin.analysismeta;

import com.ralnoro.mfg.commons.client.admin.analysismeta.AnalysisParamLookupValueMeta;
import com.ralnoro.mfg.commons.server.db.dao.HibernateGenericDaoImpl;

import java.util.List;

import org.hibernate.Session;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;

public class AnalysisParamLookupValueMetaDaoImpl extends
  HibernateGenericDaoImpl<AnalysisParamLookupValueMeta, String> implements
  AnalysisParamLookupValueMetaDao
{
  @Override
  public List<AnalysisParamLookupValueMeta> getAnalysisParamLookupValues(
    String solutionCode, String analysisTemplatePramMetaCode)
  {
    // Both restrictions use ignoreCase, so a solution code of "SITE1" matches a stored "site1". A
    // row must match both the solution code and the parameter code.
    DetachedCriteria dc = DetachedCriteria
      .forClass(AnalysisParamLookupValueMeta.class).add(
        Restrictions.eq("solutionCode", solutionCode).ignoreCase())
      .add(
        Restrictions.eq("code", analysisTemplatePramMetaCode).ignoreCase());

    return (List<AnalysisParamLookupValueMeta>) getHibernateTemplate().findByCriteria(dc);
  }

  /**
   * {@inheritDoc}
   * <p>
   * <i>Caller should be aware of flushing/evicting consequences wrt this and
   * other Hibernate objects in the work unit.</i>
   */
  @Override
  public void delete(AnalysisParamLookupValueMeta analysisParamLookupValueMeta,
    boolean evictFromSession)
  {
    // The inherited delete runs first, so the object is already marked for deletion before any
    // flush.
    super.delete(analysisParamLookupValueMeta);

    if(evictFromSession)
    {
      Session session = getSessionFactory().getCurrentSession();
      // The flush sends the pending delete to the database before evict detaches the object from
      // the session. The current session must already be open for the calling context.
      session.flush();
      session.evict(analysisParamLookupValueMeta);
    }
  }
}
