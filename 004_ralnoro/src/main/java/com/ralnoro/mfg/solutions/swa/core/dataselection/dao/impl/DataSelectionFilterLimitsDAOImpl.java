/*
 * Stores and removes filter limit records for data selections through the generic Hibernate DAO,
 * flushing the current session after each save or delete. Records are found by the dataSelectionId
 * part of their composite key, and deleteByDataSelectionId removes every record that lookup
 * returns.
 */
package com.ralnoro.mfg.solutions.swa.core.dataselection.dao.impl;

import com.ralnoro.mfg.commons.client.db.dao.Criteria;
import com.ralnoro.mfg.commons.client.db.dao.FilterCondition;
import com.ralnoro.mfg.commons.server.db.dao.HibernateGenericDaoImpl;
import com.ralnoro.mfg.solutions.swa.core.dataselection.dao.DataSelectionFilterLimitsDAO;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionFilterLimits;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionFilterLimitsId;

import java.util.List;

public class DataSelectionFilterLimitsDAOImpl extends
        HibernateGenericDaoImpl<DataSelectionFilterLimits, DataSelectionFilterLimitsId> implements
        DataSelectionFilterLimitsDAO {
    @Override
    public void saveOrUpdate(DataSelectionFilterLimits t) {
        super.saveOrUpdate(t);
        // Flushing here sends the write to the database now, so a constraint failure shows up on
        // this call.
        this.getSessionFactory().getCurrentSession().flush();
    }

    @Override
    public void delete(DataSelectionFilterLimits t) {
        super.delete(t);
        this.getSessionFactory().getCurrentSession().flush();
    }

    @Override
    public List<DataSelectionFilterLimits> findByDataSelectionId(String dataSelectionId) {
        Criteria criteria = new Criteria();
        // Matches on the dataSelectionId field of the embedded composite key, so every limit of
        // one selection comes back in a single list.
        criteria.filterBy("dataSelectionFilterLimitsId.dataSelectionId", FilterCondition.EQUAL_TO, dataSelectionId);
        List<DataSelectionFilterLimits> dataSelectionFilterLimits = findBy(criteria);
        return dataSelectionFilterLimits;
    }

    @Override
    public void deleteByDataSelectionId(String dataSelectionId) {
        // A null or empty result deletes nothing and skips the final flush.
        List<DataSelectionFilterLimits> dataSelectionFilterLimits = findByDataSelectionId(dataSelectionId);
        if (dataSelectionFilterLimits != null && dataSelectionFilterLimits.size() > 0) {
            for (DataSelectionFilterLimits dataSelectionFilterLimit : dataSelectionFilterLimits) {
                delete(dataSelectionFilterLimit);
            }
            // A final flush after the loop; each delete call has already flushed its own record.
            this.getSessionFactory().getCurrentSession().flush();
        }

    }

}
