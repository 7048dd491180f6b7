/*
 * Hibernate-backed DAO for ChildFilterValue rows keyed by ChildFilterValueId; like the ChildFilter
 * DAO, it flushes the current session right after each inherited delete.
 */
package com.ralnoro.mfg.solutions.swa.core.analysis.childanalysis.dao.impl;

import com.ralnoro.mfg.commons.client.db.dao.Criteria;
import com.ralnoro.mfg.commons.server.db.dao.HibernateGenericDaoImpl;
import com.ralnoro.mfg.solutions.swa.core.analysis.childanalysis.dao.ChildFilterValueDAO;
import com.ralnoro.mfg.solutions.swa.core.analysis.childanalysis.domain.ChildFilterValue;
import com.ralnoro.mfg.solutions.swa.core.analysis.childanalysis.domain.ChildFilterValueId;

/**
 * Concrete implementation of {@link ChildFilterValueDAO}
 */
public class ChildFilterValueDAOImpl extends HibernateGenericDaoImpl<ChildFilterValue, ChildFilterValueId>
    implements ChildFilterValueDAO {

  @Override
  public void delete(ChildFilterValue domain) {
    super.delete(domain);
    // The flush writes the pending delete to the database before returning, so a caller can rely
    // on the row being gone within the same session.
    getSessionFactory().getCurrentSession().flush();
  }

  @Override
  public void delete(Criteria criteria) {
    super.delete(criteria);
    getSessionFactory().getCurrentSession().flush();
  }

}
