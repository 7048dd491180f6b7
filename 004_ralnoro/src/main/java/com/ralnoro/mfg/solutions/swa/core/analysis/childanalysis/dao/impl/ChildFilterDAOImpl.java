/*
 * Hibernate-backed DAO for ChildFilter rows keyed by an Integer; both delete overloads, by entity
 * or by Criteria, run the inherited delete and then flush the current session.
 */
package com.ralnoro.mfg.solutions.swa.core.analysis.childanalysis.dao.impl;

import com.ralnoro.mfg.commons.client.db.dao.Criteria;
import com.ralnoro.mfg.commons.server.db.dao.HibernateGenericDaoImpl;
import com.ralnoro.mfg.solutions.swa.core.analysis.childanalysis.dao.ChildFilterDAO;
import com.ralnoro.mfg.solutions.swa.core.analysis.childanalysis.domain.ChildFilter;

/**
 * Concrete implementation of {@link ChildFilterDAO}
 */
public class ChildFilterDAOImpl extends HibernateGenericDaoImpl<ChildFilter, Integer> implements ChildFilterDAO {

  @Override
  public void delete(ChildFilter domain) {
    super.delete(domain);
    // Flushing sends the pending delete to the database now, so database errors from it show up in
    // this call.
    getSessionFactory().getCurrentSession().flush();
  }

  @Override
  public void delete(Criteria criteria) {
    super.delete(criteria);
    getSessionFactory().getCurrentSession().flush();
  }

}
