/*
 * Reads and writes tag explorer definitions together with their tag and event collections, through
 * the inherited generic Hibernate DAO and the current session. Reads reattach a definition and
 * force its lazy collections to load; a lookup by explorer id alone goes to the tag DAO. An update
 * request is applied in a fixed order: the definition if flagged, then tag lists, then event
 * lists, each fetched by a numeric key from the request's maps. Name searches use case-insensitive
 * criteria.
 */
package com.ralnoro.mfg.solutions.apa.dao.hibernate.impl;

import com.ralnoro.mfg.solutions.apa.common.aspect.MonitorMethod;
import com.ralnoro.mfg.solutions.apa.common.util.TransactionalDaoClass;
import com.ralnoro.mfg.solutions.apa.dao.hibernate.DataExplorerDefinitionEventDAO;
import com.ralnoro.mfg.solutions.apa.dao.hibernate.TagExplorerDefinitionDAO;
import com.ralnoro.mfg.solutions.apa.dao.hibernate.TagExplorerDefinitionTagDAO;
import com.ralnoro.mfg.solutions.apa.model.domain.DataExplorerDefinitionEvent;
import com.ralnoro.mfg.solutions.apa.model.domain.TagExplorerDefinition;
import com.ralnoro.mfg.solutions.apa.model.domain.TagExplorerDefinitionTag;
import com.ralnoro.mfg.solutions.apa.model.dto.TagExplorerDefinitionUpdateInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.hibernate.Hibernate;
import org.hibernate.LockMode;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Restrictions;

/**
 * Data Access Class for TagExplorerDefinition objects.
 * 
 */

