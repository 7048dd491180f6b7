/*
 * Hibernate data access for DataSelectionColumn, where the entity class is also its own identifier
 * type; the save and delete overrides flush the current session so each change reaches the
 * database at once.
 */
package com.ralnoro.mfg.solutions.swa.core.dataselection.dao.impl;

import com.ralnoro.mfg.commons.server.db.dao.HibernateGenericDaoImpl;
import com.ralnoro.mfg.solutions.swa.core.dataselection.dao.DataSelectionColumnDAO;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionColumn;

public class DataSelectionColumnDAOImpl extends HibernateGenericDaoImpl<DataSelectionColumn, DataSelectionColumn> implements
        DataSelectionColumnDAO {
    @Override
    public void saveOrUpdate(DataSelectionColumn t) {
        super.saveOrUpdate(t);
        // Without this flush the write could stay pending in the session until a later flush or
        // commit.
        this.getSessionFactory().getCurrentSession().flush();
    }

    @Override
    public void delete(DataSelectionColumn t) {
        super.delete(t);
        this.getSessionFactory().getCurrentSession().flush();
    }
}
