/*
 * Hibernate data access for DataSelectionFilter entities with a DataSelectionFilterId composite
 * key; the save and delete overrides flush the current session so each change is written to the
 * database at once.
 */
package com.ralnoro.mfg.solutions.swa.core.dataselection.dao.impl;

import com.ralnoro.mfg.commons.server.db.dao.HibernateGenericDaoImpl;
import com.ralnoro.mfg.solutions.swa.core.dataselection.dao.DataSelectionFilterDAO;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionFilter;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionFilterId;

public class DataSelectionFilterDAOImpl extends HibernateGenericDaoImpl<DataSelectionFilter, DataSelectionFilterId> implements
        DataSelectionFilterDAO {
    @Override
    public void saveOrUpdate(DataSelectionFilter t) {
        super.saveOrUpdate(t);
        // An immediate flush makes the saved filter visible to later queries in the same session.
        this.getSessionFactory().getCurrentSession().flush();
    }

    @Override
    public void delete(DataSelectionFilter t) {
        super.delete(t);
        this.getSessionFactory().getCurrentSession().flush();
    }
}