@TransactionalDaoClass
@MonitorMethod
public class TagExplorerDefinitionDAOImpl extends GenericHibernateDAOImpl<TagExplorerDefinition, String> implements
                TagExplorerDefinitionDAO {

    /**
     * Both collaborators arrive through setters and stay null until injected; the by-id tag lookup
     * depends on tagExplorerDefinitionTagDAO.
     */
    private TagExplorerDefinitionTagDAO tagExplorerDefinitionTagDAO;
    private DataExplorerDefinitionEventDAO dataExplorerDefinitionEventDAO;

    public void setDataExplorerDefinitionEventDAO(DataExplorerDefinitionEventDAO dao) {
        this.dataExplorerDefinitionEventDAO = dao;
    }

    public DataExplorerDefinitionEventDAO getDataExplorerDefinitionEventDAO() {
        return dataExplorerDefinitionEventDAO;
    }

    public void setTagExplorerDefinitionTagDAO(TagExplorerDefinitionTagDAO tagExplorerDefinitionTagDAO) {
        this.tagExplorerDefinitionTagDAO = tagExplorerDefinitionTagDAO;
    }

    public TagExplorerDefinitionTagDAO getTagExplorerDefinitionTagDAO() {
        return tagExplorerDefinitionTagDAO;
    }

    @Override
    public List<TagExplorerDefinitionTag> findTagExplorerDefinitionTagListById(TagExplorerDefinition tagExp) {
        // LockMode.NONE reattaches a detached definition to the current session without a version
        // check or a database lock, which the next line needs in order to load its lazy
        // collection.
        getSessionFactory().getCurrentSession().lock(tagExp, LockMode.NONE);
        // Forces the lazy tag collection to load now, so the returned list stays usable after the
        // session closes.
        Hibernate.initialize(tagExp.getTagExplorerDefinitionTags());
        return tagExp.getTagExplorerDefinitionTagsAsList();
    }

    /**
     * Same reattach-and-initialize steps as the tag version, applied to the event collection.
     */
    public List<DataExplorerDefinitionEvent> findDataExplorerDefinitionEventListById(TagExplorerDefinition def) {
        getSessionFactory().getCurrentSession().lock(def, LockMode.NONE);
        Hibernate.initialize(def.getDataExplorerDefinitionEvents());
        return def.getDataExplorerDefinitionEventsAsList();
    }

    @Override
    public List<TagExplorerDefinitionTag> findTagExplorerDefinitionTagListById(String tagExplorerId) {
        // This overload takes the explorer id alone and leaves the query to the tag DAO, so
        // nothing is reattached here.
        return tagExplorerDefinitionTagDAO.findTagExplorerDefinitionTagListById(tagExplorerId);
    }

    @Override
    public TagExplorerDefinition findTagExplorerDefinitionByIdWithAllAssociations(String id) {
        // The two lookups below run only to load both collections into the returned definition;
        // the lists they return are discarded.
        TagExplorerDefinition ted = findById(id);
        findTagExplorerDefinitionTagListById(ted);
        findDataExplorerDefinitionEventListById(ted);
        return ted;
    }

    @Override
    public TagExplorerDefinition updateTagExplorerDefinition(TagExplorerDefinitionUpdateInfo teUpdate) {
        // The same definition instance given in the request is returned at the end, not a fresh
        // copy.
        TagExplorerDefinition def = teUpdate.getTagExplorer();
        // 1. do update for def
        if (teUpdate.getIsUpdateTagExplorerProperties() == true) {
            // The definition row is updated only when the request flags its own properties as
            // changed; the tag and event lists are applied either way.
            super.getSessionFactory().getCurrentSession().update(def);
        }

        // 2. do update for TagExplorerDefinitionTag
        Map<Integer, List<TagExplorerDefinitionTag>> updateTagList = teUpdate.getUpdateTags();
        // A null map skips all tag changes; within it, each key whose list is missing is skipped
        // on its own.
        if (updateTagList != null) {

            // 2a. first do delete
            List<TagExplorerDefinitionTag> tagList = updateTagList.get(20);
            if (tagList != null) {
                Iterator<TagExplorerDefinitionTag> it = tagList.iterator();
                while (it.hasNext()) {
                    TagExplorerDefinitionTag tag = it.next();
                    super.getSessionFactory().getCurrentSession().delete(tag);
                }
            }

            // 2b. then do insert
            tagList = updateTagList.get(19);
            // Tags from this key are persisted only after the deletions above have been scheduled.
            if (tagList != null) {
                Iterator<TagExplorerDefinitionTag> it = tagList.iterator();
                while (it.hasNext()) {
                    TagExplorerDefinitionTag tag = it.next();
                    super.getSessionFactory().getCurrentSession().persist(tag);
                }
            }

            // 2c. then do update
            tagList = updateTagList.get(21);
            // Tags under this key go through update, which attaches each one to the session as an
            // existing row.
            if (tagList != null) {
                Iterator<TagExplorerDefinitionTag> it = tagList.iterator();
                while (it.hasNext()) {
                    TagExplorerDefinitionTag tag = it.next();
                    super.getSessionFactory().getCurrentSession().update(tag);
                }
            }
        }

        // 3. do update for DataExplorerDefinitionEvent
        Map<Integer, List<DataExplorerDefinitionEvent>> updateEventList = teUpdate.getUpdateEvents();
        // Events follow a different order from tags: inserts are scheduled first, then deletions,
        // then updates.
        if (updateEventList != null) {

            // 3a. first do add
            List<DataExplorerDefinitionEvent> eventList = updateEventList.get(31);
            if (eventList != null) {
                Iterator<DataExplorerDefinitionEvent> it = eventList.iterator();
                while (it.hasNext()) {
                    DataExplorerDefinitionEvent event = it.next();
                    super.getSessionFactory().getCurrentSession().persist(event);
                }
            }

            // 3b. then do delete
            eventList = updateEventList.get(32);
            if (eventList != null) {
                Iterator<DataExplorerDefinitionEvent> it = eventList.iterator();
                while (it.hasNext()) {
                    DataExplorerDefinitionEvent event = it.next();
                    super.getSessionFactory().getCurrentSession().delete(event);
                }
            }

            // 3c. then do update
            eventList = updateEventList.get(33);
            if (eventList != null) {
                Iterator<DataExplorerDefinitionEvent> it = eventList.iterator();
                while (it.hasNext()) {
                    DataExplorerDefinitionEvent event = it.next();
                    super.getSessionFactory().getCurrentSession().update(event);
                }
            }
        }

        return def;
    }

    @Override
    public List<TagExplorerDefinition> findAllTagExplorerDefinitionByName(String tagExplorationDefinitionName) {
        // ilike without a match mode compares the whole value ignoring case, so any wildcards must
        // come in the argument itself; for example "pump" finds "Pump" but not "Pump A".
        Criterion criterion = Restrictions.ilike("tagExplorerName", tagExplorationDefinitionName);
        return findByCriteria(criterion);
    }
    
    @Override
    public List<TagExplorerDefinition> findAllTagExplorerDefinitionLikeName(String teName) {
        // MatchMode.START appends a trailing wildcard, so "pum" matches both "Pump A" and
        // "pumping" regardless of case.
        Criterion criterion = Restrictions.ilike("tagExplorerName", teName, MatchMode.START);
        
        List<String> orderList = new ArrayList<String>();
        orderList.add("tagExplorerName");

        // The name property is the only sort key passed to the inherited helper.
        return findByCriteriaInOrderDesc(orderList, criterion);
    }
    
}
