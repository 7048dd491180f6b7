/*
 * Queries the tag rows that belong to one tag explorer definition, using HQL in the current
 * Hibernate session; the definition DAO hands its by-id tag lookup to this class.
 */
package com.ralnoro.mfg.solutions.apa.dao.hibernate.impl;

import com.ralnoro.mfg.solutions.apa.common.aspect.MonitorMethod;
import com.ralnoro.mfg.solutions.apa.common.util.TransactionalDaoClass;
import com.ralnoro.mfg.solutions.apa.dao.hibernate.TagExplorerDefinitionTagDAO;
import com.ralnoro.mfg.solutions.apa.model.domain.TagExplorerDefinitionTag;
import com.ralnoro.mfg.solutions.apa.model.domain.TagExplorerDefinitionTagId;

import java.util.List;

/**
 * Data Access Class for TagExplorerDefinitionTag objects.
 * 
 */
@TransactionalDaoClass
@MonitorMethod
public class TagExplorerDefinitionTagDAOImpl extends
        GenericHibernateDAOImpl<TagExplorerDefinitionTag, TagExplorerDefinitionTagId> implements
        TagExplorerDefinitionTagDAO {

    @Override
    public List<TagExplorerDefinitionTag> findTagExplorerDefinitionTagListById(String tagExplorerId) {
        List<TagExplorerDefinitionTag> list = null;
        // The explorer id is bound as a named string parameter; list() yields an empty list, not
        // null, when no tags match.
        String queryString = "from TagExplorerDefinitionTag where DATA_EXPLORER_ID=:DATA_EXPLORER_ID";
        list = (List<TagExplorerDefinitionTag>) super.getSessionFactory().getCurrentSession().createQuery(queryString)
                .setString("DATA_EXPLORER_ID", tagExplorerId).list();
        return list;
    }
}
