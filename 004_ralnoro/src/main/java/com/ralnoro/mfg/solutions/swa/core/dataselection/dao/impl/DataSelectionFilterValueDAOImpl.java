package com.ralnoro.mfg.solutions.swa.core.dataselection.dao.impl;

import com.ralnoro.mfg.commons.server.db.dao.HibernateGenericDaoImpl;
import com.ralnoro.mfg.solutions.swa.core.dataselection.dao.DataSelectionFilterValueDAO;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionFilterValue;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionFilterValueId;

public class DataSelectionFilterValueDAOImpl extends HibernateGenericDaoImpl<DataSelectionFilterValue, DataSelectionFilterValueId>
        implements DataSelectionFilterValueDAO {
    /**
     * Flushes after every save and delete, so database errors come from these calls rather than at
     * commit.
     */
    @Override
    public void saveOrUpdate(DataSelectionFilterValue t) {
        super.saveOrUpdate(t);
        this.getSessionFactory().getCurrentSession().flush();
    }

    @Override
    public void delete(DataSelectionFilterValue t) {
        super.delete(t);
        this.getSessionFactory().getCurrentSession().flush();
    }
}
