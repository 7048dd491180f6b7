/*
 * Declares data access for TagExplorerDefinitionTag entities, whose key is the composite
 * TagExplorerDefinitionTagId, plus a lookup of tags by a String definition id.
 */
package com.ralnoro.mfg.solutions.apa.dao.hibernate;

import com.ralnoro.mfg.solutions.apa.model.domain.TagExplorerDefinitionTag;
import com.ralnoro.mfg.solutions.apa.model.domain.TagExplorerDefinitionTagId;

import java.util.List;

public interface TagExplorerDefinitionTagDAO extends GenericHibernateDAO<TagExplorerDefinitionTag, TagExplorerDefinitionTagId>
{
	public List<TagExplorerDefinitionTag> findTagExplorerDefinitionTagListById(String tagExplorerDefinitionId);	
}
