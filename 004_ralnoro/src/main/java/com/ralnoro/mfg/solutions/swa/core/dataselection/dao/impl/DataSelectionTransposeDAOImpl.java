/*
 * Hibernate data access for DataSelectionTranspose records with a composite key that contains
 * dataSelectionId. Save and delete flush the current session at once. The single-id lookup feeds
 * deleteByDataSelectionId, which removes every match. The bulk lookup runs one IN query over many
 * ids and groups the results into a map from selection id to its list of records.
 */
package com.ralnoro.mfg.solutions.swa.core.dataselection.dao.impl;

import com.ralnoro.mfg.commons.client.db.dao.Criteria;
import com.ralnoro.mfg.commons.client.db.dao.FilterCondition;
import com.ralnoro.mfg.commons.server.db.dao.HibernateGenericDaoImpl;
import com.ralnoro.mfg.solutions.swa.core.dataselection.dao.DataSelectionTransposeDAO;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionTranspose;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionTransposeId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataSelectionTransposeDAOImpl extends HibernateGenericDaoImpl<DataSelectionTranspose, DataSelectionTransposeId>
        implements DataSelectionTransposeDAO {
    @Override
    public void saveOrUpdate(DataSelectionTranspose t) {
        super.saveOrUpdate(t);
        // Flushing makes the saved record visible to later queries in this session and raises
        // database errors here.
        this.getSessionFactory().getCurrentSession().flush();
    }

    @Override
    public void delete(DataSelectionTranspose t) {
        super.delete(t);
        this.getSessionFactory().getCurrentSession().flush();
    }

    @Override
    public List<DataSelectionTranspose> findByDataSelectionId(String dataSelectionId) {
        Criteria criteria = new Criteria();
        // Filters on the dataSelectionId field of the embedded composite key, which returns every
        // transpose row of one selection.
        criteria.filterBy("dataSelectionTransposeId.dataSelectionId", FilterCondition.EQUAL_TO, dataSelectionId);
        List<DataSelectionTranspose> dataSelectionTransposes = findBy(criteria);
        return dataSelectionTransposes;
    }

    @Override
    public void deleteByDataSelectionId(String dataSelectionId) {
        // Null or empty results skip both the deletes and the final flush.
        List<DataSelectionTranspose> dataSelectionTransposes = findByDataSelectionId(dataSelectionId);
        if (dataSelectionTransposes != null && dataSelectionTransposes.size() > 0) {
            for (DataSelectionTranspose dataSelectionTranspose : dataSelectionTransposes) {
                delete(dataSelectionTranspose);
            }
            // Flushes once more after the loop, even though each delete call has already flushed.
            this.getSessionFactory().getCurrentSession().flush();
        }

    }

    @Override
    public Map<String, List<DataSelectionTranspose>> findByDataSelectionIds(List<String> dataSelectionIds) {
        Map<String, List<DataSelectionTranspose>> dataSelectionTransposeMap = new HashMap<String, List<DataSelectionTranspose>>();

        // A null or empty id list returns an empty map and no query is issued.
        if (dataSelectionIds != null && !dataSelectionIds.isEmpty()) {
            Criteria criteria = new Criteria();
            // The list becomes an array for the IN filter, so all ids are fetched in one round
            // trip.
            criteria.filterBy("dataSelectionTransposeId.dataSelectionId", FilterCondition.IN, dataSelectionIds.toArray());
            // The info log records only the count of ids; the debug log prints the whole criteria.
            logger.info(">>> findByDataSelectionIds >> dataSelectionIds : " + dataSelectionIds.size());
            logger.debug(">>>> DataSelectionTransposeDAOImpl >> findByDataSelectionIds >> dataSelectionIds : "
                    + criteria.toString());
            List<DataSelectionTranspose> dataSelectionTransposes = findBy(criteria);

            dataSelectionTransposeMap = getDataSelectionTransposeMap(dataSelectionTransposes);
        }

        return dataSelectionTransposeMap;
    }

    /**
     * Groups records by the selection id in their key. For example, rows (S1,a), (S1,b), (S2,c)
     * give S1 mapped to [a, b] and S2 mapped to [c], each list in query order. Ids with no rows
     * get no map entry.
     */
    private Map<String, List<DataSelectionTranspose>> getDataSelectionTransposeMap(List<DataSelectionTranspose> dataSelectionTransposes) {
        Map<String, List<DataSelectionTranspose>> dataSelectionTransposeMap = new HashMap<String, List<DataSelectionTranspose>>();

        if (dataSelectionTransposes != null) {
            for (DataSelectionTranspose dataSelectionTranspose : dataSelectionTransposes) {
                // Records that are null or have no key are skipped, since there is no id to group
                // them under.
                if (dataSelectionTranspose != null && dataSelectionTranspose.getDataSelectionTransposeId() != null) {
                    List<DataSelectionTranspose> list = dataSelectionTransposeMap.get(dataSelectionTranspose
                            .getDataSelectionTransposeId().getDataSelectionId());
                    // The first record for an id creates and registers its list, and later records
                    // append to that same list.
                    if (list == null) {
                        list = new ArrayList<DataSelectionTranspose>();
                        dataSelectionTransposeMap.put(dataSelectionTranspose.getDataSelectionTransposeId().getDataSelectionId(),
                                list);
                    }
                    list.add(dataSelectionTranspose);
                }
            }
        }
        return dataSelectionTransposeMap;
    }

}
