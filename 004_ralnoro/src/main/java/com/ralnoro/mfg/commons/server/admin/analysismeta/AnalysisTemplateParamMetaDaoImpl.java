/*
 * Hibernate-backed access to template parameter records. It adds a case-insensitive search by
 * solution code and parameter code, and a delete that can optionally flush and evict.
 */
package com.ralnoro.mfg.commons.server.admin.analysismeta;

import com.ralnoro.mfg.commons.client.admin.analysismeta.AnalysisTemplateParamMeta;
import com.ralnoro.mfg.commons.server.db.dao.HibernateGenericDaoImpl;

import java.util.List;

import org.hibernate.Session;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;

public class AnalysisTemplateParamMetaDaoImpl extends
  HibernateGenericDaoImpl<AnalysisTemplateParamMeta, Integer> implements
  AnalysisTemplateParamMetaDao
{

  /**
   * {@inheritDoc}
   */
  @Override
  public List<AnalysisTemplateParamMeta> findAllAnalysisTemplateParametersFor(
    String solutionCode, String analysisTemplateMetaCode)
  {
    // Both equality tests ignore case, and a record must match on both solution code and code to
    // be returned.
    DetachedCriteria dc = DetachedCriteria
      .forClass(AnalysisTemplateParamMeta.class).add(
        Restrictions.eq("solutionCode", solutionCode).ignoreCase())
      .add(Restrictions.eq("code", analysisTemplateMetaCode).ignoreCase());

    return (List<AnalysisTemplateParamMeta>) getHibernateTemplate().findByCriteria(dc);

  }

  /**
   * {@inheritDoc}
   * <p>
   * <i>Caller should be aware of flushing/evicting consequences wrt this and other
   * Hibernate objects in the work unit.</i>
   */
  @Override
  public void delete(AnalysisTemplateParamMeta t, boolean evictFromSession)
  {
    super.delete(t);

    // When the flag is false, the delete stays pending in the session until the caller's own flush
    // or commit.
    if(evictFromSession)
    {
      Session session = getSessionFactory().getCurrentSession();
      // Flushing before evict sends the delete to the database while the object is still attached
      // to the current session.
      session.flush();
      session.evict(t);
    }

  }

}
