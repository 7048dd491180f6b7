/*
 * Hibernate data access for DataSelectionMember, where the entity class is also its own identifier
 * type; the save and delete overrides flush the session at once.
 */
package com.ralnoro.mfg.solutions.swa.core.dataselection.dao.impl;

import com.ralnoro.mfg.commons.server.db.dao.HibernateGenericDaoImpl;
import com.ralnoro.mfg.solutions.swa.core.dataselection.dao.DataSelectionMemberDAO;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionMember;

public class DataSelectionMemberDAOImpl extends HibernateGenericDaoImpl<DataSelectionMember, DataSelectionMember> implements
        DataSelectionMemberDAO {
    @Override
    public void saveOrUpdate(DataSelectionMember t) {
        super.saveOrUpdate(t);
        // Flushing sends the write to the database now, so later queries in this session see it.
        this.getSessionFactory().getCurrentSession().flush();
    }

    @Override
    public void delete(DataSelectionMember t) {
        super.delete(t);
        this.getSessionFactory().getCurrentSession().flush();
    }
}
