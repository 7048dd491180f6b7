/*
 * Binds the generic Hibernate DAO contract to APACommandLog entities with String ids.
 */
package com.ralnoro.mfg.solutions.apa.dao.hibernate;

import com.ralnoro.mfg.solutions.apa.model.domain.APACommandLog;

public abstract interface APACommandLogDAO extends GenericHibernateDAO<APACommandLog, String>  {

}
